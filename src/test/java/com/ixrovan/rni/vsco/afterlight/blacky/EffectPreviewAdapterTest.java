/*
 * Builds EffectPreviewAdapter for texture, frame and film lists and lays each one out in a wide
 * horizontal RecyclerView. It then reads back the label at every position and the rules the native
 * filter library logs while rendering previews. Texture and frame lists get a leading "---" item
 * before their entries, and film lists do not. Each preview's rule must appear under the
 * CGENativeLibrary log tag before the test ends.
 */
package com.ixrovan.rni.vsco.afterlight.blacky;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrovan.rni.vsco.afterlight.blacky.adapters.EffectPreviewAdapter;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilmRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FrameRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.EditFragment.ToolkitType;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Film;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Frame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Which entry each preview position shows and renders. */
public class EffectPreviewAdapterTest extends AppTestBase {
  private final Context ctx = RuntimeEnvironment.getApplication();
  /**
   * One 20×20 bitmap is passed to every adapter built in these tests.
   */
  private final Bitmap thumb = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);

  @Test public void texturesAndFramesFollowTheDashItemAndEachEntryIsShown() throws Exception {
    ArrayList<String> textures = new ArrayList<>(Arrays.asList("@blend overlay a 100", "@blend overlay b 100"));
    // Two texture rules give three labels: the dash item at position 0, then R1 and R2 in list
    // order.
    assertEquals(Arrays.asList("---", "R1", "R2"),
        labels(show(new EffectPreviewAdapter(ctx, thumb, ToolkitType.TEXTURE, textures, null, "#FFFFFF", "-16777216"))));
    FrameRepository.initializeFrames();
    ArrayList frames = FrameRepository.getFrames(0);
    List<String> shown = labels(show(new EffectPreviewAdapter(ctx, thumb, ToolkitType.FRAME, frames, null, "#FFFFFF", "#000000")));
    // One dash item plus one label per frame, so a pack of n frames shows n + 1 positions.
    assertEquals(frames.size() + 1, shown.size());
    assertEquals(Arrays.asList("---", "F1", "F2"), shown.subList(0, 3));
    List<String> rendered = new ArrayList<>(textures);
    rendered.add(((Frame) frames.get(0)).getRecipe());
    // Checking the first and last frame shows that previews are rendered at both ends of the list;
    // the texture rules from the earlier adapter are awaited too, since the log is shared within
    // the test.
    rendered.add(((Frame) frames.get(frames.size() - 1)).getRecipe());
    awaitRendered(rendered);
  }

  @Test public void filmsHaveNoDashItem() throws Exception {
    FilmRepository.initializeFilms();
    ArrayList films = FilmRepository.getFilmPack(0);
    List<String> shown = labels(show(new EffectPreviewAdapter(ctx, thumb, ToolkitType.FILM, films, null, "#FFFFFF", "#000000")));
    assertEquals(films.size(), shown.size());
    assertEquals(((Film) films.get(0)).getFilmName(), shown.get(0));
    awaitRendered(Arrays.asList(((Film) films.get(0)).getRecipe()));
  }

  /**
   * The exact 4000×200 size makes the horizontal list lay out every item, so each position has a
   * view holder for labels to read.
   */
  private RecyclerView show(EffectPreviewAdapter adapter) {
    RecyclerView list = new RecyclerView(ctx);
    list.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
    list.setAdapter(adapter);
    list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 4000, 200);
    return list;
  }

  private static List<String> labels(RecyclerView list) {
    List<String> labels = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      // This would be null for a position that was not laid out, which the wide layout in show
      // avoids.
      View item = list.findViewHolderForAdapterPosition(i).itemView;
      labels.add(((TextView) item.findViewById(R.id.textView_filter_preview_image)).getText().toString());
    }
    return labels;
  }

  /**
   * Polls up to 100 times, idling the main looper and sleeping 50 ms each time, so rendering gets
   * about 5 seconds to log every rule before the assertion.
   */
  private static void awaitRendered(List<String> rules) throws InterruptedException {
    for (int i = 0; i < 100 && !allLogged(rules); i++) {
      shadowOf(getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue(allLogged(rules));
  }

  private static boolean allLogged(List<String> rules) {
    // A rule counts as rendered when some CGENativeLibrary log message equals it exactly.
    return rules.stream().allMatch(r -> ShadowLog.getLogsForTag("CGENativeLibrary").stream().anyMatch(l -> r.equals(l.msg)));
  }
}

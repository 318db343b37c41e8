/*
 * Keeps frame overlays in static lists grouped by category. `initializeFrames` fills them, and
 * `getFrames` retrieves a category by index. Each `Frame` gets a label, a preview asset path and a
 * rule string that names a blend mode (vividlight, or mix for instant frames), a border asset and
 * a trailing 100. `initializeFrames` must run before `getFrames`, because `frameCollection` stays
 * null until then and the lookup would throw `NullPointerException`. The state is shared across
 * the whole process, so another call to `initializeFrames` replaces every list with new instances.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.datastore;

import com.ixrovan.rni.vsco.afterlight.blacky.models.Frame;

import java.util.ArrayList;

public class FrameRepository {

    /**
     * Holds the five category lists at indices 0 to 4: analog, minimal, instant, oldie, black. It
     * is typed as a raw list, so elements come back uncast.
     */
    private static ArrayList<ArrayList> frameCollection;
    private static ArrayList<Frame> analogFrames;
    private static ArrayList<Frame> minimalFrames;
    private static ArrayList<Frame> instantFrames;
    private static ArrayList<Frame> oldie;
    private static ArrayList<Frame> blackFrames;

    public static void initializeFrames(){
        //Analog Frames List
        Frame frame1 = new Frame("D1","framelist/damaged1.jpg", "@blend vividlight framelist/AnalogBorder01.jpg 100 ");
        // Only the analog set has distinct labels, D1 through D10, while every frame in the later
        // sets is labelled D1.
        Frame frame2 = new Frame("D2","framelist/damaged2.jpg", "@blend vividlight framelist/AnalogBorder02.jpg 100 ");
        Frame frame3 = new Frame("D3","framelist/damaged3.jpg", "@blend vividlight framelist/AnalogBorder03.jpg 100 ");
        Frame frame4 = new Frame("D4","framelist/damaged4.jpg", "@blend vividlight framelist/AnalogBorder04.jpg 100 ");
        Frame frame5 = new Frame("D5","framelist/damaged5.jpg", "@blend vividlight framelist/AnalogBorder05.jpg 100 ");
        Frame frame6 = new Frame("D6","framelist/damaged6.jpg", "@blend vividlight framelist/AnalogBorder06.jpg 100 ");
        Frame frame7 = new Frame("D7","framelist/damaged7.jpg", "@blend vividlight framelist/AnalogBorder07.jpg 100 ");
        Frame frame8 = new Frame("D8","framelist/damaged8.jpg", "@blend vividlight framelist/AnalogBorder08.jpg 100 ");
        Frame frame9 = new Frame("D9","framelist/damaged9.jpg", "@blend vividlight framelist/AnalogBorder09.jpg 100 ");
        Frame frame10 = new Frame("D10","framelist/damaged10.jpg", "@blend vividlight framelist/AnalogBorder10.jpg 100 ");

        //Minimal Frames List
        Frame frame11 = new Frame("D1", "framelist/classic1.png", "@blend vividlight framelist/BorderBeige.jpg 100 ");
        // Minimal frames use PNG previews from `framelist/classic*` and JPG border textures in
        // vividlight mode.
        Frame frame12 = new Frame("D1", "framelist/classic2.png", "@blend vividlight framelist/BorderBlackWood.jpg 100 ");
        Frame frame13 = new Frame("D1", "framelist/classic3.png", "@blend vividlight framelist/BorderStipple.jpg 100 ");
        Frame frame14 = new Frame("D1", "framelist/classic4.png", "@blend vividlight framelist/BorderFuzzy.jpg 100 ");
        Frame frame15 = new Frame("D1", "framelist/classic5.png", "@blend vividlight framelist/BorderWater1.jpg 100 ");
        Frame frame16 = new Frame("D1", "framelist/classic6.png", "@blend vividlight framelist/BorderSolidWhite.jpg 100 ");
        Frame frame17 = new Frame("D1", "framelist/classic7.png", "@blend vividlight framelist/BorderWet.jpg 100 ");

        //Instant Frames List
        Frame frame18 = new Frame("D1", "framelist/instant1.png", "@blend mix framelist/instant1.png 100 ");
        // Instant frames use the same PNG as both preview and blend source and use mix mode
        // instead of vividlight.
        Frame frame19 = new Frame("D1", "framelist/instant2.png", "@blend mix framelist/instant2.png 100 ");
        Frame frame20 = new Frame("D1", "framelist/instant3.png", "@blend mix framelist/instant3.png 100 ");
        Frame frame21 = new Frame("D1", "framelist/instant4.png", "@blend mix framelist/instant4.png 100 ");
        Frame frame22 = new Frame("D1", "framelist/instant5.png", "@blend mix framelist/instant5.png 100 ");
        Frame frame23 = new Frame("D1", "framelist/instant6.png", "@blend mix framelist/instant6.png 100 ");
        Frame frame24 = new Frame("D1", "framelist/instant7.png", "@blend mix framelist/instant7.png 100 ");
        Frame frame25 = new Frame("D1", "framelist/instant8.png", "@blend mix framelist/instant8.png 100 ");
        Frame frame26 = new Frame("D1", "framelist/instant9.png", "@blend mix framelist/instant9.png 100 ");

        //Oldie Frames List
        Frame frame27 = new Frame("D1", "framelist/film6.png", "@blend vividlight framelist/BWFrameOldie01.jpg 100 ");
        // Several oldie entries share `film6.png` as their preview but point to different border
        // textures, so the rule string, not the preview, tells them apart.
        Frame frame28 = new Frame("D1", "framelist/film2.png", "@blend vividlight framelist/BWFrameOldie02.jpg 100 ");
        Frame frame29 = new Frame("D1", "framelist/film3.png", "@blend vividlight framelist/BWFrameSpecial01.jpg 100 ");
        Frame frame30 = new Frame("D1", "framelist/film4.png", "@blend vividlight framelist/BWFrameSpecial02.jpg 100 ");
        Frame frame31 = new Frame("D1", "framelist/film5.png", "@blend vividlight framelist/BWFrameSpecial03.jpg 100 ");
        Frame frame32 = new Frame("D1", "framelist/film6.png", "@blend vividlight framelist/BWFrameSquare01.jpg 100 ");
        Frame frame33 = new Frame("D1", "framelist/film6.png", "@blend vividlight framelist/BWFrameSquare02.jpg 100 ");
        Frame frame34 = new Frame("D1", "framelist/film6.png", "@blend vividlight framelist/BWFrameSquare03.jpg 100 ");

        //Black Frames List
        Frame frame35 = new Frame("D1", "framelist/film6.png", "@blend vividlight framelist/bw1.jpg 100 ");
        // Black frames reuse the oldie preview images and differ only in their `bw1` to `bw7`
        // textures.
        Frame frame36 = new Frame("D1", "framelist/film2.png", "@blend vividlight framelist/bw2.jpg 100 ");
        Frame frame37 = new Frame("D1", "framelist/film3.png", "@blend vividlight framelist/bw3.jpg 100 ");
        Frame frame38 = new Frame("D1", "framelist/film4.png", "@blend vividlight framelist/bw4.jpg 100 ");
        Frame frame39 = new Frame("D1", "framelist/film5.png", "@blend vividlight framelist/bw5.jpg 100 ");
        Frame frame40 = new Frame("D1", "framelist/film6.png", "@blend vividlight framelist/bw6.jpg 100 ");
        Frame frame41 = new Frame("D1", "framelist/film6.png", "@blend vividlight framelist/bw7.jpg 100 ");

        // New lists are made on every call, so running initialization twice rebuilds the
        // collections instead of appending a second copy of each frame.
        frameCollection = new ArrayList<>();
        minimalFrames = new ArrayList<>();
        analogFrames = new ArrayList<>();
        instantFrames = new ArrayList<>();
        oldie = new ArrayList<>();
        blackFrames = new ArrayList<>();

        analogFrames.add(frame1);
        analogFrames.add(frame2);
        analogFrames.add(frame3);
        analogFrames.add(frame4);
        analogFrames.add(frame5);
        analogFrames.add(frame6);
        analogFrames.add(frame7);
        analogFrames.add(frame8);
        analogFrames.add(frame9);
        analogFrames.add(frame10);

        minimalFrames.add(frame11);
        minimalFrames.add(frame12);
        minimalFrames.add(frame13);
        minimalFrames.add(frame14);
        minimalFrames.add(frame15);
        minimalFrames.add(frame16);
        minimalFrames.add(frame17);

        instantFrames.add(frame18);
        instantFrames.add(frame19);
        instantFrames.add(frame20);
        instantFrames.add(frame21);
        instantFrames.add(frame22);
        instantFrames.add(frame23);
        instantFrames.add(frame24);
        instantFrames.add(frame25);
        instantFrames.add(frame26);

        oldie.add(frame27);
        oldie.add(frame28);
        oldie.add(frame29);
        oldie.add(frame30);
        oldie.add(frame31);
        oldie.add(frame32);
        oldie.add(frame33);
        oldie.add(frame34);

        blackFrames.add(frame35);
        blackFrames.add(frame36);
        blackFrames.add(frame37);
        blackFrames.add(frame38);
        blackFrames.add(frame39);
        blackFrames.add(frame40);
        blackFrames.add(frame41);

        // The order of these adds defines the index that `getFrames` expects, so inserting a
        // category here shifts every later index.
        frameCollection.add(analogFrames);
        frameCollection.add(minimalFrames);
        frameCollection.add(instantFrames);
        frameCollection.add(oldie);
        frameCollection.add(blackFrames);

    }

    /**
     * No bounds check is done: positions 0 to 4 return lists of 10, 7, 9, 8 and 7 frames, and any
     * other value throws `IndexOutOfBoundsException`. For example, `getFrames(2)` returns the nine
     * instant frames, which callers must cast to `Frame`.
     */
    public static ArrayList getFrames(int pos){
        return frameCollection.get(pos);
    }


}

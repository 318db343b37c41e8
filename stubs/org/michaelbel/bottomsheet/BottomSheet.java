// Stand-in for the BottomSheet dialog library (org.michaelbel.bottomsheet, not served by Maven
// Central): a dialog at the bottom of the screen listing the items; a tap reports the item's index
// to the listener as (dialog, which) and closes the sheet.
package org.michaelbel.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class BottomSheet extends Dialog {

    private BottomSheet(Context context, final Builder builder) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The rows take a light theme's dark text, whatever the caller's theme, to read on white.
        Context light = new ContextThemeWrapper(context, android.R.style.Theme_Material_Light);
        ListView list = new ListView(light);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<CharSequence>(light,
                android.R.layout.simple_list_item_1, builder.items));
        if (!builder.dividers) {
            list.setDivider(null);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (builder.listener != null) {
                    builder.listener.onClick(BottomSheet.this, position);
                }
                dismiss();
            }
        });
        setContentView(list);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(builder.fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (builder.fullWidth) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(builder.windowDimming / 255f);
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence[] items = new CharSequence[0];
        private DialogInterface.OnClickListener listener;
        private boolean fullWidth;
        private boolean dividers;
        private int windowDimming = 128;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFullWidth(boolean fullWidth) {
            this.fullWidth = fullWidth;
            return this;
        }

        public Builder setDividers(boolean dividers) {
            this.dividers = dividers;
            return this;
        }

        /** How dark the screen behind the sheet gets, 0 (not at all) to 255. */
        public Builder setWindowDimming(int windowDimming) {
            this.windowDimming = Math.max(0, Math.min(255, windowDimming));
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.listener = listener;
            return this;
        }

        public BottomSheet show() {
            BottomSheet sheet = new BottomSheet(context, this);
            sheet.show();
            return sheet;
        }
    }
}

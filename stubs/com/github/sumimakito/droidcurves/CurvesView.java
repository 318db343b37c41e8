// Stand-in for DroidCurves' CurvesView (com.github.sumimakito.droidcurves, not served by Maven
// Central): a plain, empty view; the app only places it in a layout.
package com.github.sumimakito.droidcurves;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CurvesView extends View {
    public CurvesView(Context context) {
        super(context);
    }

    public CurvesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

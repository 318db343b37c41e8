// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not served by Maven Central): the
// served PhotoView 1.2.4 under the 2.x package name.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for Firebase Storage's OnProgressListener (not served by Maven Central).
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}

// Stand-in for SnappySmoothScroller's SnapType (com.nshmura.snappysmoothscroller, not served by
// Maven Central): where a smooth scroll puts its target item.
package com.nshmura.snappysmoothscroller;

public enum SnapType {
    /** The target item ends up centered in the list. */
    CENTER
}

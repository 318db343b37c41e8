/*
 * Names the home-screen events: camera or gallery chosen, a picture picked, and permission granted
 * or denied.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.utils;

public enum HomeScreenEventType {

    HOMESCREEN_CAMERASELECTED,
    HOMESCREEN_GALLERYSELECTED,
    HOMESCREEN_PICTURESELECTEDFROMSCREEN,
    HOMESCREEN_PERMISSION_GRANTED,
    HOMESCREEN_PERMISSION_DENIED;
}

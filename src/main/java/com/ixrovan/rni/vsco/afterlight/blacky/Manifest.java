/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.ixrovan.rni.vsco.afterlight.blacky;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixrovan.rni.vsco.afterlight.blackyalt.permission.C2D_MESSAGE";
    }
}

/*
 * Contract with one method, onBackPressed, that reports its outcome as a boolean.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.interfaces;

public interface Backable {

    boolean onBackPressed();

}

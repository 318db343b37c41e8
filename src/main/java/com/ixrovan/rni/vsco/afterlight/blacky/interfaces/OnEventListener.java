package com.ixrovan.rni.vsco.afterlight.blacky.interfaces;

/**
 * Interface definition for a callback to be invoked
 * when an operations is performed.
 */
public interface OnEventListener<T> {

    void onSuccess(T object);
    /**
     * Receives the exception in place of a T result.
     */
    void onFailure(Exception e);

}

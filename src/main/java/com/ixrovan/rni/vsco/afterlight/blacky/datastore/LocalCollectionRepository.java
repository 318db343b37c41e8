/*
 * Exposes a static entry point for setting up local collections whose body is empty, so calling it
 * has no effect.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.datastore;

public class LocalCollectionRepository {
    public static void initializeLocalCollections(){
    }
}

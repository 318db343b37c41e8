/*
 * Declares an empty class with no fields or methods.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.datastore;

public class TextureRepository {
}

/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.interfaces;

public interface DaoAccess {

}

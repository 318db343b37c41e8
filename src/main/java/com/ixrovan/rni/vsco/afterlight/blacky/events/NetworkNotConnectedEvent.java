/*
 * Event carrying one error message string, set only by the constructor and returned unchanged by
 * its getter; nothing about the message is checked.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.events;

public class NetworkNotConnectedEvent {

    private String errorMessage;

    public NetworkNotConnectedEvent(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}

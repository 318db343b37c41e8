/*
 * Event carrying one filter rule string, set only by the constructor and returned unchanged by its
 * getter.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.events;

public class FilterChangedEvent {

    private String filterRule;

    public FilterChangedEvent(String filterRule) {
        this.filterRule = filterRule;
    }

    public String getFilterRule() {
        return filterRule;
    }

}

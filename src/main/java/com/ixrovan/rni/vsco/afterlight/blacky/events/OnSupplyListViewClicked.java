package com.ixrovan.rni.vsco.afterlight.blacky.events;

/**
 * Posted when a row of the store's collection list is tapped.
 */
public class OnSupplyListViewClicked {

    private String productID;
    private String productName;

    public OnSupplyListViewClicked(String productID, String productName) {
        this.productID = productID;
        this.productName = productName;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

}

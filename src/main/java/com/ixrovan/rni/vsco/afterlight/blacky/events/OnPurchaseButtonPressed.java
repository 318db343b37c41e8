package com.ixrovan.rni.vsco.afterlight.blacky.events;

/**
 * Posted when the purchase button of a store collection is pressed.
 */
public class OnPurchaseButtonPressed {

    private String collectionName;
    private String productID;

    public OnPurchaseButtonPressed(String collectionName, String productID) {
        this.collectionName = collectionName;
        this.productID = productID;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getProductID() {
        return productID;
    }

}

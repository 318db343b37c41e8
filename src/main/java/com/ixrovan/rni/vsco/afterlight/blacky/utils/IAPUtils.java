/*
 * Holds in-app purchase data in static, process-wide fields. There are two hard-coded product
 * lists in the same order: one of name-style IDs, which also serve as FastSave keys for purchase
 * flags, and one of store product IDs. There is also the SkuDetails list that callers supply.
 * getFirebaseProductIDList must run before getProductIDForVerification, because it creates the
 * list that method indexes. setSKUList must run before the position-based getProductDetails.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import com.anjlab.android.iab.v3.SkuDetails;
import com.appizona.yehiahd.fastsave.FastSave;

import java.util.ArrayList;
import java.util.List;

public class IAPUtils {


    private static ArrayList<String> fireBaseProductIDList;
    private static ArrayList<String> googlePlayProductIDList;


    /**
     * Null until setSKUList is called; the String lookup returns null in that case.
     */
    private static List<SkuDetails> skuDetails;


    public static ArrayList<String> getFirebaseProductIDList() {

        // Each call also marks the first two collections as purchased in FastSave, then rebuilds
        // the list from scratch.
        setDefaultValues();

        fireBaseProductIDList = new ArrayList<>();

        fireBaseProductIDList.add("film essentials");
        fireBaseProductIDList.add("The Instant Film Collection");
        fireBaseProductIDList.add("Collectors Edition");
        fireBaseProductIDList.add("Infrared Set");
        fireBaseProductIDList.add("Expired Films");
        fireBaseProductIDList.add("Landscape Collection");

        return fireBaseProductIDList;

    }

    public static ArrayList<String> getGooglePlayProductIDList() {


        // A new list is built on each call, at the same positions as the name-style list: position
        // 5 pairs "Landscape Collection" with "vistacollection".
        googlePlayProductIDList = new ArrayList<>();

        googlePlayProductIDList.add("filmessentials");
        googlePlayProductIDList.add("instantcollection");
        googlePlayProductIDList.add("collectorsedition");
        googlePlayProductIDList.add("infraredcollection");
        googlePlayProductIDList.add("expiredcollection");
        googlePlayProductIDList.add("vistacollection");

        return googlePlayProductIDList;

    }


    // The first two collections are always unlocked
    private static void setDefaultValues() {

        FastSave.getInstance().saveBoolean("film essentials", true);
        FastSave.getInstance().saveBoolean("The Instant Film Collection", true);
    }


    public static String getProductIDForVerification(int position) {
        // Maps a list position to its name-style ID, so position 0 gives "film essentials". The
        // list only exists after getFirebaseProductIDList has been called.
        return fireBaseProductIDList.get(position);
    }


    public static boolean isProductPurchased(String productID) {

        // Returns the boolean saved under the name-style ID, which includes the two defaults
        // written by setDefaultValues.
        return FastSave.getInstance().getBoolean(productID);


    }


    public static void setSKUList(List<SkuDetails> sku_details) {

        skuDetails = sku_details;

    }


    public static List<SkuDetails> getProductList() {
        return skuDetails;
    }

    public static SkuDetails getProductDetails(int position) {
        return skuDetails.get(position);
    }

    public static SkuDetails getProductDetails(String product_id) {

        // Linear search on productId in which the first match wins. No match, a null id or an
        // unset list all give null.
        SkuDetails temp = null;

        if (skuDetails != null) {
            for (int i = 0; i < skuDetails.size(); i++) {
                SkuDetails sku_details = skuDetails.get(i);

                if (sku_details.productId.equals(product_id)) {
                    temp = sku_details;
                    break;

                }

            }
            return temp;
        }
        return null;


    }


}

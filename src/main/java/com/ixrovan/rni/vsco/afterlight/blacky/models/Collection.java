/*
 * Plain data for one store collection: its name, product id, cover and header image urls,
 * description, a list of image urls and a list of film names. Every field starts as null and stays
 * null when the document lacks it, so readers must check before use.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.models;

import java.util.List;

/**
 * A store collection as a document of Firestore's "Collection" collection holds it. Firestore
 * needs the no-argument constructor and the setters to build one from a document.
 */
public class Collection {

    private String name;
    private String productID;
    private String coverImageUrl;
    private String headerImageUrl;
    private String description;
    /**
     * Filled from an array field of the document; the order of the array is kept.
     */
    private List<String> imageUrlList;
    private List<String> filmNames;

    /**
     * Firestore calls this and then fills the fields through the setters whose property names
     * match the document's field names.
     */
    public Collection() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public List<String> getFilmNames() {
        return filmNames;
    }

    public void setFilmNames(List<String> filmNames) {
        this.filmNames = filmNames;
    }
}

/*
 * Reads a photo item's link and its image variants from the item's JSON, wrapping each image field
 * in a new GBImage on every call.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

public class GBPhoto extends GBItem {

    public GBPhoto(JsonNode json) {
        super(json);
    }

    private GBImage image(String field) {
        // has is true for a field that is present with a JSON null value, so that case still gives
        // a GBImage, around a null node; only an absent field gives null.
        return mJson.has(field) ? new GBImage(mJson.get(field)) : null;
    }

    public String getUrlPhoto() { return text("urlPhoto"); }

    public GBImage getPhotoImage() { return image("photoImage"); }

    public GBImage getPhotoImageSquare() { return image("photoImageSquare"); }

    public GBImage getPhotoImagePinterest() { return image("photoImagePinterest"); }

    public GBImage getOriginalImage() { return image("originalImage"); }
}

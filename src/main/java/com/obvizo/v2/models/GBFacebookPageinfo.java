/*
 * Reads a Facebook page's info from its JSON: title, categories, content, images, like count and
 * app link.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

public class GBFacebookPageinfo extends GBPageinfos {

    public GBFacebookPageinfo(JsonNode json) {
        super(json);
    }

    public String getTitle() { return text("title"); }

    public String getCategories() { return text("categories"); }

    public String getContent() { return text("content"); }

    public String getThumbnail() { return text("thumbnail"); }

    public String getCover() { return text("cover"); }

    /**
     * Gives 0 when "nbLikes" is missing.
     */
    public int getNbLikes() { return mJson.path("nbLikes").asInt(); }

    /** The link that opens the page in its app, such as fb://profile/123. */
    public String getUrlScheme() { return text("urlScheme"); }
}

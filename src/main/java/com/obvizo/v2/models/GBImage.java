/*
 * Wraps one JSON object, of which only "url" is read.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * One size of a photo: its URL and dimensions.
 */
public class GBImage {

    private final JsonNode mJson;

    public GBImage(JsonNode json) {
        mJson = json;
    }

    /**
     * A missing "url" gives null rather than an empty string.
     */
    public String getUrl() { return mJson.path("url").asText(null); }
}

/*
 * Reads a sound item's stream link and small thumbnail from its JSON through the inherited text
 * lookup.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

public class GBSound extends GBItem {

    public GBSound(JsonNode json) {
        super(json);
    }

    public String getStreamUrl() { return text("streamUrl"); }

    public String getSmallThumbnail() { return text("smallThumbnail"); }
}

/*
 * Live programme item; it reads the duration and the song image from its JSON.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A live radio programme: the song playing and its length.
 */
public class GBLivePlus extends GBItem {

    public GBLivePlus(JsonNode json) {
        super(json);
    }

    /** The length in seconds. */
    public int getDuration() { return mJson.path("duration").asInt(); }

    public String getSongImage() { return text("songImage"); }
}

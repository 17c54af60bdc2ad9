/*
 * Reads a video item's displayed duration, video link, thumbnail and image fields from its JSON as
 * text, with one lookup per call.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

public class GBVideo extends GBItem {

    public GBVideo(JsonNode json) {
        super(json);
    }

    /** The duration as shown, such as "3:25". */
    public String getDuration() { return text("duration"); }

    public String getVideoUrl() { return text("videoUrl"); }

    public String getOriginalThumbnail() { return text("originalThumbnail"); }

    public String getImage() { return text("image"); }
}

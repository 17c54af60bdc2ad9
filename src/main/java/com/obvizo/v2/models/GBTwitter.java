/*
 * Gives Twitter items their own type over the shared GBItem JSON wrapper.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

public class GBTwitter extends GBItem {

    public GBTwitter(JsonNode json) {
        super(json);
    }
}

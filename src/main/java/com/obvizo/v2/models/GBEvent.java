/*
 * Event item with no fields beyond those of GBItem.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

public class GBEvent extends GBItem {

    public GBEvent(JsonNode json) {
        super(json);
    }
}

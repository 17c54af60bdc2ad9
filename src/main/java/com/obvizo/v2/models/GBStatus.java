/*
 * Gives status items their own type over the shared GBItem JSON wrapper.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

public class GBStatus extends GBItem {

    public GBStatus(JsonNode json) {
        super(json);
    }
}

/*
 * Comment item; its date text is the medium date format of its "date" field.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

public class GBComment extends GBItem {

    public GBComment(JsonNode json) {
        super(json);
    }

    public String getFormattedDate() { return getPostedOnString(); }
}

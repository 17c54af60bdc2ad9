/*
 * Article item; it adds only a shortened summary for list cells.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

public class GBArticle extends GBItem {

    public GBArticle(JsonNode json) {
        super(json);
    }

    /** The summary cut after cesure characters, with "..." when cut; 0 or less keeps it whole. */
    public String getSummaryWithCesure(int cesure) {
        // For example, "Hello world" with cesure 6 is cut to "Hello ", trimmed and given "...", so
        // "Hello..."; with cesure 11 or more it comes back whole.
        String summary = getSummary();
        if (summary == null || cesure <= 0 || summary.length() <= cesure) {
            return summary;
        }
        return summary.substring(0, cesure).trim() + "...";
    }
}

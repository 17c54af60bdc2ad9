/*
 * Wraps a JSON node and gives subclasses string access to its scalar fields.
 */
package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The infos of the page a list comes from, backed by their JSON.
 */
public class GBPageinfos {

    protected final JsonNode mJson;

    public GBPageinfos(JsonNode json) {
        mJson = json;
    }

    protected String text(String field) {
        // path never returns null: a missing field gives a missing node, which yields null, as an
        // object, an array or a JSON null does, while {"n":5} gives "5".
        JsonNode node = mJson.path(field);
        return node.isValueNode() && !node.isNull() ? node.asText() : null;
    }
}

/*
 * Keeps each item as its JSON node and reads every field on demand, so nothing is parsed in
 * advance. fromJson picks the subclass by "type", the accessors go through text, and dates are
 * turned from seconds into milliseconds for formatting. Parcelling writes the JSON text and
 * CREATOR parses it back through fromJson, so an item comes back as the same subclass.
 */
package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * An item of a section, backed by its JSON. fromJson makes the model class that the item's "type"
 * names; parcelling an item carries its JSON.
 */
public class GBItem implements Parcelable {

    /**
     * One shared mapper, used only to parse parcelled JSON.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    protected final JsonNode mJson;

    protected GBItem(JsonNode json) {
        mJson = json;
    }

    public static GBItem fromJson(JsonNode json) {
        // A missing or unknown type gives a plain GBItem.
        switch (json.path("type").asText()) {
        case "article":
            return new GBArticle(json);
        case "photo":
            return new GBPhoto(json);
        case "video":
            return new GBVideo(json);
        case "sound":
            return new GBSound(json);
        case "event":
            return new GBEvent(json);
        case "twitter":
            return new GBTwitter(json);
        case "status":
            return new GBStatus(json);
        case "comment":
            return new GBComment(json);
        case "liveplus":
            return new GBLivePlus(json);
        default:
            return new GBItem(json);
        }
    }

    protected String text(String field) {
        JsonNode node = mJson.path(field);
        // Missing fields, JSON null, objects and arrays all give null; numbers and booleans come
        // back as text, so "id": 42 gives "42".
        return node.isValueNode() && !node.isNull() ? node.asText() : null;
    }

    public JsonNode getJson() { return mJson; }

    public String getId() { return text("id"); }

    public String getType() { return text("type"); }

    public String getTitle() { return text("title"); }

    public String getUrl() { return text("url"); }

    public String getAuthor() { return text("author"); }

    public String getContent() { return text("content"); }

    public String getSummary() { return text("summary"); }

    public String getThumbnail() { return text("thumbnail"); }

    public String getLargeThumbnail() { return text("largeThumbnail"); }

    public String getCommentsUrl() { return text("commentsUrl"); }

    public String getCommentsPostUrl() { return text("commentsPostUrl"); }

    /** The publication time in milliseconds ("date" holds epoch seconds). */
    public long getDate() { return mJson.path("date").asLong() * 1000; }

    public String getPostedOnString() {
        // A missing "date" gives 0, so the epoch start is shown; the format follows the device's
        // default locale.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(getDate()));
    }

    /** The time since publication, such as "5 minutes ago". */
    public String getAgoString() {
        // MINUTE_IN_MILLIS is the smallest unit the text uses.
        return DateUtils.getRelativeTimeSpanString(getDate(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** The subtitle line of a list cell: the author, when there is one, and the date. */
    public String formatSubtitle(String sectionId) {
        String author = getAuthor();
        // For example, author "Editor" gives "Editor - " followed by the date; a null or empty
        // author gives the date alone.
        return author != null && author.length() > 0 ? author + " - " + getPostedOnString() : getPostedOnString();
    }

    @Override
    public boolean equals(Object other) {
        // Items are compared by id alone, whatever their subclass; hashCode uses the same text, so
        // the two agree.
        return other instanceof GBItem && String.valueOf(getId()).equals(((GBItem) other).getId());
    }

    @Override
    public int hashCode() {
        return String.valueOf(getId()).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON text is written; the subclass is rebuilt from its "type" when the parcel
        // is read.
        dest.writeString(mJson.toString());
    }

    public static final Creator<GBItem> CREATOR = new Creator<GBItem>() {
        @Override
        public GBItem createFromParcel(Parcel source) {
            try {
                // Text that is not valid JSON becomes an IllegalStateException instead of a
                // checked exception.
                return fromJson(MAPPER.readTree(source.readString()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public GBItem[] newArray(int size) {
            return new GBItem[size];
        }
    };
}

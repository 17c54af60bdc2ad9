/*
 * Asks the server, through DataManager.request, whether a fixed account follows a given screen
 * name, and switches that follow on or off. Both calls report through a TwitterFollowListener. On
 * an answer the listener gets isFollow or followSuccessful; when DataManager reports none, it gets
 * isFollowError or followError with an IOException naming the url.
 */
package com.obvizo.v2.data.sharing;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.DataManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The user's Twitter account: whom it follows, through the friendship calls of the server at the
 * settings' base URL.
 */
public class TwitterSharer {

    /** The account the user signed in with. */
    private static final String USER = "demo_user";

    private static TwitterSharer sInstance;

    /** Told the answers of isFollowing and setFollow. */
    public interface TwitterFollowListener {
        public void isFollow(boolean isFollow);

        public void isFollowError(Exception e);

        public void followSuccessful(boolean isFollow);

        public void followError(Exception e);
    }

    /** Told how a tweet went. */
    public interface TwitterSharerListener {
        public void tweetSuccessful();

        public void tweetError();
    }

    public static TwitterSharer getInstance() {
        if (sInstance == null) {
            sInstance = new TwitterSharer();
        }
        return sInstance;
    }

    private static String encode(String value) {
        // Form-encodes the name in UTF-8, so a space becomes "+" and "@" becomes "%40", which
        // keeps the name from breaking the query or body.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** Asks whether the user follows screenName; the listener gets isFollow or isFollowError. */
    public void isFollowing(Context context, String screenName, final TwitterFollowListener listener) {
        // USER is the source and the encoded name is the target of the friendship lookup. USER
        // goes in without encoding.
        String url = "/1.1/friendships/show.json?source_screen_name=" + USER + "&target_screen_name=" + encode(screenName);
        DataManager.instance().request(url, null, new DataManager.JsonListener() {
            @Override
            public void jsonRetrieved(JsonNode json) {
                // path never returns null, so a reply lacking relationship.source.following
                // reports false and does not throw.
                listener.isFollow(json.path("relationship").path("source").path("following").asBoolean());
            }

            @Override
            public void jsonNotRetrieved(String url) {
                listener.isFollowError(new IOException("no answer from " + url));
            }
        });
    }

    /**
     * Unfollows screenName when isFollow (the user follows it), else follows it; the listener gets
     * followSuccessful with the new state, or followError.
     */
    public void setFollow(Context context, String screenName, final TwitterFollowListener listener, boolean isFollow) {
        // isFollow is the current state, so true calls destroy (unfollow) and false calls create
        // (follow).
        String url = "/1.1/friendships/" + (isFollow ? "destroy" : "create") + ".json";
        DataManager.instance().request(url, "screen_name=" + encode(screenName), new DataManager.JsonListener() {
            @Override
            public void jsonRetrieved(JsonNode json) {
                // Reports the reply's following field as the new state, read as false when it is
                // absent.
                listener.followSuccessful(json.path("following").asBoolean());
            }

            @Override
            public void jsonNotRetrieved(String url) {
                listener.followError(new IOException("no answer from " + url));
            }
        });
    }
}

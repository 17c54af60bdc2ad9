/*
 * Serves the app's data from one lazily made instance. Settings and language JSON are read from
 * the assets; item lists, single items, HTML and images are fetched over HTTP; favourites and
 * plugin files are kept on the device. Server requests run on a pool of three threads. request
 * sends JSON through fetchJson, which also tracks the deactivation flag, and posts the result to
 * the main thread. Item lists pass through toContainer, which fills the id cache that the details
 * screens read, and the lists are kept by URL for getItems. Image loads share an LRU memory cache,
 * can be held back by setPauseWork, and are matched to their view by the last URL asked for it.
 */
package com.obvizo.v2.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.models.GBFacebookPageinfo;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.GBLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's data: settings and languages from the assets, items and images from the server, an
 * in-memory cache of the items by id, and the favourites, kept in the preferences. Network work
 * runs on background threads and every answer is delivered on the main thread.
 */
public class DataManager implements IDataManager {

    private static final String TAG = DataManager.class.getSimpleName();
    private static final String PREFS = "data";
    /**
     * Preferences file holding one JSON string per favourite, keyed by item id; clearItemsCache
     * wipes it.
     */
    private static final String FAVORITES = "favorites";

    private static DataManager sInstance;

    private final ObjectMapper mMapper = new ObjectMapper();
    /**
     * Three threads are shared by requests, image downloads and photo downloads, so a burst of
     * image loads can delay item requests.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    /**
     * Every item parsed from the server, by id. It is filled by toContainer and getItemByUrl, and
     * a later item with the same id replaces the earlier one.
     */
    private final Map<String, GBItem> mItemsCache = new ConcurrentHashMap<String, GBItem>();
    /**
     * Parsed pages keyed by the exact URL requested, count parameter included.
     */
    private final Map<String, ItemsContainer> mListsCache = new ConcurrentHashMap<String, ItemsContainer>();
    /**
     * LruCache counts each entry as one unless sizeOf is overridden, so it keeps the 100 most
     * recently used bitmaps whatever their size.
     */
    private final LruCache<String, Bitmap> mImagesCache = new LruCache<String, Bitmap>(100);
    /**
     * Settings images keyed by asset path, never evicted.
     */
    private final Map<String, Bitmap> mSettingsBitmaps = new ConcurrentHashMap<String, Bitmap>();
    private final Map<String, Typeface> mTypefaces = new ConcurrentHashMap<String, Typeface>();
    /** The URL each image view waits for, so a late answer never lands on a recycled view. */
    private final Map<ImageView, String> mImageViews = new WeakHashMap<ImageView, String>();
    private final Object mPauseLock = new Object();
    /**
     * Guarded by mPauseLock. While it is true, downloads wait before opening their connection.
     */
    private boolean mPauseWork;
    private JsonNode mSettings;
    /**
     * Written by pool threads in fetchJson and read on the main thread, hence volatile.
     */
    private volatile boolean mAppDeactivated;

    DataManager() {
    }

    public static DataManager instance() {
        // Created on the first call. The constructor does no work, so the settings load only when
        // first asked for.
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    private static Context context() {
        return GBApplication.getAppContext();
    }

    private SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void onMain(Runnable runnable) {
        // Makes a new handler on the main looper each time. The runnable runs after the current
        // main-thread work, even when this is called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private JsonNode readAsset(String path) throws IOException {
        // Try-with-resources closes the asset stream whether parsing succeeds or throws.
        try (InputStream in = context().getAssets().open(path)) {
            return mMapper.readTree(in);
        }
    }

    // Settings, languages and resources

    @Override
    public synchronized JsonNode getSettings() {
        // Read once and kept; synchronized so two threads asking at once do not both parse the
        // file. A missing file becomes an unchecked error, since the rest of the class reads its
        // values from the settings.
        if (mSettings == null) {
            try {
                mSettings = readAsset("settings.json");
            } catch (IOException e) {
                throw new IllegalStateException("settings.json is missing", e);
            }
        }
        return mSettings;
    }

    @Override
    public void init(InitListener listener) {
        // Loads the settings synchronously, then reports completion at once on the caller's
        // thread, passing false to onInitDone. A missing settings file throws here instead.
        getSettings();
        listener.onInitProgress(100);
        listener.onInitDone(false);
    }

    @Override
    public long getSettingsTimestamp() {
        // Zero when no timestamp was ever stored.
        return prefs(PREFS).getLong("settingsTimestamp", 0);
    }

    @Override
    public boolean setSettingsTimestamp(long timestamp) {
        // commit writes synchronously and reports whether the write succeeded.
        return prefs(PREFS).edit().putLong("settingsTimestamp", timestamp).commit();
    }

    /** The texts of the language, or English when the assets hold no file for it. */
    @Override
    public JsonNode getLanguage(String language) {
        try {
            return readAsset("languages/" + language + ".json");
        } catch (IOException e) {
            // With no languages/fr.json, getLanguage("fr") returns the English texts. If English
            // is missing too, it returns an empty object, which ends the recursion.
            return "en".equals(language) ? mMapper.createObjectNode() : getLanguage("en");
        }
    }

    @Override
    public String getStringFromResources(int resourceId) {
        return context().getString(resourceId);
    }

    @Override
    public Bitmap getBitmapFromResources(int resourceId) {
        return BitmapFactory.decodeResource(context().getResources(), resourceId);
    }

    /** A settings image: a file of the assets, named by its path; null when there is none. */
    @Override
    public Bitmap getSettingsBitmap(String imageUrl) {
        // A null or empty path returns null without touching the assets.
        if (imageUrl == null || imageUrl.length() == 0) {
            return null;
        }
        Bitmap bitmap = mSettingsBitmaps.get(imageUrl);
        // Only loaded images are kept, so a missing asset is looked up again, and logged again, on
        // each call.
        if (bitmap == null) {
            try (InputStream in = context().getAssets().open(imageUrl)) {
                bitmap = BitmapFactory.decodeStream(in);
                mSettingsBitmaps.put(imageUrl, bitmap);
            } catch (IOException e) {
                GBLog.w(TAG, "no settings image " + imageUrl);
            }
        }
        return bitmap;
    }

    @Override
    public Drawable getSettingsDrawable(String url) {
        Bitmap bitmap = getSettingsBitmap(url);
        // Makes a fresh drawable on each call around the shared cached bitmap.
        return bitmap != null ? new BitmapDrawable(context().getResources(), bitmap) : null;
    }

    /**
     * The settings image with a box blur of the given radius over the region given in fractions of
     * its size (left, top, width, height).
     */
    @Override
    public Drawable getSettingsDrawableWithBlur(String url, int radius, double xPerc, double yPerc,
            double widthPerc, double heightPerc) {
        Bitmap bitmap = getSettingsBitmap(url);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Example: a 200×100 image with fractions 0.25, 0.5, 0.5 and 0.6 gives left 50 and top 50.
        // Width is min(150, 100) = 100 and height is min(50, 60) = 50. The min keeps the region
        // inside the image, and ceil rounds partial pixels up.
        int left = (int) (xPerc * w);
        int top = (int) (yPerc * h);
        int width = Math.min(w - left, (int) Math.ceil(widthPerc * w));
        int height = Math.min(h - top, (int) Math.ceil(heightPerc * h));
        // The cached settings bitmap is shared, so the blur works on a mutable ARGB_8888 copy.
        Bitmap blurred = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A region that falls outside the image or is empty leaves the copy unblurred.
        if (width > 0 && height > 0) {
            int[] pixels = new int[width * height];
            // A stride equal to width packs the region's rows back to back in pixels, which is the
            // layout boxBlur indexes.
            blurred.getPixels(pixels, 0, width, left, top, width, height);
            boxBlur(pixels, width, height, radius);
            blurred.setPixels(pixels, 0, width, left, top, width, height);
        }
        return new BitmapDrawable(context().getResources(), blurred);
    }

    /** Averages each pixel with its neighbours within the radius, by rows then by columns. */
    private static void boxBlur(int[] pixels, int width, int height, int radius) {
        // Each pass reads from a snapshot, so the averages use the values from before that pass,
        // not pixels already blurred in the same line.
        int[] copy = new int[pixels.length];
        for (int pass = 0; pass < 2; pass++) {
            boolean rows = pass == 0;
            // Pass 0 walks rows of width pixels; pass 1 walks columns of height pixels, indexing k
            // * width + line.
            int lines = rows ? height : width;
            int length = rows ? width : height;
            System.arraycopy(pixels, 0, copy, 0, pixels.length);
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // Near the edges the window is cut short: with radius 2, pixel 0 averages
                    // pixels 0 to 2 (n = 3) rather than five.
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                        int p = copy[rows ? line * width + k : k * width + line];
                        // Unsigned shift for alpha, since a signed shift would carry the top bit
                        // into the sum as a negative value.
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                    // Integer division truncates each channel mean. Each mean stays within 0 to
                    // 255, so the four channels repack without overlapping.
                    pixels[rows ? line * width + i : i * width + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }
    }

    /** The settings image when there is one, else the plain colour. */
    public static Drawable getDefaultDrawable(String url, int color) {
        // When the assets hold no image for url, the result is a ColorDrawable of color.
        Drawable drawable = instance().getSettingsDrawable(url);
        return drawable != null ? drawable : new ColorDrawable(color);
    }

    /**
     * The region (left, top, width, height, in pixels, clipped to the image) of the settings image
     * when there is one, else the plain colour.
     */
    public static Drawable getDefaultDrawableResized(String url, int color, int left, int top, int width, int height) {
        Bitmap bitmap = instance().getSettingsBitmap(url);
        if (bitmap == null) {
            return new ColorDrawable(color);
        }
        // The start is clamped to the last pixel and the size to what remains: on a 100×80 image,
        // left 120 with width 30 gives x = 99 and a width of 1.
        int x = Math.min(left, bitmap.getWidth() - 1);
        int y = Math.min(top, bitmap.getHeight() - 1);
        Bitmap region = Bitmap.createBitmap(bitmap, x, y, Math.min(width, bitmap.getWidth() - x), Math.min(height, bitmap.getHeight() - y));
        return new BitmapDrawable(context().getResources(), region);
    }

    @Override
    public Typeface getTypeface(String typefaceUrl) {
        if (typefaceUrl == null || typefaceUrl.length() == 0) {
            // Null or empty means the platform's default typeface.
            return Typeface.DEFAULT;
        }
        Typeface typeface = mTypefaces.get(typefaceUrl);
        if (typeface == null) {
            try {
                // A path that fails to load is cached as the default, so it is tried only once.
                typeface = Typeface.createFromAsset(context().getAssets(), typefaceUrl);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            mTypefaces.put(typefaceUrl, typeface);
        }
        return typeface;
    }

    // Server

    /** Relative URLs are resolved against the server's base URL from the settings. */
    @Override
    public String getItemsAbsoluteUrl(String endUrl) {
        // Any URL beginning with http, https included, counts as absolute. Others are appended to
        // Settings.getBaseUrl() with no separator added.
        return endUrl.startsWith("http") ? endUrl : Settings.getBaseUrl() + endUrl;
    }

    private static String withParam(String url, String name, Object value) {
        try {
            // Joins with ? or & depending on whether the URL already has a query:
            // withParam("/a?x=1", "count", 20) gives "/a?x=1&count=20". The value is URL-encoded;
            // the name is not.
            return url + (url.contains("?") ? "&" : "?") + name + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            // UnsupportedEncodingException cannot occur for UTF-8; it is rethrown unchecked only
            // to satisfy the checked exception.
            throw new IllegalStateException(e);
        }
    }

    private HttpURLConnection open(String url, String postBody) throws IOException {
        // Relative URLs are resolved here, so every caller may pass either form.
        HttpURLConnection connection = (HttpURLConnection) new URL(getItemsAbsoluteUrl(url)).openConnection();
        // Timeouts are in milliseconds: 5 s to connect and 10 s between reads.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        if (postBody != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is written before the response code is read. Without a body the method
            // stays GET.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200, redirects and 204 included, becomes an IOException, so
        // callers treat it like a network failure.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(url + " answered " + connection.getResponseCode());
        }
        return connection;
    }

    /**
     * The server's JSON answer, or null when it fails. An answer that says the app is deactivated
     * sets isAppDeactivate() and counts as failed; any other answer clears it.
     */
    private JsonNode fetchJson(String url, String postBody) {
        try (InputStream in = open(url, postBody).getInputStream()) {
            JsonNode json = mMapper.readTree(in);
            // path gives a missing node when the field is absent, and its asBoolean is false, so
            // any ordinary answer clears the flag. A failed request leaves the flag as it was.
            mAppDeactivated = json.path("appDeactivated").asBoolean();
            return mAppDeactivated ? null : json;
        } catch (IOException e) {
            GBLog.w(TAG, "request failed: " + e);
            return null;
        }
    }

    /** The JSON answer of a server request, delivered on the main thread. */
    public interface JsonListener {
        public void jsonRetrieved(JsonNode json);

        public void jsonNotRetrieved(String url);
    }

    /**
     * Asks the server in the background: a GET, or a POST of the form (URL-encoded fields) when
     * there is one. The listener gets the JSON answer.
     */
    public void request(final String url, final String form, final JsonListener listener) {
        // Runs on a pool thread. Exactly one of the two listener methods is then called on the
        // main thread.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final JsonNode json = fetchJson(url, form);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (json != null) {
                            listener.jsonRetrieved(json);
                        } else {
                            // Passes the URL as given, not the resolved absolute one.
                            listener.jsonNotRetrieved(url);
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getHTML(String url) {
        // Blocks the calling thread for the whole request. Returns null on any failure, including
        // an answer other than 200.
        try (InputStream in = open(url, null).getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until the end of the stream; the stream is not closed here.
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private ItemsContainer toContainer(JsonNode json, boolean isRTLM) {
        ItemsContainer container = new ItemsContainer();
        container.items = new ArrayList<GBItem>();
        for (JsonNode itemJson : json.path("items")) {
            GBItem item = GBItem.fromJson(itemJson);
            // Every listed item also goes into the id cache, which the details screens read
            // through getItemsFromCacheForDetails.
            mItemsCache.put(item.getId(), item);
            container.items.add(item);
        }
        // infos and nextPage are null when the answer has no such field.
        container.infos = json.has("infos") ? new GBFacebookPageinfo(json.get("infos")) : null;
        container.nextPage = json.path("nextPage").asText(null);
        container.isRTLM = isRTLM;
        return container;
    }

    private void fetchItems(final ItemsListener listener, final String url, final boolean isRTLM) {
        request(url, null, new JsonListener() {
            @Override
            public void jsonRetrieved(JsonNode json) {
                ItemsContainer container = toContainer(json, isRTLM);
                // Only successful answers are cached, keyed by the URL requested. A failure leaves
                // any earlier page in place.
                mListsCache.put(url, container);
                listener.itemsRetrieved(container);
            }

            @Override
            public void jsonNotRetrieved(String failedUrl) {
                listener.itemsNotRetrieved();
            }
        });
    }

    /**
     * The first page of the section (of its subsection, when it has subsections). Unless
     * refreshing, a page already loaded is given again without asking the server.
     */
    @Override
    public void getItems(ItemsListener listener, String sectionId, int subsectionIndex, boolean refreshing) {
        String url = Settings.getGbsettingsSectionsUrl(sectionId, subsectionIndex);
        ItemsContainer cached = mListsCache.get(url);
        // A cached page is delivered synchronously, before getItems returns and on the caller's
        // thread. A fetch answers later, on the main thread.
        if (!refreshing && cached != null) {
            listener.itemsRetrieved(cached);
        } else {
            fetchItems(listener, url, false);
        }
    }

    /**
     * The page nextPage when given (a load-more: its result has isRTLM), else the first page of url,
     * with count items when count is positive. The server pages with nextPage links, so the flags
     * ask nothing more of it.
     */
    @Override
    public void getItems(ItemsListener listener, String url, String nextPage, int count, boolean retrieveCount,
            boolean usePageToken, boolean returnList) {
        // Example: url "/videos" with no nextPage and count 20 fetches "/videos?count=20" with
        // isRTLM false. A nextPage link is fetched as given, plus count, with isRTLM true. Results
        // go into mListsCache, but this method never reads it.
        String page = nextPage != null ? nextPage : url;
        fetchItems(listener, count > 0 ? withParam(page, "count", count) : page, nextPage != null);
    }

    @Override
    public void getComments(ItemsListener listener, String url, boolean needFullRefresh) {
        // needFullRefresh is not consulted; comments are always fetched from the server.
        fetchItems(listener, url, false);
    }

    /** Asks the server for one item at urlPro; a failure reports urlApi, the link it stands for. */
    @Override
    public void getItemByUrl(final OneItemListener listener, String urlPro, final String urlApi) {
        request(urlPro, null, new JsonListener() {
            @Override
            public void jsonRetrieved(JsonNode json) {
                // An answer without an item field counts as a failure.
                if (json.has("item")) {
                    GBItem item = GBItem.fromJson(json.get("item"));
                    mItemsCache.put(item.getId(), item);
                    listener.itemRetrieved(item);
                } else {
                    listener.itemNotRetrieved(urlApi);
                }
            }

            @Override
            public void jsonNotRetrieved(String url) {
                listener.itemNotRetrieved(urlApi);
            }
        });
    }

    @Override
    public boolean isAppDeactivate() {
        // Reflects the last answer that parsed as JSON, and stays false until one says otherwise.
        return mAppDeactivated;
    }

    // Items cache

    @Override
    public List<GBItem> getItemsFromCacheForDetails(ArrayList<String> idsList) {
        List<GBItem> items = new ArrayList<GBItem>();
        // Ids missing from the cache are skipped, so the result may be shorter than idsList; it
        // keeps the order of idsList.
        for (String id : idsList) {
            GBItem item = mItemsCache.get(id);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public GBItem getItemByIdInCache(String id) {
        return mItemsCache.get(id);
    }

    @Override
    public void clearItemsCache() {
        clearItemsCacheWithoutFavorites();
        // Clears the in-memory item caches, then every stored favourite; the image caches are
        // kept.
        prefs(FAVORITES).edit().clear().commit();
    }

    @Override
    public void clearItemsCacheWithoutFavorites() {
        // Favourites survive because they live in the preferences, not in these maps.
        mItemsCache.clear();
        mListsCache.clear();
    }

    // Favourites: each kept as {"item": its JSON, "image": the forced image} under its id

    @Override
    public Map<GBItem, String> getFavorites() {
        Map<GBItem, String> favorites = new LinkedHashMap<GBItem, String>();
        // The LinkedHashMap keeps whatever order getAll yields; the order in which favourites were
        // added is not stored.
        for (Object value : prefs(FAVORITES).getAll().values()) {
            try {
                // Each value was written by addFavorite as a JSON string. An entry that fails to
                // parse is logged and left out, and a forced image stored as JSON null comes back
                // as null.
                JsonNode favorite = mMapper.readTree((String) value);
                favorites.put(GBItem.fromJson(favorite.get("item")), favorite.path("image").asText(null));
            } catch (IOException e) {
                GBLog.w(TAG, "unreadable favorite " + value);
            }
        }
        return favorites;
    }

    @Override
    public boolean addFavorite(GBItem item, String forcedImg) {
        ObjectNode favorite = mMapper.createObjectNode();
        favorite.set("item", item.getJson());
        favorite.put("image", forcedImg);
        // Keyed by item id, so adding the same item again replaces its entry and its forced image.
        return prefs(FAVORITES).edit().putString(item.getId(), favorite.toString()).commit();
    }

    @Override
    public boolean deleteFavorite(GBItem item) {
        return prefs(FAVORITES).edit().remove(item.getId()).commit();
    }

    @Override
    public boolean isFavorite(GBItem item) {
        // Checks only the id key, without parsing the stored entry.
        return prefs(FAVORITES).contains(item.getId());
    }

    // Images

    @Override
    public void setPauseWork(boolean pause) {
        synchronized (mPauseLock) {
            // notifyAll wakes every download waiting in downloadImage once pausing stops. A
            // download already past the wait is not held back.
            mPauseWork = pause;
            mPauseLock.notifyAll();
        }
    }

    private Bitmap downloadImage(String url) {
        synchronized (mPauseLock) {
            // A loop rather than a single wait, so a thread woken while pausing is still on waits
            // again.
            while (mPauseWork) {
                try {
                    mPauseLock.wait();
                } catch (InterruptedException e) {
                    // An interrupt gives up the download and returns null, as a failure would.
                    return null;
                }
            }
        }
        try (InputStream in = open(url, null).getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                // Only decodable images are cached; a failed or undecodable one is fetched again
                // on the next request.
                mImagesCache.put(url, bitmap);
            }
            return bitmap;
        } catch (IOException e) {
            GBLog.w(TAG, "image failed: " + e);
            return null;
        }
    }

    @Override
    public void loadItemImage(String url, ImageView imageView, Bitmap defaultBitmap) {
        loadItemImage(url, imageView, defaultBitmap, true, false, false);
    }

    /**
     * Shows the default bitmap at once, then the image of the URL once loaded (from the memory cache
     * when it is there): as the view's image when useForeground, else as its background; cut to an
     * oval when isDisplayOval; the view takes the image's proportions when adaptImageView.
     */
    @Override
    public void loadItemImage(final String url, final ImageView imageView, Bitmap defaultBitmap,
            final boolean useForeground, final boolean isDisplayOval, boolean adaptImageView) {
        imageView.setAdjustViewBounds(adaptImageView);
        // Replaces any earlier URL for this view, so an older download that finishes later is
        // dropped by the check in the callback.
        mImageViews.put(imageView, url);
        Bitmap cached = url != null ? mImagesCache.get(url) : null;
        // A cached image is shown at once and no download starts. With a null URL, the default
        // bitmap is shown and nothing is fetched.
        if (cached != null || url == null) {
            showImage(imageView, cached != null ? cached : defaultBitmap, useForeground, isDisplayOval);
            return;
        }
        showImage(imageView, defaultBitmap, useForeground, isDisplayOval);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downloadImage(url);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result when the download failed, which leaves the default
                        // bitmap, or when the view has since been given another URL.
                        if (bitmap != null && url.equals(mImageViews.get(imageView))) {
                            showImage(imageView, bitmap, useForeground, isDisplayOval);
                        }
                    }
                });
            }
        });
    }

    private void showImage(ImageView imageView, Bitmap bitmap, boolean useForeground, boolean isDisplayOval) {
        // The oval is cut on every display, cached images included, since only the plain bitmap is
        // cached.
        if (bitmap != null && isDisplayOval) {
            bitmap = oval(bitmap);
        }
        if (useForeground) {
            imageView.setImageBitmap(bitmap);
        } else {
            // A null bitmap clears the background; in the foreground branch, setImageBitmap(null)
            // likewise clears the image.
            imageView.setBackground(bitmap != null ? new BitmapDrawable(context().getResources(), bitmap) : null);
        }
    }

    private static Bitmap oval(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque oval acts as a mask: SRC_IN then keeps the bitmap's pixels only where the
        // oval was drawn. The corners are left transparent, and the result has the source's size.
        canvas.drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /** Downloads the image (of the given size when width and height are positive) to a file and gives its path. */
    @Override
    public void getItemPhoto(final String url, String gbImageSize, final ImageListener listener, int width, int height) {
        // Example: width 300 and height 200 turn "/img" into "/img?w=300&h=200". If either is
        // zero, the URL is fetched unchanged.
        final String sized = width > 0 && height > 0 ? withParam(withParam(url, "w", width), "h", height) : url;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String path;
                try (InputStream in = open(sized, null).getInputStream()) {
                    // Named after the hash of the sized URL, so asking again for the same image
                    // and size overwrites the same cache file.
                    File file = new File(context().getCacheDir(), "photo-" + Integer.toHexString(sized.hashCode()));
                    Files.write(file.toPath(), readAll(in));
                    path = file.getAbsolutePath();
                } catch (IOException e) {
                    path = null;
                }
                final String content = path;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // The listener always gets the original URL, with the file path, or null
                        // when the download failed.
                        listener.imageRetrieved(url, content);
                    }
                });
            }
        });
    }

    // Plugin data: files under the app's files folder

    private File pluginFile(String name) {
        // Creates the plugins folder if needed; the returned file itself is not created.
        File file = new File(new File(context().getFilesDir(), "plugins"), name);
        file.getParentFile().mkdirs();
        return file;
    }

    @Override
    public byte[] getPluginDataRequest(String name) {
        try {
            // Null when the file does not exist or cannot be read.
            return Files.readAllBytes(pluginFile(name).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void savePluginDataRequest(InputStream input, String hashName) {
        // hashName is used as the file name under the plugins folder.
        save(input, pluginFile(hashName));
    }

    @Override
    public void savePluginDataMedia(InputStream input, String url) {
        save(input, new File(getPluginAbsoluteMediaPath(url)));
    }

    private static void save(InputStream input, File file) {
        // Reads the whole input into memory before writing. A failure is only logged, so callers
        // get no signal, and the input is left for the caller to close.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(readAll(input));
        } catch (IOException e) {
            GBLog.w(TAG, "cannot save " + file + ": " + e);
        }
    }

    @Override
    public String getPluginsBasePathWithSectionId(String sectionId) {
        // The section's path under plugins, with a trailing slash. Only the plugins folder is
        // created here, not the section's own folder.
        return pluginFile(sectionId).getAbsolutePath() + "/";
    }

    @Override
    public String getPluginAbsoluteMediaPath(String url) {
        // Media files are named from the hex hash of their URL, so savePluginDataMedia and this
        // method agree on the path for the same URL.
        return pluginFile("media-" + Integer.toHexString(url.hashCode())).getAbsolutePath();
    }

    @Override
    public String getPluginsBaseUrl(String language) {
        // Example: language "en" gives the base URL followed by "/plugins/en/".
        return Settings.getBaseUrl() + "/plugins/" + language + "/";
    }
}

/*
 * Declares the data-access contract for the settings JSON and its timestamp, item lists, single
 * items and comments, cached bitmaps, drawables and typefaces, favorites, and stored plugin data.
 * Every method that takes a listener returns void and delivers its result through one of the
 * nested callback interfaces. The others return their result directly or act on caches and
 * storage.
 */
package com.obvizo.v2.data;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBPageinfos;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IDataManager {

	/**
	 * Callback passed to init, which reports progress as an int and then a completion flag.
	 */
	public interface InitListener {
		public void onInitProgress(int progress);

		public void onInitDone(boolean shouldReDownload);
	}

	/**
	 * Result handed to ItemsListener.itemsRetrieved, carrying the items, page info, a nextPage
	 * string and a flag. Its fields are public and mutable, and no constructor sets them.
	 */
	public static class ItemsContainer {
		public List<GBItem> items;
		public GBPageinfos infos;
		public String nextPage;
		public boolean isRTLM;
	}

	/**
	 * Shared by both getItems overloads and getComments, so one listener type handles every
	 * list-style result.
	 */
	public interface ItemsListener {
		public void itemsRetrieved(ItemsContainer container);

		public void itemsNotRetrieved();
	}

	/**
	 * Used by getItemByUrl; the failure call passes back a URL so the caller can tell which lookup
	 * failed.
	 */
	public interface OneItemListener {
		public void itemRetrieved(GBItem item);

		public void itemNotRetrieved(String url);
	}

	public interface ImageListener {
		public void imageRetrieved(String url, String imageContent);
	}

	public JsonNode getSettings();

	public long getSettingsTimestamp();

	public boolean setSettingsTimestamp(long timestamp);

	public String getItemsAbsoluteUrl(String endUrl);

	public List<GBItem> getItemsFromCacheForDetails(ArrayList<String> idsList);

	public Drawable getSettingsDrawable(String url);

	public Drawable getSettingsDrawableWithBlur(String url, int radius,
			double xPerc, double yPerc, double widthPerc,
			double heightPerc);

	public byte[] getPluginDataRequest(String name);

	public String getStringFromResources(int resourceId);

	public String getPluginsBasePathWithSectionId(String sectionId);

	public String getPluginAbsoluteMediaPath(String url);

	public String getPluginsBaseUrl(String language);

	public JsonNode getLanguage(String language);

	public void setPauseWork(boolean pause);

	public void init(InitListener listener);

	public String getHTML(String url);

	public void getItemByUrl(OneItemListener listener, String urlPro,
			String urlApi);

	/**
	 * The two overloads differ in how items are selected. This one uses a section id and
	 * subsection index; the next takes a URL plus paging inputs (nextPage, count, and flags for
	 * counting, page tokens and list form).
	 */
	public void getItems(ItemsListener listener, String sectionId, int subsectionIndex,
			boolean refreshing);

	public void getItems(ItemsListener listener, String url, String nextPage,
			int count, boolean retrieveCount, boolean usePageToken,
			boolean returnList);

	public void getItemPhoto(String url, String gbImageSize,
			ImageListener listener, int width, int height);

	public Bitmap getSettingsBitmap(String imageUrl);

	public Bitmap getBitmapFromResources(int resourceId);

	public void clearItemsCache();

	public void clearItemsCacheWithoutFavorites();

	public Typeface getTypeface(String typefaceUrl);

	public void savePluginDataMedia(InputStream input, String url);

	public void savePluginDataRequest(InputStream input, String hashName);

	public Map<GBItem, String> getFavorites();

	public boolean addFavorite(GBItem item, String forcedImg);

	public boolean deleteFavorite(GBItem item);

	public boolean isFavorite(GBItem item);

	public boolean isAppDeactivate();

	public void getComments(ItemsListener listener, String url,
			boolean needFullRefresh);

	/**
	 * The long overload adds display flags to the URL, target view and default bitmap that the
	 * short overload takes.
	 */
	public void loadItemImage(String url, ImageView imageView,
			Bitmap defaultBitmap, boolean useForeground, boolean isDisplayOval,
			boolean adaptImageView);

	public void loadItemImage(String url, ImageView imageView,
			Bitmap defaultBitmap);

	public GBItem getItemByIdInCache(String id);
}

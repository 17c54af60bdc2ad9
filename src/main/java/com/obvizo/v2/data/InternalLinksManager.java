/*
 * Decides whether a link points to an item in one of the app's sections, fetches that item
 * asynchronously and reports it to a listener. isInternalLinkMatched chooses a request URL, stores
 * the listener, section and link, and returns whether a request was sent. DataManager then calls
 * itemRetrieved or itemNotRetrieved on this shared instance. A found item is passed on only when
 * its class matches the section's module type.
 */
package com.obvizo.v2.data;

import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBEvent;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.models.GBSound;
import com.obvizo.v2.models.GBTwitter;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This class is responsible of managing the internal links
 */
public class InternalLinksManager implements IDataManager.OneItemListener {

    // fields
    private InternalLinksListener mListener;
    /**
     * Static, and overwritten by each call that sends a request, so the callbacks read the section
     * and URL stored by the most recent one.
     */
    private static String mSectionIdItem;
    private static InternalLinksManager instance;
    private static String mUrl;

    private InternalLinksManager() {}

    /**
     * Lazy singleton with no synchronization; the static fields are cleared only when the instance
     * is first created.
     */
    public static InternalLinksManager instance() {
        if (instance == null) {
            instance = new InternalLinksManager();
            mSectionIdItem = null;
        	mUrl = null;
        }
        return instance;
    }
    
    public interface InternalLinksListener {
        public void internalLinkFound(GBItem item,
                String sectionId);

        public void internalLinkNotFound(String url);
    }

    /**
     * Returns true when a lookup was started, not when an item was found; the outcome arrives
     * later through the listener. The listener is stored before the empty-URL check, so it
     * replaces the previous one even when false is returned.
     */
    public boolean isInternalLinkMatched(String url, InternalLinksListener listener, String sectionId) throws UnsupportedEncodingException {
        boolean retval = true;
        mListener = listener;
        
        if (url == null || url.length() == 0) {
            return false;
        }

        // When getSectionIdIfMCMSUrl finds a section, the URL must also carry a numeric item
        // parameter. For example, ...?section=12&item=345 requests /apiv3/getItem/12/345 on the
        // base URL.
        String section = getSectionIdIfMCMSUrl(url);
        if (section == null) {
            // Otherwise the link matches only if it starts with the given section's base URL, and
            // the item is then looked up by its full address within that section.
            section = Settings.getGbsettingsSectionBaseUrl(sectionId);
            if (section != null && url.startsWith(section)) {
                // The url is encoded twice
                String urlencoded = URLEncoder.encode(URLEncoder.encode(url, "UTF-8"), "UTF-8");
                mSectionIdItem = sectionId;
                mUrl = url;
                DataManager.instance().getItemByUrl(
                        this,
                        Settings.getBaseUrl() + "/apiv3/getItemByUrl/"
                                + sectionId + "/" + urlencoded, url);
            }
            else {
                retval = false;
            }
        }
        else {
            String itemId = Utils.findParamInUrl(url, ".*[?&]item=(\\d+)", null);
            if (itemId != null && itemId.length() != 0) {
                mSectionIdItem = section;
                mUrl = url;
                DataManager.instance().getItemByUrl(
                        this,
                        Settings.getBaseUrl() + "/apiv3/getItem/"
                                + mSectionIdItem + "/" + itemId, url);
            }
            else {
                retval = false;
            }
        }
        return retval;
    }

    /**
     * Returns the digits of a section parameter found by the pattern, or null when there is none
     * or it is empty.
     */
    private String getSectionIdIfMCMSUrl(String url) {
        String retval = Utils.findParamInUrl(url, ".*[?&]section=(\\d+)", null);
        if (retval == null || retval.length() == 0) {
            retval = null;
        }
        return retval;
    }

	@Override
	public void itemRetrieved(GBItem item) {
		if (mListener != null) {
			if (isSectionTypeValid(item)) {
				mListener.internalLinkFound(item, mSectionIdItem);
			} else if (mUrl != null) {
				mListener.internalLinkNotFound(mUrl);
			}
		}
	}

	@Override
	public void itemNotRetrieved(String url) {
		if (mListener != null) {
			mListener.internalLinkNotFound(url);
		}
	}
	
	/**
	 * The section type comes from the static section id stored by the latest request. Any module
	 * type outside the six listed yields false, so such sections never produce internal links.
	 */
	public boolean isSectionTypeValid(GBItem item) {
		boolean retval = false;
		SettingsConstants.ModuleType sectionType = Settings.getGbsettingsSectionsType(mSectionIdItem);
		switch (sectionType) {
		case ARTICLE:
			retval = (item instanceof GBArticle);
			break;
		case EVENT:
			retval = (item instanceof GBEvent);
			break;
		case PHOTO:
			retval = (item instanceof GBPhoto);
			break;
		case SOUND:
			retval = (item instanceof GBSound);
			break;
		case TWITTER:
			retval = (item instanceof GBTwitter);
			break;
		case VIDEO:
			retval = (item instanceof GBVideo);
			break;
		default:
			break;
		}
		return retval;
	}
}

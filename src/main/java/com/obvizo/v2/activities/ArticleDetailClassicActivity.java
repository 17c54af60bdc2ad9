/*
 * Shows one article from the items cache, picked by the ids and index in its intent, with its
 * title, subtitle, HTML content and large picture styled by its section's settings. Every link in
 * the content is rewired so a tap goes through openLink, which asks InternalLinksManager whether
 * the URL stands for an item. This activity is handed to the manager as its listener:
 * internalLinkFound opens the matching item's screen and internalLinkNotFound opens the in-app
 * browser. mLink carries the tapped URL from openLink to internalLinkFound, for items that have no
 * screen here.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.InternalLinksManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.models.GBVideo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The article of a list: extra "items" holds the ids of the list's articles, "selectedItem" the
 * index of the one to show, read from the items cache; "sectionIndex" is the section id. A tapped
 * link of the content opens the item it stands for, or else the page in the in-app browser.
 */
public class ArticleDetailClassicActivity extends Activity implements InternalLinksManager.InternalLinksListener {

    /**
     * The section of the shown article, passed on to link matching in openLink.
     */
    private String mSectionId;
    /** The link tapped last, opened in the browser when its item has no screen here. */
    private String mLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        String sectionId = getIntent().getStringExtra("sectionIndex");
        mSectionId = sectionId;
        List<GBItem> items = DataManager.instance().getItemsFromCacheForDetails(getIntent().getStringArrayListExtra("items"));
        // selectedItem must index into the list the cache returns for the given ids; with no extra
        // the first article shows.
        GBItem article = items.get(getIntent().getIntExtra("selectedItem", 0));

        TextView title = (TextView) findViewById(R.id.article_title);
        title.setText(article.getTitle());
        title.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(sectionId));
        ((TextView) findViewById(R.id.article_subtitle)).setText(article.formatSubtitle(sectionId));
        // Html.fromHtml turns links into URLSpans, and each one is swapped for a ClickableSpan
        // over the same range and flags, so a tap calls openLink instead of firing the default
        // view intent. The new span is set before the old one is removed because its range and
        // flags are read from the old one.
        SpannableStringBuilder content = new SpannableStringBuilder(Html.fromHtml(article.getContent()));
        for (final URLSpan link : content.getSpans(0, content.length(), URLSpan.class)) {
            content.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openLink(link.getURL());
                }
            }, content.getSpanStart(link), content.getSpanEnd(link), content.getSpanFlags(link));
            content.removeSpan(link);
        }
        TextView contentView = (TextView) findViewById(R.id.article_content);
        contentView.setText(content);
        // Without LinkMovementMethod the TextView ignores taps on clickable spans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        DataManager.instance().loadItemImage(article.getLargeThumbnail(), (ImageView) findViewById(R.id.article_image),
                DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId)));
    }

    private void openLink(String url) {
        // Stored before matching so internalLinkFound can fall back to this URL.
        mLink = url;
        try {
            // This activity is handed over as the listener; a false result sends the URL straight
            // to the browser.
            if (!InternalLinksManager.instance().isInternalLinkMatched(url, this, mSectionId)) {
                internalLinkNotFound(url);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the item as its section's list does; an item with no screen here opens the link. */
    @Override
    public void internalLinkFound(GBItem item, String sectionId) {
        Intent intent;
        // Articles travel as a one-id list that is read back from the cache, and photos as the
        // parcelled item itself, matching what each detail screen reads; both open at index 0 in
        // the item's own section.
        if (item instanceof GBArticle) {
            intent = new Intent(this, detailActivity(sectionId));
            intent.putStringArrayListExtra("items", new ArrayList<String>(Collections.singletonList(item.getId())));
        } else if (item instanceof GBPhoto) {
            intent = new Intent(this, PhotoDetailActivity.class);
            intent.putParcelableArrayListExtra("items", new ArrayList<GBItem>(Collections.singletonList(item)));
        } else if (item instanceof GBVideo) {
            // Videos leave the app: the system picks a viewer for the video URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((GBVideo) item).getVideoUrl())));
            return;
        } else {
            internalLinkNotFound(mLink);
            return;
        }
        intent.putExtra("selectedItem", 0);
        intent.putExtra("sectionIndex", sectionId);
        startActivity(intent);
    }

    @Override
    public void internalLinkNotFound(String url) {
        startActivity(new Intent(this, CustomBrowserActivity.class).putExtra("url", url));
    }

    /** The article detail of the section's detail template; the classic one for any other. */
    private static Class<? extends Activity> detailActivity(String sectionId) {
        // Example: a section whose template is ARTICLE_DETAIL_TOOLBAR_SWIPE opens
        // ArticleDetailToolbarSwipeActivity, while a null or any other template falls through to
        // the classic screen.
        SettingsConstants.TemplateType template = Settings.getGbsettingsSectionDetailTemplate(sectionId);
        if (template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP)
            return ArticleDetailToolbarUpActivity.class;
        else if (template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE)
            return ArticleDetailToolbarSwipeActivity.class;
        else if (template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID)
            return ArticleDetailToolbarAndroidActivity.class;
        return ArticleDetailClassicActivity.class;
    }
}

package com.obvizo.v2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBItem;

import java.util.List;

/**
 * The article of a list: extra "items" holds the ids of the list's articles, "selectedItem" the
 * index of the one to show, read from the items cache; "sectionIndex" is the section id.
 */
public class ArticleDetailClassicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        String sectionId = getIntent().getStringExtra("sectionIndex");
        List<GBItem> items = DataManager.instance().getItemsFromCacheForDetails(getIntent().getStringArrayListExtra("items"));
        GBItem article = items.get(getIntent().getIntExtra("selectedItem", 0));

        TextView title = (TextView) findViewById(R.id.article_title);
        title.setText(article.getTitle());
        title.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(sectionId));
        ((TextView) findViewById(R.id.article_subtitle)).setText(article.formatSubtitle(sectionId));
        ((TextView) findViewById(R.id.article_content)).setText(Html.fromHtml(article.getContent()));
        DataManager.instance().loadItemImage(article.getLargeThumbnail(), (ImageView) findViewById(R.id.article_image),
                DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId)));
    }
}

/*
 * Lists an item's comments and lets the user post one. onCreate builds an adapter over mComments
 * and asks DataManager for the comments at commentsUrl, with this activity as the ItemsListener;
 * itemsRetrieved then replaces the whole list. send posts the typed text to commentsPostUrl and,
 * on success, appends the comment parsed from the reply's item node, so the list grows without a
 * reload. The adapter, the fetch callback and the post callback all work on the one mComments
 * list.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBComment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.cells.CommentListCell;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The comments of an item, numbered from 1, and a field to send one more to the item's post URL.
 */
public class CommentListActivity extends Activity implements IDataManager.ItemsListener {

    /**
     * Filled by itemsRetrieved and send; the adapter reads it on every getCount and getView.
     */
    private final List<GBItem> mComments = new ArrayList<GBItem>();
    private String mSectionId;
    private BaseAdapter mAdapter;

    /**
     * Packs the extras that onCreate and send read: the section, both comment URLs and the title.
     */
    public static void startActivity(Activity activity, String sectionId, String commentsUrl, String commentsPostUrl, String itemId, String title) {
        activity.startActivity(new Intent(activity, CommentListActivity.class).putExtra("sectionId", sectionId)
                .putExtra("commentsUrl", commentsUrl).putExtra("commentsPostUrl", commentsPostUrl).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        mSectionId = getIntent().getStringExtra("sectionId");
        ((TextView) findViewById(R.id.comments_title)).setText(getIntent().getStringExtra("title"));

        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mComments.size();
            }

            @Override
            public Object getItem(int position) {
                return mComments.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A cell is built and styled once, then only refreshed when the list recycles it.
                // All three text parts share the subtitle font size, and the title and the text
                // share the title color. The shown number is position + 1, so the first row reads
                // 1, and every entry must be a GBComment or the cast fails.
                if (view == null) {
                    view = new CommentListCell(CommentListActivity.this);
                    int titleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
                    int size = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
                    ((CommentListCell) view).initUI(CommentListActivity.this,
                            DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)), size, titleColor,
                            DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDatefontUrl(mSectionId)), size,
                            Settings.getGbsettingsSectionsDatefontColor(mSectionId),
                            DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)), size, titleColor,
                            Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), getResources().getColor(R.color.comment_bubble),
                            Settings.getGbsettingsSectionsBordercolor(mSectionId), Settings.getGbsettingsSectionsIsrtl(mSectionId));
                }
                ((CommentListCell) view).refresh((GBComment) mComments.get(position), position + 1);
                return view;
            }
        };
        ((ListView) findViewById(R.id.comments_list)).setAdapter(mAdapter);
        findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The fetch starts only after the adapter is set, so its callback finds mAdapter assigned.
        DataManager.instance().getComments(this, getIntent().getStringExtra("commentsUrl"), true);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // Clear then add, so a second delivery replaces the list instead of duplicating it.
        mComments.clear();
        mComments.addAll(container.items);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A failed fetch leaves the list as it was, which is empty on first load.
     */
    @Override
    public void itemsNotRetrieved() {
    }

    /** Sends the field's text, unless it is empty; the server's comment joins the list. */
    private void send() {
        final EditText field = (EditText) findViewById(R.id.comment_text);
        // Trimmed, so a field of spaces counts as empty and sends nothing.
        String text = field.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        try {
            // The body is form-encoded: the text "a b&c" goes as content=a+b%26c. Every Java
            // platform supports UTF-8, so the catch only satisfies the checked exception.
            DataManager.instance().request(getIntent().getStringExtra("commentsPostUrl"), "content=" + URLEncoder.encode(text, "UTF-8"),
                    new DataManager.JsonListener() {
                        @Override
                        public void jsonRetrieved(JsonNode json) {
                            mComments.add(GBItem.fromJson(json.path("item")));
                            mAdapter.notifyDataSetChanged();
                            // The field clears only on success; after a failure the text stays for
                            // another try.
                            field.setText("");
                        }

                        @Override
                        public void jsonNotRetrieved(String url) {
                            Toast.makeText(CommentListActivity.this, R.string.comment_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Lists a video section's items with a slideshow at the top. onCreateView sets up the pull layout
 * and the list as the photo list does, with a VideosListSlideshowAdapter built on the child
 * fragment manager, and asks for the first page. Answers pass through showItems and showFailure.
 * Both row taps and slide taps end in onClickItem, which maps a position in the shared item list
 * to its video and opens the video's URL with an ACTION_VIEW intent.
 */
package com.obvizo.v2.fragments.videos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.VideosListSlideshowAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.fragments.SearchMulticatListFragment;
import com.obvizo.v2.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.views.PullToRefreshLayout;
import com.obvizo.v2.views.cells.VideoListSlideshowCell1;

/**
 * Video list with a slideshow of the first videos at the top. A tap on a slide or a row opens the
 * video's URL.
 */
public class VideoListSlideshow extends SearchMulticatListFragment implements VideoListSlideshowCell1.SlideshowListener {

    private VideosListSlideshowAdapter adapter;
    private ListView videosList;
    private PullToRefreshLayout pullLayout;

    public VideoListSlideshow() {
    }

    public VideoListSlideshow(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.fragment_articles_container, getContentView(), true);

        SimpleNavbarPagerFragment pager = (SimpleNavbarPagerFragment) getParentFragment();
        // One navbar value serves both as the pull layout's sliding zone and as the list's top
        // padding.
        int slidingZoneHeight = pager.mNavbar.getMarginTopPlus();
        pullLayout = (PullToRefreshLayout) inflatedView.findViewById(R.id.ptr_layout);
        videosList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, slidingZoneHeight,
                mUnderNavbar, mSearchEnabled ? mSearchLL : mFirstCell, mCategoryTemplate, mSectionId, pager, this);
        videosList.setPadding(0, slidingZoneHeight, 0, 0);

        adapter = new VideosListSlideshowAdapter(this, mSectionId, getChildFragmentManager());
        videosList.setAdapter(adapter);
        if (mSearchEnabled) mSearchLL.setVisibility(View.GONE);
        // For example, with 3 slideshow items and search on, the row at pos 2 gives 3 + 2 - 2 - 1
        // = 2, the third item in the list.
        videosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Rows continue after the slideshow's items, as the adapter shows them.
                onClickItem(adapter.getCountSlideShow() + pos - (mSearchEnabled ? 2 : 1) - 1);
            }
        });

        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
        return inflatedView;
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        showItems(itemsContainer, videosList, pullLayout, adapter);
    }

    @Override
    public void itemsNotRetrieved() {
        showFailure(videosList, pullLayout);
    }

    @Override
    public void onClickItem(int position) {
        // Taps do nothing while the app is deactivated, when the list shows the gone-fishing cell.
        if (!DataManager.instance().isAppDeactivate()) {
            // Every item in this section must be a GBVideo or the cast fails, and the position
            // must be within the list.
            GBVideo video = (GBVideo) getmItemsList().get(position);
            // The video must have a URL; the system chooses the activity that handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.getVideoUrl())));
        }
    }
}

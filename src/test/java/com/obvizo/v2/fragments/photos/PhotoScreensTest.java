/*
 * Tests the section 2 photo grid and the detail pager it opens. grid waits for all 14 items, which
 * span two loaded pages. detail builds PhotoDetailActivity from an intent and waits until a page
 * is on screen, and currentPage finds that page as the fragment marked visible to the user with a
 * view. Together they check the grid's rows and tap index, swiping and bar toggling in the detail,
 * saving the picture to the gallery after a confirmation, and that no question is asked where
 * saving is off.
 */
package com.obvizo.v2.fragments.photos;

import static com.obvizo.v2.TestSupport.idleUntil;
import static com.obvizo.v2.TestSupport.openSection;
import static com.obvizo.v2.TestSupport.page;
import static com.obvizo.v2.TestSupport.text;
import static com.obvizo.v2.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.TouchImageView;
import com.obvizo.v2.views.cells.PhotoListClassicCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** The photo grid of section 2, with its two pages: the first does not fill the screen. */
    private PhotoListGrid grid(HomeRootActivity activity) throws Exception {
        final PhotoListGrid grid = page(activity);
        // Fourteen items means both pages have loaded.
        idleUntil(() -> grid.getmItemsList().size() == 14);
        return grid;
    }

    private PhotoDetailActivity detail(Intent intent) throws Exception {
        final PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        idleUntil(() -> currentPage(detail) != null);
        return detail;
    }

    /** The page on screen: the pager marks it visible to the user. */
    private static PhotoDetailFragment currentPage(PhotoDetailActivity detail) {
        // The fragment list can hold null entries, hence the null check.
        for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
            // Requiring a view skips pages the pager has not created yet.
            if (page != null && page.getUserVisibleHint() && page.getView() != null) {
                return (PhotoDetailFragment) page;
            }
        }
        return null;
    }

    @Test
    public void gridShowsFourPhotosARowAndOpensTheTappedOne() throws Exception {
        HomeRootActivity activity = openSection("2");
        PhotoListGrid grid = grid(activity);
        ListView list = views(grid.getView(), ListView.class).get(0);
        // Fourteen photos at four per row make ceil(14 / 4) = 4 rows, plus the header.
        assertEquals(1 + 4, list.getAdapter().getCount());
        PhotoListClassicCell row = (PhotoListClassicCell) list.getAdapter().getView(2, null, list);
        // Position 2 holds items 4 to 7, so its second icon is item 4 + 1 = 5, the index sent as
        // selectedItem.
        row.findViewById(R.id.imageIcon2).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("selectedItem", -1));
        GBItem sixth = grid.getmItemsList().get(5);
        // The last row holds photos 12 and 13 only: reused for it, the row hides its other icons.
        list.getAdapter().getView(4, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageIcon2).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imageIcon3).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imageIcon4).getVisibility());
        PhotoDetailActivity detail = detail(intent);
        // The detail opens on selectedItem, so its visible page shows the sixth item's content.
        assertNotNull(text(currentPage(detail).getView(), sixth.getContent()));
    }

    @Test
    public void detailSwipesTogglesItsBarsAndSavesThePicture() throws Exception {
        HomeRootActivity activity = openSection("2");
        PhotoListGrid grid = grid(activity);
        // Opens the detail on the first photo.
        grid.clickPhoto(0);
        final PhotoDetailActivity detail = detail(shadowOf(activity).getNextStartedActivity());

        ViewPager pager = (ViewPager) detail.findViewById(R.id.photo_pager);
        pager.beginFakeDrag();
        // Dragging left by 80% of the width carries the pager past halfway, so it moves on to the
        // next page.
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        // The pager settles on the next page as frames go by.
        idleUntil(() -> {
            // Each poll steps the pager's settling scroll forward. The wait ends once the visible
            // page shows the second item's content.
            pager.computeScroll();
            return text(currentPage(detail).getView(), grid.getmItemsList().get(1).getContent()) != null;
        });

        final PhotoDetailFragment page = currentPage(detail);
        final TouchImageView image = (TouchImageView) page.getView().findViewById(R.id.photo_detail_image);
        View description = page.getView().findViewById(R.id.photo_detail_text);
        // A tap on the picture hides the navbar and the description, and a second tap shows them
        // again.
        image.performClick();
        assertFalse(detail.getDetailPhotoNavbar().getIsVisible());
        assertEquals(View.INVISIBLE, description.getVisibility());
        image.performClick();
        assertTrue(detail.getDetailPhotoNavbar().getIsVisible());
        assertEquals(View.VISIBLE, description.getVisibility());

        // The save question is checked only after the picture has a drawable, so there is
        // something to save.
        idleUntil(() -> image.getDrawable() != null);
        image.performLongClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Languages.getSavePictureInGallery(), shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Confirming inserts one row into the gallery's external images, named after the shown
        // photo's title.
        ShadowContentResolver.InsertStatement saved = shadowOf(detail.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals(grid.getmItemsList().get(1).getTitle(), saved.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        // Confirmed while the photo is still loading, there is nothing to save yet.
        image.setImageDrawable(null);
        image.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The insert count stays at the one from the earlier save.
        assertEquals(1, shadowOf(detail.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void detailAsksNothingWhereSavingIsOff() throws Exception {
        HomeRootActivity activity = openSection("2");
        PhotoListGrid grid = grid(activity);
        // The intent is built by hand with section 6 as its section, where saving is off, so a
        // long press on the picture must show no dialog.
        Intent intent = new Intent(activity, PhotoDetailActivity.class).putParcelableArrayListExtra("items", grid.getmItemsList())
                .putExtra("selectedItem", 0).putExtra("sectionIndex", "6");
        PhotoDetailActivity detail = detail(intent);
        currentPage(detail).getView().findViewById(R.id.photo_detail_image).performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

/*
 * Turns a section id into its fragment using the template read from Settings. create gives the
 * top-level screen of a section, and createPage gives the list shown on each page of a
 * SimpleNavbarPagerFragment. The node templates have no list, so they make createPage throw.
 */
package com.obvizo.v2.fragments;

import android.support.v4.app.Fragment;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.articles.ArticleListSlideshow;
import com.obvizo.v2.fragments.articles.ArticleListVisuels;
import com.obvizo.v2.fragments.facebook.FacebookListCover;
import com.obvizo.v2.fragments.nodes.NodeListUneGrid;
import com.obvizo.v2.fragments.nodes.NodeListVisuels;
import com.obvizo.v2.fragments.photos.PhotoListGrid;
import com.obvizo.v2.fragments.photos.PhotoListInstagram;
import com.obvizo.v2.fragments.videos.VideoListSlideshow;

/**
 * The screen of a section, by the template its settings name.
 */
public class SectionFragmentFactory {

    /** Node sections are screens of their own; item lists are the pages of a pager with the navbar. */
    public static Fragment create(String sectionId) {
        // Every template other than the two node ones gets a pager, whose pages come back through
        // createPage.
        switch (Settings.getGbsettingsSectionsTemplate(sectionId)) {
        case NODE_LIST_UNE_GRID:
            return new NodeListUneGrid(sectionId);
        case NODE_LIST_VISUELS:
            return new NodeListVisuels(sectionId);
        default:
            // The pager is built with index -1 and chooses each page's index itself.
            return new SimpleNavbarPagerFragment(sectionId);
        }
    }

    /** The list of a section's page: of its subsection, or of the whole section when the index is -1. */
    public static Fragment createPage(String sectionId, int subsectionIndex) {
        switch (Settings.getGbsettingsSectionsTemplate(sectionId)) {
        case ARTICLE_LIST_SLIDESHOW:
            return new ArticleListSlideshow(sectionId, subsectionIndex);
        case ARTICLE_LIST_VISUELS:
            return new ArticleListVisuels(sectionId, subsectionIndex);
        case PHOTO_LIST_GRID:
            return new PhotoListGrid(sectionId, subsectionIndex);
        case PHOTO_LIST_INSTAGRAM:
            return new PhotoListInstagram(sectionId, subsectionIndex);
        case VIDEO_LIST_SLIDESHOW:
            return new VideoListSlideshow(sectionId, subsectionIndex);
        case FACEBOOK_LIST_COVER:
            return new FacebookListCover(sectionId, subsectionIndex);
        default:
            // Reached for the node templates and for any template without a list case, so a pager
            // must only be created for list templates.
            throw new IllegalArgumentException("section " + sectionId + " has no list template");
        }
    }
}

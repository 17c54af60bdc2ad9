/*
 * Lists the enums that Settings fills by calling Enum.valueOf on text from the settings JSON. Each
 * constant's name must equal that text exactly, case included, so renaming a constant makes
 * settings that still use the old name throw instead of matching.
 */
package com.obvizo.v2.data;

/**
 * The values that settings.json gives by name, each read as the constant of the same name.
 */
public class SettingsConstants {

    public enum RootType {
        TABBAR_CLASSIC
    }

    /**
     * Settings gives no fallback for this type, RootType or TemplateType, so an absent value
     * reaches callers as null rather than as a constant.
     */
    public enum ModuleType {
        ARTICLE, EVENT, PHOTO, SOUND, TWITTER, VIDEO, FACEBOOK, NODE
    }

    /** The screen of a section (the list templates) and the article detail screens. */
    public enum TemplateType {
        ARTICLE_LIST_SLIDESHOW, ARTICLE_LIST_VISUELS, PHOTO_LIST_GRID, PHOTO_LIST_INSTAGRAM,
        FACEBOOK_LIST_COVER, VIDEO_LIST_SLIDESHOW, NODE_LIST_UNE_GRID, NODE_LIST_VISUELS,
        ARTICLE_DETAIL_TOOLBARUP, ARTICLE_DETAIL_TOOLBAR_SWIPE, ARTICLE_DETAIL_TOOLBAR_ANDROID
    }

    public enum CategoryTemplate {
        NONE, CIRCLEBAND, PAGER
    }

    /** What the navbar title shows while a subsection is open. */
    public enum CategoriesNavbarTitle {
        LOGO_CATEGORIES, CATEGORIES_ONLY
    }

    public enum NavbarType {
        NONE, APPLE, LINEAR, RADIAL
    }

    public enum NavbarEffect {
        NONE, HIDE, TRANSPARENT
    }

    public enum SeparatorType {
        NONE, PLAIN
    }

    public enum ThumbFormat {
        SQUARE, WIDE
    }

    public enum ThumbPosition {
        LEFT, RIGHT
    }

    /** The badge of a video: its duration, a camera or a play icon. */
    public enum VideoItem {
        DURATION, CAMERA, PLAY
    }
}

/*
 * Turns paths in the settings JSON into typed values. node, gb and section build a JSON Pointer
 * from their string steps and resolve it, and the small converters below turn the node found into
 * text, a colour int, a number, pixels, an enum constant or a string array. Every public getter is
 * one such path plus one converter, so adding a setting means choosing both. Nothing is cached:
 * each call asks DataManager for the settings tree and walks it again, so the getters follow
 * whatever tree DataManager holds at that moment.
 */
package com.obvizo.v2.data;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.GBApplication;

/**
 * The app's settings, read from DataManager.getSettings(). Each getter follows its name down the
 * JSON: getGbsettingsSectionsTitlefontSize(id) reads gbsettings.sections.id.titlefont.size. A key
 * that is absent reads as unset: null text, colour 0, false, 0 (or -1 for the menu sizes), opacity
 * 1 and the enum's first constant where the callers switch on it.
 */
public class Settings {

    // Path helpers

    private static JsonNode node(String... path) {
        // The steps are joined into a JSON Pointer, so ("gbsettings", "isrtl") becomes
        // "/gbsettings/isrtl". at never returns null: a step that finds nothing yields a missing
        // node, and every later at on it stays missing, which lets the converters treat any absent
        // link in the chain as unset. A step containing "/" splits into two steps.
        return DataManager.instance().getSettings().at("/" + String.join("/", path));
    }

    private static JsonNode gb(String... path) {
        // Resolves the rest of the path inside the gbsettings object, so gb("root", "type") reads
        // /gbsettings/root/type.
        return node("gbsettings").at("/" + String.join("/", path));
    }

    private static JsonNode section(String sectionId, String... path) {
        // Section settings sit under gbsettings.sections, keyed by the section id. A numeric step
        // such as "0" in the rest of the path selects that index when the node there is an array,
        // which is how the subsection, service and background-image getters reach one element.
        return gb("sections", sectionId).at("/" + String.join("/", path));
    }

    private static String text(JsonNode node) {
        // Only scalars give text: a missing node, a JSON null, an object or an array all read as
        // null, while a number or boolean gives its text form, so 12 becomes "12".
        return node.isValueNode() && !node.isNull() ? node.asText() : null;
    }

    private static int color(JsonNode node) {
        String color = text(node);
        // Color.parseColor accepts forms such as "#FF0000", giving the ARGB int 0xFFFF0000. Text
        // it cannot parse throws IllegalArgumentException, which reaches the caller. Absent gives
        // 0, the int for fully transparent black.
        return color != null ? Color.parseColor(color) : 0;
    }

    private static int integer(JsonNode node, int unset) {
        // Only a JSON number counts, so the text "12" reads as unset. asInt truncates fractions,
        // so 12.7 gives 12.
        return node.isNumber() ? node.asInt() : unset;
    }

    private static float number(JsonNode node, float unset) {
        // Works like integer but keeps fractions, so 0.5 gives 0.5f. unset is returned for an
        // absent or non-numeric value: 1 for the opacities, so they default to fully opaque, and 0
        // for the shadow values.
        return node.isNumber() ? (float) node.asDouble() : unset;
    }

    private static int pixels(JsonNode node, boolean inPixels) {
        int dp = integer(node, 0);
        // The JSON holds density-independent units. With inPixels they are scaled by the display
        // density and rounded, so 8 on a device of density 2.625 gives 21. Without inPixels the
        // stored number comes back unchanged, and absent gives 0 either way.
        return inPixels ? Math.round(dp * GBApplication.getAppResources().getDisplayMetrics().density) : dp;
    }

    private static <E extends Enum<E>> E constant(Class<E> type, JsonNode node, E unset) {
        String name = text(node);
        // Enum.valueOf needs the exact constant name, case included: "PAGER" matches but "pager"
        // throws IllegalArgumentException. Absent or non-scalar values return unset, which is null
        // for the root type, module type and templates, so those callers must handle null.
        return name != null ? Enum.valueOf(type, name) : unset;
    }

    private static String[] strings(JsonNode node) {
        // Anything but an array, a missing node included, gives null. An empty array gives an
        // empty array, so callers can tell absent from empty.
        if (!node.isArray()) {
            return null;
        }
        String[] values = new String[node.size()];
        for (int i = 0; i < values.length; i++) {
            // Each element is taken as text, so a number 5 comes back as "5".
            values[i] = node.get(i).asText();
        }
        return values;
    }

    // App

    public static String getBaseUrl() { return text(node("baseUrl")); }

    /**
     * Read at the top level of the settings tree, outside gbsettings.
     */
    public static String getDisabledimageImageurl() { return text(node("disabledimage", "imageurl")); }

    /**
     * asBoolean reads a missing node or a JSON null as false. It also takes the text "true" and a
     * non-zero integer as true. The same holds for every boolean getter below.
     */
    public static boolean getGbsettingsIsrtl() { return gb("isrtl").asBoolean(); }

    public static boolean getGbsettingsuseOriginalImageIfPossible() { return gb("useoriginalimageifpossible").asBoolean(); }

    // Root

    public static SettingsConstants.RootType getGbsettingsRootType() { return constant(SettingsConstants.RootType.class, gb("root", "type"), null); }

    public static String[] getGbsettingsRootTargets() { return strings(gb("root", "targets")); }

    /**
     * sectionparams is keyed by section id under the root grid, not under gbsettings.sections. A
     * section's grid icon colour and its own icon normalcolor are therefore separate settings.
     */
    public static int getGbsettingsRootGridSectionparamsIconcolor(String sectionId) { return color(gb("root", "grid", "sectionparams", sectionId, "iconcolor")); }

    public static String getGbsettingsRootGridSectionparamsIcontextureImageurl(String sectionId) { return text(gb("root", "grid", "sectionparams", sectionId, "icontexture", "imageurl")); }

    public static int getGbsettingsRootGridTextfontSize() { return integer(gb("root", "grid", "textfont", "size"), 0); }

    /**
     * The menu sizes use -1 instead of 0 for unset, so a configured 0 can be told apart from an
     * absent key.
     */
    public static int getGbsettingsRootLittlemenuCellheight() { return integer(gb("root", "littlemenu", "cellheight"), -1); }

    public static int getGbsettingsRootMenuCellheight() { return integer(gb("root", "menu", "cellheight"), -1); }

    public static int getGbsettingsRootMenuWidth() { return integer(gb("root", "menu", "width"), -1); }

    public static int getGbsettingsRootOtherBackgroundColorIfAny() { return color(gb("root", "other", "background", "color")); }

    public static String getGbsettingsRootOtherBackgroundimageImageurlIfAny() { return text(gb("root", "other", "backgroundimage", "imageurl")); }

    // Section: what it is and where its items come from

    public static SettingsConstants.ModuleType getGbsettingsSectionsType(String sectionId) { return constant(SettingsConstants.ModuleType.class, section(sectionId, "type"), null); }

    public static SettingsConstants.TemplateType getGbsettingsSectionsTemplate(String sectionId) { return constant(SettingsConstants.TemplateType.class, section(sectionId, "template"), null); }

    /** The items URL of the subsection when the section has subsections, else of the section. */
    public static String getGbsettingsSectionsUrl(String sectionId, int subsectionIndex) {
        // Both conditions are needed. With subsections enabled, index 2 reads
        // sections.id.subsections.items.2.url, while index -1 or disabled subsections read the
        // section's own url. An index past the end of the items array reads as null and does not
        // fall back to the section url.
        return getGbsettingsSectionsSubsectionsEnabled(sectionId) && subsectionIndex >= 0
                ? text(section(sectionId, "subsections", "items", String.valueOf(subsectionIndex), "url"))
                : text(section(sectionId, "url"));
    }

    public static boolean getGbsettingsSectionsSearchEnabled(String sectionId) { return section(sectionId, "search", "enabled").asBoolean(); }

    public static String getGbsettingsSectionBaseUrl(String sectionId) { return text(section(sectionId, "baseurl")); }

    public static String getGbsettingsSectionsTitle(String sectionId) { return text(section(sectionId, "title")); }

    public static String getGbsettingsSectionsSubTitle(String sectionId) { return text(section(sectionId, "subtitle")); }

    public static String[] getGbsettingsSectionsTargets(String sectionId) { return strings(section(sectionId, "targets")); }

    /**
     * size of a missing node is 0, so a section without background images counts 0. An object in
     * that place would count its fields instead.
     */
    public static int getGbsettingsSectionBackgroundImagesCount(String sectionId) { return section(sectionId, "background", "images").size(); }

    /**
     * index is an array position, and an index beyond the images array gives null, so loop only up
     * to getGbsettingsSectionBackgroundImagesCount.
     */
    public static String getGbsettingsSectionBackgroundImagesUrl(String sectionId, int index) { return text(section(sectionId, "background", "images", String.valueOf(index), "url")); }

    public static boolean getGbsettingsSectionsIsrtl(String sectionId) { return section(sectionId, "isrtl").asBoolean(); }

    public static boolean getGbsettingsSectionsSaveimageenabled(String sectionId) { return section(sectionId, "saveimageenabled").asBoolean(); }

    public static SettingsConstants.TemplateType getGbsettingsSectionDetailTemplate(String sectionId) { return constant(SettingsConstants.TemplateType.class, section(sectionId, "detail", "template"), null); }

    public static int getGbsettingsSectionDetailTextBackgroundColor(String sectionId) { return color(section(sectionId, "detail", "text", "background", "color")); }

    public static float getGbsettingsSectionDetailTextBackgroundOpacity(String sectionId) { return number(section(sectionId, "detail", "text", "background", "opacity"), 1); }

    // Section: subsections

    public static boolean getGbsettingsSectionsSubsectionsEnabled(String sectionId) { return section(sectionId, "subsections", "enabled").asBoolean(); }

    /**
     * Gives 0 when there are no subsection items. Indexes passed to the subsection getters run
     * from 0 to this count minus 1.
     */
    public static int getGbsettingsSectionsSubsectionsCount(String sectionId) { return section(sectionId, "subsections", "items").size(); }

    public static String getGbsettingsSectionsSubsectionsTitle(String sectionId, int subsectionIndex) { return text(section(sectionId, "subsections", "items", String.valueOf(subsectionIndex), "title")); }

    /**
     * Unlike the section type and template, the category, navbar, separator and thumb enums fall
     * back to a constant, so callers switching on them get no null from an absent key.
     */
    public static SettingsConstants.CategoryTemplate getGbsettingsSectionsCategoriesTemplate(String sectionId) { return constant(SettingsConstants.CategoryTemplate.class, section(sectionId, "categories", "template"), SettingsConstants.CategoryTemplate.NONE); }

    public static SettingsConstants.CategoriesNavbarTitle getGbsettingsSectionsCategoriesNavbartitle(String sectionId) { return constant(SettingsConstants.CategoriesNavbarTitle.class, section(sectionId, "categories", "navbartitle"), SettingsConstants.CategoriesNavbarTitle.LOGO_CATEGORIES); }

    // Section: navbar

    public static SettingsConstants.NavbarType getGbsettingsSectionsNavbarType(String sectionId) { return constant(SettingsConstants.NavbarType.class, section(sectionId, "navbar", "type"), SettingsConstants.NavbarType.NONE); }

    public static SettingsConstants.NavbarEffect getGbsettingsSectionsNavbarEffect(String sectionId) { return constant(SettingsConstants.NavbarEffect.class, section(sectionId, "navbar", "effect"), SettingsConstants.NavbarEffect.NONE); }

    public static String getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(String sectionId) { return text(section(sectionId, "navbar", "effectbackgroundimage", "imageurl")); }

    public static int getGbsettingsSectionsNavbarBackgroundcolor(String sectionId) { return color(section(sectionId, "navbar", "backgroundcolor")); }

    /**
     * The opacity is returned as stored, with no clamping, so a value outside 0..1 reaches the
     * caller unchanged.
     */
    public static float getGbsettingsSectionsNavbarOpacity(String sectionId) { return number(section(sectionId, "navbar", "opacity"), 1); }

    public static String getGbsettingsSectionsNavbarTitle(String sectionId) { return text(section(sectionId, "navbar", "title")); }

    public static String getGbsettingsSectionsNavbarTitleimageImageUrl(String sectionId) { return text(section(sectionId, "navbar", "titleimage", "imageurl")); }

    public static int getGbsettingsSectionsNavbarTitlefontColor(String sectionId) { return color(section(sectionId, "navbar", "titlefont", "color")); }

    public static int getGbsettingsSectionsNavbarTitlefontSize(String sectionId) { return integer(section(sectionId, "navbar", "titlefont", "size"), 0); }

    public static String getGbsettingsSectionsNavbarTitlefontUrl(String sectionId) { return text(section(sectionId, "navbar", "titlefont", "url")); }

    public static int getGbsettingsSectionsNavbarTitlefontShadowColor(String sectionId) { return color(section(sectionId, "navbar", "titlefont", "shadow", "color")); }

    /**
     * The shadow offsets and size default to 0 rather than the opacity default of 1, so an absent
     * shadow reads as no offset and zero size.
     */
    public static float getGbsettingsSectionsNavbarTitlefontShadowOrientationleft(String sectionId) { return number(section(sectionId, "navbar", "titlefont", "shadow", "orientationleft"), 0); }

    public static float getGbsettingsSectionsNavbarTitlefontShadowOrientationtop(String sectionId) { return number(section(sectionId, "navbar", "titlefont", "shadow", "orientationtop"), 0); }

    public static float getGbsettingsSectionsNavbarTitlefontShadowSize(String sectionId) { return number(section(sectionId, "navbar", "titlefont", "shadow", "size"), 0); }

    // Section: colours and layout

    public static int getGbsettingsSectionsBackgroundcolor(String sectionId) { return color(section(sectionId, "backgroundcolor")); }

    public static int getGbsettingsSectionsListbackgroundcolor(String sectionId) { return color(section(sectionId, "listbackgroundcolor")); }

    public static float getGbsettingsSectionsListbackgroundopacity(String sectionId) { return number(section(sectionId, "listbackgroundopacity"), 1); }

    public static int getGbsettingsSectionsBordercolor(String sectionId) { return color(section(sectionId, "bordercolor")); }

    public static int getGbsettingsSectionsSeparatorcolor(String sectionId) { return color(section(sectionId, "separatorcolor")); }

    public static SettingsConstants.SeparatorType getGbsettingsSectionsSeparatortype(String sectionId) { return constant(SettingsConstants.SeparatorType.class, section(sectionId, "separatortype"), SettingsConstants.SeparatorType.NONE); }

    public static int getGbsettingsSectionsOverlayColor(String sectionId) { return color(section(sectionId, "overlay", "color")); }

    public static float getGbsettingsSectionsOverlayOpacity(String sectionId) { return number(section(sectionId, "overlay", "opacity"), 1); }

    public static int getGbsettingsSectionsPagercolor(String sectionId) { return color(section(sectionId, "pagercolor")); }

    public static int getGbsettingsSectionsPageroffcolor(String sectionId) { return color(section(sectionId, "pageroffcolor")); }

    public static float getGbsettingsSectionsPageropacity(String sectionId) { return number(section(sectionId, "pageropacity"), 1); }

    public static int getGbsettingsSectionsMarginTop(String sectionId, boolean inPixels) { return pixels(section(sectionId, "margin", "top"), inPixels); }

    public static int getGbsettingsSectionsMarginBottom(String sectionId, boolean inPixels) { return pixels(section(sectionId, "margin", "bottom"), inPixels); }

    public static int getGbsettingsSectionsMarginLeft(String sectionId, boolean inPixels) { return pixels(section(sectionId, "margin", "left"), inPixels); }

    public static int getGbsettingsSectionsMarginRight(String sectionId, boolean inPixels) { return pixels(section(sectionId, "margin", "right"), inPixels); }

    // Section: list cells

    public static boolean getGbsettingsSectionsShowinfos(String sectionId) { return section(sectionId, "showinfos").asBoolean(); }

    public static boolean getGbsettingsSectionsShowsummary(String sectionId) { return section(sectionId, "showsummary").asBoolean(); }

    public static boolean getGbsettingsSectionsShowthumb(String sectionId) { return section(sectionId, "showthumb").asBoolean(); }

    public static int getGbsettingsSectionsCesuresummary(String sectionId) { return integer(section(sectionId, "cesuresummary"), 0); }

    public static SettingsConstants.ThumbFormat getGbsettingsSectionsThumbformat(String sectionId) { return constant(SettingsConstants.ThumbFormat.class, section(sectionId, "thumbformat"), SettingsConstants.ThumbFormat.SQUARE); }

    public static SettingsConstants.ThumbPosition getGbsettingsSectionsThumbposition(String sectionId) { return constant(SettingsConstants.ThumbPosition.class, section(sectionId, "thumbposition"), SettingsConstants.ThumbPosition.LEFT); }

    public static SettingsConstants.VideoItem getGbsettingsSectionsVideoitem(String sectionId) { return constant(SettingsConstants.VideoItem.class, section(sectionId, "videoitem"), SettingsConstants.VideoItem.DURATION); }

    public static String getGbsettingsSectionsDefaultthumbImageUrl(String sectionId) { return text(section(sectionId, "defaultthumb", "image", "url")); }

    // Section: icon and services

    public static String getGbsettingsSectionsIconImageImageUrl(String sectionId) { return text(section(sectionId, "icon", "image", "imageurl")); }

    public static int getGbsettingsSectionsIconNormalcolor(String sectionId) { return color(section(sectionId, "icon", "normalcolor")); }

    public static String getGbsettingsSectionsIconNormaltextureImageurl(String sectionId) { return text(section(sectionId, "icon", "normaltexture", "imageurl")); }

    /**
     * The service is picked by its index in the services array. When it has no description, or the
     * index is past the end, defaultText is returned instead, so the caller supplies the wording.
     */
    public static String getGbsettingsSectionsServicesDescription(String sectionId, int serviceIndex, String defaultText) {
        String description = text(section(sectionId, "services", String.valueOf(serviceIndex), "description"));
        return description != null ? description : defaultText;
    }

    /**
     * Uses the same index as getGbsettingsSectionsServicesDescription but has no fallback: absent
     * gives null.
     */
    public static String getGbsettingsSectionsServicesIconImageurl(String sectionId, int serviceIndex) { return text(section(sectionId, "services", String.valueOf(serviceIndex), "icon", "imageurl")); }

    // Section: fonts

    public static int getGbsettingsSectionsTitlefontColor(String sectionId) { return color(section(sectionId, "titlefont", "color")); }

    /**
     * Font sizes come back as stored numbers, with 0 for absent. No density scaling is applied
     * here, unlike the margins.
     */
    public static int getGbsettingsSectionsTitlefontSize(String sectionId) { return integer(section(sectionId, "titlefont", "size"), 0); }

    public static String getGbsettingsSectionsTitlefontUrl(String sectionId) { return text(section(sectionId, "titlefont", "url")); }

    public static String getGbsettingsSectionsTitlefontFonttype(String sectionId) { return text(section(sectionId, "titlefont", "fonttype")); }

    public static int getGbsettingsSectionsSubtitlefontColor(String sectionId) { return color(section(sectionId, "subtitlefont", "color")); }

    public static int getGbsettingsSectionsSubtitlefontSize(String sectionId) { return integer(section(sectionId, "subtitlefont", "size"), 0); }

    public static String getGbsettingsSectionsSubtitlefontUrl(String sectionId) { return text(section(sectionId, "subtitlefont", "url")); }

    public static String getGbsettingsSectionsSubtitlefontFonttype(String sectionId) { return text(section(sectionId, "subtitlefont", "fonttype")); }

    public static int getGbsettingsSectionsUnefontColor(String sectionId) { return color(section(sectionId, "unefont", "color")); }

    public static int getGbsettingsSectionsUnefontSize(String sectionId) { return integer(section(sectionId, "unefont", "size"), 0); }

    public static String getGbsettingsSectionsUnefontFonttype(String sectionId) { return text(section(sectionId, "unefont", "fonttype")); }

    public static int getGbsettingsSectionsDatefontColor(String sectionId) { return color(section(sectionId, "datefont", "color")); }

    public static int getGbsettingsSectionsDatefontSize(String sectionId) { return integer(section(sectionId, "datefont", "size"), 0); }

    public static String getGbsettingsSectionsDatefontUrl(String sectionId) { return text(section(sectionId, "datefont", "url")); }

    public static int getGbsettingsSectionsGridTextfontColor(String sectionId) { return color(section(sectionId, "grid", "textfont", "color")); }

    public static String getGbsettingsSectionsGridTextfontUrl(String sectionId) { return text(section(sectionId, "grid", "textfont", "url")); }

    // Section: banner (cover header)

    public static int getGbsettingsSectionsBannerBackgroundcolor(String sectionId) { return color(section(sectionId, "banner", "backgroundcolor")); }

    public static float getGbsettingsSectionsBannerBackgroundopacity(String sectionId) { return number(section(sectionId, "banner", "backgroundopacity"), 1); }

    public static int getGbsettingsSectionsBannerTextfontColor(String sectionId) { return color(section(sectionId, "banner", "textfont", "color")); }

    public static int getGbsettingsSectionsBannerTextfontSize(String sectionId) { return integer(section(sectionId, "banner", "textfont", "size"), 0); }

    public static String getGbsettingsSectionsBannerTextfontUrl(String sectionId) { return text(section(sectionId, "banner", "textfont", "url")); }
}

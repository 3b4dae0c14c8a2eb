/*
 * Gathers the fixed lists that the frame editor and the frame templates read: the animation and
 * format enums, tab descriptors, themes, textures and the preview ids of every catalogue frame.
 * Each getter builds a new ArrayList on every call, so a caller may change the list it received
 * without affecting what the next call returns. getFrames walks TemplateCategory.CATEGORIES.
 * getThemes creates FrameAnimation instances that carry only thumbenail and animation, so this
 * class serves both as a provider of lists and as the record type of a theme.
 */
package templates;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings shared by the animated frame templates: the animation a frame plays, the formats a
 * frame can be laid out in, and the preview pictures of the catalogue's frames.
 */
public class FrameAnimation {

    /**
     * How AnimFrameLayout brings a frame's layers in: ANIM_0 fades, ANIM_1 zooms, ANIM_2 slides
     * from the left, ANIM_3 slides from the bottom, ANIM_4 turns in, ANIM_5 drops from the top.
     */
    public enum AnimationType {
        /**
         * getThemes uses the ordinals 0 to 5 to pick thumbnails, so reordering these constants
         * changes which thumbnail each theme gets.
         */
        ANIM_0, ANIM_1, ANIM_2, ANIM_3, ANIM_4, ANIM_5
    }

    /**
     * Width to height of the frame: 1:1, 9:16, 16:9, 3:4 and 4:3.
     */
    public enum LayoutFormat {
        SQUARE, RATIO_9by16, RATIO_16by9, RATIO_3by4, RATIO_4by3
    }

    /**
     * The preview drawable id of every frame, category by category in catalogue order.
     */
    public ArrayList<Integer> getFrames() {
        // The order is category by category, then each category's own list. With three categories
        // of three frames the result has nine ids, and index 4 is the Travel category's second
        // frame.
        ArrayList<Integer> frames = new ArrayList<>();
        for (TemplateCategory category : TemplateCategory.CATEGORIES) {
            for (TemplateFrame frame : category.getFrames()) {
                frames.add(frame.getPreviewResId());
            }
        }
        return frames;
    }

    // Frame video editor (FrameVideoActivity): its tabs, themes, background textures and formats.

    /**
     * A tab of the editor: its title, the tag its selection is known by, and its icon drawable.
     */
    public static class Tab {
        public final String title;
        public final String tag;
        public final int icon;

        /**
         * The constructor is package-private, so only code in the templates package can create
         * tabs.
         */
        Tab(String title, String tag, int icon) {
            this.title = title;
            this.tag = tag;
            this.icon = icon;
        }
    }

    /**
     * Set on the themes of getThemes: the thumbnail drawable and the animation the theme plays.
     */
    public int thumbenail;
    public AnimationType animation;

    /**
     * The editor's categories, in tab order: edit, text, music, sticker, settings, background.
     */
    public ArrayList<Tab> getCategories() {
        return tabs(new Tab("Edit", "edit", R.drawable.fv_ic_image),
                new Tab("Text", "text", R.drawable.fv_ic_regular),
                new Tab("Music", "music", R.drawable.ic_music_note),
                new Tab("Sticker", "sticker", R.drawable.fv_ic_sticker),
                new Tab("Settings", "settings", R.drawable.ic_edit_mode),
                new Tab("Background", "background", R.drawable.iv_texture_1));
    }

    /**
     * The edit category: the photos, add photos, the background.
     */
    public ArrayList<Tab> getEditTabs() {
        return tabs(new Tab("Photos", "photos", R.drawable.fv_ic_image),
                new Tab("Add", "add", R.drawable.fv_ic_add),
                new Tab("Background", "edit_background", R.drawable.iv_texture_1));
    }

    /**
     * The music category: the tracks, remove the music, its volume.
     */
    public ArrayList<Tab> getMusicTabs() {
        return tabs(new Tab("Tracks", "tracks", R.drawable.ic_music_add),
                new Tab("Remove", "remove_music", R.drawable.fv_ic_delete),
                new Tab("Volume", "volume", R.drawable.ic_music_note));
    }

    /**
     * The settings category: the video format, the animation speed.
     */
    public ArrayList<Tab> getSettingsTabs() {
        return tabs(new Tab("Format", "format", R.drawable.fv_ic_crop),
                new Tab("Speed", "speed", R.drawable.ic_play_mode));
    }

    /**
     * The sticker category: a sticker of the gallery, a photo as a sticker.
     */
    public ArrayList<Tab> getStickerTabs() {
        return tabs(new Tab("Stickers", "stickers", R.drawable.fv_ic_sticker),
                new Tab("Photo", "photo_sticker", R.drawable.fv_ic_image));
    }

    /**
     * One theme per animation type, in type order.
     */
    public ArrayList<FrameAnimation> getThemes() {
        // There are only three thumbnails for six animation types, so the loop below reuses them.
        int[] thumbnails = {R.drawable.template_love, R.drawable.template_travel, R.drawable.template_party};
        ArrayList<FrameAnimation> themes = new ArrayList<>();
        for (AnimationType type : AnimationType.values()) {
            FrameAnimation theme = new FrameAnimation();
            // Cycles through the thumbnails by ordinal modulo 3: ANIM_0 and ANIM_3 get the first,
            // ANIM_1 and ANIM_4 the second, ANIM_2 and ANIM_5 the third.
            theme.thumbenail = thumbnails[type.ordinal() % thumbnails.length];
            theme.animation = type;
            themes.add(theme);
        }
        return themes;
    }

    /**
     * Drawable ids of the background textures.
     */
    public ArrayList<Integer> getTextures() {
        // A new list on each call, so removing a texture from it affects only that caller.
        return new ArrayList<>(Arrays.asList(R.drawable.iv_texture_1, R.drawable.iv_texture_2,
                R.drawable.iv_texture_3, R.drawable.iv_texture_4));
    }

    /**
     * The formats the video can take; the first, 9:16, is the one a frame starts in.
     */
    public ArrayList<LayoutFormat> getAspectRatios() {
        return new ArrayList<>(Arrays.asList(LayoutFormat.RATIO_9by16, LayoutFormat.SQUARE,
                LayoutFormat.RATIO_16by9, LayoutFormat.RATIO_3by4, LayoutFormat.RATIO_4by3));
    }

    /**
     * Wraps Arrays.asList in a new ArrayList so the result can grow and shrink; the fixed-size
     * list from Arrays.asList would throw on add or remove.
     */
    private static ArrayList<Tab> tabs(Tab... tabs) {
        return new ArrayList<>(Arrays.asList(tabs));
    }
}

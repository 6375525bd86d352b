/*
 * Main-menu entry that doubles as a quick-menu list item: getViewBinder returns a new
 * QuickChannelMenuItemView whatever the other fields hold. The server fields describe what the
 * entry opens: type, action with default_play_id, and package_name with url. The quick channel
 * menu sets the local fields menuType, dType, position and size. Two display enums coexist, the
 * model-package DisPlayType for display_type and the nested DisplayType for dType.
 */
package com.mimenix.cliptv.model;

import com.mimenix.cliptv.live.player.channels.select.crystal.QuickChannelMenuItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;

/**
 * A main menu entry. type picks the screen it opens; dType and menuType are set locally for the
 * quick channel menu.
 */
public class Menu implements IViewBinder, Serializable {

    /**
     * One constant, so dType holds either QUICK_SELECT or null.
     */
    public enum DisplayType {
        QUICK_SELECT
    }

    /**
     * menuType is null until a caller sets one of these two constants.
     */
    public enum MenuType {
        ALL_CHANNEL,
        FAVOURITE_CHANNEL
    }

    private int id;
    private String title;
    private String thumb;
    private String background;
    private Type type;
    /**
     * Typed by the model-package DisPlayType, not the nested DisplayType despite the similar name.
     */
    private DisPlayType display_type;
    private ImageDisplayType image_display_type;
    /**
     * "watch" on a LIVE_CHANNEL menu opens the player on default_play_id.
     */
    private String action;
    /**
     * 0 when absent.
     */
    private int default_play_id;
    /**
     * For APPLICATION menus: the package to launch, and the APK URL when it is not installed.
     */
    private String package_name;
    private String url;

    // Local only.
    private MenuType menuType;
    /**
     * Like the server fields, the local fields are not transient, so Java serialization carries
     * them too.
     */
    private DisplayType dType;
    private int position;
    private int size;

    public Menu() {
    }

    /**
     * Ignores dType and menuType; every Menu binds to the same item view.
     */
    @Override
    public DataBinder getViewBinder() {
        return new QuickChannelMenuItemView(this);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public DisPlayType getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(DisPlayType display_type) {
        this.display_type = display_type;
    }

    public ImageDisplayType getImage_display_type() {
        return image_display_type;
    }

    public void setImage_display_type(ImageDisplayType image_display_type) {
        this.image_display_type = image_display_type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getDefault_play_id() {
        return default_play_id;
    }

    public void setDefault_play_id(int default_play_id) {
        this.default_play_id = default_play_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MenuType getMenuType() {
        return menuType;
    }

    public void setMenuType(MenuType menuType) {
        this.menuType = menuType;
    }

    public DisplayType getdType() {
        return dType;
    }

    public void setdType(DisplayType dType) {
        this.dType = dType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

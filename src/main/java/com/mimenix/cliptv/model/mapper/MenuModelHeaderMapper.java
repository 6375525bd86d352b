/*
 * Converts menu entries into header items for a menu bar, carrying over the menu's data type,
 * display type, background and image display type.
 */
package com.mimenix.cliptv.model.mapper;

import com.mimenix.cliptv.cards.models.MenuHeaderItem;
import com.mimenix.cliptv.model.Menu;
import com.mimenix.cliptv.model.Type;
import com.vn.mimenix.base.model.VegaObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MenuModelHeaderMapper {

    public MenuHeaderItem transform(Menu menu) {
        MenuHeaderItem item = null;
        if (menu != null) {
            // Every menu that is not a live channel is treated as an event header. For example, a
            // FILM menu gets type EVENT.
            MenuHeaderItem.Type type = MenuHeaderItem.Type.EVENT;
            if (menu.getType()== Type.LIVE_CHANNEL){
                type = MenuHeaderItem.Type.LIVE_CHANNEL;
            }
            item = new MenuHeaderItem(menu.getId(), menu.getTitle(), type);
            item.setDataType(menu.getType());
            item.setDisPlayType(menu.getDisplay_type());
            item.setCover(menu.getBackground());
            item.setImageDisplayType(menu.getImage_display_type());
        }
        return item;
    }

    /**
     * Null menus are skipped, so the result can be shorter than the input.
     */
    public List<MenuHeaderItem> transform(Collection<Menu> menus) {
        final List<MenuHeaderItem> items = new ArrayList<MenuHeaderItem>();
        for (Menu menu : menus) {
            MenuHeaderItem item = transform(menu);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Unwraps the response and maps its data. Both must be non-null.
     */
    public List<MenuHeaderItem> transform(VegaObject<List<Menu>> menus) {
        return transform(menus.getData());
    }
}

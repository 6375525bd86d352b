/*
 * Maps menu entries to main-menu cards and gathers a whole menu response into one untitled card
 * row.
 */
package com.mimenix.cliptv.model.mapper;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.CardRow;
import com.mimenix.cliptv.model.Menu;
import com.vn.mimenix.base.model.VegaObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MenuModelCardMapper {

    /**
     * Null menus give null. Unlike most cards here, the menu's display type is copied too,
     * alongside its own data type.
     */
    public Card transform(Menu menu) {
        Card card = null;
        if (menu != null) {
            card = new Card();
            card.setId(menu.getId());
            card.setType(Card.Type.MAIN_MENU);
            card.setTitle(menu.getTitle());
            card.setDisplayType(menu.getDisplay_type());
            card.setThumb(menu.getThumb());
            card.setDataType(menu.getType());
            card.setPayLoad(menu);
        }
        return card;
    }


    /**
     * Null entries are dropped, and the order of the rest is kept.
     */
    public List<Card> transform(Collection<Menu> menus) {
        List<Card> cards = new ArrayList<Card>();
        for (Menu menu : menus) {
            Card card = transform(menu);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * The response and its data must be non-null, since the data is iterated without a check. The
     * row gets cards but no title.
     */
    public CardRow transform(VegaObject<List<Menu>> vegaListObjects) {
        Collection<Menu> menus = vegaListObjects.getData();
        CardRow cardRow = new CardRow();
        cardRow.setmCards(transform(menus));
        return cardRow;
    }
}

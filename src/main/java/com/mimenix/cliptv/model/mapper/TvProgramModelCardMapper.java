package com.mimenix.cliptv.model.mapper;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.DisPlayType;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.model.Type;
import com.vn.mimenix.base.model.VegaObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TvProgramModelCardMapper {

    public Card transform(TvProgram menu) {
        Card card = null;
        if (menu != null) {
            card = new Card();
            // The card id is the live channel id rather than a program id, so programs of one
            // channel share an id.
            card.setId(menu.getLive_channel_id());
            // Only LIVE_CHANNEL_SCHEDULE programs get a card type; for other programs this mapper
            // sets none.
            if (menu.getType()== DisPlayType.LIVE_CHANNEL_SCHEDULE){
                card.setType(Card.Type.TV_EVENT);
            }
            card.setTitle(menu.getTitle());
            card.setDisplayType(menu.getType());
            card.setThumb(menu.getThumb());
            // The data type is LIVE_CHANNEL for every program.
            card.setDataType(Type.LIVE_CHANNEL);
            card.setPayLoad(menu);
        }
        return card;
    }

    /**
     * Null programs are dropped. The collection must not be null.
     */
    public List<Card> transform(Collection<TvProgram> menus) {
        List<Card> cards = new ArrayList<Card>();
        for (TvProgram menu : menus) {
            Card card = transform(menu);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    public List<Card> transform(VegaObject<List<TvProgram>> vegaListObjects){
        if (vegaListObjects == null || vegaListObjects.getData() == null){
            return new ArrayList<Card>();
        }
        return transform(vegaListObjects.getData());
    }
}

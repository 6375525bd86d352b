/*
 * Turns live channel models into TV channel cards, one at a time, from a collection, or from a
 * wrapped API response. The collection and wrapper forms both go through the single-item mapping,
 * so every card carries the same fixed layout and LIVE_CHANNEL data type.
 */
package com.mimenix.cliptv.model.mapper;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.Type;
import com.vn.mimenix.base.model.VegaObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChannelModelCardMapper {

    /**
     * Returns null for a null channel. Otherwise the channel itself is kept as the payload beside
     * the copied id, title and thumb.
     */
    public Card transform(Channel channel) {
        Card card = null;
        if (channel != null) {
            card = new Card();
            card.setId(channel.getId());
            card.setType(Card.Type.TV_CHANNEL);
            card.setTitle(channel.getTitle());
            card.setThumb(channel.getThumb());
            card.setDataType(Type.LIVE_CHANNEL);
            card.setPayLoad(channel);
        }
        return card;
    }
    /**
     * Null channels are dropped, so three channels with one null give two cards. The collection
     * itself must not be null.
     */
    public List<Card> transform(Collection<Channel> channels) {
        List<Card> cards = new ArrayList<Card>();
        for (Channel channel : channels) {
            Card card = transform(channel);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * A null wrapper or null data gives a new empty list instead of null.
     */
    public List<Card> transform(VegaObject<List<Channel>> vegaListObjects){
        if (vegaListObjects == null || vegaListObjects.getData() == null){
            return new ArrayList<Card>();
        }
        return transform(vegaListObjects.getData());
    }
}

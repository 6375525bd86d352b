/*
 * Maps search results to search video cards, one at a time, from a collection, or from a wrapped
 * API response that may be null or empty.
 */
package com.mimenix.cliptv.model.mapper;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.SearchObject;
import com.vn.mimenix.base.model.VegaObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchModelCardMapper {

    /**
     * Null results give null. Besides the usual fields, the series flag and the result's own type
     * are copied, while the card layout is always SEARCH_VIDEO.
     */
    public Card transform(SearchObject result) {
        Card card = null;
        if (result != null) {
            card = new Card();
            card.setId(result.getId());
            card.setType(Card.Type.SEARCH_VIDEO);
            card.setTitle(result.getTitle());
            card.setThumb(result.getThumb());
            card.setDataType(result.getType());
            card.setIs_series(result.getIs_series());
            card.setPayLoad(result);
        }
        return card;
    }

    /**
     * Null results are dropped. The collection must be non-null.
     */
    public List<Card> transform(Collection<SearchObject> results) {
        List<Card> cards = new ArrayList<Card>();
        for (SearchObject result : results) {
            Card card = transform(result);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * A null wrapper or null data yields a new empty list rather than null.
     */
    public List<Card> transform(VegaObject<List<SearchObject>> vegaListObjects){
        if (vegaListObjects == null || vegaListObjects.getData() == null){
            return new ArrayList<Card>();
        }
        return transform(vegaListObjects.getData());
    }
}

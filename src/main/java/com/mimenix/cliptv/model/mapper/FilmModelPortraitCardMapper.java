/*
 * Maps films to portrait thumbnail cards whose data type is always FILM, whatever the film's own
 * type.
 */
package com.mimenix.cliptv.model.mapper;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.Type;
import com.vn.mimenix.base.model.VegaObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FilmModelPortraitCardMapper {

    /**
     * Null films give null, and the film becomes the payload.
     */
    public Card transform(Film film) {
        Card card = null;
        if (film != null) {
            card = new Card();
            card.setId(film.getId());
            card.setType(Card.Type.THUMB_PORTRAIT);
            card.setTitle(film.getTitle());
            card.setThumb(film.getThumb());
            card.setDataType(Type.FILM);
            card.setPayLoad(film);
        }
        return card;
    }

    /**
     * Null entries are dropped, and the order of the rest is kept. The collection must be
     * non-null.
     */
    public List<Card> transform(Collection<Film> films) {
        List<Card> cards = new ArrayList<Card>();
        for (Film film : films) {
            Card card = transform(film);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * A null wrapper or null data gives a new empty list.
     */
    public List<Card> transform(VegaObject<List<Film>> vegaListObjects){
        if (vegaListObjects == null || vegaListObjects.getData() == null){
            return new ArrayList<Card>();
        }
        return transform(vegaListObjects.getData());
    }
}

/*
 * Maps films to landscape thumbnail cards, keeping each film's own type as the card's data type.
 */
package com.mimenix.cliptv.model.mapper;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.Film;
import com.vn.mimenix.base.model.VegaObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FilmModelLanscapeCardMapper {

    /**
     * Null films give null. The data type comes from getTypeX, so it varies per film, unlike the
     * fixed FILM data type of the portrait mapper.
     */
    public Card transform(Film film) {
        Card card = null;
        if (film != null) {
            card = new Card();
            card.setId(film.getId());
            card.setType(Card.Type.THUMB_LANSCAPE);
            card.setTitle(film.getTitle());
            card.setThumb(film.getThumb());
            card.setDataType(film.getTypeX());
            card.setPayLoad(film);
        }
        return card;
    }

    /**
     * Null films are dropped and the order of the rest is kept. The collection must not be null.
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
     * A null wrapper or null data gives an empty list instead of null.
     */
    public List<Card> transform(VegaObject<List<Film>> vegaListObjects){
        if (vegaListObjects == null || vegaListObjects.getData() == null){
            return new ArrayList<Card>();
        }
        return transform(vegaListObjects.getData());
    }
}

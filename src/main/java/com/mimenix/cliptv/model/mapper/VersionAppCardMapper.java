/*
 * Maps application versions to application cards and builds a titled row from a list of versions.
 */
package com.mimenix.cliptv.model.mapper;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.CardRow;
import com.mimenix.cliptv.model.ListVersionApp;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.VersionApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VersionAppCardMapper {

    /**
     * No id is set on these cards, only the title, thumb, fixed layout and data type, and payload.
     * Null gives null.
     */
    public Card transform(VersionApp app) {
        Card card = null;
        if (app != null) {
            card = new Card();
            card.setType(Card.Type.APK_APPLICATION);
            card.setTitle(app.getTitle());
            card.setThumb(app.getThumb());
            card.setDataType(Type.APPLICATION);
            card.setPayLoad(app);
        }
        return card;
    }

    /**
     * Null versions are skipped. The collection must not be null.
     */
    public List<Card> transform(Collection<VersionApp> apps) {
        List<Card> cards = new ArrayList<Card>();
        for (VersionApp app : apps) {
            Card card = transform(app);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * A null list gives a null row, not an empty one. Otherwise the versions from getApps, which
     * must be non-null, are mapped as in the collection form, and the list's title becomes the row
     * title.
     */
    public CardRow transform(ListVersionApp apps){
        CardRow cardRow = null;
        if (apps != null){
            List<Card> cards = new ArrayList<Card>();
            for (VersionApp app : apps.getApps()) {
                Card card = transform(app);
                if (card != null) {
                    cards.add(card);
                }
            }
            cardRow = new CardRow();
            cardRow.setmTitle(apps.getTitle());
            cardRow.setmCards(cards);
        }
        return cardRow;
    }
}

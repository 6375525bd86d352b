/*
 * Maps TV programs to cards that point at their live channel. The card id is the program's live
 * channel id, the data type is always LIVE_CHANNEL, and the program itself is the payload.
 */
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

    public Card transform(TvProgram program) {
        Card card = null;
        if (program != null) {
            card = new Card();
            // Several programs on the same channel therefore produce cards with the same id.
            card.setId(program.getLive_channel_id());
            // Only schedule programs get the TV_EVENT layout. For other display types, no card
            // type is set here.
            if (program.getType()== DisPlayType.LIVE_CHANNEL_SCHEDULE){
                card.setType(Card.Type.TV_EVENT);
            }
            card.setTitle(program.getTitle());
            card.setDisplayType(program.getType());
            card.setThumb(program.getThumb());
            card.setDataType(Type.LIVE_CHANNEL);
            card.setPayLoad(program);
        }
        return card;
    }

    public List<Card> transform(Collection<TvProgram> programs) {
        List<Card> cards = new ArrayList<Card>();
        for (TvProgram program : programs) {
            Card card = transform(program);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * A null wrapper or null data gives an empty list.
     */
    public List<Card> transform(VegaObject<List<TvProgram>> vegaListObjects){
        if (vegaListObjects == null || vegaListObjects.getData() == null){
            return new ArrayList<Card>();
        }
        return transform(vegaListObjects.getData());
    }
}

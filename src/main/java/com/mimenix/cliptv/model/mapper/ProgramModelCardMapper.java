/*
 * Maps programs to landscape program cards, and switches to clip cards when the program is a clip.
 */
package com.mimenix.cliptv.model.mapper;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.model.Type;
import com.vn.mimenix.base.model.VegaObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProgramModelCardMapper {

    public Card transform(Program program) {
        Card card = null;
        if (program != null) {
            card = new Card();
            card.setId(program.getId());
            card.setType(Card.Type.THUMB_LANSCAPE_PROGRAM);
            card.setTitle(program.getTitle());
            card.setThumb(program.getThumb());
            // The data type starts from getTypeX and may be overridden by the two checks below.
            card.setDataType(program.getTypeX());
            // A program whose own type is CLIP gets the CLIP data type but keeps the program card
            // layout. For example, getType CLIP with getTypeX FILM gives data type CLIP and card
            // type THUMB_LANSCAPE_PROGRAM.
            if (program.getType() == Program.Type.CLIP){
                card.setDataType(Type.CLIP);
            }
            // Only getTypeX decides the clip card layout, and it changes both the data type and
            // the card type.
            if (program.getTypeX() == Type.CLIP){
                card.setDataType(Type.CLIP);
                card.setType(Card.Type.THUMB_LANSCAPE_CLIP);
            }
            card.setPayLoad(program);
        }
        return card;
    }

    public List<Card> transform(Collection<Program> programs) {
        List<Card> cards = new ArrayList<Card>();
        for (Program program : programs) {
            Card card = transform(program);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    public List<Card> transform(VegaObject<List<Program>> vegaListObjects){
        if (vegaListObjects == null || vegaListObjects.getData() == null){
            return new ArrayList<Card>();
        }
        return transform(vegaListObjects.getData());
    }
}

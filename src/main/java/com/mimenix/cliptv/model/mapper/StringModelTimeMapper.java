package com.mimenix.cliptv.model.mapper;

import com.mimenix.cliptv.model.Time;
import com.vn.mimenix.base.model.VegaObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Wraps time strings as Time values that all share the channel id given at construction. An
 * instance serves exactly one channel.
 */
public class StringModelTimeMapper {

    private int channelId;

    public StringModelTimeMapper(int cId){
        channelId = cId;
    }

    public Time transform(String menu) {
        Time card = null;
        if (menu != null) {
            card = new Time();
            card.setChannelId(channelId);
            card.setTime(menu);
        }
        return card;
    }

    /**
     * Null strings are skipped. The collection itself must not be null.
     */
    public List<Time> transform(Collection<String> films) {
        List<Time> cards = new ArrayList<Time>();
        for (String film : films) {
            Time card = transform(film);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    public List<Time> transform(VegaObject<List<String>> vegaListObjects){
        if (vegaListObjects == null || vegaListObjects.getData() == null){
            return new ArrayList<Time>();
        }
        return transform(vegaListObjects.getData());
    }
}

/*
 * Wraps time strings from an API response into Time objects, each stamped with the channel id
 * given to the constructor.
 */
package com.mimenix.cliptv.model.mapper;

import com.mimenix.cliptv.model.Time;
import com.vn.mimenix.base.model.VegaObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StringModelTimeMapper {

    /**
     * Fixed per instance, so one mapper serves exactly one channel.
     */
    private int channelId;

    public StringModelTimeMapper(int channelId){
        this.channelId = channelId;
    }

    /**
     * The string is stored as is, without parsing, and null gives null.
     */
    public Time transform(String time) {
        Time result = null;
        if (time != null) {
            result = new Time();
            result.setChannelId(channelId);
            result.setTime(time);
        }
        return result;
    }

    /**
     * Null strings are dropped.
     */
    public List<Time> transform(Collection<String> times) {
        List<Time> result = new ArrayList<Time>();
        for (String time : times) {
            Time item = transform(time);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * A null wrapper or null data gives an empty list.
     */
    public List<Time> transform(VegaObject<List<String>> vegaListObjects){
        if (vegaListObjects == null || vegaListObjects.getData() == null){
            return new ArrayList<Time>();
        }
        return transform(vegaListObjects.getData());
    }
}

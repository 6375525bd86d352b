/*
 * Builds home screen rows of cards from the API's row list. Each row copies its title, topic
 * fields and progress-bar flag and maps its items. Each item's card layout is chosen from its
 * content type and the row's image display type. The recorded-schedule row type is pushed down
 * onto the items before mapping, which changes the item objects themselves.
 */
package com.mimenix.cliptv.model.mapper;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.CardRow;
import com.mimenix.cliptv.model.HomeObject;
import com.mimenix.cliptv.model.HomeRowObject;
import com.mimenix.cliptv.model.ImageDisplayType;
import com.mimenix.cliptv.model.Type;
import com.vn.mimenix.base.model.VegaObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomeModelCardMapper {

    /**
     * Returns null for a null object. The object's type must be non-null, because a switch on a
     * null enum throws a NullPointerException.
     */
    public Card transformItem(HomeObject homeObject, ImageDisplayType imageDisplayType,int need_progress_bar) {
        Card card = null;
        if (homeObject != null) {
            card = new Card();
            card.setId(homeObject.getId());
            card.setDataType(homeObject.getType());
            card.setTitle(homeObject.getTitle());
            card.setThumb(homeObject.getThumb());
            card.setIs_series(homeObject.getIs_series());
            card.setPayLoad(homeObject);
            card.setLink(homeObject.getLink());
            card.setNeed_progress_bar(need_progress_bar);
            // YouTube channel items show their name instead of the title set above, so this must
            // run after that setTitle call.
            if (homeObject.getType() == Type.YOUTUBE_CHANNEL){
                card.setTitle(homeObject.getName());
            }
            // For example, a FILM in a portrait row becomes HOME_PORTRAIT and in any other row
            // HOME_LANSCAPE. Live channels, schedules, recorded schedules and clips ignore the
            // display type.
            switch (homeObject.getType()) {
                case LIVE_CHANNEL:
                    card.setType(Card.Type.HOME_TV);
                    break;
                case FILM:
                    if (imageDisplayType == ImageDisplayType.IMAGE_PORTRAIT) {
                        card.setType(Card.Type.HOME_PORTRAIT);
                    } else {
                        card.setType(Card.Type.HOME_LANSCAPE);
                    }
                    break;
                case SHOW:
                    if (imageDisplayType == ImageDisplayType.IMAGE_PORTRAIT) {
                        card.setType(Card.Type.HOME_PORTRAIT);
                    } else {
                        card.setType(Card.Type.HOME_LANSCAPE);
                    }
                    break;
                case LIVE_CHANNEL_SCHEDULE:
                    card.setType(Card.Type.HOME_TV_EVENT);
                    break;
                case YOUTUBE_CHANNEL:
                    if (imageDisplayType == ImageDisplayType.IMAGE_SQUARE){
                        card.setType(Card.Type.YOUTUBE_CHANNEL);
                    }else {
                        card.setType(Card.Type.YOUTUBE_CHANNEL);
                    }
                    break;
                case LIVE_CHANNEL_SCHEDULE_RECORDED:
                    card.setType(Card.Type.LIVE_CHANNEL_SCHEDULE_RECORDED);
                    break;
                case CLIP:
                    card.setType(Card.Type.HOME_LANSCAPE_CLIP);
                    break;
                // Types without a case of their own take the same portrait-or-landscape choice as
                // films and shows.
                default:
                    if (imageDisplayType == ImageDisplayType.IMAGE_PORTRAIT) {
                        card.setType(Card.Type.HOME_PORTRAIT);
                    } else {
                        card.setType(Card.Type.HOME_LANSCAPE);
                    }
                    break;
            }
        }
        return card;
    }
    /**
     * Null items are skipped, so the list may be shorter than the input. The collection must not
     * be null.
     */
    public List<Card> transformItems(Collection<HomeObject> homeObjects,ImageDisplayType imageDisplayType,int need_progress_bar) {
        List<Card> cards = new ArrayList<Card>();
        for (HomeObject homeObject : homeObjects) {
            Card card = transformItem(homeObject, imageDisplayType, need_progress_bar);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }
    /**
     * Works like the three-argument form, except for the row type. Any row type other than
     * LIVE_CHANNEL_SCHEDULE_RECORDED leaves the items' types unchanged.
     */
    public List<Card> transformItems(Collection<HomeObject> homeObjects,ImageDisplayType imageDisplayType,int need_progress_bar,Type forRecoreded) {
        List<Card> cards = new ArrayList<Card>();
        for (HomeObject homeObject : homeObjects) {
            // a row of recorded schedules forces that type onto each of its items
            if (homeObject != null && forRecoreded != null && forRecoreded == Type.LIVE_CHANNEL_SCHEDULE_RECORDED){
                homeObject.setType(Type.LIVE_CHANNEL_SCHEDULE_RECORDED);
            }
            Card card = transformItem(homeObject, imageDisplayType, need_progress_bar);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * The row's need-progress-bar value is applied both to the row and to every card in it.
     */
    public CardRow transform(HomeRowObject homeRowObject){
        CardRow cardRow = new CardRow();
        cardRow.setmTitle(homeRowObject.getTitle());
        cardRow.setmCards(transformItems(homeRowObject.getLists(), homeRowObject.getImage_display_type(),homeRowObject.getNeed_progress_bar(),homeRowObject.getType()));
        cardRow.setNeed_progress_bar(homeRowObject.getNeed_progress_bar());
        cardRow.setTopic_id(homeRowObject.getTopic_id());
        cardRow.setSuggest_for_topic(homeRowObject.getSuggest_for_topic());
        return cardRow;
    }
    /**
     * Since transform of a single row never returns null, each input row yields one output row, in
     * order.
     */
    public List<CardRow> transform(List<HomeRowObject> homeRowObjects) {
        List<CardRow> cardRows = new ArrayList<CardRow>();
        for (HomeRowObject homeRowObject : homeRowObjects) {
            CardRow cardRow = transform(homeRowObject);
            if (cardRow != null) {
                cardRows.add(cardRow);
            }
        }
        return cardRows;
    }

    /**
     * Unwraps the response data and maps each row. The wrapper and its data must be non-null.
     */
    public List<CardRow> transform(VegaObject<List<HomeRowObject>> homes){
        return transform(homes.getData());
    }

}

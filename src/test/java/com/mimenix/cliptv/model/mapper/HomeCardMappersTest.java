/*
 * Checks the three mappers that turn backend answers into home-screen cards. HomeModelCardMapper
 * gives one CardRow per home row, either from a parsed list or from a wrapped VegaObject answer.
 * MenuModelCardMapper gives one row of menu cards, and VersionAppCardMapper gives one row of app
 * cards from a games list. Each test builds its input with Gson from the json helper, runs one
 * mapper and compares card types and fields. The card type depends on both the item's type and the
 * row's image_display_type.
 */
package com.mimenix.cliptv.model.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.CardRow;
import com.mimenix.cliptv.model.DisPlayType;
import com.mimenix.cliptv.model.HomeRowObject;
import com.mimenix.cliptv.model.ListVersionApp;
import com.mimenix.cliptv.model.Menu;
import com.mimenix.cliptv.model.Type;
import com.vn.mimenix.base.model.VegaObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The mappers that turn the backend's home, menu and games answers into the cards of the home screen. */
public class HomeCardMappersTest {

    /**
     * Every single quote is turned into a double quote before parsing, so the test literals stay
     * readable. A value containing an apostrophe would therefore not survive. The Type, usually
     * from a TypeToken, keeps the generic element type, for example List<HomeRowObject>, and T is
     * inferred from the assignment target.
     */
    private static <T> T json(String json, java.lang.reflect.Type type) {
        return new Gson().fromJson(json.replace('\'', '"'), type);
    }

    /**
     * Card types are collected in row order, so a whole row can be checked with one list
     * comparison, and order counts.
     */
    private static List<Card.Type> types(CardRow row) {
        List<Card.Type> types = new ArrayList<>();
        for (Card card : row.getCards()) {
            types.add(card.getType());
        }
        return types;
    }

    @Test
    public void eachHomeItemGetsTheCardOfItsTypeAndOfTheRowsImageShape() {
        // There is one item of each kind, and both rows reuse them. Only the YouTube item has a
        // name and a link besides its title.
        String items = "[{'id':1,'type':'LIVE_CHANNEL','title':'Channel 1'},{'id':2,'type':'FILM','title':'The River'},"
                + "{'id':3,'type':'SHOW','title':'Evening Talk'},{'id':4,'type':'LIVE_CHANNEL_SCHEDULE','title':'Weather'},"
                + "{'id':5,'type':'CLIP','title':'Episode 1'},{'id':6,'type':'YOUTUBE_CHANNEL','title':'t','name':'A channel','link':'https://yt.example/c'}]";
        // The two rows hold the same items and differ in image_display_type. Only the first row
        // has need_progress_bar and topic_id, and only the second has suggest_for_topic, so the
        // test checks that each field is copied from its own row.
        List<HomeRowObject> rows = json("[{'title':'Portrait','image_display_type':'IMAGE_PORTRAIT','need_progress_bar':1,'topic_id':'t2','lists':" + items + "},"
                + "{'title':'Landscape','image_display_type':'IMAGE_LANDSCAPE','suggest_for_topic':'t2','lists':" + items + "}]",
                new TypeToken<List<HomeRowObject>>() { }.getType());

        List<CardRow> cards = new HomeModelCardMapper().transform(rows);

        CardRow portrait = cards.get(0);
        assertEquals("Portrait", portrait.getTitle());
        assertEquals("t2", portrait.getTopic_id());
        assertEquals(1, portrait.getNeed_progress_bar());
        // The two expected lists differ only for the film and the show: HOME_PORTRAIT here,
        // HOME_LANSCAPE in the landscape row. A clip is HOME_LANSCAPE_CLIP even in the portrait
        // row.
        assertEquals(java.util.Arrays.asList(Card.Type.HOME_TV, Card.Type.HOME_PORTRAIT, Card.Type.HOME_PORTRAIT,
                Card.Type.HOME_TV_EVENT, Card.Type.HOME_LANSCAPE_CLIP, Card.Type.YOUTUBE_CHANNEL), types(portrait));
        CardRow landscape = cards.get(1);
        assertEquals("t2", landscape.getSuggest_for_topic());
        assertEquals(java.util.Arrays.asList(Card.Type.HOME_TV, Card.Type.HOME_LANSCAPE, Card.Type.HOME_LANSCAPE,
                Card.Type.HOME_TV_EVENT, Card.Type.HOME_LANSCAPE_CLIP, Card.Type.YOUTUBE_CHANNEL), types(landscape));

        // The card keeps the item's type as the data type the click goes by; a YouTube channel shows its name.
        Card film = portrait.getCards().get(1);
        assertEquals(2, film.getId());
        assertEquals(Type.FILM, film.getDataType());
        assertEquals("The River", film.getTitle());
        // Index 5 is the YouTube item. Its title "t" gives way to the name "A channel", and the
        // link is carried over.
        Card youtube = portrait.getCards().get(5);
        assertEquals("A channel", youtube.getTitle());
        assertEquals("https://yt.example/c", youtube.getLink());
    }

    @Test
    public void aRowOfRecordedProgrammesMakesEachOfItsItemsRecorded() {
        // The row's type LIVE_CHANNEL_SCHEDULE_RECORDED wins over the item's own
        // LIVE_CHANNEL_SCHEDULE. It sets both the card type and the data type, where a plain
        // schedule item would become HOME_TV_EVENT.
        VegaObject<List<HomeRowObject>> answer = json("{'code':0,'data':[{'title':'Recorded','type':'LIVE_CHANNEL_SCHEDULE_RECORDED',"
                + "'lists':[{'id':7,'type':'LIVE_CHANNEL_SCHEDULE','title':'Evening news'}]}]}",
                new TypeToken<VegaObject<List<HomeRowObject>>>() { }.getType());

        // This uses the overload that takes the wrapped answer and reads its data list.
        Card card = new HomeModelCardMapper().transform(answer).get(0).getCards().get(0);

        assertEquals(Card.Type.LIVE_CHANNEL_SCHEDULE_RECORDED, card.getType());
        assertEquals(Type.LIVE_CHANNEL_SCHEDULE_RECORDED, card.getDataType());
    }

    @Test
    public void mainMenuEntriesBecomeMenuCardsThatKeepTheirMenu() {
        // Only the first entry has action and default_play_id. Both entries still become MAIN_MENU
        // cards whatever their type.
        VegaObject<List<Menu>> answer = json("{'code':0,'data':[{'id':1,'title':'Live TV','type':'LIVE_CHANNEL','display_type':'MENU_CONTENT','action':'watch','default_play_id':101},"
                + "{'id':2,'title':'Films','type':'FILM','display_type':'MENU_CONTENT'}]}",
                new TypeToken<VegaObject<List<Menu>>>() { }.getType());

        CardRow row = new MenuModelCardMapper().transform(answer);

        assertEquals(java.util.Arrays.asList(Card.Type.MAIN_MENU, Card.Type.MAIN_MENU), types(row));
        Card live = row.getCards().get(0);
        assertEquals(1, live.getId());
        assertEquals(Type.LIVE_CHANNEL, live.getDataType());
        assertEquals(DisPlayType.MENU_CONTENT, live.getDisplayType());
        // The payload is the very Menu object from the answer, so a click handler can read its
        // action and other fields through a cast.
        assertSame(answer.getData().get(0), live.getPayLoad());
        assertEquals("watch", ((Menu) live.getPayLoad()).getAction());
        assertEquals(Type.FILM, row.getCards().get(1).getDataType());
    }

    @Test
    public void theGamesListBecomesARowOfApplicationCards() {
        ListVersionApp games = json("{'title':'Games','apps':[{'title':'Game 1','pakage':'com.example.game1','versionCode':'3'}]}", ListVersionApp.class);

        CardRow row = new VersionAppCardMapper().transform(games);

        assertEquals("Games", row.getTitle());
        Card game = row.getCards().get(0);
        assertEquals(Card.Type.APK_APPLICATION, game.getType());
        assertEquals(Type.APPLICATION, game.getDataType());
        assertEquals("Game 1", game.getTitle());
        // A null games list gives a null row, not an empty row.
        assertNull(new VersionAppCardMapper().transform((ListVersionApp) null));
    }
}

/*
 * List helpers for cards and title stubs: finding a card's position by title, picking the live
 * channel card, and joining titles into comma-separated text.
 */
package com.mimenix.cliptv.util;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.StubObject;
import com.mimenix.cliptv.model.Type;

import java.util.List;

public class DataUtil {
    /**
     * Scans the whole list and keeps the last index whose title equals the card's, so titles A, B,
     * A searched with A give 2; a null card, a null or empty list, or no match gives -1.
     */
    public static int getLastPostIndex(List<Card> cardList, Card card) {
        int rs = -1;
        if (cardList == null || cardList.size() == 0) {
            return rs;
        }

        for (int i = 0; i < cardList.size(); i++) {
            Card current = cardList.get(i);
            if (card != null && current != null) {
                if (current.getTitle().equals(card.getTitle())) {
                    rs = i;
                }
            }
        }

        return rs;
    }

    /**
     * Joins every title with a comma and a space, so X, Y, Z become "X, Y, Z"; a null or empty
     * list gives an empty string.
     */
    public static String buildText(List<StubObject> objectList) {
        String rs = "";
        if (objectList == null || objectList.size() == 0) {
            return rs;
        }
        if (objectList.size() == 1) {
            rs = objectList.get(0).getTitle();
        } else {
            rs = objectList.get(0).getTitle();
            int posi = 0;
            for (StubObject object : objectList) {
                if (posi == 0) {
                    posi++;
                    continue;
                } else {
                    rs = rs + ", " + object.getTitle();
                    posi++;
                }
            }

        }

        return rs;
    }

    /**
     * Returns the first card typed LIVE_CHANNEL, or null for a null list or no match.
     */
    public static Card getLiveChannelCard(List<Card> lsCard) {
        if (lsCard != null) {
            for (Card card : lsCard) {
                if (card.getDataType() == Type.LIVE_CHANNEL) {
                    return card;
                }
            }
        }
        return null;

    }

    /**
     * Like buildText but stops after three titles: A, B, C, D gives "A, B, C", since the counter
     * reaches 3 before D is added.
     */
    public static String buildActorText(List<StubObject> objectList) {
        String rs = "";
        if (objectList == null || objectList.size() == 0) {
            return rs;
        }
        if (objectList.size() == 1) {
            rs = objectList.get(0).getTitle();
        } else {
            rs = objectList.get(0).getTitle();
            int posi = 0;
                for (int i =0; i < objectList.size(); i ++){
                    if (posi == 0){
                    posi++;
                    continue;
                } else {
                    // at most three names are shown
                    if (posi == 3){
                        break;
                    }
                    rs = rs + ", " + objectList.get(i).getTitle();
                    posi++;
                }
            }

        }

        return rs;
    }
}

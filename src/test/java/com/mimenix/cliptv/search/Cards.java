package com.mimenix.cliptv.search;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.tv.Tv;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The cards of the front screen's leanback rows and grids, and keys of the on-screen keyboard. */
public final class Cards {

    private Cards() {
    }

    /** The cards laid out in the front screen's grids of the given kind (all rows and grids: BaseGridView). */
    public static List<Card> shown(Tv tv, Class<? extends BaseGridView> kind) {
        List<Card> cards = new ArrayList<>();
        for (View v : views(tv, kind)) {
            cards.add(card(v));
        }
        return cards;
    }

    /** "FILM Night Train" for each card of the front screen's vertical grids. */
    public static List<String> grid(Tv tv) {
        List<String> out = new ArrayList<>();
        for (Card c : shown(tv, VerticalGridView.class)) {
            out.add(c.getDataType() + " " + c.getTitle());
        }
        return out;
    }

    /** Moves the focus to the first shown card that matches and presses ok, as the user does with the arrows. */
    public static Tv choose(Tv tv, Predicate<Card> which) {
        for (View v : views(tv, BaseGridView.class)) {
            if (which.test(card(v))) {
                assertTrue(tv.screen(), v.requestFocus());
                return tv.press("ok");
            }
        }
        throw new AssertionError("No such card on screen\n" + tv.screen());
    }

    /** Presses the keyboard key that reads label ("    " is del, then space). */
    public static Tv key(Tv tv, String label) {
        View key = key(tv.front().getWindow().getDecorView(), label);
        assertTrue("No key " + label + "\n" + tv.screen(), key != null && key.requestFocus());
        return tv.press("ok");
    }

    /** Types the word key by key on the on-screen keyboard. */
    public static Tv type(Tv tv, String word) {
        for (char c : word.toCharArray()) {
            key(tv, String.valueOf(c));
        }
        return tv;
    }

    private static Card card(View v) {
        return (Card) ((ItemBridgeAdapter.ViewHolder) ((BaseGridView) v.getParent()).getChildViewHolder(v)).getItem();
    }

    private static List<View> views(Tv tv, Class<? extends BaseGridView> kind) {
        List<View> out = new ArrayList<>();
        collect(tv.front().getWindow().getDecorView(), kind, out);
        return out;
    }

    private static void collect(View v, Class<? extends BaseGridView> kind, List<View> out) {
        if (!v.isShown() || !(v instanceof ViewGroup)) {
            return;
        }
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View child = g.getChildAt(i);
            if (kind.isInstance(g) && ((BaseGridView) g).getChildViewHolder(child) instanceof ItemBridgeAdapter.ViewHolder
                    && ((ItemBridgeAdapter.ViewHolder) ((BaseGridView) g).getChildViewHolder(child)).getItem() instanceof Card) {
                out.add(child);
            } else {
                collect(child, kind, out);
            }
        }
    }

    private static View key(View v, String label) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && v.isFocusable() && ((TextView) v).getText().toString().equals(label)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = key(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

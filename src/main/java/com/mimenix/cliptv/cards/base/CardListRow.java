package com.mimenix.cliptv.cards.base;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.mimenix.cliptv.cards.models.CardRow;

/**
 * A leanback row that remembers the CardRow it was built from.
 */
public class CardListRow extends ListRow {

    private CardRow mCardRow;

    public CardListRow(HeaderItem header, ObjectAdapter adapter, CardRow cardRow) {
        super(header, adapter);
        mCardRow = cardRow;
    }

    public CardRow getCardRow() {
        return mCardRow;
    }
}

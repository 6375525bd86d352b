/*
 * Base class for card presenters: the final leanback callbacks cast the bound item to Card and the
 * holder's view to the card view type T, then pass them to the subclass hooks onCreateView,
 * onBindViewHolder(Card, T) and onUnbindViewHolder(T). Subclasses only build and fill their view,
 * and the Context given at construction reaches them through getContext.
 */
package com.mimenix.cliptv.cards.base;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.mimenix.cliptv.cards.models.Card;

/**
 * A CardPresenter is used to generate Views and bind Objects to them on demand.
 */
@SuppressWarnings("unused")
public abstract class AbstractCardPresenter<T extends BaseCardView> extends Presenter {
    @SuppressWarnings("HardCodedStringLiteral")
    private static final String TAG = "AbstractCardPresenter";

    private final Context mContext;

    public AbstractCardPresenter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public final ViewHolder onCreateViewHolder(final ViewGroup parent) {
        T cardView = onCreateView();
        return new ViewHolder(cardView);
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Every item bound here must be a Card; any other object makes this cast throw
        // ClassCastException.
        Card card = (Card) item;
        T cardView = (T) viewHolder.view;
        onBindViewHolder(card, cardView);
    }

    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
        T cardView = (T) viewHolder.view;
        onUnbindViewHolder(cardView);
    }

    protected abstract T onCreateView();

    public abstract void onBindViewHolder(Card card, T cardView);

    /**
     * The default unbind does nothing, so subclasses that keep per-view state must override it.
     */
    public void onUnbindViewHolder(T cardView) {
    }


}

/*
 * Presents menu cards as leanback ImageCardViews styled with MenuCardTheme; ImageCardViewPresenter
 * does the general binding, then the info area is coloured with the card's footer color.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import androidx.leanback.widget.ImageCardView;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.base.ImageCardViewPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class MenuCardPresenter extends ImageCardViewPresenter {

  public MenuCardPresenter(Context context) {
    super(context, R.style.MenuCardTheme);
  }

  @Override
  public void onBindViewHolder(final Card card, ImageCardView cardView) {
    super.onBindViewHolder(card, cardView);
    Context context = getContext();
    Theme theme = context.getTheme();
    TypedArray styledAttributes = theme.obtainStyledAttributes(R.styleable.lbImageCardView);

    // Runs after the superclass bind, so this footer color is the last background set on the info
    // area.
    cardView.setInfoAreaBackgroundColor(card.getFooterColor());
  }
}

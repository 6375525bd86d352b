/*
 * Picks the leanback Presenter for each Card from its Card.Type. It creates one presenter per type
 * on first request and serves later requests for that type from a map. All presenters share the
 * Context given to the selector. Non-Card items are rejected with a RuntimeException, so any
 * adapter using this selector must hold only Card objects.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.mimenix.cliptv.cards.models.Card;

import java.util.HashMap;

public class CardPresenterSelector extends PresenterSelector {

    private final Context mContext;
    /**
     * Cache keyed by card type, holding at most one presenter per type, so every card of a given
     * type gets the same presenter instance.
     */
    private final HashMap<Card.Type, Presenter> presenters = new HashMap<>();

    public CardPresenterSelector(Context context) {
        mContext = context;
    }

    @Override
    public Presenter getPresenter(Object item) {
        if (item instanceof Card) {
            Card card = (Card) item;

            // On a cache hit the switch below is skipped.
            Presenter presenter = presenters.get(card.getType());

            if (presenter == null) {
                // The card type must not be null here, because switching on a null enum throws
                // NullPointerException.
                switch (card.getType()) {
                    case MAIN_MENU:
                        presenter = new MainMenuCardPresenter(mContext);
                        break;
                    case LOGO:
                        presenter = new LogoCardPresenter(mContext);
                        break;
                    case HOME_TV:
                        presenter = new HomeTvCardPresenter(mContext);
                        break;
                    case HOME_TV_EVENT:
                        presenter = new HomTvEventCardPresenter(mContext);
                        break;
                    case LIVE_CHANNEL_SCHEDULE_RECORDED:
                        presenter = new LiveTvRecordedPresenter(mContext);
                        break;
                    case HOME_LANSCAPE:
                        presenter = new HomeLanscapeCardPresenter(mContext);
                        break;
                    case HOME_PORTRAIT:
                        presenter = new HomePortraitCardPresenter(mContext);
                        break;
                    case HOME_LANSCAPE_CLIP:
                        presenter = new HomeClipLanscapePresenter(mContext);
                        break;
                    case TV_EVENT:
                        presenter = new TvEventCardPresenter(mContext);
                        break;
                    case SEARCH_VIDEO:
                        presenter = new SearchCardPresenter(mContext);
                        break;
                    case TV_CHANNEL:
                        presenter = new TvChannelCardPresenter(mContext);
                        break;
                    case TV_SETTING:
                        presenter = new TvSettingCardPresenter(mContext);
                        break;
                    // The generic thumb types map to the film presenters: THUMB_LANSCAPE gives
                    // FilmLandscapeCardView and THUMB_PORTRAIT gives FilmPortraitCardView.
                    case THUMB_LANSCAPE:
                        presenter = new FilmLandscapeCardPresenter(mContext);
                        break;
                    case THUMB_LANSCAPE_PROGRAM:
                        presenter = new ProgramLanscapeCardPresenter(mContext);
                        break;
                    case THUMB_LANSCAPE_CLIP:
                        presenter = new ClipLanscapePresenter(mContext);
                        break;
                    case THUMB_PORTRAIT:
                        presenter = new FilmPortraitCardPresenter(mContext);
                        break;
                    case YOUTUBE_CHANNEL:
                        presenter = new YoutubeChannelCardPresenter(mContext);
                        break;
                    case APK_APPLICATION:
                        presenter = new ApkApplicationCardPresenter(mContext);
                        break;
                    case HOME_APK_GAME:
                        presenter = new HomeApkGamePresenter(mContext);
                        break;
                    case NO_DATA:
                        presenter = new NoDataCardPresenter(mContext);
                        break;
                    case DATA_ERROR:
                        presenter = new DataErrorCardPresenter(mContext);
                        break;
                    // Any Card.Type not listed above falls back to the home landscape presenter,
                    // the same one HOME_LANSCAPE uses. It is still a separate instance, because
                    // the cache is keyed by type.
                    default:
                        presenter = new HomeLanscapeCardPresenter(mContext);
                    break;
                }

            }

            // Runs on every call. On a cache hit it simply stores the same instance again.
            presenters.put(card.getType(), presenter);
            return presenter;

        } else {
            // The message names Card's fully qualified class, for example "The PresenterSelector
            // only supports data items of type 'com.mimenix.cliptv.cards.models.Card'".
            throw new RuntimeException(String.format("The PresenterSelector only supports data items of type '%s'",
                    Card.class.getName()));
        }
    }

}

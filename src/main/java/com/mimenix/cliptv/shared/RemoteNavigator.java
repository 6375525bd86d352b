/*
 * Starts the top-level screens from code that has no Activity at hand, using the application
 * context held by a lazily built shared instance. Each open call launches its activity in a new
 * task; openLiveTv first looks up the live channel card in the cached main menu row and falls back
 * to the home screen when the row is null or holds no such card.
 */
package com.mimenix.cliptv.shared;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.live.LiveTvActivity;
import com.mimenix.cliptv.menu.MainMenuActivity;
import com.mimenix.cliptv.search.SearchActivity;
import com.mimenix.cliptv.util.DataUtil;

public class RemoteNavigator {
    static volatile RemoteNavigator instance;
    private Context ctx;

    public static RemoteNavigator getDefault() {
        if (instance == null) {
            synchronized (RemoteNavigator.class) {
                if (instance == null) {
                    // The application context outlives every activity, so holding it here does not
                    // keep a screen in memory.
                    instance = new RemoteNavigator(ClipTvApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public RemoteNavigator(Context ctx) {
        this.ctx = ctx;
    }

    public void openMenu() {
        Intent intent = new Intent(ctx, MainMenuActivity.class);
        // Required when starting an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public void openLiveTv() {
        Card card = null;
        if (MemoryShared.getDefault().getMainMenuCardRow() != null) {
            card = DataUtil.getLiveChannelCard((MemoryShared.getDefault().getMainMenuCardRow().getCards()));
        }
        if (card != null) {
            // Stored as the current main menu before launch, so the shared state matches the card
            // passed in the extras.
            MemoryShared.getDefault().setMainMenu(card);
            Intent intent = new Intent(ctx, LiveTvActivity.class);
            Bundle data = new Bundle();
            data.putSerializable("BUNDER_CARD", card);
            intent.putExtras(data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } else {
            openHome();
        }
    }

    public void openHome() {
        Intent intent = new Intent(ctx, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public void openSearch() {
        Intent intent = new Intent(ctx, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

}

/*
 * Builds a single-row Leanback browse screen from the main menu CardRow cached in MemoryShared,
 * and turns clicks on its cards into launches of live TV, film, show, search, settings, app list,
 * exit or third-party app screens. onActivityCreated calls loadData, which sets header state,
 * copies and retitles the cached row, wraps each card in a CardListRow, then installs the click
 * and selection listeners. The selection listener records the focused card in currentSelectedItem,
 * and handleEvent reads it to wrap DPAD left and right around the ends of the row. A clicked
 * main-menu card is saved into MemoryShared, and onResume clears that value again.
 */
package com.mimenix.cliptv.menu;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.google.gson.Gson;
import com.mimenix.cliptv.BaseBrowseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.base.CardListRow;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.CardRow;
import com.mimenix.cliptv.cards.presenters.CardPresenterSelector;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.home.ExitAppActivity;
import com.mimenix.cliptv.live.LiveTvActivity;
import com.mimenix.cliptv.live.player.LiveTvPlayerActivity;
import com.mimenix.cliptv.model.DisPlayType;
import com.mimenix.cliptv.model.Menu;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.VersionApp;
import com.mimenix.cliptv.otherapps.AppListActivity;
import com.mimenix.cliptv.search.SearchActivity;
import com.mimenix.cliptv.setting.SettingActivity;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.KeyEventUtil;
import com.mimenix.cliptv.vod.film.FilmActivity;
import com.mimenix.cliptv.vod.film.detail.FilmDetailActivity;
import com.mimenix.cliptv.vod.program.ProgramActivity;
import com.mimenix.cliptv.vod.program.detail.ProgramDetailActivity;
import com.vn.mimenix.base.util.PakageUtil;
import com.vn.mimenix.base.util.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class MainMenuFragment extends BaseBrowseFragment {


    /**
     * Holds one CardListRow per CardRow, in list order. It is replaced on every setupRowAdapter
     * call, and scrollEnd and scrollStart index it with the rows fragment's selected position, so
     * adapter order must match the displayed row order.
     */
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * Last card reported by the selection listener. It stays null until the first selection, and
     * while it is null the DPAD wrap-around in handleEvent and the logo redirect are both skipped.
     */
    private Card currentSelectedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leanback 1.0 creates the rows fragment when its view is made only if headers are already disabled.
        setHeadersState(HEADERS_DISABLED);
    }

    /**
     * loadData needs the host activity (for CardPresenterSelector) and string resources, so it
     * runs only after the activity has been created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the main menu card stored by the click listener, so returning to this screen
        // leaves no main menu recorded as chosen.
        MemoryShared.getDefault().setMainMenu(null);
    }

    private void setupRowAdapter(List<CardRow> rows) {
        ListRowPresenter rowPresenter = new ListRowPresenter();
        // A new adapter is created each time, so calling this again drops any earlier rows instead
        // of appending to them.
        mRowsAdapter = new ArrayObjectAdapter(rowPresenter);
        createRows(rows);
        setAdapter(mRowsAdapter);
        mRowsAdapter.notifyArrayItemRangeChanged(0, 0);

    }

    /**
     * Create rows and add them to the row adapter
     */
    private void createRows(List<CardRow> rows) {
        // Rows are added in the order of the given list. An empty list yields an adapter with no
        // rows.
        for (CardRow row : rows) {
            mRowsAdapter.add(createCardRow(row));
        }
    }

    /**
     * Create a list row holding the cards of the given card row
     */
    private ListRow createCardRow(CardRow cardRow) {
        // Each row gets its own CardPresenterSelector, which lets cards of different types in one
        // row use different presenters.
        PresenterSelector presenterSelector = new CardPresenterSelector(getActivity());
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenterSelector);
        for (Card card : cardRow.getCards()) {
            listRowAdapter.add(card);
        }
        // The CardListRow keeps the source CardRow as well as the card adapter. scrollEnd and
        // scrollStart cast rows back to CardListRow to read the adapter size.
        return new CardListRow(new HeaderItem(cardRow.getTitle()), listRowAdapter, cardRow);

    }

    private void setupUIElements() {
        // Sets the headers state again and turns off the back-key headers transition, so back is
        // not used to bring up a headers panel on this single-row screen.
        setHeadersState(HEADERS_DISABLED);
        setHeadersTransitionOnBackEnabled(false);
        // set fastLane (or headers) background color
        setBrandColor(getResources().getColor(R.color.clip_tv_header_bg));

    }

    /**
     * Clicks go to ItemViewClickedListener for navigation, and focus changes go to
     * ItemViewSelectedListener, which feeds currentSelectedItem.
     */
    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Init main menu
     */
    private void loadData() {
        // UI settings are applied before the adapter is set, and the listeners are attached only
        // after the rows exist.
        setupUIElements();
        List<CardRow> cardRowList = new ArrayList<CardRow>();
        // With no cached main menu row, the list stays empty and the screen shows no rows. The
        // listeners are still installed.
        if (MemoryShared.getDefault().getMainMenuCardRow() != null) {
            // The cached row is cloned and only the clone is retitled with the localized main menu
            // string before it is shown.
            CardRow mainMenu = (CardRow) MemoryShared.getDefault().getMainMenuCardRow().clone();
            mainMenu.setmTitle(getString(R.string.home_main_menu));
            cardRowList.add(mainMenu);
        }


        setupRowAdapter(cardRowList);
        setupEventListeners();
    }

    @Override
    public void handleEvent(Object eventObject) {
        // Only DPAD left and right matter here, and only once some card has been selected. Left
        // from the first card calls scrollEnd, right from the last card calls scrollStart, and any
        // other key is ignored.
        if (eventObject instanceof KeyEvent) {
            KeyEvent event = (KeyEvent) eventObject;

            if (currentSelectedItem != null) {
                if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
                    scrollEnd();
                } else if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                    scrollStart();
                }
            }


        }
    }

    /**
     * Wrap selection to the last item when moving left from the first item
     */
    private void scrollEnd() {

        // Any failure while reading the rows fragment, casting the row view holder or casting the
        // adapter row is caught and printed, so a failed wrap leaves the selection where it was.
        try {
            //Get selected row
            int selectedRowPosition = getRowsFragment().getSelectedPosition();
            // The view holder can be null when the selected row has no bound view, and then
            // nothing is changed.
            ListRowPresenter.ViewHolder selectRow = (ListRowPresenter.ViewHolder) getRowsFragment().getRowViewHolder(selectedRowPosition);

            if (selectRow != null) {
                int selectedItemPosition = selectRow.getSelectedPosition();
                //Get index of last item
                int lastIndex = ((CardListRow) mRowsAdapter.get(selectedRowPosition)).getAdapter().size() - 1;

                // Example: in a row of 5 cards with card 0 focused, lastIndex is 5 - 1 = 4, so
                // selection jumps to card 4. Any other focused index leaves normal left movement
                // alone.
                if (selectedItemPosition == 0) {
                    // smooth is false, so the row is selected without animation, and
                    // SelectItemViewHolderTask then moves the item selection within that row to
                    // lastIndex.
                    getRowsFragment().setSelectedPosition(selectedRowPosition, false, new ListRowPresenter.SelectItemViewHolderTask(lastIndex));
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Wrap selection to the first item when moving right from the last item
     */
    private void scrollStart() {
        // Mirror of scrollEnd with the same exception handling: it reads the selected row and its
        // item position, and wraps from the last card back to the first.
        try {
            int selectedRowPosition = getRowsFragment().getSelectedPosition();
            ListRowPresenter.ViewHolder selectRow = (ListRowPresenter.ViewHolder) getRowsFragment().getRowViewHolder(selectedRowPosition);

            if (selectRow != null) {
                int selectedItemPosition = selectRow.getSelectedPosition();
                int lastIndex = ((CardListRow) mRowsAdapter.get(selectedRowPosition)).getAdapter().size() - 1;

                // Example: with 5 cards and card 4 focused, 4 equals lastIndex, so selection moves
                // to card 0. In a one-card row, index 0 is both first and last, so the selection
                // stays on card 0.
                if (selectedItemPosition == lastIndex) {
                    getRowsFragment().setSelectedPosition(selectedRowPosition, false, new ListRowPresenter.SelectItemViewHolderTask(0));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Tracks the focused card and steers focus off LOGO cards. When a LOGO card receives focus
     * after another card, a synthetic DPAD key is injected: down if the previous card was a
     * MAIN_MENU card, up otherwise.
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder,
                                   Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {


            // The instanceof test is false for null, so non-card items and null leave
            // currentSelectedItem unchanged.
            if (item != null && item instanceof Card) {
                Card card = (Card) item;
                // The check against the previous card runs before currentSelectedItem is
                // overwritten. A LOGO card focused first, while currentSelectedItem is still null,
                // triggers no key.
                if(card.getType() == Card.Type.LOGO && currentSelectedItem != null ){
                    if(currentSelectedItem.getType() == Card.Type.MAIN_MENU) {
                        KeyEventUtil.sendKey(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
                    } else{
                        KeyEventUtil.sendKey(android.view.KeyEvent.KEYCODE_DPAD_UP);
                    }
                }

                // The LOGO card itself is also recorded, so the next LOGO focus compares against
                // it and sends DPAD up.
                currentSelectedItem = (Card) item;

            }
        }
    }


    /**
     * Handle event when user click item
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        /**
         * Dispatches on card type, then data type. MAIN_MENU cards open section screens, and for
         * some types apps or player screens, based on getDataType and getDisplayType. Any other
         * card type opens a player or detail screen directly. The data type checks are separate
         * ifs, so each is tested in turn against the card's data type.
         */
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof Card) {
                if (item != null) {
                    Card card = (Card) item;

                    if (card != null) {
                        //If click into main menu
                        if (card.getType() == Card.Type.MAIN_MENU) {
                            // The chosen main menu card is saved before any screen is started, so
                            // the opened screen can read it from MemoryShared. onResume clears it
                            // when this fragment returns.
                            MemoryShared.getDefault().setMainMenu(card);

                            //If is link to livetv => open activity extras default Id
                            if (card.getDataType() == Type.LIVE_CHANNEL) {

                                // When the payload is not already a Menu, it is serialized to JSON
                                // and parsed back as a Menu. The result is stored on the card, so
                                // later clicks on the same card skip this conversion.
                                if (!(card.getPayLoad() instanceof Menu)) {
                                    String json = new Gson().toJson(card.getPayLoad());
                                    Menu parsedMenu = new Gson().fromJson(json, Menu.class);
                                    card.setPayLoad(parsedMenu);
                                }

                                Menu menu = (Menu) card.getPayLoad();

                                if (menu != null) {
                                    // A menu whose action equals "watch" starts playback right
                                    // away in LiveTvPlayerActivity instead of opening the live TV
                                    // listing.
                                    if (menu.getAction() != null && menu.getAction().equals("watch")) {

                                        String label = "Click m\u1ee5c truy\u1ec1n h\u00ecnh";
                                        // Sends an analytics event under the HOME category with a
                                        // fixed label. The same event is sent in the fallback path
                                        // below.
                                        GaUtil.getInstant().sendEvent("HOME", label, null);

                                        // Only a positive default_play_id is saved as
                                        // DEFAULT_CHANNEL_ID. A zero or negative value leaves the
                                        // stored preference as it was.
                                        if(menu.getDefault_play_id() > 0) // this is default channel
                                         SharedPrefsUtils.setIntegerPreference(getActivity(), "DEFAULT_CHANNEL_ID", menu.getDefault_play_id());
                                        // get saved channel
                                        int channelId = SharedPrefsUtils.getIntegerPreference(getActivity(), "LAST_CHANNEL_ID", 0);
                                        if(channelId == 0) // not found last_channel_id, so we need default_play_id
                                            channelId = menu.getDefault_play_id();
                                        // prepare channel to play
                                        Card liveCard = new Card();
                                        // Example: if LAST_CHANNEL_ID is 7, channel 7 plays
                                        // whatever default_play_id is. If it is unset (0) and
                                        // default_play_id is 12, channel 12 plays. Only id and
                                        // data type are set on this card before it is passed under
                                        // BUNDER_CARD.
                                        liveCard.setId(channelId);
                                        liveCard.setDataType(Type.LIVE_CHANNEL);

                                        Intent liveIntent = new Intent(getActivity(), LiveTvPlayerActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("BUNDER_CARD", liveCard);
                                        liveIntent.putExtras(bundle);
                                        startActivity(liveIntent);
                                        // Returning here skips the LiveTvActivity fallback below
                                        // and all later data type checks for this click.
                                        return;
                                    }
                                }

                                //Send Ga click
                                String label = "Click m\u1ee5c truy\u1ec1n h\u00ecnh";
                                // Reached when the menu is null or its action is not "watch". The
                                // whole clicked card is passed to LiveTvActivity.
                                GaUtil.getInstant().sendEvent("HOME", label, null);

                                Intent intent = new Intent(getActivity().getBaseContext(), LiveTvActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", card);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                            //If is link to films page => open activity film
                            if (card.getDataType() == Type.FILM) {
                                // Film and show sections receive the clicked main-menu card under
                                // BUNDER_CARD and open their listing activities.
                                Intent intent = new Intent(getActivity().getBaseContext(), FilmActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", card);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                            //If is link to program page => open activity show program
                            if (card.getDataType() == Type.SHOW) {
                                Intent intent = new Intent(getActivity().getBaseContext(), ProgramActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", card);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                            //If is menu link to application => do action
                            if (card.getDataType() == Type.APPLICATION) {
                                // The analytics event is sent before the payload is converted, so
                                // it is logged even when the menu turns out to be null or has no
                                // package name.
                                String label = "Click m\u1ee5c " + card.getTitle();
                                GaUtil.getInstant().sendEvent("HOME", label, null);
                                // Same JSON round trip as for live channels: a non-Menu payload
                                // becomes a Menu and is written back to the card.
                                if (!(card.getPayLoad() instanceof Menu)) {
                                    String json = new Gson().toJson(card.getPayLoad());
                                    card.setPayLoad(new Gson().fromJson(json, Menu.class));
                                }
                                Menu menu = (Menu) card.getPayLoad();
                                if (menu != null) {

                                    // A menu without a package name does nothing beyond the
                                    // analytics event.
                                    if (menu.getPackage_name() != null) {

                                        // youtube: launch if installed, otherwise hand over to the installer app
                                        if (menu.getPackage_name().trim().toLowerCase().equals("com.google.android.youtube.tv")) {
                                            // A version code of 0 or -1 from
                                            // PakageUtil.getVersionCode is taken to mean the app
                                            // is not installed. In that case an installer activity
                                            // in another package is started by explicit component,
                                            // instead of launching the app.
                                            int versionCode = PakageUtil.getVersionCode(getActivity(), "com.google.android.youtube.tv");
                                            if (versionCode == 0 || versionCode == -1) {

                                                String app_panodic_pak = "com.example.binhbt.panodicdemo";
                                                String app_panodic_activity = "com.example.binhbt.panodicdemo.UpdateAppActivity";


                                                VersionApp versionApp = new VersionApp();
                                                versionApp.setVersionCode(1 + "");
                                                versionApp.setTitle("Youtube");
                                                versionApp.setPakage("com.google.android.youtube.tv");
                                                versionApp.setUrl("https://cdn.example/tvbox/file/other_apk/YouTube_for_Android_TV_v1.3.11_apkpure.com.apk");

                                                List<VersionApp> versionApps = new ArrayList<VersionApp>();
                                                versionApps.add(versionApp);
                                                // The installer receives a JSON array holding one
                                                // VersionApp, with title, package, version "1" and
                                                // download URL, as a string extra under
                                                // BUNDLE_APP_PAYLOAD.
                                                String payLoad = new Gson().toJson(versionApps);

                                                Bundle args = new Bundle();
                                                args.putString("BUNDLE_APP_PAYLOAD", payLoad);

                                                Intent pdIntent = new Intent();
                                                pdIntent.setComponent(new ComponentName(app_panodic_pak, app_panodic_activity));
                                                pdIntent.putExtras(args);
                                                startActivity(pdIntent);

                                            } else {
                                                // The launch intent is looked up by the trimmed,
                                                // lowercased package name. A null result starts
                                                // nothing.
                                                final Intent youTubeIntent = PakageUtil.getLaunchIntent(getActivity(), menu.getPackage_name().trim().toLowerCase());
                                                if (youTubeIntent != null)
                                                    startActivity(youTubeIntent);
                                            }
                                        }
                                        // vtvgo: launch if installed, otherwise hand over to the installer app
                                        else if (menu.getPackage_name().trim().toLowerCase().equals("vn.vtv.vtvgotv")) {

                                            // Same install-or-launch pattern as the branch above,
                                            // with this package's own fixed title and download
                                            // URL.
                                            int versionCode = PakageUtil.getVersionCode(getActivity(), "vn.vtv.vtvgotv");

                                            if (versionCode == 0 || versionCode == -1) {

                                                String app_panodic_pak = "com.example.binhbt.panodicdemo";
                                                String app_panodic_activity = "com.example.binhbt.panodicdemo.UpdateAppActivity";


                                                VersionApp versionApp = new VersionApp();
                                                versionApp.setVersionCode("1");
                                                versionApp.setTitle("VTV Go");
                                                versionApp.setPakage("vn.vtv.vtvgotv");
                                                versionApp.setUrl("https://cdn.example/tvbox/file/other_apk/VTVgo_TV_1.1.16_androidtv_apk-dl.com.apk");

                                                List<VersionApp> versionApps = new ArrayList<VersionApp>();
                                                versionApps.add(versionApp);
                                                String payLoad = new Gson().toJson(versionApps);

                                                Bundle args = new Bundle();
                                                args.putString("BUNDLE_APP_PAYLOAD", payLoad);

                                                Intent pdIntent = new Intent();
                                                pdIntent.setComponent(new ComponentName(app_panodic_pak, app_panodic_activity));
                                                pdIntent.putExtras(args);
                                                startActivity(pdIntent);

                                            } else {
                                                // A null launch intent leaves the click without
                                                // effect.
                                                final Intent vtvGo = PakageUtil.getLaunchIntent(getActivity(), menu.getPackage_name().trim().toLowerCase());
                                                if (vtvGo != null)
                                                    startActivity(vtvGo);

                                            }

                                        }
                                        // other app
                                        else {
                                            // For any other package, the installer payload is
                                            // built from the menu's own title, package name and
                                            // URL, rather than from fixed values.
                                            int versionCode = PakageUtil.getVersionCode(getActivity(), menu.getPackage_name());
                                            if (versionCode == 0 || versionCode == -1) {
                                                String app_panodic_pak = "com.example.binhbt.panodicdemo";
                                                String app_panodic_activity = "com.example.binhbt.panodicdemo.UpdateAppActivity";

                                                VersionApp versionApp = new VersionApp();
                                                versionApp.setVersionCode("1");
                                                versionApp.setTitle(menu.getTitle());
                                                versionApp.setPakage(menu.getPackage_name());
                                                versionApp.setUrl(menu.getUrl());

                                                List<VersionApp> versionApps = new ArrayList<VersionApp>();
                                                versionApps.add(versionApp);
                                                String payLoad = new Gson().toJson(versionApps);

                                                Bundle args = new Bundle();
                                                args.putString("BUNDLE_APP_PAYLOAD", payLoad);

                                                Intent pdIntent = new Intent();
                                                pdIntent.setComponent(new ComponentName(app_panodic_pak, app_panodic_activity));
                                                pdIntent.putExtras(args);
                                                startActivity(pdIntent);
                                            } else {
                                                // The installed app is launched by its trimmed,
                                                // lowercased package name, and only when a launch
                                                // intent is found.
                                                final Intent otherApp = PakageUtil.getLaunchIntent(getActivity(), menu.getPackage_name().trim().toLowerCase());
                                                if (otherApp != null)
                                                    startActivity(otherApp);
                                            }
                                        }
                                    }

                                }


                            }

                            // other type
                            if (card.getDataType() == Type.OTHER) {
                                //If is search page => ===> open search page
                                if (card.getDisplayType() == DisPlayType.MENU_SEARCH) {
                                    // OTHER cards pick their screen by display type. Search and
                                    // settings start without extras, while the app list and exit
                                    // buttons below are handled separately.
                                    Intent intent = new Intent(getActivity().getBaseContext(), SearchActivity.class);
                                    startActivity(intent);
                                }
                                //If is setting page => ==> open setting page.
                                if (card.getDisplayType() == DisPlayType.MENU_SETTING) {
                                    Intent intent = new Intent(getActivity().getBaseContext(), SettingActivity.class);
                                    startActivity(intent);
                                }
                                // button application
                                if (card.getDisplayType() == DisPlayType.MENU_APPLICATION) {
                                    // The app list receives the card under BUNDER_CARD. The game
                                    // button below opens the same activity, adding
                                    // GAME_APPLICATION = true as the only difference.
                                    String label = "Click m\u1ee5c " + card.getTitle();
                                    GaUtil.getInstant().sendEvent("HOME", label, null);

                                    Intent intent = new Intent(getActivity().getBaseContext(), AppListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("BUNDER_CARD", card);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }

                                // button game
                                if (card.getDisplayType() == DisPlayType.MENU_GAME_APPLICATION) {
                                    String label = "Click m\u1ee5c " + card.getTitle();
                                    GaUtil.getInstant().sendEvent("HOME", label, null);

                                    Intent intent = new Intent(getActivity().getBaseContext(), AppListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("BUNDER_CARD", card);
                                    bundle.putBoolean("GAME_APPLICATION", true);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }

                                // Button exit application
                                if (card.getDisplayType() == DisPlayType.MENU_EXIT) {
                                    // Exit starts ExitAppActivity and sends no analytics event.
                                    Intent exitApp = new Intent(getActivity(), ExitAppActivity.class);
                                    startActivity(exitApp);

                                }
                            }


                        } else {
                            //If is link to livetv => open activity livetv and extras default Id
                            if (card.getDataType() == Type.LIVE_CHANNEL) {
                                // Non-main-menu cards go straight to player or detail screens with
                                // the card under BUNDER_CARD. MemoryShared's main menu is not
                                // updated on this path.
                                Intent intent = new Intent(getActivity(), LiveTvPlayerActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", card);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            //If is link to film page => open film detail
                            if (card.getDataType() == Type.FILM) {
                                // A film card opens FilmDetailActivity, whereas a main-menu film
                                // card opens the FilmActivity listing.
                                Intent intent = new Intent(getActivity(), FilmDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", card);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                            //If is link to program page => open program detail
                            if (card.getDataType() == Type.SHOW) {
                                // A show card opens ProgramDetailActivity, the detail counterpart
                                // of the ProgramActivity listing used for main-menu cards.
                                Intent intent = new Intent(getActivity(), ProgramDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", card);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }

        }
    }

}

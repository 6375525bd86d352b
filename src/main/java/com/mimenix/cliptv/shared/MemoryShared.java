/*
 * Process-wide holder of values that screens share: cached home and menu data, the channel list,
 * payment packages, the current channel, and which view or id had focus in several screens. One
 * lazily built instance is reached through getDefault, and each accessor reads or replaces a field
 * directly with no checks or copies, so a caller that mutates a returned list changes what every
 * other caller sees.
 */
package com.mimenix.cliptv.shared;

import android.view.View;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.CardRow;
import com.mimenix.cliptv.model.AppOpenInfo;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.DataLog;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.model.SoundSubConFigObject;

import java.util.ArrayList;
import java.util.List;

public class MemoryShared {

    /**
     * Volatile, together with the locked second null check in getDefault, so only one instance is
     * built and published.
     */
    static volatile MemoryShared instance;
    private CardRow mainMenuCardRow;
    private Card mainMenu;
    /**
     * Created eagerly and never replaced, so its getter never returns null.
     */
    private SoundSubConFigObject soundSubConFigObject = new SoundSubConFigObject();
    private List<Channel> allChannel;
    private List<CardRow> homeCardRowList;
    /**
     * Starts true; only its setter can turn it off.
     */
    private boolean isCheckPayment = true;
    /**
     * Zero until set; isShowCache treats zero like a large value.
     */
    private long timeHomeRequest;
    /**
     * Starts as an empty list, but the setter accepts any list, null included.
     */
    private List<PaymentPackage> listPaymentPackage = new ArrayList<PaymentPackage>();
    /**
     * Starts true, as do the auto-focus and start-up flags below.
     */
    private boolean isThumbFirstFocus = true;
    private Channel currentChannel;
    private boolean isAllChannelAutoFocus = true;
    /**
     * The int focus ids stay zero until a screen stores one.
     */
    private int currentDetailmMenuFocusId;
    private int currentPlayerControlFocusId;
    /**
     * Strong references to views: each stays reachable from this singleton until replaced or set
     * to null.
     */
    private View currentFocusView;
    private View currentTimeFocusView;
    private View currentMenuChannelFocus;
    private int currentSettingFocusId;
    private boolean isStartUp = true;
    /**
     * Defaults to RAND until a caller stores another source.
     */
    private DataLog.SourceRec sourceRec = DataLog.SourceRec.RAND;
    private AppOpenInfo curentAppOpen;


    /**
     * Lazily builds the single instance; the unlocked first check skips synchronization once it
     * exists.
     */
    public static MemoryShared getDefault() {
        if (instance == null) {
            synchronized (MemoryShared.class) {
                if (instance == null) {
                    instance = new MemoryShared();
                }
            }
        }
        return instance;
    }

    public void setTimeHomeRequest(long timeHomeRequest) {
        this.timeHomeRequest = timeHomeRequest;
    }

    /**
     * True when nothing was stored or the stored value is at least 3000: 0 gives true, 2999 gives
     * false, 3000 gives true, and any negative value gives false.
     */
    public boolean isShowCache() {
        if (timeHomeRequest == 0 || timeHomeRequest >= 3000) {
            return true;
        }
        return false;
    }

    public boolean isCheckPayment() {
        return isCheckPayment;
    }

    public void setCheckPayment(boolean checkPayment) {
        isCheckPayment = checkPayment;
    }


    /**
     * Returns the stored list itself, null until the setter runs.
     */
    public List<CardRow> getHomeCardRowList() {
        return homeCardRowList;
    }

    public void setHomeCardRowList(List<CardRow> homeCardRowList) {
        this.homeCardRowList = homeCardRowList;
    }

    public Card getMainMenu() {
        return mainMenu;
    }

    public void setMainMenu(Card mainMenu) {
        this.mainMenu = mainMenu;
    }

    public CardRow getMainMenuCardRow() {
        return mainMenuCardRow;
    }

    public void setMainMenuCardRow(CardRow mainMenuCardRow) {
        this.mainMenuCardRow = mainMenuCardRow;
    }

    public SoundSubConFigObject getSoundSubConFigObject() {
        return soundSubConFigObject;
    }

    /**
     * Null until setAllChannel is called.
     */
    public List<Channel> getAllChannel() {
        return allChannel;
    }

    public void setAllChannel(List<Channel> allChannel) {
        this.allChannel = allChannel;
    }

    /**
     * Returns the live list, so adding to it changes the shared state.
     */
    public List<PaymentPackage> getListPaymentPackage() {
        return listPaymentPackage;
    }

    public void setListPaymentPackage(List<PaymentPackage> listPaymentPackage) {
        this.listPaymentPackage = listPaymentPackage;
    }

    public boolean isThumbFirstFocus() {
        return isThumbFirstFocus;
    }

    public void setThumbFirstFocus(boolean thumbFirstFocus) {
        isThumbFirstFocus = thumbFirstFocus;
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(Channel currentChannel) {
        this.currentChannel = currentChannel;
    }

    /**
     * Null until a screen records its focused view.
     */
    public View getCurrentFocusView() {
        return currentFocusView;
    }

    public void setCurrentFocusView(View currentFocusView) {
        this.currentFocusView = currentFocusView;
    }

    public View getCurrentTimeFocusView() {
        return currentTimeFocusView;
    }

    public void setCurrentTimeFocusView(View currentTimeFocusView) {
        this.currentTimeFocusView = currentTimeFocusView;
    }

    public boolean isAllChannelAutoFocus() {
        return isAllChannelAutoFocus;
    }

    public void setAllChannelAutoFocus(boolean allChannelAutoFocus) {
        isAllChannelAutoFocus = allChannelAutoFocus;
    }

    public int getCurrentDetailmMenuFocusId() {
        return currentDetailmMenuFocusId;
    }

    public void setCurrentDetailmMenuFocusId(int currentDetailmMenuFocusId) {
        this.currentDetailmMenuFocusId = currentDetailmMenuFocusId;
    }

    public int getCurrentPlayerControlFocusId() {
        return currentPlayerControlFocusId;
    }

    public void setCurrentPlayerControlFocusId(int currentPlayerControlFocusId) {
        this.currentPlayerControlFocusId = currentPlayerControlFocusId;
    }

    public View getCurrentMenuChannelFocus() {
        return currentMenuChannelFocus;
    }

    public void setCurrentMenuChannelFocus(View currentMenuChannelFocus) {
        this.currentMenuChannelFocus = currentMenuChannelFocus;
    }

    public int getCurrentSettingFocusId() {
        return currentSettingFocusId;
    }

    public void setCurrentSettingFocusId(int currentSettingFocusId) {
        this.currentSettingFocusId = currentSettingFocusId;
    }

    public boolean isStartUp() {
        return isStartUp;
    }

    public void setStartUp(boolean startUp) {
        isStartUp = startUp;
    }

    public DataLog.SourceRec getSourceRec() {
        return sourceRec;
    }

    public void setSourceRec(DataLog.SourceRec sourceRec) {
        this.sourceRec = sourceRec;
    }

    public AppOpenInfo getCurentAppOpen() {
        return curentAppOpen;
    }

    public void setCurentAppOpen(AppOpenInfo curentAppOpen) {
        this.curentAppOpen = curentAppOpen;
    }
}

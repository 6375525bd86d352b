/*
 * Shows the home screen and, on start, may open PaymentExpiredNotifyActivity to warn about the
 * user's package. It also maps the remote's menu and search keys, which arrive as KeyEvent objects
 * through handleEvent, to RemoteNavigator. initView injects the activity before it checks the
 * payment.
 */
package com.mimenix.cliptv.home;

import android.content.Intent;
import android.os.Bundle;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.model.Account;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.shared.RemoteNavigator;
import com.mimenix.cliptv.util.UserUtil;
import com.mimenix.cliptv.waring.PaymentExpiredNotifyActivity;

/**
 * Hosts HomeFragment (R.layout.activity_home). Once after each start, armed by AuthActivity, it
 * reminds the user of a destroyed, expired or soon expiring package.
 */
public class HomeActivity extends BaseLearnBackActivity {

    /**
     * The reminder shows when fewer whole days than this are left.
     */
    private static final int PAYMENT_NOTIFY_DAYS = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getActivityComponent().inject(this);
        checkPayment();
    }

    private void checkPayment() {
        if (!MemoryShared.getDefault().isCheckPayment()) {
            return;
        }
        // The flag is cleared before the account checks, so even a missing account or package uses
        // up the one reminder.
        MemoryShared.getDefault().setCheckPayment(false);
        Account account = ClipTvApplication.account;
        if (account == null || account.getCurrentPackage() == null) {
            return;
        }
        // The expiry is in seconds, and integer division truncates toward zero. An expiry 216000 s
        // away (2.5 days) gives 2, which is below 3, so the reminder opens. An expiry 3 days and 1
        // s away gives 3, and it does not. A past expiry gives zero or less, which also opens it.
        long daysLeft = (account.getExpiredTimeStamp() - System.currentTimeMillis() / 1000) / 24 / 60 / 60;
        if (UserUtil.isPackageDestroyed(account) || daysLeft < PAYMENT_NOTIFY_DAYS) {
            startActivity(new Intent(this, PaymentExpiredNotifyActivity.class));
        }
    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        if (object instanceof KeyEvent) {
            KeyEvent event = (KeyEvent) object;
            if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_MENU) {
                RemoteNavigator.getDefault().openMenu();
            }
            if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_SEARCH) {
                RemoteNavigator.getDefault().openSearch();
            }
        }
    }
}

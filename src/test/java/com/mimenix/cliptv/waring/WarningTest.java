package com.mimenix.cliptv.waring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.error.UserBannedActivity;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.live.LiveTvActivity;
import com.mimenix.cliptv.setting.payment.ListPaymentPackageActivity;
import com.mimenix.cliptv.setting.payment.PaymentPackageRegisterActivity;
import com.mimenix.cliptv.tv.Tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The reminder at start for an account without a running package, and the warnings the
 * players open by the backend's code: too many devices, and a blacklisted account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarningTest {

    /** The basic package of the backend's data. */
    private static final int BASIC = 1;
    /** The remote's TV key, then Provider A's first channel in the live TV grid. */
    private static final String[] LIVE_CHANNEL = {"#1001", "down", "down", "down", "right", "ok"};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anAccountWithoutARunningPackageIsRemindedAtStart() {
        // A new account has no package; its sign-in ends on home (the reminder dismissed), and the
        // next start of the app signs the stored account in and reminds over home at once.
        Tv.signedIn("0919090011");
        Tv tv = Tv.launch();
        tv.waitFor("the reminder", () -> tv.front() instanceof PaymentExpiredNotifyActivity);
        assertTrue(tv.screen(), tv.shows(app.getString(R.string.destroyed_package)));
        tv.snapshot("payment-reminder");
        // Its focus is on choosing a package.
        tv.press("ok").front(ListPaymentPackageActivity.class);
    }

    @Test
    public void aStreamRefusedForTheAccountsPackageWarnsByTheBackendsCode() {
        Tv.backend().setPaid("0919090012", BASIC);
        Tv tv = Tv.signedIn("0919090012");

        // 405, expired: the app forgets the package and the recharge button leads to the package list.
        tv.open(new Intent(app, PaymentExpiredOrCancelWaringActivity.class)
                .putExtra("CODE_ERROR", 405).putExtra("MESSAGE_ERROR", "Your package has <b>expired</b>."));
        assertTrue(tv.screen(), tv.shows("Your package has expired."));
        assertTrue(tv.screen(), tv.shows(app.getString(R.string.register_payment_label)));
        assertEquals(0, ClipTvApplication.account.getCurrentPackage().getId());
        tv.press("ok").front(ListPaymentPackageActivity.class);
        tv.press("back").front(PaymentExpiredOrCancelWaringActivity.class);
        tv.press("back").front(HomeActivity.class);

        // 406, cancelled: recharging a paid package renews it.
        tv.open(new Intent(app, PaymentExpiredOrCancelWaringActivity.class)
                .putExtra("CODE_ERROR", 406).putExtra("MESSAGE_ERROR", "Your package was cancelled."));
        assertTrue(tv.screen(), tv.shows("Your package was cancelled."));
        PaymentPackageRegisterActivity register = tv.press("ok").front(PaymentPackageRegisterActivity.class);
        assertEquals(app.getString(R.string.extend_package), register.getIntent().getStringExtra("passing title action payment"));
        tv.press("back").press("back").front(HomeActivity.class);
    }

    @Test
    public void anAccountOnMoreDevicesThanAllowedIsWarnedWhenThePlayerAsksForTheStream() {
        Tv.backend().setPaid("0919090013", BASIC);
        Tv tv = Tv.signedIn("0919090013");
        // Three other TVs use the account too: four devices, one more than the backend allows.
        for (int i = 1; i <= 3; i++) {
            Tv.backend().signInElsewhere("0919090013", "other-tv-" + i);
        }

        // 110 to the player's stream request: the backend's text, and retry goes back through home.
        tv.press(LIVE_CHANNEL).front(DevicesUsingWaringActivity.class);
        assertTrue(tv.screen(), tv.shows("4 devices are using this account."));
        tv.press("ok").front(HomeActivity.class);
    }

    @Test
    public void aBlacklistedAccountIsSentFromThePlayerToTheBannedScreen() {
        // 0919090014 is on the backend's fingerprint blacklist.
        Tv.backend().setPaid("0919090014", BASIC);
        Tv tv = Tv.signedIn("0919090014");

        tv.press(LIVE_CHANNEL).front(UserBannedActivity.class);
        assertTrue(tv.screen(), tv.shows("This account is blocked for sharing its streams."));
        tv.press("ok").front(LiveTvActivity.class);
    }
}

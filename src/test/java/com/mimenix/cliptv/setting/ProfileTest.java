/*
 * Robolectric tests of the account screen: signing out, signing in another number afterwards, and
 * changing the phone number through two OTP steps, all driven with remote keys through the Tv
 * helper. Tv.backend() sets each number's package or trial and gives back the OTPs it sent.
 * Results are checked both in the live ClipTvApplication.account and in what PreferenceUtil
 * stores, because a fresh Tv.launch() starts from the stored account. Each test uses its own phone
 * numbers.
 */
package com.mimenix.cliptv.setting;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.auth.AuthActivity;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.tv.Tv;
import com.mimenix.cliptv.waring.PaymentExpiredNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import vn.com.mimenix.cliptvsdk.util.PreferenceUtil;

/** The account, sign-out, and the change of phone number through the sign-in service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /** The family package of the backend's data: a paid account (no warning over home). */
    private static final int FAMILY = 3;

    /**
     * This is the Robolectric application of the running test, used to read strings and colours
     * and to build intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Moves the focus to the button and presses ok on it. */
    private static Tv choose(Tv tv, int id) {
        View v = tv.front().findViewById(id);
        // This fails with a dump of the screen when the button is missing, hidden or cannot take
        // focus, before ok is pressed.
        assertTrue(tv.screen(), v != null && v.isShown() && v.requestFocus());
        return tv.press("ok");
    }

    private static String text(Tv tv, int id) {
        return ((TextView) tv.front().findViewById(id)).getText().toString();
    }

    /** A family account signed in, on its account screen. */
    private Tv profile(String phone) {
        Tv.backend().setPaid(phone, FAMILY);
        Tv tv = Tv.signedIn(phone);
        // The idle(150) lets the account screen load before any check.
        return tv.open(new Intent(app, ProfileActivity.class)).idle(150);
    }

    @Test
    public void signOutClearsTheAccountAndReturnsToTheLauncher() {
        Tv tv = profile("0914140003");
        // The screen shows the number and the package's recharge label.
        assertTrue(tv.screen(), tv.shows("0914140003") && tv.shows(app.getString(R.string.recharge_label1)));
        tv.snapshot("profile");

        // On this screen btn_account signs out.
        choose(tv, R.id.btn_account);
        tv.waitFor("the welcome screen", () -> tv.front() instanceof AuthActivity && tv.front().findViewById(R.id.btn_login) != null);
        // Both the in-memory account and the stored one must be cleared, or the next start would
        // sign back in.
        assertNull(ClipTvApplication.account);
        assertNull(PreferenceUtil.getAccountInformation(app));
        // A new start finds no stored account: the welcome screen again, not home.
        Tv again = Tv.launch();
        again.waitFor("the welcome screen", () -> again.front().findViewById(R.id.btn_login) != null);
        // The launcher goes to the welcome screen, not to home.
        assertFalse(again.front() instanceof HomeActivity);
    }

    @Test
    public void anotherNumberSignedInAfterSignOutGetsAFreshHome() {
        Tv.backend().setPaid("0914140008", FAMILY);
        Tv tv = Tv.signedIn("0914140008");
        // The first home and account screens are kept to show later that the second account does
        // not reuse them.
        Activity firstHome = tv.front(HomeActivity.class);
        Activity firstAccount = tv.open(new Intent(app, ProfileActivity.class)).idle(150).front();
        choose(tv, R.id.btn_account);

        // The second account has no package: its new home reminds of it first.
        tv.signIn("0914140009").front(PaymentExpiredNotifyActivity.class);
        // Back dismisses the payment reminder and reveals the new home.
        tv.press("back");
        // The home in front is a new instance, and both earlier screens are destroyed.
        assertNotSame(firstHome, tv.front(HomeActivity.class));
        assertTrue(firstHome.isDestroyed() && firstAccount.isDestroyed());
        tv.open(new Intent(app, ProfileActivity.class)).idle(150);
        // Only the new number shows, so nothing is left of the first account on the account
        // screen.
        assertTrue(tv.screen(), tv.shows("0914140009") && !tv.shows("0914140008"));
    }

    @Test
    public void changesThePhoneNumberWithTheOtpsOfBothNumbers() {
        String old = "0914140004";
        String now = "0914140005";
        Tv tv = profile(old);
        choose(tv, R.id.btn_setting_change_phone).front(ChangePhoneNumberActivity.class);
        // The number is entered one key per digit, because press takes each string as a separate
        // key.
        tv.press(digits(now));
        assertEquals(now, text(tv, R.id.number));
        choose(tv, R.id.next).front(ChangePhoneNumberOtpActivity.class);
        assertEquals(app.getString(R.string.otp_current_phone), text(tv, R.id.status));

        // The first OTP goes to the current number, and the test reads it back from the backend.
        tv.press(digits(Tv.backend().lastOtp(old)));
        choose(tv, R.id.next);
        assertEquals(app.getString(R.string.otp_new_phone), text(tv, R.id.status));
        String right = Tv.backend().lastOtp(now);
        // The wrong code always differs from the right one: if the right code is 1111, the test
        // uses 2222.
        String wrong = right.equals("1111") ? "2222" : "1111";
        tv.press(digits(wrong));
        // A wrong code keeps the OTP screen open and shows a toast.
        choose(tv, R.id.next).front(ChangePhoneNumberOtpActivity.class);
        assertEquals("The OTP is not correct.", ShadowToast.getTextOfLatestToast());

        // Delete the wrong code and give the right one.
        tv.press("#67", "#67", "#67", "#67").press(digits(right));
        // After four deletes and the right code, next finishes the change and returns home.
        choose(tv, R.id.next);
        tv.waitFor("home", () -> tv.front() instanceof HomeActivity);
        assertEquals(now, ClipTvApplication.account.getPhone());
        // The stored account gets the new number too, which the relaunch below relies on.
        assertEquals(now, PreferenceUtil.getAccountInformation(app).phone);

        // The next start signs the stored account in under its new number.
        Tv again = Tv.launch();
        again.waitFor("home", () -> again.front() instanceof HomeActivity);
        // The relaunch restores the stored account under its new number.
        assertEquals(now, ClipTvApplication.account.getPhone());
    }

    @Test
    public void aWrongOrEmptyNumberShowsTheCodesMessage() {
        Tv.backend().setTrial("0914140007");
        Tv tv = profile("0914140006");
        choose(tv, R.id.btn_setting_change_phone).front(ChangePhoneNumberActivity.class);

        // Empty, and too short: the format message, nothing sent.
        choose(tv, R.id.next);
        assertEquals(app.getString(R.string.phone_input_error_type), text(tv, R.id.status));
        tv.press("0", "9", "1");
        choose(tv, R.id.next).front(ChangePhoneNumberActivity.class);
        assertEquals(app.getString(R.string.phone_input_error_type), text(tv, R.id.status));
        // No OTP was sent for the short number.
        assertNull(Tv.backend().lastOtp("091"));

        // The account's own number: no OTP, the status cleared.
        tv.press("#67", "#67", "#67").press(digits("0914140006"));
        // Entering the account's own number sends nothing, clears the status and turns the label
        // red.
        choose(tv, R.id.next).front(ChangePhoneNumberActivity.class);
        assertEquals("", text(tv, R.id.status));
        assertEquals(app.getColor(R.color.red), ((TextView) tv.front().findViewById(R.id.label)).getCurrentTextColor());

        // A number another account has: the sign-in service's message.
        tv.press("#67", "#67").press("0", "7");
        // Two deletes and "0", "7" turn 0914140006 into 0914140007, which is the trial account's
        // number.
        choose(tv, R.id.next).front(ChangePhoneNumberActivity.class);
        assertEquals("This phone number is already in use.", text(tv, R.id.status));
    }

    /**
     * Splits a number into one-digit keys, for example "0914" into "0", "9", "1", "4".
     */
    private static String[] digits(String number) {
        String[] keys = new String[number.length()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = String.valueOf(number.charAt(i));
        }
        return keys;
    }
}

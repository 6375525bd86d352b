/*
 * Tests the sign-in flow end to end through the Tv harness. Each test launches the app, steers it
 * with remote key names, and checks which fragment AuthActivity shows, which text appears, and
 * what ClipTvApplication and PreferenceUtil hold as the account. The harness's backend records the
 * OTP it sends for each phone number, so a test can read it back to type the right or a wrong
 * code. A test can also grant a trial there, or point the app at an unreachable address through
 * the cliptv.backend system property. Tests that sign in each use a different phone number.
 */
package com.mimenix.cliptv.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.TextView;

import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.tv.Tv;
import com.mimenix.cliptv.waring.PaymentExpiredNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vn.com.mimenix.cliptvsdk.util.PreferenceUtil;

/** The launcher and signing in, through the app as it starts on a TV and its remote. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void launcherWithoutStoredAccountShowsWelcome() {
        Tv tv = Tv.launch();

        tv.front(AuthActivity.class);
        assertTrue(tv.screen(), shown(tv) instanceof WelcomeFragment);
        assertTrue(tv.screen(), tv.shows(string(R.string.login)) && tv.shows(string(R.string.try_free)));
        assertNull(ClipTvApplication.account);
    }

    @Test
    public void phoneNumberAndOtpSignInToHome() {
        String phone = "0988000001";
        Tv tv = toOtp(Tv.launch(), phone);

        // Types the OTP the backend recorded for this number, one key per digit, then confirms
        // with ok.
        tv.press(digits(Tv.backend().lastOtp(phone))).press("ok");

        home(tv);
        assertEquals(phone, ClipTvApplication.account.getPhone());
        // Signing in also stores the account, with its phone, in preferences.
        assertEquals(phone, PreferenceUtil.getAccountInformation(RuntimeEnvironment.getApplication()).phone);
    }

    @Test
    public void wrongOtpStaysOnOtpScreenWithTheMessage() {
        String phone = "0988000002";
        Tv tv = toOtp(Tv.launch(), phone);
        String otp = Tv.backend().lastOtp(phone);
        // Adds one and wraps within four digits, so 9999 becomes 0000 and the code always differs
        // from the real one; %04d keeps leading zeros, as in 0124.
        String wrong = String.format("%04d", (Integer.parseInt(otp) + 1) % 10000);

        tv.press(digits(wrong)).press("ok");

        tv.front(AuthActivity.class);
        assertTrue(tv.screen(), shown(tv) instanceof OtpFragment);
        assertTrue(tv.screen(), tv.shows("The OTP is not correct."));
        assertNull(ClipTvApplication.account);
        // A rejected OTP leaves nothing stored in preferences.
        assertNull(PreferenceUtil.getAccountInformation(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void storedAccountSignsInAgainOnStart() {
        String phone = "0988000003";
        Tv.signedIn(phone);
        // The next start of the app: a new process keeps only the stored account.
        ClipTvApplication.account = null;
        ClipTvApplication.sdkAccountObject = null;

        // Only the stored account remains, so launch has to sign in again from it and fill both
        // static account objects.
        Tv tv = Tv.launch();

        home(tv);
        assertEquals(phone, ClipTvApplication.account.getPhone());
        assertEquals(phone, ClipTvApplication.sdkAccountObject.phone);
    }

    @Test
    public void emptyPhoneNumberIsRefusedWithoutAsking() {
        // Right then ok opens the phone screen on the sign-in path, whereas ok alone starts the
        // trial path the trial tests use.
        Tv tv = Tv.launch().press("right", "ok");

        // Ok with no digits typed keeps the phone screen and shows the type error.
        tv.press("ok");

        assertTrue(tv.screen(), shown(tv) instanceof PhoneNumberFragment);
        assertTrue(tv.screen(), tv.shows(string(R.string.phone_input_error_type)));
    }

    @Test
    public void backGoesFromOtpToPhoneNumberToWelcome() {
        Tv tv = toOtp(Tv.launch(), "0988000005");

        // Each back steps back one screen.
        tv.press("back");
        assertTrue(tv.screen(), shown(tv) instanceof PhoneNumberFragment);
        tv.press("back");
        assertTrue(tv.screen(), shown(tv) instanceof WelcomeFragment);
        // On the welcome screen of a box, back stays in the app.
        tv.press("back").front(AuthActivity.class);
    }

    @Test
    public void freeTrialIsRefusedWithoutATrialThenSignsInOnYes() {
        String phone = "0988000006";
        // On the trial path, a number without a trial stops at TrialExistFragment before any OTP
        // is recorded.
        Tv tv = Tv.launch().press("ok").press(digits(phone)).press("ok");

        assertTrue(tv.screen(), shown(tv) instanceof TrialExistFragment);
        assertNull(Tv.backend().lastOtp(phone));
        // Accepting continues as a normal sign-in, and only then is an OTP recorded.
        tv.press("ok");
        assertTrue(tv.screen(), shown(tv) instanceof OtpFragment);
        assertNotNull(Tv.backend().lastOtp(phone));
    }

    @Test
    public void grantedTrialWelcomesTheUserThenOpensHome() {
        String phone = "0988000007";
        // Marks the number as entitled to a trial before it is entered.
        Tv.backend().setTrial(phone);
        Tv tv = Tv.launch().press("ok").press(digits(phone)).press("ok");
        assertTrue(tv.screen(), shown(tv) instanceof OtpFragment);

        tv.press(digits(Tv.backend().lastOtp(phone))).press("ok");

        assertTrue(tv.screen(), shown(tv) instanceof TrialSuccessFragment);
        // The harness idles before home is checked, because the trial greeting stays in front
        // until then.
        home(tv.idle(5000));
        assertEquals(1, ClipTvApplication.account.getFirst_trial());
    }

    @Test
    public void refusedStoredAccountGoesBackToWelcome() {
        String phone = "0988000008";
        // A stored sign-in that the backend no longer accepts.
        PreferenceUtil.saveAccountInformation(RuntimeEnvironment.getApplication(),
                "{\"accountid\":\"1\",\"mobile\":\"" + phone + "\",\"access_token\":\"expired\"}");

        // The stored token is refused at start: a "Login failed" toast shows, the app returns to
        // welcome, and no account is left in memory.
        Tv tv = Tv.launch();

        tv.front(AuthActivity.class);
        assertTrue(tv.screen(), shown(tv) instanceof WelcomeFragment);
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertNull(ClipTvApplication.account);
    }

    @Test
    public void unreachableBackendOffersRetryThatSignsIn() {
        String phone = "0988000009";
        Tv.signedIn(phone);
        ClipTvApplication.account = null;
        // Saved so the finally block can put the real backend address back for later tests, even
        // when an assertion fails.
        String backend = System.getProperty("cliptv.backend");
        // Points the app at loopback port 9, so the start-up sign-in cannot reach a backend.
        System.setProperty("cliptv.backend", "http://127.0.0.1:9");
        Tv tv;
        try {
            tv = Tv.launch();
            assertTrue(tv.screen(), shown(tv) instanceof NoSignalFragment);
            assertEquals(string(R.string.api_error), ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("cliptv.backend", backend);
        }

        // Retry: the focus comes onto the screen with the first arrow.
        tv.press("down", "ok");

        // The retry runs after the real address is restored, so it signs in with the stored
        // account.
        home(tv);
        assertEquals(phone, ClipTvApplication.account.getPhone());
    }

    /**
     * Asserts that home is in front, once the payment reminder home opens over itself for an
     * account without a running package (as the new accounts here are) is dismissed.
     */
    private static void home(Tv tv) {
        // Dismisses the payment reminder with back when it has opened over home.
        if (tv.front() instanceof PaymentExpiredNotifyActivity) {
            tv.press("back");
        }
        tv.front(HomeActivity.class);
    }

    /** From the welcome screen through the phone number to the OTP screen, by the remote. */
    private static Tv toOtp(Tv tv, String phone) {
        tv.press("right", "ok");
        assertTrue(tv.screen(), shown(tv) instanceof PhoneNumberFragment);
        tv.press(digits(phone));
        // Checks that the digits reached the number field before ok submits them.
        assertEquals(phone, ((TextView) tv.front().findViewById(R.id.number)).getText().toString());
        tv.press("ok");
        assertTrue(tv.screen(), shown(tv) instanceof OtpFragment);
        // The OTP screen shows the number the code was sent to.
        assertTrue(tv.screen(), tv.shows(phone));
        return tv;
    }

    private static Fragment shown(Tv tv) {
        // The fragment in content_container of the AuthActivity in front.
        return tv.front(AuthActivity.class).getFragmentManager().findFragmentById(R.id.content_container);
    }

    private static String[] digits(String number) {
        // Splitting on the empty string gives one string per character, so "0988" becomes 0, 9, 8,
        // 8, each pressed as a key.
        return number.split("");
    }

    private static String string(int id) {
        // Resolves the text from the app's resources, so assertions follow the strings of the
        // current configuration.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}

/*
 * Redeems ClipTV codes and, after each submission, checks the fragment shown and the billing calls
 * Tv.backend() recorded for the phone. Entries read "clip_card|action|code|package id". The action
 * is subscribe for a trial account, extend when the code screen opens straight for the current
 * package, and change when a different package was chosen in code mode.
 */
package com.mimenix.cliptv.setting.payment.cliptvcode;

import static com.mimenix.cliptv.setting.payment.Screens.choose;
import static com.mimenix.cliptv.setting.payment.Screens.digits;
import static com.mimenix.cliptv.setting.payment.Screens.intent;
import static com.mimenix.cliptv.setting.payment.Screens.shownFragment;
import static com.mimenix.cliptv.tv.Tv.signedIn;
import static com.mimenix.cliptv.setting.payment.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.setting.payment.ListPaymentPackageActivity;
import com.mimenix.cliptv.tv.Tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/** Redeeming a ClipTV code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipTvCodePaymentTest {

    private static final String PHONE = "0912000401";

    @Test
    public void anEmptyCodeIsRefusedAndATypedOneIsSentThenPaysOnlyWhenMadeGood() {
        // A trial account, so the first code entry is recorded as subscribe.
        Tv.backend().setTrial(PHONE);
        Tv tv = signedIn(PHONE).open(intent(ListPaymentPackageActivity.class));
        // Right, right, ok chooses the third package, id 3, as the billing entries below show.
        tv.waitFor("the packages", () -> tv.shows("Choose a package")).press("right", "right", "ok");
        choose(tv, "cliptv_code");
        tv.waitFor("the code entry", () -> shownFragment(tv, ClipTvCodePaymentFargment.class));

        // With nothing typed, next only sets the status text; the empty billing list proves no
        // request left.
        choose(tv, "next");
        assertEquals("Please enter the card code.", text(tv, "status"));
        assertEquals(Collections.emptyList(), Tv.backend().billing(PHONE));

        // The remote's digits and the on-screen keypad both type; delete takes the last one off.
        digits(tv, "1234");
        // The keypad's 5 follows 1234 and btn_del takes it off again, so after 5678 the field
        // reads 12345678.
        choose(tv, "btn_5");
        choose(tv, "btn_del");
        digits(tv, "5678");
        assertEquals("12345678", text(tv, "number"));
        choose(tv, "next");
        // The backend knows no such code, so the failure fragment shows.
        tv.waitFor("the failure", () -> shownFragment(tv, ClipTvCodePaymentFailedFragment.class));
        assertTrue(tv.shows("The payment did not go through."));

        // The code is made good for package 3 before the retry, so this time it is accepted.
        Tv.backend().addCode("87654321", 3);
        choose(tv, "btn_retry");
        digits(tv, "87654321");
        choose(tv, "next");
        tv.waitFor("the success", () -> shownFragment(tv, ClipTvCodePaymentSuccessFragment.class));
        assertTrue(tv.screen(), tv.shows("The code was redeemed: Family is active."));
        assertEquals(3, ClipTvApplication.account.getCurrentPackage().getId());
        // The refused code is recorded as well, in the order sent.
        assertEquals(Arrays.asList("clip_card|subscribe|12345678|3", "clip_card|subscribe|87654321|3"), Tv.backend().billing(PHONE));
    }

    @Test
    public void aPaidAccountExtendsItsPackageOrChangesToTheOneChosenInCodeMode() {
        Tv.backend().setPaid("0912000402", 1);
        // Opened directly on the code screen, the paid account's code goes for its own package 1
        // as an extend.
        Tv tv = signedIn("0912000402").open(intent(ClipTvCodePaymentActivity.class));
        tv.waitFor("the code entry", () -> shownFragment(tv, ClipTvCodePaymentFargment.class));
        digits(tv, "111");
        choose(tv, "next");
        tv.waitFor("the failure", () -> shownFragment(tv, ClipTvCodePaymentFailedFragment.class));

        // This extra puts the package list into code mode, so choosing the third package leads
        // straight to code entry.
        tv.open(intent(ListPaymentPackageActivity.class).putExtra("payment key passing type", "payment input type clip code"));
        tv.waitFor("the packages", () -> tv.shows("Change package")).press("right", "right", "ok");
        tv.front(ClipTvCodePaymentActivity.class);
        digits(tv, "222");
        choose(tv, "next");
        tv.waitFor("the failure", () -> shownFragment(tv, ClipTvCodePaymentFailedFragment.class));
        // Short or unknown codes still reach the backend; only the action and package id differ
        // between the two paths.
        assertEquals(Arrays.asList("clip_card|extend|111|1", "clip_card|change|222|3"), Tv.backend().billing("0912000402"));
    }
}

/*
 * A trial account chooses the third package, id 3, and pays from its phone account. Opening that
 * method already records "mobile_account|3" and shows instructions built from the package code GD
 * and the signed-in phone. The confirm button asks the backend whether payment arrived. While it
 * has not, a toast appears and the instructions stay; once setPaid marks the account, the success
 * fragment shows the new expiry.
 */
package com.mimenix.cliptv.setting.payment.phoneaccount;

import static com.mimenix.cliptv.setting.payment.Screens.choose;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Paying from the phone account: the backend's instructions, then "I have paid". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneAccountPaymentTest {

    private static final String PHONE = "0912000301";

    @Test
    public void unpaidIsToldSoAndPaidShowsTheSuccessWithTheNewPackage() {
        Tv.backend().setTrial(PHONE);
        Tv tv = signedIn(PHONE).open(intent(ListPaymentPackageActivity.class));
        tv.waitFor("the packages", () -> tv.shows("Choose a package")).press("right", "right", "ok");
        choose(tv, "phone_account");
        tv.waitFor("the instructions", () -> tv.shows("Send PAY GD to 9999 from " + PHONE + "."));
        // The billing call is made when the instructions are requested, before any confirm.
        assertEquals(Collections.singletonList("mobile_account|3"), Tv.backend().billing(PHONE));

        // Nothing was paid yet: the expiry is unchanged and the screen says so.
        choose(tv, "cliptv_confirm_payment");
        // ShadowToast keeps the last toast, so the refusal is read back without waiting.
        assertEquals("Payment could not be confirmed.", ShadowToast.getTextOfLatestToast());
        assertTrue(shownFragment(tv, PhoneAccountPaymentFragment.class));

        // The test's own call stands for the user's payment by SMS.
        Tv.backend().setPaid(PHONE, 3);
        // The same button, pressed again after the backend changed, now finds the payment.
        choose(tv, "cliptv_confirm_payment");
        tv.waitFor("the success", () -> shownFragment(tv, PhoneAccountPaymentSuccessFragment.class));
        // Only the prefix is checked, since the date depends on when the test runs.
        assertTrue(tv.screen(), tv.shows("Payment succeeded.") && text(tv, "date").startsWith("Valid until "));
        assertEquals(3, ClipTvApplication.account.getCurrentPackage().getId());
    }
}

package com.mimenix.cliptv.setting.payment.visa;

import static com.mimenix.cliptv.setting.payment.Screens.choose;
import static com.mimenix.cliptv.setting.payment.Screens.chooseText;
import static com.mimenix.cliptv.setting.payment.Screens.digits;
import static com.mimenix.cliptv.setting.payment.Screens.intent;
import static com.mimenix.cliptv.setting.payment.Screens.shownFragment;
import static com.mimenix.cliptv.tv.Tv.signedIn;
import static com.mimenix.cliptv.setting.payment.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mimenix.cliptv.setting.payment.PaymentPackageRegisterActivity;
import com.mimenix.cliptv.tv.Tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The card screens: holder and number, expiry, CVC; the code never sends them and always fails. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisaPaymentTest {

    private static final String PHONE = "0912000501";

    @Test
    public void theCardStepsEndOnTheFailureWithNothingSent() {
        Tv.backend().setTrial(PHONE);
        Tv tv = signedIn(PHONE).open(intent(PaymentPackageRegisterActivity.class));
        choose(tv, "visa");
        tv.waitFor("the card entry", () -> shownFragment(tv, VisaPaymentIdFragment.class));

        // A key before a field is chosen gets the code's message.
        chooseText(tv, "a");
        assertEquals("Please choose one text box", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(tv, "visa_name"));

        choose(tv, "visa_name");
        chooseText(tv, "a");
        chooseText(tv, "n");
        choose(tv, "visa_id");
        digits(tv, "4111");
        assertEquals("an", text(tv, "visa_name"));
        assertEquals("4111", text(tv, "visa_id"));

        chooseText(tv, "Next");
        tv.waitFor("the expiry", () -> shownFragment(tv, VisaDatetimeSelectorFragment.class));
        // Enter on the month label, where the focus starts, moves on.
        tv.press("#66");
        tv.waitFor("the CVC", () -> shownFragment(tv, VisaPaymentCvcCodeFragment.class));
        digits(tv, "1234");
        assertEquals("3", text(tv, "number3"));
        // The code has three boxes: a fourth digit is not taken, and delete empties the third box.
        choose(tv, "btn_del");
        assertEquals("", text(tv, "number3"));
        digits(tv, "3");
        choose(tv, "next");
        tv.waitFor("the failure", () -> shownFragment(tv, VisaPaymentTransactionFailedFragment.class));
        assertTrue(tv.shows("The payment did not go through."));
        assertEquals(Collections.emptyList(), Tv.backend().billing(PHONE));
    }
}

/*
 * Pays the third package, id 3, with a phone scratch card. cardEntry seeds a trial account and
 * walks from the package list to the card entry for one of two operators. enter types the serial
 * and the code with the remote's digits, pressing the keyboard's Next after each one. The second
 * Next submits the card. Billing entries read "card_addcoin|operator|serial|code|3", with 1 for
 * the first operator and 3 for the second as the tests expect.
 */
package com.mimenix.cliptv.setting.payment.phonecard;

import static com.mimenix.cliptv.setting.payment.Screens.choose;
import static com.mimenix.cliptv.setting.payment.Screens.chooseText;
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

/** Paying with a phone scratch card: operator, serial and code, then the payment host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneCardPaymentTest {

    private static final String PHONE = "0912000201";

    /** From the package list to the card entry for the family package, with the first or second operator. */
    private static Tv cardEntry(String phone, boolean second) {
        Tv.backend().setTrial(phone);
        Tv tv = signedIn(phone).open(intent(ListPaymentPackageActivity.class));
        tv.waitFor("the packages", () -> tv.shows("Choose a package")).press("right", "right", "ok");
        choose(tv, "phone_card");
        tv.front(PhoneCardPaymentActivity.class);
        // The operator is chosen by view id; the boolean picks which of the two buttons gets ok.
        choose(tv, second ? "mobifone" : "viettel");
        return tv.waitFor("the card entry", () -> shownFragment(tv, PhoneCardPaymentCodeFragment.class));
    }

    /** Types the serial with the remote, moves on with the keyboard's next key, then the code. */
    private static Tv enter(Tv tv, String serial, String code) {
        digits(tv, serial);
        // The first Next moves from the serial field to the code field.
        chooseText(tv, "Next");
        digits(tv, code);
        return chooseText(tv, "Next");
    }

    @Test
    public void theTypedCardIsSentAndTheUnpaidAnswerShowsTheFailure() {
        Tv tv = enter(cardEntry(PHONE, false), "1234567890", "55556666");
        tv.waitFor("the failure", () -> tv.shows("The payment did not go through."));
        // An unknown card is still sent once and answered as unpaid.
        assertEquals(Collections.singletonList("card_addcoin|1|1234567890|55556666|3"), Tv.backend().billing(PHONE));

        // Retry opens a fresh entry.
        choose(tv, "btn_retry");
        // The fresh entry starts with an empty serial.
        assertTrue(tv.screen(), shownFragment(tv, PhoneCardPaymentCodeFragment.class) && text(tv, "card_seri").isEmpty());
    }

    @Test
    public void aCardTheTestMadeGoodPaysThePackage() {
        // The card is made good before entry, so the backend accepts it.
        Tv.backend().addCard("2222333344", "77778888");
        Tv tv = enter(cardEntry("0912000202", true), "2222333344", "77778888");
        tv.waitFor("the success", () -> tv.shows("Payment succeeded."));
        assertEquals(Arrays.asList("card_addcoin|3|2222333344|77778888|3"), Tv.backend().billing("0912000202"));
        assertEquals(3, ClipTvApplication.account.getCurrentPackage().getId());
        // The expiry date must be in the form dd/mm/yyyy after the fixed prefix.
        assertTrue(tv.screen(), text(tv, "date").matches("Valid until \\d\\d/\\d\\d/\\d{4}"));
    }

    @Test
    public void aTooShortSerialOrCodeSendsNothing() {
        Tv tv = enter(cardEntry("0912000203", false), "1", "99");
        // settle lets pending work finish, so the empty billing list below really means nothing
        // was sent.
        tv.settle();
        assertTrue(tv.screen(), shownFragment(tv, PhoneCardPaymentCodeFragment.class));
        assertEquals(Collections.emptyList(), Tv.backend().billing("0912000203"));
        // The short entries stay in their fields rather than being cleared.
        assertEquals("1", text(tv, "card_seri"));
        assertEquals("99", text(tv, "card_id"));
    }
}

package com.mimenix.cliptv.setting.payment.cancel;

import static com.mimenix.cliptv.setting.payment.Screens.choose;
import static com.mimenix.cliptv.setting.payment.Screens.digits;
import static com.mimenix.cliptv.setting.payment.Screens.intent;
import static com.mimenix.cliptv.setting.payment.Screens.shownFragment;
import static com.mimenix.cliptv.tv.Tv.signedIn;
import static com.mimenix.cliptv.setting.payment.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.setting.payment.ListPaymentPackageActivity;
import com.mimenix.cliptv.tv.Tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** Cancelling the package: confirm, OTP, reason, finish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CancelPaymentPackageTest {

    private static final String PHONE = "0912000601";

    @Test
    public void cancelGoesThroughItsOtpAndSendsTheChosenReason() {
        Tv.backend().setPaid(PHONE, 1);
        Tv tv = signedIn(PHONE).open(intent(ListPaymentPackageActivity.class));
        tv.waitFor("the cancel button", () -> tv.shows("Cancel package"));
        choose(tv, "cancel_payment");
        tv.front(CancelPaymentPackageActivity.class);
        choose(tv, "confirm");
        tv.waitFor("the OTP step", () -> shownFragment(tv, CancelPaymentPackageOtpFragment.class));
        String otp = Tv.backend().lastOtp(PHONE);

        // A wrong code is refused with the server's message and the step stays.
        String wrong = otp.equals("1111") ? "2222" : "1111";
        digits(tv, wrong);
        choose(tv, "next");
        tv.waitFor("the refusal", () -> text(tv, "status").equals("The OTP is not correct."));
        for (int i = 0; i < 4; i++) {
            choose(tv, "btn_del");
        }

        // The right code goes on to the reasons the backend lists.
        digits(tv, otp);
        choose(tv, "next");
        tv.waitFor("the reasons", () -> shownFragment(tv, CancelPaymentPackageQuestionFragment.class) && tv.shows("Too expensive"));
        // The wheel turns to the next reason as the screen draws (the TV draws every frame; here
        // the snapshot draws it once the scroll's time has passed), then ok sends it.
        tv.press("down").idle(600).snapshot("payment-cancel-reason");
        tv.press("ok");
        tv.waitFor("the finish", () -> shownFragment(tv, CancelPaymentPackageFinishFragment.class));
        assertTrue(tv.shows("Your package has been cancelled."));
        assertEquals(Collections.singletonList("cancel|Not enough content"), Tv.backend().billing(PHONE));
        assertEquals(0, ClipTvApplication.account.getCurrentPackage().getId());

        choose(tv, "btn_go_home");
        tv.front(HomeActivity.class);
    }
}

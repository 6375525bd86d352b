/*
 * Checks the package list, the change-package note and the payment history against what
 * Tv.backend() serves. Each test first seeds a fresh account as trial or paid, then drives the
 * screens with remote presses and the Screens helpers. It reads the bound items back through the
 * list's VegaBindAdapter. adapter and rows look up the shown "list" view and return null until it
 * shows, so waitFor can poll them safely. The first test compares the shown packages, in order,
 * with the backend's data file, which data() reads.
 */
package com.mimenix.cliptv.setting.payment;

import static com.mimenix.cliptv.setting.payment.Screens.choose;
import static com.mimenix.cliptv.setting.payment.Screens.intent;
import static com.mimenix.cliptv.tv.Tv.signedIn;
import static com.mimenix.cliptv.setting.payment.Screens.text;
import static com.mimenix.cliptv.setting.payment.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.model.PaymentTransaction;
import com.mimenix.cliptv.setting.ProfileActivity;
import com.mimenix.cliptv.tv.Tv;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Choosing a package, changing it and the payment history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentPackagesTest {

    /**
     * Three packages are expected: two presses of right from the first row land on the third,
     * which must carry the code GD.
     */
    @Test
    public void theListShowsTheBackendsPackagesAndOpensTheChosenOne() throws IOException {
        Tv.backend().setTrial("0912000101");
        // From the account screen, as the user gets there.
        Tv tv = choose(signedIn("0912000101").open(intent(ProfileActivity.class)), "btn_pakage");
        tv.front(ListPaymentPackageActivity.class);
        // The lambda calls adapter(tv) anew on each poll, because the list view does not exist
        // until the screen has bound it.
        tv.waitFor("the packages", () -> adapter(tv) != null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter(tv).size(); i++) {
            PaymentPackage p = (PaymentPackage) adapter(tv).getItemData(i);
            // Each package becomes "id name", so the assertion below checks ids, names and order
            // at once.
            shown.add(p.getId() + " " + p.getName());
        }
        List<String> served = new ArrayList<>();
        // The "packages" array of the data file gives the expected order; a reordered or filtered
        // list fails the equality.
        for (JsonElement e : data().getAsJsonArray("packages")) {
            served.add(e.getAsJsonObject().get("id").getAsInt() + " " + e.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(served, shown);
        // On a trial the screen offers to register and nothing to cancel.
        assertTrue(tv.screen(), tv.shows("Choose a package"));
        // view returns null for a view that is absent or not shown, so either way the cancel
        // button is not offered to a trial.
        assertNull(view(tv, "cancel_payment"));

        // The last one is the family package; ok opens the payment methods for it.
        tv.press("right", "right", "ok");
        PaymentPackageRegisterActivity register = tv.front(PaymentPackageRegisterActivity.class);
        // The chosen package travels to the register screen as a Serializable extra under this
        // key.
        assertEquals("GD", ((PaymentPackage) register.getIntent().getSerializableExtra("passing data payment package")).getCode());
        // The note comes from the backend after the screen opens, so it is polled rather than
        // asserted at once.
        tv.waitFor("the backend's payment note", () -> tv.shows("Pay by code, phone card or phone account."));
    }

    @Test
    public void aPaidAccountChangesPackageAfterSeeingTheBackendsNote() {
        // Package 1 is the current one, which the change screen names Basic.
        Tv.backend().setPaid("0912000102", 1);
        Tv tv = signedIn("0912000102").open(intent(ListPaymentPackageActivity.class));
        tv.waitFor("the packages", () -> adapter(tv) != null);
        assertTrue(tv.screen(), tv.shows("Change package"));
        assertNotNull(view(tv, "cancel_payment"));

        tv.press("right", "right", "ok");
        tv.front(ChangePackageActivity.class);
        tv.waitFor("the note", () -> tv.shows("Do you want to switch to the package Family?"));
        assertEquals("Basic", text(tv, "curent_package"));
        assertEquals("Family", text(tv, "new_package"));
        assertEquals("Basic ends today and Family starts at once.", text(tv, "txt_change_package_note"));

        // choose focuses btn_ok and presses ok; the register screen then opens for the new
        // package, not the current one.
        choose(tv, "btn_ok");
        PaymentPackageRegisterActivity register = tv.front(PaymentPackageRegisterActivity.class);
        assertEquals(3, ((PaymentPackage) register.getIntent().getSerializableExtra("passing data payment package")).getId());
    }

    @Test
    public void theHistoryListsTheBackendsTransactions() {
        Tv.backend().setPaid("0912000103", 1);
        // Two paid calls give two transactions, so the wait ends only when both rows are bound.
        Tv.backend().setPaid("0912000103", 2);
        Tv tv = choose(signedIn("0912000103").open(intent(ProfileActivity.class)), "btn_history_payment");
        tv.front(PaymentHistoryActivity.class);
        // rows may be null before the history's list shows, which is why it is checked before
        // getAdapter.
        tv.waitFor("two rows", () -> rows(tv) != null && rows(tv).getAdapter().getItemCount() == 2);
        // Newest first, as the backend answers.
        PaymentTransaction newest = (PaymentTransaction) ((VegaBindAdapter) rows(tv).getAdapter()).getItemData(0);
        // Saver is the package of the later setPaid call, and it must come back first.
        assertEquals("Saver", newest.getName());
        // The code is read from the bound item rather than fixed, so the row must show whatever
        // the backend issued.
        assertTrue(tv.screen(), tv.shows("Saver") && tv.shows("120.000 VND") && tv.shows(newest.getCode()) && tv.shows("Basic"));
    }

    private static VegaBindAdapter adapter(Tv tv) {
        RecyclerViewWrapper list = (RecyclerViewWrapper) view(tv, "list");
        return list == null ? null : (VegaBindAdapter) list.getRecyclerView().getAdapter();
    }

    private static RecyclerView rows(Tv tv) {
        RecyclerViewWrapper list = (RecyclerViewWrapper) view(tv, "list");
        return list == null ? null : list.getRecyclerView();
    }

    /**
     * The cliptv.backend.data system property overrides the path, which is otherwise relative to
     * the working directory. The reader closes when parsing ends, and a missing file fails the
     * test through the IOException.
     */
    private static JsonObject data() throws IOException {
        try (FileReader in = new FileReader(System.getProperty("cliptv.backend.data", "stubs/data/backend.json"))) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}

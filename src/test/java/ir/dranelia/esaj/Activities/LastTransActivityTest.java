/*
 * Checks the repeat-purchase screen, which shows the newest and next-newest stored top-up and
 * internet-package purchases as cards. Each card has a button that starts the same purchase again.
 * Tests fill the DAO tables directly, build the screen and read the card texts. They then press
 * the card buttons through buy, which captures the charge request and the amount handed to the
 * payment screen.
 */
package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.Structures.DaoSession;
import ir.dranelia.esaj.Structures.LastNetTransaction;
import ir.dranelia.esaj.Structures.LastSimTransaction;
import ir.dranelia.esaj.iBHelper.MyApplication;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LastTransActivityTest {
    /**
     * One number per operator. The captured charges are expected to carry operator 1 for IRANCELL
     * and 2 for MCI.
     */
    private static final String IRANCELL = "09351234567", MCI = "09121234567";
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        TestSupport.dropPurchase();
    }

    @Test
    public void cardsShowNewestAndNextPurchasesAndEachBuysItAgain() throws Exception {
        TestSupport.registerUser(IRANCELL);
        app.savePreference("payment", "irankish");
        app.savePreference("showDialog", "no");
        MyApplication.netTransaction = null; // a fresh start: no package picked in this run
        DaoSession db = app.getDaoSession();
        db.getLastSimTransactionDao().insert(new LastSimTransaction(null, "MCI top-up", "20000", MCI));
        db.getLastSimTransactionDao().insert(new LastSimTransaction(null, "Irancell top-up", "10000", IRANCELL));
        db.getLastSimTransactionDao().insert(new LastSimTransaction(null, "Irancell top-up", "10000", IRANCELL));
        db.getLastNetTransactionDao().insert(new LastNetTransaction(null, "Internet package، Weekly", "60000", IRANCELL, "Weekly 5GB", "102"));
        db.getLastNetTransactionDao().insert(new LastNetTransaction(null, "Internet package، Monthly", "150000", IRANCELL, "Monthly 20GB", "103"));
        LastTransActivity a = Robolectric.buildActivity(LastTransActivity.class).setup().get();
        // Three rows were inserted, and the newest is an Irancell top-up identical to the one
        // before it. The first card shows the newest row and the second shows the MCI row, so an
        // identical repeat does not take the second card. Amounts appear with thousands
        // separators.
        assertEquals("Irancell top-up 10,000 " + IRANCELL, card(a, R.id.fsCharge, R.id.fsAmount, R.id.fsMobile));
        assertEquals("MCI top-up 20,000 " + MCI, card(a, R.id.ssCharge, R.id.ssAmount, R.id.ssMobile));
        // Packages follow the same newest-first order and show their description rather than their
        // type.
        assertEquals("Monthly 20GB 150,000 " + IRANCELL, card(a, R.id.fnDesc, R.id.fnAmount, R.id.fnMobile));
        assertEquals("Weekly 5GB 60,000 " + IRANCELL, card(a, R.id.snDesc, R.id.snAmount, R.id.snMobile));
        assertEquals(View.VISIBLE, a.findViewById(R.id.divider).getVisibility());

        // Each package card buys its own package; only the one paid through the gateway is counted
        assertEquals("150000 5 1 103", buy(a, R.id.runFN, "150000"));
        // The first payment is answered as failed, so the counters checked below include only the
        // Weekly purchase.
        TestSupport.payOnGateway(a, false);
        assertEquals("60000 5 1 102", buy(a, R.id.runSN, "60000"));
        // Counted before the successful payment, so the wait below looks for exactly one new row.
        long results = db.getFcmTransactionDao().count();
        TestSupport.payOnGateway(a, true);
        assertEquals("1 60000", app.getPreference("numberOfTrans", "0") + " " + app.getPreference("totalOfTrans", "0"));
        // Advances the main looper's clock by five minutes, so delayed main-thread tasks run
        // before the FCM row count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        TestSupport.await(() -> db.getFcmTransactionDao().count() == results + 1);
        // Still two rows: buying again from a card does not store another package purchase.
        assertEquals(2, db.getLastNetTransactionDao().count());

        // The two top-up cards treat the stored amount differently at the payment screen. The
        // Irancell 10000 becomes 10900, while the MCI 20000 passes unchanged, and neither carries
        // a profile id.
        assertEquals("10900 1 1 null", buy(a, R.id.runFS, "10900"));
        assertEquals("20000 8 2 null", buy(a, R.id.runSS, "20000"));
    }

    @Test
    public void billCardBuysAsIrancellAndAKindNotInTheListSendsNothing() throws Exception {
        TestSupport.registerUser(IRANCELL);
        app.savePreference("payment", "irankish");
        app.savePreference("showDialog", "no");
        DaoSession db = app.getDaoSession();
        db.getLastSimTransactionDao().insert(new LastSimTransaction(null, "شارژ همراه اول", "20000", MCI)); // stored under Persian
        db.getLastSimTransactionDao().insert(new LastSimTransaction(null, "Mobile bill payment", "10000", IRANCELL));
        LastTransActivity a = Robolectric.buildActivity(LastTransActivity.class).setup().get();
        // Counts the payment records already on the shared server, so the check below sees only
        // this test's requests.
        int before = AppServer.shared().records("payments").size();
        // The second card holds the Persian-typed row. Pressing it is expected to send no payment,
        // so the count below rises by one for the bill card alone.
        a.findViewById(R.id.runSS).performClick();
        // The bill row was stored for an Irancell number and is bought with operator 1 and charge
        // method 4.
        assertEquals("10900 4 1 null", buy(a, R.id.runFS, "10900"));
        assertEquals(before + 1, AppServer.shared().records("payments").size());
    }

    @Test
    public void noPurchasesShowsOnlyTheEmptyMessage() {
        // No rows were inserted in this test, so only the empty message appears and both card
        // groups stay hidden.
        LastTransActivity a = Robolectric.buildActivity(LastTransActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nullTrans).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fsCard).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fnCard).getVisibility());
    }

    /** Taps a card's button; checks the amount the payment screen got and answers the charge's amount, method, operator, profile. */
    private static String buy(LastTransActivity a, int button, String amount) throws Exception {
        // TestSupport.charge runs the click and answers the fields of the charge request it
        // captured.
        Map<String, String> charge = TestSupport.charge(a, () -> a.findViewById(button).performClick());
        // peek leaves the payment screen's intent in the queue rather than removing it.
        assertEquals(amount, shadowOf(a).peekNextStartedActivityForResult().intent.getStringExtra("amount"));
        // Missing fields print as "null", as the profile id does for top-ups.
        return charge.get("amount") + " " + charge.get("chargeMethod") + " " + charge.get("operator") + " " + charge.get("profileID");
    }

    private static String card(LastTransActivity a, int... ids) {
        StringBuilder text = new StringBuilder();
        // Joins the views' texts with single spaces, adding none before the first.
        for (int id : ids) text.append(text.length() == 0 ? "" : " ").append(((TextView) a.findViewById(id)).getText());
        return text.toString();
    }
}

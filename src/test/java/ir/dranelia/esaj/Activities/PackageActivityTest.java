/*
 * Tests the internet package screen. Buying a credit package through the list screen records the
 * purchase once and counts the payment. An MCI number is asked whether it was ported before
 * permanent packages are listed, and a cleared number is refused. The first test moves from
 * PackageActivity to PackageListActivity by building the second screen from the intent the first
 * one queued. It then reads the expandable list's groups and children through its adapter.
 */
package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.Structures.LastNetTransaction;
import ir.dranelia.esaj.Structures.LastNetTransactionDao;
import ir.dranelia.esaj.iBHelper.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class PackageActivityTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        TestSupport.dropPurchase();
    }

    @Test
    public void creditPackageIsListedPaidAndStoredOnce() throws Exception {
        // An Irancell number, so the ported-number question seen in the second test does not
        // appear.
        TestSupport.registerUser("09351234567");
        app.savePreference("payment", "irankish");
        PackageActivity a = Robolectric.buildActivity(PackageActivity.class).setup().get();
        a.findViewById(R.id.credit).performClick();
        // The next screen is queued only later, so this polls for it.
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(PackageListActivity.class.getName(), list.getComponent().getClassName());

        PackageListActivity l = Robolectric.buildActivity(PackageListActivity.class, list).setup().get();
        assertEquals("Prepaid internet packages", ((TextView) l.findViewById(R.id.pkgName)).getText().toString());
        ExpandableListView packages = l.findViewById(R.id.List);
        ExpandableListAdapter adapter = packages.getExpandableListAdapter();
        // Groups 0 to 2 are the periods, and child 0 of group 2 is the monthly package.
        assertEquals("Daily Weekly Monthly", adapter.getGroup(0) + " " + adapter.getGroup(1) + " " + adapter.getGroup(2));
        // getChildView builds the row view directly, without a recycled view.
        View monthly = adapter.getChildView(2, 0, true, null, packages);
        assertEquals("150,000", ((TextView) monthly.findViewById(R.id.price)).getText().toString());
        long stored = app.getDaoSession().getLastNetTransactionDao().count();
        // Pressing the row's select button starts the charge, and the map holds the request fields
        // it sent.
        Map<String, String> charge = TestSupport.charge(l, () -> monthly.findViewById(R.id.selPackage).performClick());
        // The purchase is already stored when the package is selected, before any payment result.
        LastNetTransaction bought = newestNet();
        assertEquals("Internet package، Monthly|150000|09351234567|Monthly 20GB|103", bought.getType() + "|" + bought.getAmount()
                + "|" + bought.getNumber() + "|" + bought.getDescription() + "|" + bought.getPId());

        // The payment screen gets the package price unchanged.
        assertEquals("150000", shadowOf(l).peekNextStartedActivityForResult().intent.getStringExtra("amount"));
        assertEquals("5 103", charge.get("chargeMethod") + " " + charge.get("profileID"));
        TestSupport.payOnGateway(l, true);
        // A successful gateway payment counts one transaction of 150000.
        assertEquals("1 150000", app.getPreference("numberOfTrans", "0") + " " + app.getPreference("totalOfTrans", "0"));
        long results = app.getDaoSession().getFcmTransactionDao().count();
        // Five minutes of looper time lets delayed tasks run before the FCM row count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        TestSupport.await(() -> app.getDaoSession().getFcmTransactionDao().count() == results + 1);
        // Only the row from selection exists: paying did not add a second one.
        assertEquals(stored + 1, app.getDaoSession().getLastNetTransactionDao().count());
    }

    @Test
    public void otherOperatorAsksIfPortedAndNoNumberIsRefused() throws Exception {
        TestSupport.registerUser("09121234567");
        PackageActivity a = Robolectric.buildActivity(PackageActivity.class).setup().get();
        // Permanent packages for an MCI number first show a dialog asking whether the number moved
        // to Irancell.
        a.findViewById(R.id.Permanent).performClick();
        AlertDialog ported = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.trabord_to_irancell), ((TextView) ported.findViewById(android.R.id.message)).getText().toString());
        // Confirming lists the permanent packages, with parentID "2" and the entered number as
        // extras.
        ported.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals("2 09121234567", list.getStringExtra("parentID") + " " + list.getStringExtra("mobile"));

        // Clearing the number field and then asking for credit packages shows the bad-number
        // message and opens nothing.
        a.findViewById(R.id.mobileClear).performClick();
        a.findViewById(R.id.credit).performClick();
        // Runs the posted message so it is on screen before shows checks it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.shows(a, a.getString(R.string.bad_input_number)));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private LastNetTransaction newestNet() {
        // Orders by id descending and takes one row; unique answers null on an empty table.
        return app.getDaoSession().getLastNetTransactionDao().queryBuilder().orderDesc(LastNetTransactionDao.Properties.Id).limit(1).unique();
    }
}

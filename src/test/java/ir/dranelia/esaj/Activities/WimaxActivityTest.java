/*
 * Drives the TD-LTE modem package screen: a typed modem id loads the packages from the test
 * AppServer grouped by period, and picking one sends a charge that is paid through
 * TestSupport.payOnGateway. Leaving the screen then offers to save the new id as a named modem,
 * and a second screen reaches it through ModemListActivity, whose result is handed back by hand.
 * The second test swaps AppServer's package file for one without TD-LTE rows and restores it
 * afterwards. TestSupport.dropPurchase runs after each test.
 */
package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.stream.Collectors;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.Structures.Modems;
import ir.dranelia.esaj.iBHelper.MyApplication;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WimaxActivityTest {
    private static final String MODEM = "09411234567";
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        TestSupport.dropPurchase();
    }

    @Test
    public void typedModemBuysTdLtePackageIsSavedAndPickedNextTime() throws Exception {
        TestSupport.registerUser("09121234567");
        app.savePreference("payment", "irankish");
        // The controller is kept so this screen can be fully destroyed before the second one
        // opens.
        ActivityController<WimaxActivity> screen = Robolectric.buildActivity(WimaxActivity.class).setup();
        WimaxActivity a = screen.get();
        ((EditText) a.findViewById(R.id.wimaxId)).setText(MODEM);
        ExpandableListView list = a.findViewById(R.id.List);
        // The list appears only after the packages are fetched off the main thread, so the test
        // polls.
        TestSupport.await(() -> list.getVisibility() == View.VISIBLE);
        ExpandableListAdapter packages = list.getExpandableListAdapter();
        assertEquals(2, packages.getGroupCount());
        assertEquals("Monthly Two months", packages.getGroup(0) + " " + packages.getGroup(1));
        // Clicks the select button on the first package of the first group, Monthly.
        Map<String, String> charge = TestSupport.charge(a, () -> packages.getChildView(0, 0, true, null, list).findViewById(R.id.selPackage).performClick());
        // TD-LTE packages are sent as method 5 with the package's profile id.
        assertEquals("5 301", charge.get("chargeMethod") + " " + charge.get("profileID"));
        Intent pay = shadowOf(a).peekNextStartedActivityForResult().intent;
        // The modem id travels in the mobileNumber extra.
        assertEquals("300000 " + MODEM, pay.getStringExtra("amount") + " " + pay.getStringExtra("mobileNumber"));
        // Counted before paying so the wait below needs exactly one new transaction row.
        long results = app.getDaoSession().getFcmTransactionDao().count();
        TestSupport.payOnGateway(a, true);
        // A paid package adds to the same totals as a SIM top-up.
        assertEquals("1 300000", app.getPreference("numberOfTrans", "0") + " " + app.getPreference("totalOfTrans", "0"));
        // Lets delayed main-thread work run before waiting for the stored transaction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        TestSupport.await(() -> app.getDaoSession().getFcmTransactionDao().count() == results + 1);

        // The new id is offered for saving on the way out
        a.onBackPressed();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.input)).setText("Home");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Modems saved = app.getDaoSession().getModemsDao().loadAll().get(0);
        // The modem is stored with type "td" and the name typed in the dialog.
        assertEquals("td " + MODEM + " Home", saved.getModemType() + " " + saved.getModemID() + " " + saved.getModemName());
        screen.pause().stop().destroy();

        WimaxActivity b = Robolectric.buildActivity(WimaxActivity.class).setup().get();
        b.findViewById(R.id.lstWimax).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(b).getNextStartedActivityForResult();
        // The picker is told which modem type it is listing.
        assertEquals("td", pick.intent.getStringExtra("who"));
        ModemListActivity modems = Robolectric.buildActivity(ModemListActivity.class, pick.intent).setup().get();
        RecyclerView rows = modems.findViewById(R.id.modemList);
        // The RecyclerView creates its rows only on layout, so without these calls getChildAt(0)
        // would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).performClick();
        // Robolectric does not route results between separately built activities, so the picker's
        // result code and intent are delivered to b directly.
        shadowOf(b).receiveResult(pick.intent, shadowOf(modems).getResultCode(), shadowOf(modems).getResultIntent());
        assertEquals(MODEM, ((EditText) b.findViewById(R.id.wimaxId)).getText().toString());
        ExpandableListView again = b.findViewById(R.id.List);
        TestSupport.await(() -> again.getVisibility() == View.VISIBLE);
        // Choosing the saved id loads the same two groups as typing it did.
        assertEquals(2, again.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void packagesWithNoTdLteOneShowAnEmptyList() throws Exception {
        Path none = Files.createTempFile("packages", ".tsv");
        // Keeps every row whose last tab-separated field is not TD-LTE.
        Files.write(none, Files.readAllLines(AppServer.shared().packages).stream().filter(l -> !l.endsWith("\tTD-LTE")).collect(Collectors.toList()));
        Path all = AppServer.shared().packages;
        // The test changes a field of the shared server object, so the finally block restores it
        // for later tests.
        AppServer.shared().packages = none;
        try {
            WimaxActivity a = Robolectric.buildActivity(WimaxActivity.class).setup().get();
            ((EditText) a.findViewById(R.id.wimaxId)).setText(MODEM);
            ExpandableListView list = a.findViewById(R.id.List);
            TestSupport.await(() -> list.getVisibility() == View.VISIBLE);
            // The list is still shown, but it has no groups.
            assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        } finally {
            AppServer.shared().packages = all;
        }
    }
}

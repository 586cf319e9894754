/*
 * Tests the settings screen. It checks the message and transaction counts taken from the app's DAO
 * session, the stored language and payment option, and the controls for changing them. Each clear
 * button opens a confirmation dialog when its store has rows; confirm() presses OK and runs the
 * main looper so the updated counts are shown. When a store is empty, a snackbar says so and no
 * dialog appears. The payment choice is stored in a preference, and the language control hands
 * over to LanguageActivity.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.DaoSession;
import ir.dranelia.esaj.Structures.FcmMessage;
import ir.dranelia.esaj.Structures.FcmTransaction;
import ir.dranelia.esaj.TestSupport;
import ir.dranelia.esaj.iBHelper.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final MyApplication app = MyApplication.getInstance();

    private SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Answers the confirmation dialog the last click opened with OK. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper runs after OK so the deletion and the label updates it posts are done before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsStoreLanguageAndPaymentAndClearsAfterAsking() {
        DaoSession dao = app.getDaoSession();
        // Two messages are inserted, so the label must read 2 followed by the msg string.
        dao.getFcmMessageDao().insert(new FcmMessage(null, "News", "Hello", "2018-05-01 13:45:10"));
        dao.getFcmMessageDao().insert(new FcmMessage(null, "News", "Again", "2018-05-02 13:45:10"));
        // One transaction is inserted, and the count and total preferences are seeded to match it.
        dao.getFcmTransactionDao().insert(new FcmTransaction(null, "1", "ok", "500001", true,
                "2018-05-01 13:45:10", "1", "09120000911", null, "0", "5000", "0"));
        app.savePreference("numberOfTrans", "1");
        app.savePreference("totalOfTrans", "5000");
        app.savePreference("language", "2");
        app.savePreference("payment", "irankish");
        SettingActivity a = start();
        assertEquals("2 " + a.getString(R.string.msg), a.msgCount.getText().toString());
        assertEquals("1 " + a.getString(R.string.trans), a.transCount.getText().toString());
        // The stored language "2" is shown as its language name in its own script.
        assertEquals("العربية", a.selLang.getText().toString());
        // The stored payment option is shown as its raw preference value.
        assertEquals("irankish", a.payName.getText().toString());

        a.msgClear.performClick();
        // The click only opens the dialog; both messages remain until it is confirmed.
        assertEquals(2, dao.getFcmMessageDao().count());
        confirm();
        assertEquals(0, dao.getFcmMessageDao().count());
        assertEquals("0 " + a.getString(R.string.msg), a.msgCount.getText().toString());

        a.transClear.performClick();
        assertEquals(1, dao.getFcmTransactionDao().count());
        confirm();
        assertEquals(0, dao.getFcmTransactionDao().count());
        assertEquals("0 " + a.getString(R.string.trans), a.transCount.getText().toString());
        // Clearing transactions also resets both the count and the total preferences to "0".
        assertEquals("0", app.getPreference("numberOfTrans", ""));
        assertEquals("0", app.getPreference("totalOfTrans", ""));
    }

    @Test
    public void emptyStoresSaySoWithoutAsking() throws Exception {
        SettingActivity a = start();
        a.msgClear.performClick();
        TestSupport.await(() -> TestSupport.shows(a, a.getString(R.string.empty_msg_list)));
        a.transClear.performClick();
        TestSupport.await(() -> TestSupport.shows(a, a.getString(R.string.empty_trans_list)));
        // Neither empty store opened a dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void changedPaymentIsKept() {
        SettingActivity a = start();
        a.changePayment.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking the first item shows its saman_payment label and stores its value in the payment
        // preference.
        shadowOf(dialog.getListView()).performItemClick(0);
        assertEquals(a.getString(R.string.saman_payment), a.payName.getText().toString());
        assertEquals("saman", app.getPreference("payment", ""));
        // A newly built screen shows the stored raw value rather than the label, as the first test
        // also shows.
        assertEquals("saman", start().payName.getText().toString());
    }

    @Test
    public void changeLanguageOpensLanguageScreen() {
        SettingActivity a = start();
        a.langChange.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("_changeLanguage", false));
        // The flags must be exactly NEW_TASK and CLEAR_TASK, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // The settings screen finishes itself after starting the language screen.
        assertTrue(a.isFinishing());
    }
}

/*
 * These Robolectric tests cover AllTransActivity and the receipt in MessageActivity, using the
 * transaction DAO and the app preferences that hold the transaction count and total. Rows are
 * stored before each activity is built. The delete tests seed the preferences so that a confirmed
 * delete can be checked to lower both values by one row. The receipt tests show how the result
 * flag, the charge method and the mobile or WiMAX number choose the text on screen.
 */
package ir.dranelia.esaj.Activities;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.FcmTransaction;
import ir.dranelia.esaj.Structures.FcmTransactionDao;
import ir.dranelia.esaj.iBHelper.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static ir.dranelia.esaj.Activities.AllMSGActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The stored transactions: the list screen and the newest-transaction receipt. */
@RunWith(RobolectricTestRunner.class)
public class AllTransActivityTest {
    private final MyApplication app = MyApplication.getInstance();
    private final FcmTransactionDao dao = app.getDaoSession().getFcmTransactionDao();

    /**
     * The reference and the title come from the payment id by string concatenation. A null id
     * gives "Rnull" and "Charge null", and the row is still stored.
     */
    private void store(String paymentID, String datetime, String chargeMethod, String mobile, String wimax, boolean result, String amount) {
        dao.insert(new FcmTransaction(null, "R" + paymentID, "Charge " + paymentID, paymentID, result, datetime, chargeMethod, mobile, wimax, "10", amount, "0"));
    }

    private void storeTwo() {
        // The two amounts, 10900 and 20000, add up to the 30900 total seeded in the delete test.
        store("501", "2018-05-01 13:45:10", "1", "09351234567", null, true, "10900");
        store("502", "2018-05-02 08:00:00", "8", "09121234567", null, true, "20000");
    }

    /**
     * Returns the decor view so that findViewById searches the whole window.
     */
    private View screen(Class<? extends android.app.Activity> type) {
        return Robolectric.buildActivity(type).setup().get().getWindow().getDecorView();
    }

    @Test
    public void listsTransactionsNewestFirst() {
        storeTwo();
        RecyclerView list = screen(AllTransActivity.class).findViewById(R.id.allMSG);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Payment 502 is the newer row, so it comes first even though it was inserted second.
        assertEquals("502", text(first, R.id.msgFactor));
        assertEquals("1397/02/12", text(first, R.id.msgDate));
        // Amounts are shown with thousands grouping, so 20000 is displayed as "20,000".
        assertEquals("20,000", text(first, R.id.msgAmount));
    }

    @Test
    public void noTransactionsShowsTheEmptyText() {
        View screen = screen(AllTransActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nullMSG).getVisibility());
        assertNull(((RecyclerView) screen.findViewById(R.id.allMSG)).getAdapter());
    }

    @Test
    public void deletingATransactionAsksFirstThenRemovesItAndLowersTheTotals() {
        storeTwo();
        // The seeded values match the stored rows: a count of 2 and a total of 10900 + 20000 =
        // 30900.
        app.savePreference("numberOfTrans", "2");
        app.savePreference("totalOfTrans", "30900");
        RecyclerView list = screen(AllTransActivity.class).findViewById(R.id.allMSG);
        // The long click on position 0 targets payment 502, the 20000 row.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dao.count());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("501", dao.loadAll().get(0).getPaymentID());
        assertEquals(1, dao.count());
        assertEquals(1, list.getAdapter().getItemCount());
        // The delete lowers the count to 2 - 1 = 1 and the total to 30900 - 20000 = 10900, both
        // stored back as strings.
        assertEquals("1", app.getPreference("numberOfTrans", "0"));
        assertEquals("10900", app.getPreference("totalOfTrans", "0"));
    }

    /** A transaction stored without a payment ID is deleted too. */
    @Test
    public void deletingATransactionWithoutPaymentId() {
        // With a null payment id, the delete must still find and remove the row.
        store(null, "2018-05-01 13:45:10", "1", "09351234567", null, true, "10900");
        app.savePreference("totalOfTrans", "10900");
        RecyclerView list = screen(AllTransActivity.class).findViewById(R.id.allMSG);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dao.count());
        // The total goes to 10900 - 10900 = 0. Because the default is the empty string, reading
        // "0" proves that a value was written back.
        assertEquals("0", app.getPreference("totalOfTrans", ""));
    }

    @Test
    public void receiptShowsTheNewestTransaction() {
        storeTwo();
        View screen = screen(MessageActivity.class);
        // A true result flag selects the success string.
        assertEquals(app.getString(R.string.success), text(screen, R.id.msgResult));
        assertEquals("20,000", text(screen, R.id.msgAmount));
        // Method "8" with a mobile number is shown as this top-up type, and the mobile number is
        // shown as the number.
        assertEquals("MCI top-up", text(screen, R.id.msgType));
        assertEquals("09121234567", text(screen, R.id.msgNum));
        assertEquals("1397/02/12", text(screen, R.id.msgDate));
        assertEquals("08:00:00", text(screen, R.id.msgTime));
    }

    /** Method "1" without a mobile is a WiMAX charge, numbered by its modem; a failed one says so. */
    @Test
    public void receiptOfAFailedWimaxCharge() {
        // Method "1" with a null mobile and a WiMAX number, with a false result flag.
        store("601", "2018-05-03 09:00:00", "1", null, "1234567", false, "50000");
        View screen = screen(MessageActivity.class);
        assertEquals(app.getString(R.string.fail), text(screen, R.id.msgResult));
        assertEquals("WiMAX charge", text(screen, R.id.msgType));
        assertEquals("1234567", text(screen, R.id.msgNum));
    }
}

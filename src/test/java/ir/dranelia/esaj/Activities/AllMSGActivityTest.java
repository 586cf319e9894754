/*
 * These Robolectric tests drive AllMSGActivity and PayamActivity against the message DAO of the
 * running MyApplication. Each test stores its rows through the DAO before it builds the activity,
 * because the screens read the store during setup. The tests check newest-first ordering, HTML
 * bodies shown as plain text, and dates shown in the Jalali calendar. They also check the empty
 * state and deletion that waits for confirmation.
 */
package ir.dranelia.esaj.Activities;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.FcmMessage;
import ir.dranelia.esaj.Structures.FcmMessageDao;
import ir.dranelia.esaj.iBHelper.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The stored push messages: the list screen and the newest-message screen. */
@RunWith(RobolectricTestRunner.class)
public class AllMSGActivityTest {
    /**
     * This is the DAO the app under test uses, so rows inserted here are the ones the activities
     * load.
     */
    private final FcmMessageDao dao = MyApplication.getInstance().getDaoSession().getFcmMessageDao();

    /**
     * The null ids let the DAO assign keys. The older message is inserted first, so a newest-first
     * list shows that the screen reorders the rows.
     */
    private void storeTwo() {
        dao.insert(new FcmMessage(null, "Old", "<b>Old news</b>", "2018-05-01 13:45:10"));
        dao.insert(new FcmMessage(null, "New", "<b>New news</b>", "2018-05-02 08:00:00"));
    }

    /**
     * Returns the plain text of a TextView, which drops the bold markup of a stored body.
     * AllTransActivityTest also uses it as a static import.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMessagesNewestFirstWithJalaliDateAndTime() {
        storeTwo();
        AllMSGActivity activity = Robolectric.buildActivity(AllMSGActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.nullMSG).getVisibility());
        RecyclerView list = activity.findViewById(R.id.allMSG);
        assertEquals(2, list.getAdapter().getItemCount());
        // Holders exist for both rows only because setup() has laid out the list. Before layout
        // these calls return null.
        View first = list.findViewHolderForAdapterPosition(0).itemView, second = list.findViewHolderForAdapterPosition(1).itemView;
        // The list row shows the rendered body in its title view, not the stored title.
        assertEquals("New news", text(first, R.id.msgTitle));
        assertEquals("1397/02/12", text(first, R.id.msgDate));
        assertEquals("08:00:00", text(first, R.id.msgTime));
        assertEquals("Old news", text(second, R.id.msgTitle));
        assertEquals("1397/02/11", text(second, R.id.msgDate));
    }

    @Test
    public void noMessagesShowsTheEmptyText() {
        AllMSGActivity activity = Robolectric.buildActivity(AllMSGActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nullMSG).getVisibility());
        // With no rows, no adapter is set at all, so the adapter is null rather than empty.
        assertNull(((RecyclerView) activity.findViewById(R.id.allMSG)).getAdapter());
    }

    @Test
    public void deletingAMessageAsksFirstThenRemovesIt() {
        storeTwo();
        RecyclerView list = Robolectric.buildActivity(AllMSGActivity.class).setup().get().findViewById(R.id.allMSG);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The count is still 2 after the long click, which shows that nothing is deleted before
        // the dialog is confirmed.
        assertEquals(2, dao.count());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work that the click posted to the main looper, so the DAO and the
        // adapter reflect the delete when checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dao.count());
        // The older row survives, because position 0 held the newest row.
        assertEquals("Old", dao.loadAll().get(0).getTitle());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void payamShowsTheNewestMessage() {
        storeTwo();
        PayamActivity activity = Robolectric.buildActivity(PayamActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // PayamActivity shows the stored title and the body in separate views, unlike the list
        // row.
        assertEquals("New", text(screen, R.id.msgTitle));
        assertEquals("New news", text(screen, R.id.msgDescription));
        assertEquals("1397/02/12", text(screen, R.id.msgDate));
        assertEquals("08:00:00", text(screen, R.id.msgTime));
    }
}

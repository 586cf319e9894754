/*
 * These Robolectric tests check that the contact button starts a dial intent, and that the
 * drawer's about item opens AboutUsActivity with visible, non-empty text. tearDown drops
 * TestSupport's queue after each test.
 */
package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.TestSupport;

/** The two small screens of the drawer: contact us and about us. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @After
    public void tearDown() {
        TestSupport.dropQueue();
    }

    @Test
    public void buttonOpensDialerWithNumber() {
        ContactUsActivity a = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        a.btnContactUs.performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialer, so no call is placed and no call permission is
        // involved.
        assertEquals("tel:01234567890", dial.getDataString());
    }

    @Test
    public void aboutUsOpensFromDrawerAndShowsItsText() throws Exception {
        TestSupport.registerUser("09120000931");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click starts an activity, and the test reads that intent instead of waiting for a
        // new screen.
        main.findViewById(R.id.about).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());

        // Building the activity from the captured intent keeps any extras MainActivity put on it.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        TextView text = about.findViewById(R.id.aboutText);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertFalse(text.getText().toString().isEmpty());
    }
}

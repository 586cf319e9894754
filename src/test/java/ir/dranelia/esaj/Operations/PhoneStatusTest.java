package ir.dranelia.esaj.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import ir.dranelia.esaj.iBHelper.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class PhoneStatusTest {
    private final MyApplication app = MyApplication.getInstance();

    /** The balance code of the stored number's operator is dialled; no number, or one of no operator, dials nothing. */
    @Test
    public void balanceQueriesDialOnlyForAKnownOperator() throws Exception {
        // PhoneStatus keeps the Application of the test that first loaded it: give it this test's.
        Field context = PhoneStatus.class.getDeclaredField("app");
        context.setAccessible(true);
        context.set(null, app);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        app.savePreference("mobile", "09351234567");
        PhoneStatus.initiate().remainingSimCharge();
        assertEquals("tel:*555*1*2*1%23", shadowOf(app).getNextStartedActivity().getDataString());
        for (String mobile : new String[]{"", "02112345678"}) {
            app.savePreference("mobile", mobile);
            PhoneStatus.initiate().remainingSimCharge();
            PhoneStatus.initiate().remainingNetCharge();
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}

/*
 * Confirms the account-exit option on the settings screen and checks the logout. The registration
 * and its preferences, including the chosen language, are cleared and the message table is
 * emptied. Settings starts the language screen and finishes. Because no language is left stored,
 * that screen shows its chooser and starts nothing further.
 */
package ir.dranelia.esaj.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ir.dranelia.esaj.Activities.LanguageActivity;
import ir.dranelia.esaj.Activities.SettingActivity;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.FcmMessage;
import ir.dranelia.esaj.iBHelper.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private final MyApplication app = MyApplication.getInstance();

    @Test
    public void confirmedLogoutFromSettingsClearsUserAndTablesAndGoesBackToLanguage() {
        // A stored language is set so the test can check that logout clears it.
        MyApplication.setLanguage("2");
        app.saveRegisterInfo("09120000000", "", "77", "Ali", "Rezaei", "", "5");
        // A seeded message row shows that logout empties the message table.
        app.getDaoSession().getFcmMessageDao().insert(new FcmMessage(null, "News", "Hello", "2018-05-01 13:45:10"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.accountExit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs main-thread work posted when the dialog's button is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(app.isRegistered());
        // The joined string is empty only if all three preferences were cleared.
        assertEquals("", app.getPreference("customerID", "") + app.getPreference("firstName", "") + app.getPreference("language", ""));
        assertEquals(0, app.getDaoSession().getFcmMessageDao().count());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, language.findViewById(R.id.rlLanguage).getVisibility());
        // With no language stored, the language screen stays put instead of moving on.
        assertNull(shadowOf(language).getNextStartedActivity());
    }
}

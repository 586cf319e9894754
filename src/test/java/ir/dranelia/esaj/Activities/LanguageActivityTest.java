/*
 * Drives the launcher screen through Robolectric. The tests check which panel a first start shows,
 * and that saved registration data skips straight to the main screen. They check that picking
 * Persian swaps in a dialect panel that back undoes, and that a language picked from the settings
 * screen survives a simulated restart. Each test starts the screen through launch, or from the
 * intent another screen queued, then reads view visibility, the next started activity and the
 * language that MyApplication stores.
 */
package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.iBHelper.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    /**
     * The Robolectric application object, cast to the app's own class so tests can save
     * registration data and preferences directly.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /** Starts the activity the manifest names as launcher, with the launcher's intent. */
    private LanguageActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry stops pointing at LanguageActivity, so the
        // tests below really exercise the app's first screen.
        assertEquals(LanguageActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start and resume, so any redirect the screen makes during its
        // lifecycle has already happened when the activity is returned.
        return Robolectric.buildActivity(LanguageActivity.class, launcher).setup().get();
    }

    @Test
    public void freshInstallShowsLanguagePanel() {
        LanguageActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlLanguage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlGooyesh).getVisibility());
        // With nothing saved, the screen must stay open and must not queue another activity.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registeredUserGoesStraightToMain() {
        // Saving registration info before launch is what makes the screen skip the picker.
        app.saveRegisterInfo("09120000000", "1234", "77");
        LanguageActivity activity = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private void click(LanguageActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static int shown(LanguageActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void persianOpensDialectsBackReturnsAndAChoiceOpensLogin() {
        LanguageActivity activity = launch();
        for (int id : new int[]{R.id.persian, R.id.arabic, R.id.english})
            assertEquals(View.VISIBLE, shown(activity, id));
        click(activity, R.id.persian);
        assertEquals(View.GONE, shown(activity, R.id.rlLanguage));
        assertEquals(View.VISIBLE, shown(activity, R.id.rlGooyesh));
        // Back while the dialect panel shows returns to the language panel instead of closing the
        // screen.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, shown(activity, R.id.rlLanguage));
        assertEquals(View.GONE, shown(activity, R.id.rlGooyesh));
        assertFalse(activity.isFinishing());

        click(activity, R.id.persian);
        click(activity, R.id.btnShirazi);
        // Choosing the Shirazi dialect stores language code "7". No user is registered in this
        // test, so the next screen is login.
        assertEquals("7", MyApplication.getLanguage());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void languageChangedFromSettingsOpensMainAndOutlivesRestart() {
        MyApplication.setLanguage("1");
        // Registers a user whose second value is empty, so the English choice below leads to the
        // main screen rather than login.
        app.saveRegisterInfo("09120000000", "", "77");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.langChange).performClick();
        // The language screen is built from the intent the settings screen queued, so it runs
        // exactly as it does when opened from settings.
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        click(activity, R.id.english);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", MyApplication.getLanguage());

        // Calling the application's onCreate again repeats what a new start does. The checks that
        // follow show that code "3" is read back from storage and applied as the "en" locale.
        app.onCreate(); // the next start of the app
        assertEquals("3", MyApplication.getLanguage());
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A fresh settings screen names the stored language, which is English for code "3".
        assertEquals("English", ((TextView) settings.findViewById(R.id.selLang)).getText().toString());
    }
}

package ir.dranelia.esaj.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.iBHelper.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /** Starts the activity the manifest names as launcher, with the launcher's intent. */
    private LanguageActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LanguageActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LanguageActivity.class, launcher).setup().get();
    }

    @Test
    public void freshInstallShowsLanguagePanel() {
        LanguageActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlLanguage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlGooyesh).getVisibility());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registeredUserGoesStraightToMain() {
        app.saveRegisterInfo("09120000000", "1234", "77");
        LanguageActivity activity = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

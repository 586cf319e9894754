/*
 * Checks MyApplication as Robolectric creates it from the manifest. It covers the singleton, the
 * default font, esaj.db with its FcmMessage DAO, the preference store and the registration fields.
 * It also checks how a stored language or a change of the system locale is applied. The language
 * test saves a preference and then calls onCreate again, so the start path reads it.
 */
package ir.dranelia.esaj.iBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import ir.dranelia.esaj.Structures.FcmMessage;
import ir.dranelia.esaj.Structures.FcmMessageDao;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startsWithFontsAndDaoSessionOnEsajDb() {
        assertSame(app, MyApplication.getInstance());
        // With no language stored, getLanguage answers the empty string and the font stays
        // font.ttf.
        assertEquals("", MyApplication.getLanguage());
        assertEquals("font.ttf", CalligraphyConfig.get().getFontPath());
        assertTrue(app.getDatabasePath("esaj.db").exists());

        FcmMessageDao dao = app.getDaoSession().getFcmMessageDao();
        dao.insert(new FcmMessage(null, "first", "<b>a</b>", "2018-01-01 10:00:00"));
        dao.insert(new FcmMessage(null, "second", "<i>b</i>", "2018-01-02 11:00:00"));
        // Ordering by id descending puts the later insert first: "second" is row 0 and "first" is
        // row 1.
        List<FcmMessage> list = dao.queryBuilder().orderDesc(FcmMessageDao.Properties.Id).list();
        assertEquals("second", list.get(0).getTitle());
        assertEquals("2018-01-01 10:00:00", list.get(1).getDatetime());
    }

    @Test
    public void storedLanguageIsAppliedAtStart() {
        // The app has already started, so onCreate must run again after saving; language "3" then
        // gives the en locale and font2.ttf.
        app.savePreference("language", "3");
        app.onCreate();
        assertEquals("3", MyApplication.getLanguage());
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("font2.ttf", CalligraphyConfig.get().getFontPath());
    }

    @Test
    public void settingsRoundTrip() {
        assertEquals("none", app.getPreference("payment", "none"));
        app.savePreference("payment", "saman");
        assertEquals("saman", app.getPreference("payment", "none"));
        // Saving null clears the key, so the default "none" is returned again.
        app.savePreference("payment", null);
        assertEquals("none", app.getPreference("payment", "none"));

        assertFalse(app.isRegistered());
        // The three-argument form also stores a tax of "0.09" and leaves firstName unset.
        app.saveRegisterInfo("09120000000", "1234", "77");
        assertTrue(app.isRegistered());
        assertEquals("09120000000", app.getPreference("mobile", ""));
        assertEquals("77", app.getPreference("customerID", ""));
        assertEquals("0.09", app.getPreference("tax", ""));
        assertEquals("", app.getPreference("firstName", ""));

        // The seven-argument form overwrites mobile and adds first and last name, email and score.
        app.saveRegisterInfo("09120000001", "1234", "78", "Ali", "Rezaei", "a@b.c", "5");
        assertEquals("09120000001", app.getPreference("mobile", ""));
        assertEquals("Ali", app.getPreference("firstName", ""));
        assertEquals("Rezaei", app.getPreference("lastName", ""));
        assertEquals("a@b.c", app.getPreference("email", ""));
        assertEquals("5", app.getPreference("score", ""));
    }

    /** With no language chosen, a change of the system locale is kept, as at start. */
    @Test
    public void noChosenLanguageKeepsTheSystemLocaleOnAChange() {
        // A copy of the current configuration set to fa is applied to the default locale and the
        // resources before onConfigurationChanged, as the system does; the asserts check the app
        // leaves both at fa.
        Configuration system = new Configuration(app.getResources().getConfiguration());
        system.setLocale(new Locale("fa"));
        Locale.setDefault(system.locale);
        app.getResources().updateConfiguration(system, null);
        app.onConfigurationChanged(system);
        assertEquals("fa", Locale.getDefault().getLanguage());
        assertEquals("fa", app.getResources().getConfiguration().locale.getLanguage());
    }
}

/*
 * Holds process-wide state for the app: the singleton instance, the current activity and language
 * code, a shared Volley queue, an analytics tracker and a greenDAO session. onCreate sets the
 * instance, restores the language and version from preferences, picks the font and opens the
 * session, so getInstance and getDaoSession give null before it runs. Preferences live in one
 * private file named after the package. String values pass through Security's Encrypt and Decrypt,
 * while the boolean flags are stored plain. Listeners added with addListener receive
 * notifyListener events in the order they were added.
 */
package ir.dranelia.esaj.iBHelper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.FirebaseApp;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.DaoMaster;
import ir.dranelia.esaj.Structures.DaoSession;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.Structures.FcmAppUpdate;
import ir.dranelia.esaj.Structures.LastNetTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.Database;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {
	public static final boolean ENCRYPTED = false;
	public static String packageAmount;
	public static FcmAppUpdate appUpdate = new FcmAppUpdate();
	public static LastNetTransaction netTransaction;
	public static boolean getFCM;

	public static Activity activity;
	public static AlertDialog alertDialog;
	public static String _LANGUAGE;
	private static MyApplication instance;
	private List<IEventListener> listeners;
	private Tracker mTracker;
	private DaoSession daoSession;
	public static String ikPayCurrentVersion;

	public static RequestQueue requestQueue;

	public static MyApplication getInstance() {
		return instance;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		MyApplication.activity = activity;
	}

	/**
	 * Returns true only on SUCCESS. Otherwise it logs the status and, when the error is
	 * user-recoverable, shows the service's error dialog with request code 1.
	 */
	public static final boolean checkGooglePlayServicesAvailable(Activity activity) {
		final int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (statusCode != ConnectionResult.SUCCESS) {
			Timber.d("LOG: Google Play Services not available: " + GooglePlayServicesUtil.getErrorString(statusCode));
			if (GooglePlayServicesUtil.isUserRecoverableError(statusCode)) {
				final Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(statusCode, activity, 1);
				if (errorDialog != null)
					errorDialog.show();
			}
			return false;
		}
		Timber.d("LOG: Google Play Services is available");
		return true;
	}

	public static String getLanguage() {
		return _LANGUAGE;
	}

	public static void setLanguage(String Language) {
		MyApplication._LANGUAGE = Language;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getPreference, setNumericFont and any code calling getInstance during
		// the rest of startup see this object.
		instance = this;
		listeners = new ArrayList<>();
		FirebaseApp.initializeApp(getApplicationContext());
		// A stored code comes back decrypted, while "" means none was chosen and the system locale
		// is left in place.
		_LANGUAGE = getPreference("language", "");
		if (!_LANGUAGE.equals(""))
			setDefualtLanguage(_LANGUAGE);

		// "0" when no version was ever saved.
		ikPayCurrentVersion = getPreference("ikPayCurrentVersion","0");

		// Must follow the language load, because the font choice depends on the language code.
		setNumericFont();
		// Opens a separate database file from the one DataBase uses.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "esaj.db");
		Database db = helper.getWritableDb();
		daoSession = new DaoMaster(db).newSession();

	}

	public Context getContext() {
		return getApplicationContext();
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}

	public void setOpenAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
	}

	public void setCloseAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
	}

	public void addListener(IEventListener el) {
		// Duplicates are detected with equals, so the same listener is never notified twice per
		// event.
		if (!listeners.contains(el))
			listeners.add(el);
	}

	public void removeListener(IEventListener el) {
		if (listeners.contains(el)) {
			listeners.remove(el);
		}
	}

	public void notifyListener(EventList EventName, String value) {
		Timber.d("LOG: notifyListener is run");
		// The catch encloses the whole loop, so an exception from one listener means later
		// listeners miss that event. The value arrives as the single vararg parameter.
		try {
			for (IEventListener el : listeners) {
				el.OnEventFired(EventName, value);
			}
		} catch (Exception e) {
			Timber.d("LOG: notifyListener exception : " + e.getMessage());
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one tracker.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analitics);
		}
		return mTracker;
	}

	public interface IEventListener {
		void OnEventFired(EventList EventName, Object... params);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The stored language is applied again because a configuration change restores the system
		// locale in resources; with none chosen, that system locale stays.
		setDefualtLanguage();
	}

	public RequestQueue getRequestQueue() {
		// Created lazily on first use and kept in the static field, so every later call shares one
		// queue.
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	public void setNumericFont() {
		// Code "3" uses font2.ttf, and every other code, including "", uses font.ttf.
		if (getLanguage().equals("3")) {
			CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
					.setDefaultFontPath("font2.ttf")
					.setFontAttrId(R.attr.fontPath)
					.build());
		} else {
			CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
					.setDefaultFontPath("font.ttf")
					.setFontAttrId(R.attr.fontPath)
					.build());
		}
	}

	/**
	 * values must be ordered mobile, identifier code, customer id, and optionally first name, last
	 * name, email, score. Passing more than three but fewer than seven throws after the first
	 * batch is already applied. The tax and counter defaults are written unencrypted.
	 */
	public void saveRegisterInfo(String... values) {
		getSharedPreferences(getPackageName(), MODE_PRIVATE)
				.edit()
				.putString("language", Security.getSource(getLanguage()).Encrypt())
				.putBoolean("isRegistered", true)
				.putString("mobile", Security.getSource(values[0]).Encrypt())
				.putString("identifierCode", Security.getSource(values[1]).Encrypt())
				.putString("customerID", Security.getSource(values[2]).Encrypt())
				.putString("tax", "0.09")
				.putString("numberOfTrans", "0")
				.putString("totalOfTrans", "0")
				.putString("lastPackages", "0")
				.apply();

		if (values.length > 3) {
			getSharedPreferences(getPackageName(), MODE_PRIVATE)
					.edit()
					.putString("firstName", Security.getSource(values[3]).Encrypt())
					.putString("lastName", Security.getSource(values[4]).Encrypt())
					.putString("email", Security.getSource(values[5]).Encrypt())
					.putString("score", Security.getSource(values[6]).Encrypt()).apply();
		}
	}

	public void savePreference(String key, String value) {
		getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(key, Security.getSource(value).Encrypt()).apply();
	}

	/**
	 * A stored value equal to the default is returned as is without decrypting, and any other
	 * value is decrypted. With nothing stored, getPreference("language", "") returns "".
	 */
	public String getPreference(String key, String defualt) {
		String source = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(key, defualt);
		if (!source.equals(defualt))
			return Security.getSource(source).Decrypt();
		return defualt;
	}

	public void setRegister(boolean isRegisterd) {
		getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("isRegistered", isRegisterd).apply();
	}

	public boolean isRegistered() {
		return getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("isRegistered", false);
	}

	public void sendFcmToken(boolean send) {
		getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("isSendFcmToken", send).apply();
	}

	public boolean isSendFcmToken() {
		return getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("isSendFcmToken", false);
	}

	public void saveBoolean(String name, boolean value) {
		getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(name, value).apply();
	}

	public boolean getBoolean(String name) {
		return getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(name, false);
	}

	public void delUserInfo() {
		// Clears the whole preferences file, including the language code, the registration flag
		// and the token flag.
		getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().clear().apply();
	}

	/**
	 * Maps a code to a locale tag, for example "3" to "en". Unlike the no-argument version, a code
	 * outside "1" to "12" still applies Locale("").
	 */
	public void setDefualtLanguage(String language) {
		String Lang = "";
		switch (language) {
			case "1":
				Lang = "fa";
				break;

			case "2":
				Lang = "ar";
				break;

			case "3":
				Lang = "en";
				break;

			case "4":
				Lang = "kr";
				break;

			case "5":
				Lang = "tr";
				break;

			case "6":
				Lang = "esf";
				break;

			case "7":
				Lang = "shi";
				break;

			case "8":
				Lang = "kr2";
				break;

			case "9":
				Lang = "beh";
				break;

			case "10":
				Lang = "dez";
				break;

			case "11":
				Lang = "sho";
				break;
			case "12":
				Lang = "bkh";
				break;
		}

		Locale local = new Locale(Lang);
		// Sets both the JVM default locale and the base context's resource configuration, so
		// strings loaded later resolve in this language.
		Locale.setDefault(local);
		Configuration config = new Configuration();
		config.locale = local;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	public void setDefualtLanguage() {
		String Lang = "";
		// Reads the code from the static field, which onCreate loaded from preferences.
		switch (getLanguage()) {
			case "1":
				Lang = "fa";
				break;

			case "2":
				Lang = "ar";
				break;

			case "3":
				Lang = "en";
				break;

			case "4":
				Lang = "kr";
				break;

			case "5":
				Lang = "tr";
				break;

			case "6":
				Lang = "esf";
				break;

			case "7":
				Lang = "shi";
				break;

			case "8":
				Lang = "kr2";
				break;

			case "9":
				Lang = "beh";
				break;

			case "10":
				Lang = "dez";
				break;

			case "11":
				Lang = "sho";
				break;

			case "12":
				Lang = "bkh";
				break;
		}

		// No language chosen (code ""): the system locale stays, as in onCreate.
		if (Lang.equals(""))
			return;
		Locale local = new Locale(Lang);
		Locale.setDefault(local);
		Configuration config = new Configuration();
		config.locale = local;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	public void hideKeyPad(View view) {
		// Hides the soft keyboard for the window that holds the given view.
		InputMethodManager softKeyBoard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		softKeyBoard.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Looks the package up by name and returns true unless the lookup throws
	 * NameNotFoundException.
	 */
	public boolean ikPayInstalled(){
		boolean installed = true;
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo("sylaren.ir.ikpay", PackageManager.GET_ACTIVITIES);
			Timber.d("iran kish is installed.");
		} catch (PackageManager.NameNotFoundException e) {
			Timber.d("iran kish is not installed.");
			installed = false;
		}
		return installed;
	}

	/**
	 * Endpoints are Scheme plus Base_Url plus a path. getAppURL ends in "." so the caller appends
	 * the file extension, and getIkPayURL uses its own host. The system property esaj.server (e.g. the
	 * stand-in's http://127.0.0.1:8080/) replaces scheme and host for both; it is read on first use.
	 */
	public static class URL {
		private static String Server   = System.getProperty("esaj.server", "https://payapp.example/");
		private static String Scheme   = Server.substring(0, Server.indexOf("//") + 2);
		private static String Base_Url = Server.substring(Scheme.length());

		public static String getLoginURL() {
			return Scheme + Base_Url + "MobileService/Register/";
		}

		public static String getAppURL() {
			return Scheme + Base_Url + "app/upload/Apps/MyApp_Android.";
		}

		public static String getIkPayURL() {
			// The host changes only when Base_Url contains "payapp.example/", giving
			// "cdn.payapp.example/app/IKPay.apk"; for any other server the path is appended to
			// that server unchanged.
			return Scheme + Base_Url.replace("payapp.example/", "cdn.payapp.example/") + "app/IKPay.apk";
		}

		public static String getVerifyURL() {
			return Scheme + Base_Url + "MobileService/Register/Verify/";
		}

		public static String getPaymentIdURL() {
			return Scheme + Base_Url + "MobileService/Charge/";
		}

		/**
		 * Ends with the query parameter name, and the caller appends the payment id.
		 */
		public static String getSendFCM_1() {
			return Scheme + Base_Url + "MobileService/Payment/Back/?paymentID=";
		}

		public static String getLastUpdateURL() {
			return Scheme + Base_Url + "MobileService/LastUpdates/";
		}

		public static String getPackagesURL() {
			return Scheme + Base_Url + "MobileService/InternetPackages/";
		}

		public static String getBillURL() {
			// The caller appends the bill number after "billNumber=".
			return Scheme + Base_Url + "Payment/Bill?billNumber=";
		}

		public static String getProfileURL() {
			return Scheme + Base_Url + "MobileService/CustomerProfile/";
		}

		public static String getFcmURL() {
			return Scheme + Base_Url + "MobileService/Register/FCM/";
		}

		public static String getSendappVersionURL() {
			return Scheme + Base_Url + "MobileService/Register/setAppVersion/";
		}

		public static String getErrorReportURL() {
			return Scheme + Base_Url + "MobileService/ErrorReport/";
		}

		public static String getChargeResult() {
			return Scheme + Base_Url + "MobileService/ChargeResult/";
		}

		public static String getSamanPeyment() {
			return Scheme + Base_Url + "Saman/Charge/";
		}
	}
}

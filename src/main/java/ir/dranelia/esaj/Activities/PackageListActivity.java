/*
 * Shows a list of purchasable packages for a mobile number and hands the chosen package's payment
 * to a separate payment activity. onCreate reads the mobile number, the grouped package data and a
 * type from the launching intent and gives them to PackagesAdapter for the expandable list. While
 * the screen is in the foreground it is registered as an application event listener, and the
 * server's reply arrives in OnEventFired. A good reply with a payment id starts the payment
 * activity for a result. onActivityResult then records the transaction count and running total in
 * preferences.
 */
package ir.dranelia.esaj.Activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.dranelia.esaj.Operations.PackagesAdapter;
import ir.dranelia.esaj.Operations.PhoneStatus;
import ir.dranelia.esaj.Operations.ShowResultTask;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.Structures.GsonModel;
import ir.dranelia.esaj.iBHelper.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the application event interface so that server responses for the package request can
 * reach this screen.
 */
public class PackageListActivity extends AppCompatActivity implements MyApplication.IEventListener {
	PackagesAdapter adapter = null;
	String parentID = null, amount, paymentID = null, mobile, profileID = null, type;
	/**
	 * ikReqCode ties startActivityForResult to onActivityResult. numberOfTrans and totalOfTrans
	 * hold the preference values in memory between the load in onCreate and the save after a
	 * payment.
	 */
	int ikReqCode = 100, numberOfTrans, totalOfTrans;
	/**
	 * Maps each group header to the package entries shown under it. pkgHeaders gives the header
	 * order.
	 */
	HashMap<String, ArrayList<String>> allPackages;
	ArrayList<String> pkgHeaders;

	@BindView(R.id.List) ExpandableListView List;
	@BindView(R.id.realrel) LinearLayout realrel;
	@BindView(R.id.main) LinearLayout main;
	@BindView(R.id.netChargeBalance) TextView netChargeBalance;
	@BindView(R.id.pkgName) TextView pkgName;
	@BindView(R.id.netBack) ImageView netBack;

	/**
	 * The listener is registered here and removed in onPause, so OnEventFired is reached only
	 * while this activity is in the foreground.
	 */
	@Override protected void onResume() {
		super.onResume();
		MyApplication.getInstance().addListener(this);
	}

	@Override protected void onPause() {
		super.onPause();
		MyApplication.getInstance().removeListener(this);
		MyApplication.getInstance().setCloseAnimation(this);
	}

	@Override protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1) protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().setOpenAnimation(this);
		setContentView(R.layout.activity_packageslist);
		ButterKnife.bind(this);

		// Both preferences are stored as strings and must parse as ints. A missing key falls back
		// to "0".
		numberOfTrans = Integer.parseInt(MyApplication.getInstance().getPreference("numberOfTrans", "0"));
		totalOfTrans = Integer.parseInt(MyApplication.getInstance().getPreference("totalOfTrans", "0"));

		if (MyApplication.getLanguage().equals("3"))
			realrel.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		else
			realrel.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

		type = getIntent().getStringExtra("type");
		parentID = getIntent().getStringExtra("parentID");
		// The "parentID" extra must be present, because a switch on a null String throws
		// NullPointerException. Values other than "1" to "3" leave the package title unchanged.
		switch (parentID) {
			case "1":
				pkgName.setText(getResources().getStringArray(R.array.ChargeKind)[7]);
				break;
			case "2":
				pkgName.setText(getResources().getStringArray(R.array.ChargeKind)[8]);
				break;
			case "3":
				pkgName.setText(getResources().getStringArray(R.array.ChargeKind)[9]);
				break;
		}

		mobile = getIntent().getStringExtra("mobile");
		Timber.d("LOG: Mobile (PackageListActivity) : " + mobile);

		allPackages = new HashMap<>();
		// The extra must have been put as a serializable HashMap of header to list of entries. The
		// cast is unchecked, so a wrong type fails only when the adapter reads it.
		allPackages = (HashMap<String, ArrayList<String>>) getIntent().getSerializableExtra("allPackages");

		pkgHeaders = new ArrayList<>();
		pkgHeaders = (ArrayList<String>) getIntent().getSerializableExtra("pkgHeaders");

		netBack.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackPressed();
			}
		});

		netChargeBalance.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				PhoneStatus.initiate().remainingNetCharge();
			}
		});

		// The adapter receives the same mobile number and type, and it issues the package requests
		// whose replies come back through OnEventFired.
		adapter = new PackagesAdapter(this, mobile, pkgHeaders, allPackages, type);
		List.setAdapter(adapter);
	}

	@Override public void OnEventFired(EventList EventName, Object... PassedData) {
		switch (EventName) {
			case PACKAGELIST_RESPONSE_OK:
				Timber.d("LOG: Response from server : " + PassedData[0]);
				// PassedData[0] must be the raw JSON string of the reply, which Gson maps onto
				// GsonModel.
				GsonModel resp = new Gson().fromJson((String) PassedData[0], new TypeToken<GsonModel>() {}.getType());

				if (resp.isResult()) {
					paymentID = resp.getExtra();
					Timber.d("LOG: paymentID : " + paymentID);

					// A successful reply with an empty or whitespace-only extra is treated like a
					// failure, and the user is asked to try again.
					if (!paymentID.trim().isEmpty()) {
						Intent intent = new Intent(Intent.ACTION_MAIN);

						intent.setComponent(new ComponentName(getPackageName(), "sylaren.ir.ikpay.Activity.PaymentRequestActivity"));

						intent.putExtra("authCode", "YOUR_IKPAY_AUTH_CODE");
						// The amount comes from the shared MyApplication.packageAmount value rather than
						// from this activity. onActivityResult reads the same value back as the
						// paid amount.
						intent.putExtra("amount", MyApplication.packageAmount);
						intent.putExtra("paymentId", paymentID);
						intent.putExtra("mobileNumber", mobile);
						intent.putExtra("isMobileNumberEnable", false);
						// The reply arrives in onActivityResult under ikReqCode.
						startActivityForResult(intent, ikReqCode);
					} else {
						Snackbar.make(main, getString(R.string.try_again), Snackbar.LENGTH_LONG).show();
					}
				} else {
					Snackbar.make(main, getString(R.string.try_again), Snackbar.LENGTH_LONG).show();
				}
				break;

			case PACKAGELIST_RESPONSE_FAILED:
				Snackbar.make(main, getString(R.string.try_again), Snackbar.LENGTH_LONG).show();
				break;

			case CONNECTION_FAILED:
				Snackbar.make(main, getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
				break;
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * result of the IranKish payment activity
		 * */
		if (requestCode == ikReqCode) {
			// Counters are updated before data is checked, so a RESULT_OK with a null intent still
			// counts the payment. Example: counters 4 and 20000 with packageAmount "5000" are saved as "5"
			// and "25000".
			if (resultCode == RESULT_OK) {
				amount = MyApplication.packageAmount;
				ShowResultTask.paymentID(paymentID);

				MyApplication.getInstance().savePreference("numberOfTrans", String.valueOf(++numberOfTrans));
				// packageAmount must parse as an int, or parseInt throws NumberFormatException after the
				// count has already been saved.
				MyApplication.getInstance().savePreference("totalOfTrans", String.valueOf(totalOfTrans += Integer.parseInt(amount)));
			}

			// Any code other than OK or CANCELED shows the error. For OK or CANCELED, a missing
			// result intent shows it too.
			if ((resultCode != RESULT_OK) && (resultCode != RESULT_CANCELED)) {
				Snackbar.make(main, getString(R.string.irankish_error), Snackbar.LENGTH_LONG).show();
			} else if (data == null) {
				Snackbar.make(main, getString(R.string.irankish_error), Snackbar.LENGTH_LONG).show();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}

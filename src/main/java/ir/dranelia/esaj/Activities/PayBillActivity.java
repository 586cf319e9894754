/*
 * Collects a bill id and a payment id, either typed in or filled from scanned data in the
 * "scanData" extra, and opens the payment page for them in PayActivity. The layout and the forced
 * layout direction are chosen from the language setting. Navigation buttons exist only in some
 * layouts and are wired only when present. Camera scanning asks for the runtime permission on
 * newer devices and opens BarcodeScannerActivity once it is granted.
 */
package ir.dranelia.esaj.Activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.iBHelper.MyApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PayBillActivity extends AppCompatActivity {
	private MyApplication app = MyApplication.getInstance();
	@BindView(R.id.billIndex) EditText billIndex;
	@BindView(R.id.payIndex) EditText payIndex;
	@BindView(R.id.qrScan) TextView qrScan;
	@BindView(R.id.btnPay) Button btnPay;
	@BindView(R.id.billBack) ImageView billBack;
	@BindView(R.id.payBillLayout) LinearLayout payBillLayout;
	/**
	 * These views may be absent from the chosen layout, so they stay null and every use is
	 * guarded.
	 */
	@Nullable @BindView(R.id.paybill) ImageView payBill;
	@Nullable @BindView(R.id.btnMobileBill) LinearLayout btnMobileBill;
	@Nullable @BindView(R.id.btnSimCharge) LinearLayout btnSimCharge;
	@Nullable @BindView(R.id.btnWimaxCharge) LinearLayout btnWimaxCharge;
	@Nullable @BindView(R.id.btnGetNet) LinearLayout btnGetNet;

	/**
	 * Setting layout direction needs API 17 or later. On older versions both helpers do nothing.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) public static void forceRTLIfSupported(Activity activity) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) public static void forceLTRIfSupported(Activity activity) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
	}

	@Override protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override protected void onPause() {
		super.onPause();
		app.setCloseAnimation(this);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.setOpenAnimation(this);

		// Language "3" pairs the activity_pay_bill_ltr layout with a forced RTL direction, and
		// every other language pairs the default layout with LTR.
		if (MyApplication.getLanguage().equals("3")) {
			setContentView(R.layout.activity_pay_bill_ltr);
			forceRTLIfSupported(this);
		} else {
			setContentView(R.layout.activity_pay_bill);
			forceLTRIfSupported(this);
		}
		ButterKnife.bind(this);

		String data = getIntent().getStringExtra("scanData");

		if (data != null) {
			// Scanned data must be at least 13 characters long. Example: "1234567890123000456"
			// gives bill id "1234567890123" and payment id "456". An all-zero tail gives an empty
			// payment id.
			billIndex.setText(data.substring(0, 13));
			char[] chTemp = data.substring(13).toCharArray();
			// strip leading zeros of the payment id
			for (int i = 0; i < chTemp.length; i++) {
				if (chTemp[i] == '0')
					chTemp[i] = ' ';
				else
					break;
			}
			payIndex.setText(String.copyValueOf(chTemp).trim());
		}

		if (payBill != null)
			payBill.setImageResource(R.drawable.bill_glow);

		billBack.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackPressed();
			}
		});

		payBillLayout.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				app.hideKeyPad(v);
			}
		});

		// Each shortcut starts its screen and then finishes this one, so Back does not return
		// here.
		if (btnMobileBill != null) {
			btnMobileBill.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					startActivity(new Intent(PayBillActivity.this, PayPhoneBillActivity.class));
					finish();
				}
			});
		}

		if (btnSimCharge != null) {
			btnSimCharge.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					startActivity(new Intent(PayBillActivity.this, SimChargeActivity.class));
					finish();
				}
			});
		}

		if (btnWimaxCharge != null) {
			btnWimaxCharge.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					startActivity(new Intent(PayBillActivity.this, WimaxActivity.class));
					finish();
				}
			});
		}

		if (btnGetNet != null) {
			btnGetNet.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					startActivity(new Intent(PayBillActivity.this, PackageActivity.class));
					finish();
				}
			});
		}

		qrScan.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Above API 22 the camera permission is requested at runtime, and the scanner
				// opens only from onRequestPermissionsResult with code 100.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
					ActivityCompat.requestPermissions(PayBillActivity.this, new String[]{android.Manifest.permission.CAMERA}, 100);
				} else {
					startActivity(new Intent(PayBillActivity.this, BarcodeScannerActivity.class));
					finish();
				}
			}
		});

		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Both ids must be non-empty, or the tap does nothing.
				if (!(billIndex.getText().toString().isEmpty() || payIndex.getText().toString().isEmpty())) {
					Intent intent = new Intent(PayBillActivity.this, PayActivity.class);
					// The address is the bill URL with the bill id appended, followed by the
					// payment id and the stored customerID, which is empty if it was never saved.
					intent.putExtra("web", MyApplication.URL.getBillURL() + billIndex.getText().toString() + "&billPaymentID=" + payIndex.getText().toString() + "&customerID=" + app.getPreference("customerID", ""));
					startActivity(intent);
				}
			}
		});
	}

	@Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		switch (requestCode) {
			case 100:
				// A denial, or an empty result array from a cancelled request, leaves the user on
				// this screen.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startActivity(new Intent(PayBillActivity.this, BarcodeScannerActivity.class));
					finish();
				}
				break;
		}
	}
}

/*
 * Shows a web page whose address is passed in the "web" extra, with JavaScript on, and returns on
 * the back arrow. PayBillActivity launches it with a built bill-payment address.
 */
package ir.dranelia.esaj.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.iBHelper.MyApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PayActivity extends AppCompatActivity {
	/**
	 * The application instance is read when the activity object is created and is reused for the
	 * open and close animations.
	 */
	private MyApplication app = MyApplication.getInstance();

	@BindView(R.id.web) WebView ikWeb;
	@BindView(R.id.webBack) ImageView webBack;

	@Override protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override protected void onPause() {
		super.onPause();
		app.setCloseAnimation(this);
	}

	@SuppressLint("SetJavaScriptEnabled") @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.setOpenAnimation(this);
		setContentView(R.layout.activity_pay);
		ButterKnife.bind(this);

		String webAddr = getIntent().getStringExtra("web");

		ikWeb.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links load inside this WebView rather than leaving the app.
		ikWeb.setWebViewClient(new WebViewClient());
		ikWeb.loadUrl(webAddr);

		webBack.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}

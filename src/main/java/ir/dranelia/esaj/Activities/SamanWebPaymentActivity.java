/*
 * Opens a payment page in a WebView by posting the charge details from the intent extras as a form
 * body to the Saman payment URL. onCreate builds the body once, and nothing else reads or changes
 * it.
 */
package ir.dranelia.esaj.Activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.iBHelper.MyApplication;

import org.apache.http.util.EncodingUtils;

/**
 * Saman web payment
 */
public class SamanWebPaymentActivity extends AppCompatActivity {
    @BindView(R.id.saman_payment_web)
    WebView samanWebPayment;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saman_payment_web);
        ButterKnife.bind(this);

        String mobile = getIntent().getStringExtra("mobile");
        String customerID = getIntent().getStringExtra("customerID");
        String amount = getIntent().getStringExtra("amount");
        String operator = getIntent().getStringExtra("operator");
        String chargeMethod = getIntent().getStringExtra("chargeMethod");
        String profileID = getIntent().getStringExtra("profileID");

        // JavaScript is enabled for the payment page, and setting a plain WebViewClient keeps
        // navigation inside this WebView instead of an external browser.
        samanWebPayment.getSettings().setJavaScriptEnabled(true);
        samanWebPayment.setWebViewClient(new WebViewClient());

        String PostData;

        // profileID is appended only when that extra is present; for example, amount 5000 with no
        // profileID gives mobile=…&customerID=…&amount=5000&operator=…&chargeMethod=…, and any
        // other missing extra is concatenated as the text null.
        if (profileID == null) {
            PostData = "mobile=" + mobile + "&customerID=" + customerID + "&amount=" + amount + "&operator=" + operator + "&chargeMethod=" + chargeMethod;
        } else {
            PostData = "mobile=" + mobile + "&customerID=" + customerID + "&amount=" + amount + "&operator=" + operator + "&chargeMethod=" + chargeMethod + "&profileID=" + profileID;
        }
        // postUrl sends the bytes as the body of a POST request to the payment URL.
        samanWebPayment.postUrl(MyApplication.URL.getSamanPeyment(), EncodingUtils.getBytes(PostData, "UTF-8"));
    }
}

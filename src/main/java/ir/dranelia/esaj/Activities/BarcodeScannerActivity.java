/*
 * Opens a full-screen camera scanner and, on the first decoded barcode, forwards its text as the
 * scanData extra to a bill-payment screen, then finishes. The optional page extra read in onCreate
 * picks the target: any non-null value goes to PayPhoneBillActivity, a missing extra goes to
 * PayBillActivity. The camera is started in onResume and stopped in onPause.
 */
package ir.dranelia.esaj.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.Result;

import ir.dranelia.esaj.iBHelper.MyApplication;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import timber.log.Timber;

public class BarcodeScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    ZXingScannerView mScannerView;
    String page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().setOpenAnimation(this);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view as the content view
        mScannerView.setResultHandler(this);         // Register ourselves as a handler for scan results.

        page = getIntent().getStringExtra("page");
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.startCamera();          // Start camera, again after each pause
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
        MyApplication.getInstance().setCloseAnimation(this);
    }

    @Override
    public void handleResult(Result rawResult) {
        Timber.d("result : " + rawResult.getText()); // Prints scan results
        Timber.d("format : " + rawResult.getBarcodeFormat().toString()); // Prints the scan format (qrcode, pdf417 etc.)

        Timber.d("page : " + page);

        // The extra's content is never inspected, only its presence; for example, an intent
        // started without page sends the scanned text to PayBillActivity.
        if (page != null) {
            Intent intent = new Intent(this, PayPhoneBillActivity.class);
            intent.putExtra("scanData", rawResult.getText());
            startActivity(intent);
            // Finishing removes the scanner from the back stack, so pressing back on the payment
            // screen does not return to the camera.
            finish();
        } else {
            Intent intent = new Intent(this, PayBillActivity.class);
            intent.putExtra("scanData", rawResult.getText());
            startActivity(intent);
            finish();
        }
    }
}

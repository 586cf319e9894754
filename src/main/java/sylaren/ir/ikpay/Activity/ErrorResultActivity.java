/*
 * Shows a payment error screen and returns a cancel result. onCreate inflates the error layout,
 * applies a bundled font and fills the message and reference number from the shared
 * Invariants.errorModel. Leaving by the return button, the back key or a pause builds a cancel
 * result with the shown message under the "response" extra. Each of these exits also writes a new
 * ErrorModel holding that message into the shared Invariants.paymentResponse, creating it with
 * code -1 when it is null. Invariants.errorModel must be set before this activity starts, or the
 * views keep their layout text.
 */
package sylaren.ir.ikpay.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import sylaren.ir.ikpay.Model.ErrorModel;
import sylaren.ir.ikpay.Model.PaymentResponse;
import sylaren.ir.ikpay.R;
import sylaren.ir.ikpay.Utility.Invariants;

public class ErrorResultActivity extends Activity implements View.OnClickListener {
    private TextView resultTextView;
    private TextView trackTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content is set only after the no-title request, since Android rejects window feature
        // requests once content exists.
        setContentView(R.layout.error_layout);
        this.resultTextView = findViewById(R.id.message_text_view);
        this.trackTextView = findViewById(R.id.track_text_view);
        Button returnToMainMenu = findViewById(R.id.return_to_main_menu);
        // createFromAsset throws at runtime if the asset is absent, so every exit depends on this
        // file being bundled.
        Typeface myFont = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        this.resultTextView.setTypeface(myFont);
        this.trackTextView.setTypeface(myFont);
        returnToMainMenu.setTypeface(myFont);
        returnToMainMenu.setOnClickListener(this);
        fillFields();
    }

    private void fillFields() {
        if (Invariants.errorModel != null) {
            if (Invariants.errorModel.getMessage() != null) {
                this.resultTextView.setText(Invariants.errorModel.getMessage());
            }
            // The reference line is shown only for a non-empty track, joined with no separator, so
            // a track "123456" appears right after the ref_number label text.
            if (Invariants.errorModel.getTrack() != null && Invariants.errorModel.getTrack().length() > 0) {
                this.trackTextView.setText(getResources().getString(R.string.ref_number) + Invariants.errorModel.getTrack());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_to_main_menu) {
            Intent intent = new Intent();
            PaymentResponse paymentResponse = new PaymentResponse();
            ErrorModel errorModel = new ErrorModel();
            // The message is read back from the view, so if the model had no message the layout's
            // default text is what gets returned.
            errorModel.setMessage(this.resultTextView.getText().toString());
            paymentResponse.setErrorModel(errorModel);
            intent.putExtra("response", this.resultTextView.getText().toString());
            // An existing shared response keeps its code; only its error model is replaced.
            if (Invariants.paymentResponse == null) {
                Invariants.paymentResponse = new PaymentResponse();
                Invariants.paymentResponse.setCode(-1);
            }
            Invariants.paymentResponse.setErrorModel(paymentResponse.getErrorModel());
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        PaymentResponse paymentResponse = new PaymentResponse();
        ErrorModel errorModel = new ErrorModel();
        errorModel.setMessage(this.resultTextView.getText().toString());
        paymentResponse.setErrorModel(errorModel);
        intent.putExtra("response", this.resultTextView.getText().toString());
        if (Invariants.paymentResponse == null) {
            Invariants.paymentResponse = new PaymentResponse();
            Invariants.paymentResponse.setCode(-1);
        }
        Invariants.paymentResponse.setErrorModel(paymentResponse.getErrorModel());
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // This runs on every pause, including the one that follows finish or back, so the same
        // result and shared error model are written again. A pause that does not end the activity
        // writes them too.
        Intent intent = new Intent();
        PaymentResponse paymentResponse = new PaymentResponse();
        ErrorModel errorModel = new ErrorModel();
        errorModel.setMessage(this.resultTextView.getText().toString());
        paymentResponse.setErrorModel(errorModel);
        intent.putExtra("response", this.resultTextView.getText().toString());
        if (Invariants.paymentResponse == null) {
            Invariants.paymentResponse = new PaymentResponse();
            Invariants.paymentResponse.setCode(-1);
        }
        Invariants.paymentResponse.setErrorModel(paymentResponse.getErrorModel());
        setResult(RESULT_CANCELED, intent);
        super.onPause();
    }
}

package sylaren.ir.ikpay.Activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import sylaren.ir.ikpay.R;
import sylaren.ir.ikpay.Service.SaveCardService;
import sylaren.ir.ikpay.Utility.Invariants;

/**
 * Shows the paid answer held in Invariants.paymentResponse: its message and track code. A typed card can be added to
 * the saved cards of the mobile number; on return PaymentRequestActivity reports the payment to its caller.
 */
public class PaymentResultActivity extends Activity implements View.OnClickListener {
    private Button addToFavoriteCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.payment_result_layout);
        TextView messageTextView = findViewById(R.id.message_text_view);
        TextView trackTextView = findViewById(R.id.track_text_view);
        Button returnToMainMenu = findViewById(R.id.return_to_main_menu);
        addToFavoriteCard = findViewById(R.id.add_to_favorite_card);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "BYekan.ttf");
        messageTextView.setTypeface(myFont);
        trackTextView.setTypeface(myFont);
        returnToMainMenu.setTypeface(myFont);
        addToFavoriteCard.setTypeface(myFont);

        messageTextView.setText(Invariants.paymentResponse.getMessage());
        trackTextView.setText(getResources().getString(R.string.ref_number) + Invariants.paymentResponse.getTrackCode());
        // A saved card is already among the favourites.
        if (!"New".equals(Invariants.paymentRequest.getType())) {
            addToFavoriteCard.setVisibility(View.GONE);
        }
        returnToMainMenu.setOnClickListener(this);
        addToFavoriteCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_to_main_menu) {
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.add_to_favorite_card) {
            addToFavoriteCard.setEnabled(false);
            new AsyncSaveCard().execute();
        }
    }

    /**
     * Saves the card off the main thread; the answer is "code~message", code "00" when saved.
     */
    private class AsyncSaveCard extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return new SaveCardService(PaymentResultActivity.this).save();
        }

        @Override
        protected void onPostExecute(String response) {
            String[] parts = response.split("~", 2);
            Toast.makeText(PaymentResultActivity.this, parts[parts.length - 1], Toast.LENGTH_SHORT).show();
            addToFavoriteCard.setEnabled(!parts[0].equals("00"));
        }
    }
}

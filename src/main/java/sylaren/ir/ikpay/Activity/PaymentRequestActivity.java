/*
 * Runs one card payment screen: it reads the caller's extras in onCreate, fetches terminal info in
 * the background, then fetches the saved card list, and lets the user pick a saved card or type a
 * new one before paying. The three AsyncTask classes run as a chain, terminal info to card list,
 * with the payment task started from the continue button. State passes between tasks and child
 * screens through static fields of Invariants, above all the PaymentRequest that each step fills
 * in. Each child screen returns to onActivityResult, which turns Invariants.paymentResponse into
 * the caller's result and finishes.
 */
package sylaren.ir.ikpay.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import sylaren.ir.ikpay.Adapter.CardListAdapter;
import sylaren.ir.ikpay.CustomView.CardTextWatcher;
import sylaren.ir.ikpay.Dialog.AboutDialog;
import sylaren.ir.ikpay.Model.ErrorModel;
import sylaren.ir.ikpay.Model.GetCardListResponse;
import sylaren.ir.ikpay.Model.PaymentRequest;
import sylaren.ir.ikpay.Model.PaymentResponse;
import sylaren.ir.ikpay.Model.TerminalInfoRequest;
import sylaren.ir.ikpay.Model.TerminalInfoResponse;
import sylaren.ir.ikpay.R;
import sylaren.ir.ikpay.Security.EncryptionSite;
import sylaren.ir.ikpay.Service.GetCardListService;
import sylaren.ir.ikpay.Service.GetTerminalInfoService;
import sylaren.ir.ikpay.Service.PaymentService;
import sylaren.ir.ikpay.Utility.Invariants;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Acts as the click listener for the continue button, the no-trust button and the title text.
 */
public class PaymentRequestActivity extends Activity implements View.OnClickListener {


    private EditText cardNumberEditText;
    private EditText cardSecondPasswordEditText;

    private EditText mobileNumberEditText;


    private Context context;
    private TextWatcher textWatcher;
    /**
     * Flips the mobile field's gravity, just as textWatcher does for the second password.
     */
    private TextWatcher textWatcher2;


    private TextView terminalNameTextView;
    private TextView amountTextView;
    /**
     * Terminal code from the caller; without it onCreate finishes at once.
     */
    private String authCode;
    private String amount;

    private int calledResult;
    private String mobileNumber;
    /**
     * Raw payment id from the caller; the terminal-info path stores it with an "mpg:" prefix,
     * while the saved-card and new-card paths store it as is.
     */
    private String paymentId;
    private ListView cardListView;


    /**
     * Stays true when the caller sends no flag, so the mobile field is editable by default.
     */
    private boolean isMobileNumberEnable = true;

    private CardTextWatcher mobileTextWatcher;


    private RelativeLayout waiterRelative;

    private LinearLayout cardListLayout;

    /**
     * Created only after terminal info succeeds; the no-trust button uses it to build the link
     * key.
     */
    private EncryptionSite encryptionSite;

    /**
     * Reformats the card field as dashed groups; it is attached while the card field has focus and
     * detached whenever masked or cleared text is written into the field.
     */
    private TextWatcher cardTextWatcher;


    /**
     * Last computed link key; it keeps its earlier value if encryption throws.
     */
    private String key;
    /**
     * Refers to the same view id, saved_card_list, as cardListView.
     */
    private ListView savedCardList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.payment_request_layout);
        context = this;
        // Shared state from an earlier payment is cleared so onActivityResult cannot report a
        // stale response, and neither the card list nor the payment uses an earlier mobile number.
        Invariants.paymentResponse = null;
        Invariants.cardToSave = null;
        Invariants.mobileNumber = null;
        // A system property of that name overrides the URL string resource.
        Invariants.url = System.getProperty("ikpay.url", getString(R.string.url));
        if (getIntent() != null) {
            authCode = getIntent().getStringExtra("authCode");
            amount = getIntent().getStringExtra("amount");
            paymentId = getIntent().getStringExtra("paymentId");
            mobileNumber = getIntent().getStringExtra("mobileNumber");
            // Missing extras leave the strings null; only the mobile-enable flag has a default.
            isMobileNumberEnable = getIntent().getBooleanExtra("isMobileNumberEnable", true);
        }
        cardNumberEditText = findViewById(R.id.card_number_edit_text);
        cardSecondPasswordEditText = findViewById(R.id.card_second_password_edit_text);
        mobileNumberEditText = findViewById(R.id.mobile_number_edit_text);
        Button continueButton = findViewById(R.id.continue_Button);
        Button noTrustButton = findViewById(R.id.no_trust_Button);

        terminalNameTextView = findViewById(R.id.terminal_name_text_view);
        amountTextView = findViewById(R.id.amount_text_view);
        continueButton.setOnClickListener(this);
        noTrustButton.setOnClickListener(this);
        findViewById(R.id.title_text_view).setOnClickListener(this);

        // A caller-supplied number is prefilled and also stored, so requests built before the user
        // presses continue already carry it.
        if (mobileNumber != null) {
            mobileNumberEditText.setText(mobileNumber);
            Invariants.mobileNumber = mobileNumber;

        }
        // A caller passing false locks the prefilled number.
        mobileNumberEditText.setEnabled(isMobileNumberEnable);

        TextView waiterTextView = findViewById(R.id.waiter_text_view);
        TextView cardListTitleTextView = findViewById(R.id.card_list_title_text_view);
        savedCardList = findViewById(R.id.saved_card_list);
        waiterRelative = findViewById(R.id.waiter_layout);
        cardListLayout = findViewById(R.id.card_list_layout);
        cardListView = findViewById(R.id.saved_card_list);


        cardListTitleTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is aligned right and a filled one left.
                if (s.length() > 0) {
                    cardSecondPasswordEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    cardSecondPasswordEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        textWatcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mobileNumberEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    mobileNumberEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        cardTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The watcher removes itself because s.replace fires afterTextChanged again;
                // without this the reformat would recurse.
                cardNumberEditText.removeTextChangedListener(this);

                // For example "1234-56789" becomes "123456789" and is then written back as
                // "1234-5678-9".
                String cardNumber = s.toString().replaceAll("\\D", "");
                s.replace(0, s.length(), dashSeparate(cardNumber));

                cardNumberEditText.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Groups the digits in blocks of four separated by dashes.
            private String dashSeparate(String cardNumber) {
                if (cardNumber == null || cardNumber.trim().length() == 0)
                    return "";

                // j counts dashes already inserted, so each new dash goes after them: 16 digits
                // get dashes at offsets 4, 9 and 14, giving 19 characters.
                int j = 0;
                StringBuilder sb = new StringBuilder(cardNumber);
                for (int i = 0, l = cardNumber.length(); i < l; i++) {
                    if (i % 4 == 0 && i != 0) {
                        sb.insert(i + j, "-");
                        j++;
                    }
                }
                return sb.toString();
            }
        };
        // cardTextWatcher is not attached here; the card field's focus listener attaches it.
        cardSecondPasswordEditText.addTextChangedListener(textWatcher);
        mobileNumberEditText.addTextChangedListener(textWatcher2);


        // One font from the app's assets is applied to every text view and button below.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
        cardSecondPasswordEditText.setTypeface(typeface);
        cardNumberEditText.setTypeface(typeface);
        mobileNumberEditText.setTypeface(typeface);
        continueButton.setTypeface(typeface);
        terminalNameTextView.setTypeface(typeface);
        amountTextView.setTypeface(typeface);
        waiterTextView.setTypeface(typeface);
        cardListTitleTextView.setTypeface(typeface);
        noTrustButton.setTypeface(typeface);


        // The waiter stays up through the terminal and card-list fetches and is hidden once the
        // card list arrives.
        showWaiter(context);
        // With no auth code the screen finishes without setting a result, so the caller gets
        // Android's default RESULT_CANCELED.
        if (authCode != null) {
            // API credentials come from string resources; the caller's code identifies the
            // terminal.
            Invariants.terminalInfoRequest = new TerminalInfoRequest();
            Invariants.terminalInfoRequest.setUserName(getResources().getString(R.string.app_user_name));
            Invariants.terminalInfoRequest.setPassword(getResources().getString(R.string.app_password));
            Invariants.terminalInfoRequest.setTerminalCode(authCode);
            AsyncGetTerminalInfoService asyncGetTerminalInfoService = new AsyncGetTerminalInfoService();
            asyncGetTerminalInfoService.execute();
        } else {
            finish();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored: any child screen returning ends this screen, and
        // a result is set only if a payment response exists.
        if (Invariants.paymentResponse != null) {
            // Code 0 means success.
            if (Invariants.paymentResponse.getCode() == 0) {

                Intent returnIntent = new Intent();
                // A non-empty mobile number gives "message-mobile-track-terminal", an empty one
                // "message--track-terminal", keeping four dash-separated fields, and a null one
                // only "message-track".
                if (Invariants.mobileNumber != null) {
                    if (Invariants.mobileNumber.length() > 0) {

                        returnIntent.putExtra("response", Invariants.paymentResponse.getMessage() + "-" + Invariants.mobileNumber + "-"
                                + Invariants.paymentResponse.getTrackCode() + "-" + Invariants.paymentRequest.getTerminalId());
                    } else {
                        returnIntent.putExtra("response", Invariants.paymentResponse.getMessage() + "--"
                                + Invariants.paymentResponse.getTrackCode() + "-" + Invariants.paymentRequest.getTerminalId());
                    }
                } else {
                    returnIntent.putExtra("response", Invariants.paymentResponse.getMessage() + "-"
                            + Invariants.paymentResponse.getTrackCode());
                }
                setResult(RESULT_OK, returnIntent);
            } else {

                Intent returnIntent = new Intent();
                // Failures report the error model's message, which the payment task always sets
                // when it stores code -1.
                returnIntent.putExtra("response", Invariants.paymentResponse.getErrorModel().getMessage());
                setResult(RESULT_CANCELED, returnIntent);

            }
        }
        // Stores this screen's context in shared state just before finishing.
        Invariants.context = context;
        finish();


    }

    public void showWaiter(Context context) {
        waiterRelative.setVisibility(View.VISIBLE);
    }

    public void hideWaiter() {
        waiterRelative.setVisibility(View.INVISIBLE);
    }


    /**
     * Does nothing when no view holds focus.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in order and only the first failure is shown; the payment starts only if
        // all pass.
        if (v.getId() == R.id.continue_Button) {

            if (cardNumberEditText.getText().length() == 0) {
                Toast.makeText(context, "شماره کارت وارد نشده است", Toast.LENGTH_SHORT).show();

            } else if (!(cardNumberEditText.getText().toString().matches("^[0-9]{6}\\*\\*\\*\\*\\*\\*[0-9]{4}$"))
                    && !(cardNumberEditText.getText().toString().matches("^[0-9]{4}-[0-9]{4}-[0-9]{4}-[0-9]{4}$"))) {
                Toast.makeText(context, R.string.card_number_does_not_match_the_pattern, Toast.LENGTH_SHORT).show();
                cardNumberEditText.setBackgroundColor(getResources().getColor(R.color.red_10));

            } else if (cardSecondPasswordEditText.getText().length() == 0) {
                Toast.makeText(context, "رمز دوم وارد نشده است", Toast.LENGTH_SHORT).show();

            } else if (cardSecondPasswordEditText.getText().length() < 5) {
                Toast.makeText(context, "طول رمز وارد شده بین 5 الی 12 رقم باید باشد", Toast.LENGTH_SHORT).show();

            } else {
                // Clears any red tint left by an earlier failed check.
                cardNumberEditText.setBackgroundColor(getResources().getColor(R.color.white));
                // Dashes are removed, so "1234-5678-9012-3456" becomes "1234567890123456"; a
                // masked saved-card number keeps its asterisks.
                BalanceParams params = new BalanceParams(String.valueOf(cardNumberEditText.getText()).replaceAll("-", ""),
                        String.valueOf(cardSecondPasswordEditText.getText()));
                // Invariants.paymentRequest must already exist here; it is created either when
                // terminal info arrives, when a saved card is picked, or when the card field gains
                // focus.
                // A typed card is set here as well as on focus loss, since the card field may still
                // hold the focus.
                if (selectedCardIndex == -1) {
                    Invariants.paymentRequest.setCardIndex(params.cardNumber);
                }
                // The mobile number is the one in the field: the caller's, or the one the user typed.
                Invariants.mobileNumber = mobileNumberEditText.getText().toString();
                Invariants.paymentRequest.setPhoneNumber(Invariants.mobileNumber);
                // The second password is both set on the request and handed to the payment task.
                Invariants.paymentRequest.setPin2(cardSecondPasswordEditText.getText().toString());
                AsyncPaymentService asyncPaymentService = new AsyncPaymentService();
                asyncPaymentService.execute(params);

            }

            // The keyboard is hidden whether or not validation passed.
            hideKeyboard();

        } else if (v.getId() == R.id.no_trust_Button) {
            // Does nothing until terminal info has arrived.
            if (Invariants.terminalInfoResponse != null) {
                try {
                    // Joins a fixed prefix, the merchant and the terminal code with "|", then
                    // encrypts them keyed by today's date in yyyyMMdd form.
                    String temp = "Hello, World!" + "|" + Invariants.terminalInfoResponse.getMerchant() + "|"
                            + Invariants.terminalInfoRequest.getTerminalCode();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String currentDateandTime = sdf.format(new Date());
                    key = encryptionSite.encryptInByte2
                            (temp.getBytes(), currentDateandTime);
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }

                // Opens the browser with the key appended to the gateway path.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.card-gateway.example/mobilepayment/" + key));
                startActivity(browserIntent);
            }
        } else if (v.getId() == R.id.title_text_view) {
            // Tapping the title shows the about dialog.
            AboutDialog aboutDialog = new AboutDialog(context);
            aboutDialog.show();
        }

    }

    /**
     * Sets the adapter and click handler only when the response has a card list; with no cards the
     * list stays empty and only typed cards can be used.
     */
    private void loadCardList(boolean isRemoveState) {
        CardListAdapter cardListAdapter = new CardListAdapter(context);
        if ((Invariants.getCardListResponse != null) && Invariants.getCardListResponse.getCards() != null) {


            cardListView.setAdapter(cardListAdapter);

            cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clearing focus first lets the card field's focus-loss handler run before the
                    // new request replaces the old one.
                    cardNumberEditText.clearFocus();
                    // The watcher is detached while the masked number is written, because it
                    // strips non-digits and would drop the asterisks.
                    cardNumberEditText.removeTextChangedListener(cardTextWatcher);
                    // For example first six "123456" and last four "1234" give "123456******1234",
                    // the masked form onClick accepts.
                    cardNumberEditText.setText(Invariants.getCardListResponse.getCards().get(position).getCardNumber6first() + "******" + Invariants.getCardListResponse.getCards().get(position).getCardNumber4last());
                    cardNumberEditText.addTextChangedListener(cardTextWatcher);
                    // Each pick starts a fresh request; the card index is the 1-based list
                    // position, so position 0 is sent as "1".
                    Invariants.paymentRequest = new PaymentRequest();
                    Invariants.paymentRequest.setTerminalId(Invariants.terminalInfoResponse.getTerminalId());
                    Invariants.paymentRequest.setPaymentId(paymentId);
                    Invariants.paymentRequest.setCardIndex(String.valueOf(position + 1));
                    // Marks a saved card so onClick and the focus-loss handler keep the 1-based
                    // index rather than the typed digits.
                    selectedCardIndex = position;

                    Invariants.paymentRequest.setCardId(Invariants.getCardListResponse.getCards().get(position).getCardId());
                    Invariants.paymentRequest.setAmount(amount);
                    Invariants.paymentRequest.setPhoneNumber(Invariants.mobileNumber);
                    Invariants.paymentRequest.setReferenceNumber(Invariants.getCardListResponse.getReferenceNumber());

                    Invariants.paymentRequest.setType(Invariants.getCardListResponse.getCards().get(position).getCardType());


                    // Focus moves to the second password, which is the next field the user must
                    // fill.
                    cardSecondPasswordEditText.requestFocus();
                    cardNumberEditText.setBackgroundColor(getResources().getColor(R.color.white));


                }
            });

        }
    }

    /**
     * -1 means the card number was typed, not picked from the list.
     */
    private int selectedCardIndex = -1;

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_CANCELED with a fixed cancel message.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("response", "پرداخت کنسل شد");
        setResult(RESULT_CANCELED, returnIntent);

        finish();
        super.onBackPressed();
    }


    /**
     * Started only after terminal info succeeds; it stores the saved cards in
     * Invariants.getCardListResponse.
     */
    private class AsyncGetCardList extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(Void... params) {


            GetCardListService getCardListService = null;
            try {
                getCardListService = new GetCardListService(context);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Exception", e.getMessage());
            }
            try {


                // If the service constructor or the call threw, the response holds the
                // fetch_data_problem error, so the error screen opens as for any other failure.
                Invariants.getCardListResponse = getCardListService.getInfo();
            } catch (Exception e) {
                e.printStackTrace();
                ErrorModel error = new ErrorModel();
                error.setCode(-1);
                error.setMessage(getResources().getString(R.string.fetch_data_problem));
                Invariants.getCardListResponse = new GetCardListResponse();
                Invariants.getCardListResponse.setErrorModel(error);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {


            hideWaiter();
            // Focus goes to the mobile field first, so the card field's focus listener, installed
            // below, is not triggered here.
            mobileNumberEditText.requestFocus();
            hideKeyboard();
            // Invariants.getCardListResponse is read without a null check: doInBackground always
            // stores a response, with an error model when the call failed.
            if (Invariants.getCardListResponse.getErrorModel() == null) {
                // The new-card setup exists only after a successful card-list fetch; until then
                // the request is the one built when terminal info arrived.
                cardNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {

                            // Every focus gain resets to a new typed card: the field is cleared,
                            // the type is "New" and the card id is empty, even after a saved card
                            // was picked.
                            selectedCardIndex = -1;
                            Invariants.paymentRequest = new PaymentRequest();

                            Invariants.paymentRequest.setTerminalId(Invariants.terminalInfoResponse.getTerminalId());
                            Invariants.paymentRequest.setPaymentId(paymentId);
                            Invariants.paymentRequest.setAmount(amount);
                            Invariants.paymentRequest.setPhoneNumber(Invariants.mobileNumber);
                            Invariants.paymentRequest.setReferenceNumber(Invariants.getCardListResponse.getReferenceNumber());
                            cardNumberEditText.setText("");
                            Invariants.paymentRequest.setType("New");
                            cardNumberEditText.addTextChangedListener(cardTextWatcher);
                            Invariants.paymentRequest.setCardId("");
                        } else {
                            // On focus loss the card index becomes the typed digits without
                            // dashes, or the picked card's 1-based position.
                            cardNumberEditText.removeTextChangedListener(cardTextWatcher);
                            if (selectedCardIndex == -1) {
                                Invariants.paymentRequest.setCardIndex(cardNumberEditText.getText().toString().replace("-", ""));
                            } else {
                                Invariants.paymentRequest.setCardIndex(String.valueOf(selectedCardIndex + 1));
                            }
                        }

                    }
                });

                loadCardList(true);
                hideKeyboard();
            } else {
                // A failed card-list fetch opens the error screen; its return reaches
                // onActivityResult, which finishes this screen.
                Invariants.errorModel = Invariants.getCardListResponse.getErrorModel();
                Intent intent = new Intent(context, ErrorResultActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, calledResult);
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Carries the cleaned card number and second password from onClick to the payment task.
     */
    private static class BalanceParams {
        public String cardNumber;
        public String pin2;

        public BalanceParams(String cardNumber, String pin2) {
            this.cardNumber = cardNumber;
            this.pin2 = pin2;
        }
    }

    /**
     * First task in the chain; it also shows the waiter before fetching.
     */
    private class AsyncGetTerminalInfoService extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            showWaiter(context);

        }

        @Override
        protected String doInBackground(Void... params) {


            GetTerminalInfoService getTerminalInfoService = null;
            try {
                getTerminalInfoService = new GetTerminalInfoService(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {


                // If the constructor failed the service is null, and the resulting exception is
                // caught below, giving an error response.
                Invariants.terminalInfoResponse = getTerminalInfoService.getInfo();
            } catch (Exception e) {
                e.printStackTrace();
                ErrorModel error = new ErrorModel();
                error.setCode(-1);
                error.setMessage(getResources().getString(R.string.fetch_data_problem));
                Invariants.terminalInfoResponse = new TerminalInfoResponse();
                Invariants.terminalInfoResponse.setErrorModel(error);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The do/while(false) runs exactly once and serves only as a block that break can
            // leave; result is always null because doInBackground returns null.
            do {
                if (result == null) {
                    if (Invariants.terminalInfoResponse.getErrorModel() == null) {
                        if (Invariants.terminalInfoResponse.getTerminalId() != null) {

                            Invariants.paymentRequest = new PaymentRequest();
                            Invariants.paymentRequest.setAmount(amount);
                            if (paymentId != null) {
                                // For example a payment id "42" is stored as "mpg:42".
                                Invariants.paymentRequest.setPaymentId("mpg:" + paymentId);
                            }
                            Invariants.paymentRequest.setTerminalId(Invariants.terminalInfoResponse.getTerminalId());
                            // The amount label is filled only when the caller sent an amount.
                            if (Invariants.paymentRequest.getAmount() != null) {
                                amountTextView.setText("مبلغ (ریال) : " + Invariants.paymentRequest.getAmount());
                            }
                            terminalNameTextView.setText(Invariants.terminalInfoResponse.getName());


                            try {
                                // Construction exceptions are only printed, leaving encryptionSite
                                // null.
                                encryptionSite = new EncryptionSite();
                            } catch (NoSuchPaddingException e) {
                                e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (InvalidKeyException e) {
                                e.printStackTrace();
                            }

                            // The card list is fetched only after terminal info gives a terminal
                            // id.
                            AsyncGetCardList asyncGetCardList = new AsyncGetCardList();
                            asyncGetCardList.execute();
                        } else {
                            Invariants.errorModel = Invariants.terminalInfoResponse.getErrorModel();
                            Intent intent = new Intent(context, ErrorResultActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(intent, calledResult);
                        }
                        break;
                    } else {
                        Invariants.errorModel = Invariants.terminalInfoResponse.getErrorModel();
                        Intent intent = new Intent(context, ErrorResultActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, calledResult);

                        break;
                    }

                }


            }
            while (false);


        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Sends the filled request and stores the outcome in Invariants.paymentResponse.
     */
    private class AsyncPaymentService extends AsyncTask<BalanceParams, Void, String> {


        @Override
        protected void onPreExecute() {
            showWaiter(context);

        }

        @Override
        protected String doInBackground(BalanceParams... params) {


            PaymentService paymentService = null;
            try {
                paymentService = new PaymentService(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {


                // Only the second password is taken from params.
                Invariants.paymentResponse = paymentService.pay(params[0].pin2);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorModel error = new ErrorModel();
                error.setCode(-1);
                error.setMessage(getResources().getString(R.string.fetch_data_problem));
                Invariants.paymentResponse = new PaymentResponse();
                // Code -1 makes onActivityResult treat this as a failure and return
                // RESULT_CANCELED.
                Invariants.paymentResponse.setCode(-1);
                Invariants.paymentResponse.setErrorModel(error);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {


            if (result == null) {


                hideWaiter();
                // Invariants.paymentResponse is used without a null check: doInBackground always
                // stores a response, with an error model and code -1 when the call failed.
                if (Invariants.paymentResponse.getErrorModel() == null) {
                    // On success the result screen opens; either screen's return reaches
                    // onActivityResult, which builds the caller's result.
                    Intent intent = new Intent(context, PaymentResultActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, calledResult);
                } else {
                    Invariants.errorModel = Invariants.paymentResponse.getErrorModel();
                    Intent intent = new Intent(context, ErrorResultActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, calledResult);

                }
            }


        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

}

/*
 * Collects a mobile number and an amount, or two bill identifiers, and hands them to a payment
 * flow picked from a stored or prompted preference. onCreate binds the views, wires the listeners
 * and ends by clicking the irancell view, which sets operator to "1" and resets the number field.
 * Operator "1" shows the number-and-amount form, and operator "2" shows the bill-identifier form
 * with a barcode button. For operator "1", the buy handler validates the input and calls
 * check_Operator, which either opens a web payment activity or sends a network request whose
 * outcome comes back through OnEventFired while this activity is a registered listener. A
 * successful response launches a payment screen, and onActivityResult then updates the saved
 * transaction counters; the same method also fills the number from a picked contact.
 */
package ir.dranelia.esaj.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.dranelia.esaj.Operations.ShowResultTask;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.Structures.GsonModel;
import ir.dranelia.esaj.iBHelper.Dialogs;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.Network;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PayPhoneBillActivity extends AppCompatActivity implements MyApplication.IEventListener {

    private MyApplication app = MyApplication.getInstance();
    /**
     * operator holds "1" or "2", as set by the irancell and aval clicks, and picks the visible
     * form, the buy path and whether the amount gets formatted. chargeMethod is the only field
     * here with a fixed starting value, and both payment paths send it unchanged.
     */
    private String customerID, operator, amount, chargeMethod = "4";
    /**
     * tempNumber remembers the number taken from a picked contact, so the number watcher keeps
     * accepting it while the field shows exactly that text. mobile is the number the buy handler
     * reads, and it is null when the input is rejected.
     */
    private String tempNumber, mobile;
    private Map<String, String> data;
    /**
     * Running count and sum of completed payments, loaded from preferences in onCreate and written
     * back after each RESULT_OK from the payment screen.
     */
    private int numberOfTrans, totalOfTrans;
    /**
     * Payment identifier taken from the server response; it goes to the payment screen and later
     * to ShowResultTask once that screen reports success.
     */
    private String paymentID;
    private boolean repeatDialog = true;
    @BindView(R.id.pgBack)
    ImageView back;
    @BindView(R.id.phonBillLayout)
    LinearLayout phonBillLayout;
    @BindView(R.id.phoneBook)
    ImageView phoneBook;
    @BindView(R.id.myNum)
    ImageView myNum;
    @BindView(R.id.numClear)
    LinearLayout numClear;
    @BindView(R.id.mobileName)
    TextView name;
    @BindView(R.id.aval)
    RelativeLayout aval;
    @BindView(R.id.txtAval)
    TextView txtAval;
    @BindView(R.id.irancell)
    RelativeLayout irancell;
    @BindView(R.id.txtIrancell)
    TextView txtIrancell;
    @BindView(R.id.avalLayout)
    TableLayout avalLayout;
    @BindView(R.id.barcod)
    RelativeLayout barcode;
    @BindView(R.id.irancellLayout)
    LinearLayout irancellLayout;


    @BindView(R.id.mobile)
    EditText mobileNumber;
    @BindView(R.id.bill)
    EditText bill;
    @BindView(R.id.billIndex)
    EditText billIndex;
    @BindView(R.id.payIndex)
    EditText payIndex;
    @BindView(R.id.btnBuy)
    Button btnBuy;
    /**
     * These navigation views are bound as nullable and null-checked in onCreate, so a layout can
     * omit any of them.
     */
    @Nullable
    @BindView(R.id.btnPayBill)
    LinearLayout btnPayBill;
    @Nullable
    @BindView(R.id.btnSimCharge)
    LinearLayout btnSimCharge;
    @Nullable
    @BindView(R.id.btnWimaxCharge)
    LinearLayout btnWimaxCharge;
    @Nullable
    @BindView(R.id.btnGetNet)
    LinearLayout btnGetNet;
    @Nullable
    @BindView(R.id.phonebill)
    ImageView phoneBill;

    /**
     * Request codes for the contact picker and the payment screen, which onActivityResult tells
     * apart.
     */
    private int pbReqCode = 100;
    private int ikReqCode = 200;

    /**
     * Registers for application events while resumed, so OnEventFired can receive the payment-id
     * response started from check_Operator.
     */
    @Override
    protected void onResume() {
        super.onResume();
        app.addListener(this);
    }

    /**
     * Unregisters on pause, pairing with the registration in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        app.removeListener(this);
        app.setCloseAnimation(this);
    }

    /**
     * Wraps the base context with the Calligraphy wrapper so its font handling applies to this
     * activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Sets right-to-left direction on the window's decor view on API 17 and later and does nothing
     * on older versions; onCreate calls it for both layout choices.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceRTLIfSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOpenAnimation(this);

        // The language setting "3" selects the _ltr layout resource; any other value selects the
        // default layout.
        if (MyApplication.getLanguage().equals("3")) {

            setContentView(R.layout.activity_pay_phone_bill_ltr);
            forceRTLIfSupported(this);

        } else {

            setContentView(R.layout.activity_pay_phone_bill);
            forceRTLIfSupported(this);
        }

        // Binding must come after setContentView, because ButterKnife looks up the annotated views
        // in the inflated layout.
        ButterKnife.bind(PayPhoneBillActivity.this);

        MyApplication.activity = this;
        name.setText("");
        // No watcher runs for this text yet, because the number watcher is added further down.
        mobileNumber.setText(app.getPreference("mobile", ""));

        if (phoneBill != null) {
            phoneBill.setImageResource(R.drawable.phonebill_glow);
        }

        if (btnPayBill != null) {
            // Each shortcut opens its target activity and finishes this one, so back navigation
            // does not return here.
            btnPayBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(PayPhoneBillActivity.this, PayBillActivity.class));
                    finish();
                }
            });
        }

        if (btnSimCharge != null) {
            btnSimCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(PayPhoneBillActivity.this, SimChargeActivity.class));
                    finish();
                }
            });
        }

        if (btnWimaxCharge != null) {
            btnWimaxCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(PayPhoneBillActivity.this, WimaxActivity.class));
                    finish();
                }
            });
        }

        if (btnGetNet != null) {
            btnGetNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(PayPhoneBillActivity.this, PackageActivity.class));
                    finish();
                }
            });
        }
        // Both values are stored as strings, so a missing key parses its "0" default to zero.
        numberOfTrans = Integer.parseInt(app.getPreference("numberOfTrans", "0"));
        totalOfTrans = Integer.parseInt(app.getPreference("totalOfTrans", "0"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        phonBillLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.hideKeyPad(view);
            }
        });

        //----------------------PhoneBook------------------------------------------------------
        phoneBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above API 22, READ_CONTACTS is requested first with code 300 and the picker
                // opens from onRequestPermissionsResult once granted; older versions open the
                // picker directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ActivityCompat.requestPermissions(PayPhoneBillActivity.this,
                            new String[]{Manifest.permission.READ_CONTACTS}, 300);
                } else {
                    Intent phoneNumbers = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(phoneNumbers, pbReqCode);
                }
            }
        });

        //----------------------FillNumber-----------------------------------------------------
        myNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNumber.setText(app.getPreference("mobile", ""));
                name.setText("");
            }
        });

        //----------------------ChangeText-----------------------------------------------------
        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button is visible only while the field has text.
                if (mobileNumber.getText().toString().isEmpty()) {
                    numClear.setVisibility(View.GONE);
                } else {
                    numClear.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

                try {
                    // The field takes either 10 digits starting with 9, which gets a leading "0"
                    // added, or 11 digits starting with 09. Anything else falls back to the number
                    // last picked from the phone book while the field still shows it, or to null.
                    if (mobileNumber.getText().toString().matches("9([0-9])\\d{8}")) {
                        mobile = "0" + mobileNumber.getText().toString();
                        Timber.d("LOG: Mobile(10) >> " + mobile);
                    } else if (mobileNumber.getText().toString().matches("09([0-9])\\d{8}")) {
                        mobile = mobileNumber.getText().toString();
                        Timber.d("LOG: Mobile(11) >> " + mobile);
                    } else {
                        if (tempNumber != null && tempNumber.equals(mobileNumber.getText().toString())) {
                            mobile = tempNumber;
                            Timber.d("LOG: Mobile(PhoneBook) >> " + mobile);
                        } else {
                            mobile = null;
                        }
                    }

                } catch (NumberFormatException i) {
                    if (mobileNumber.getText().length() == 0) {
                        mobile = null;
                    }
                    mobile = tempNumber;
                }
            }
        });

        // Clearing also drops the contact fallback, so a later match against tempNumber cannot
        // bring back the old contact number.
        numClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNumber.setText("");
                numClear.setVisibility(View.GONE);
                tempNumber = null;
                mobile = null;
                name.setText("");
            }
        });

        bill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Formatting runs only for operator "1"; with "2" the amount field stays as typed.
                if (operator.equals("1")) {
                    // Format the amount with thousands separators
                    bill.removeTextChangedListener(this);

                    // While this watcher is detached, the setText below does not call
                    // afterTextChanged again, which would otherwise recurse.
                    try {
                        String originalString = editable.toString();

                        if (originalString.contains(",")) {
                            originalString = originalString.replaceAll(",", "");
                        }
                        long longval;
                        // Commas are stripped before parsing and then put back with US grouping.
                        // For example, typing a sixth digit onto "12,345" gives "12,3456", which
                        // parses to 123456 and is shown as "123,456". Empty or non-digit text
                        // throws NumberFormatException and stays unchanged, and the watcher is
                        // reattached in both cases.
                        longval = Long.parseLong(originalString);

                        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        formatter.applyPattern("#,###,###,###");
                        String formattedString = formatter.format(longval);

                        bill.setText(formattedString);
                        bill.setSelection(bill.getText().length());
                        // to place the cursor at the end of text
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    bill.addTextChangedListener(this);

                }

            }
        });
        //---------------------ToggleOperator-------------------------------------------------
        irancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Besides setting operator "1", this resets the number field from the saved
                // preference, which runs the number watcher and recomputes mobile.
                operator = "1";

                if (MyApplication.getLanguage().equals("3")) {

                    // The drawable depends on the language setting, mirroring the layout choice in
                    // onCreate.
                    irancell.setBackgroundResource(R.drawable.nimright);

                } else {

                    irancell.setBackgroundResource(R.drawable.nimleft);
                }
                aval.setBackgroundResource(0);
                txtAval.setTextColor(Color.parseColor("#03A9F4"));
                txtIrancell.setTextColor(Color.parseColor("#FFFFFF"));
                barcode.setVisibility(View.GONE);
                mobileNumber.setText(app.getPreference("mobile", ""));
                irancellLayout.setVisibility(View.VISIBLE);
                avalLayout.setVisibility(View.GONE);

            }
        });

        aval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Operator "2" switches to the bill-identifier form and shows the barcode button,
                // leaving the number field as it is.
                operator = "2";

                if (MyApplication.getLanguage().equals("3")) {

                    aval.setBackgroundResource(R.drawable.nimleft);

                } else {

                    aval.setBackgroundResource(R.drawable.nimright);

                }
                irancell.setBackgroundResource(0);
                txtIrancell.setTextColor(Color.parseColor("#03A9F4"));
                txtAval.setTextColor(Color.parseColor("#FFFFFF"));
                barcode.setVisibility(View.VISIBLE);
                irancellLayout.setVisibility(View.GONE);
                avalLayout.setVisibility(View.VISIBLE);
            }
        });
        //------------------------GoToBarcode-----------------------------------------------
        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Above API 22, the camera permission is requested with code 200 and the scanner
                // opens from onRequestPermissionsResult. Either way, this activity finishes when
                // the scanner starts, with "payPhone" as the page extra.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ActivityCompat.requestPermissions(PayPhoneBillActivity.this, new String[]{Manifest.permission.CAMERA}, 200);
                } else {
                    Intent intent = new Intent(PayPhoneBillActivity.this, BarcodeScannerActivity.class);
                    intent.putExtra("page", "payPhone");
                    startActivity(intent);
                    finish();
                }

            }
        });

        // When the launching intent carries scanData, its first 13 characters fill billIndex and
        // the rest fills payIndex without leading zeros, so the string needs at least 13
        // characters. For example, "1234567890123000456" gives "1234567890123" and "456".
        String scanData = getIntent().getStringExtra("scanData");
        Timber.d("LOG: ScanData : " + scanData);
        if (scanData != null) {
            billIndex.setText(scanData.substring(0, 13));
            char[] chTemp = scanData.substring(13).toCharArray();
            // Leading zeros become spaces and trim removes them, so a remainder of only zeros
            // leaves payIndex empty.
            for (int i = 0; i < chTemp.length && chTemp[i] == '0'; i++)
                chTemp[i] = ' ';
            payIndex.setText(String.copyValueOf(chTemp).trim());

        }

        // This raw value is replaced when the irancell click at the end of onCreate resets the
        // field and the watcher runs.
        mobile = mobileNumber.getText().toString();
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Operator "1" goes through number and amount validation. Operator "2" opens the
                // bill page only when both identifiers are filled, and otherwise does nothing.
                if (operator.equals("1")) {
                    if (mobile == null) {

                        Snackbar.make(phonBillLayout, getString(R.string.bad_input_number), Snackbar.LENGTH_LONG).show();

                    } else {
                        Timber.d("LOG: Mobile number is : " + mobile);

                        // amount is read later by check_Operator, OnEventFired and
                        // onActivityResult, so it must be set before any payment path runs.
                        amount = bill.getText().toString().replaceAll(",", "");

                        // For example, "12,000" becomes amount "12000" and passes the range check
                        // below, while "4,500" becomes 4500 and is rejected. The length test runs
                        // first, so a longer digit string never reaches Integer.valueOf.
                        if (bill.getText().toString().trim().isEmpty()) {
                            Snackbar.make(phonBillLayout, getString(R.string.bad_input_charge3), Snackbar.LENGTH_LONG).show();

                        } else {
                            if (!bill.getText().toString().trim().isEmpty()) {
                                // Only amounts from 5000 to 1000000 inclusive are accepted. An
                                // amount out of range, or of more than seven digits, stops here.
                                if (amount.length() > 7 || Integer.valueOf(amount) < 5000 || Integer.valueOf(amount) > 1000000) {

                                    Snackbar.make(phonBillLayout, getString(R.string.bad_input_charge3), Snackbar.LENGTH_LONG).show();

                                    return;
                                }
                            }


                            Timber.d("LOG: Mobile is : " + mobile);

                            // Only a number whose first three characters are "090" or "093" goes
                            // straight to payment. Any other prefix, or a shorter number, gets the
                            // confirmation dialog or a refusal.
                            if (mobile.startsWith("090") || mobile.startsWith("093")) {

                                // customerID is copied into the field here because the network
                                // path of check_Operator sends the field, while the saman path
                                // reads the preference itself.
                                customerID = app.getPreference("customerID", "");

                                // An empty payment preference prompts the user, and any dialog
                                // result other than "saman" is treated as "irankish". A stored
                                // value other than those two strings starts no payment.
                                if (app.getPreference("payment", "").isEmpty()) {
                                    Dialogs.PaymentSelect(PayPhoneBillActivity.this, new Dialogs.Callback() {
                                        @Override
                                        public void OnResult(Object result) {
                                            if (result.toString().equals("saman")) {
                                                check_Operator("saman");
                                            } else {
                                                check_Operator("irankish");
                                            }
                                        }
                                    });
                                } else {
                                    if (app.getPreference("payment", "").equals("saman")) {
                                        check_Operator("saman");
                                    } else if (app.getPreference("payment", "").equals("irankish")) {
                                        check_Operator("irankish");
                                    }
                                }
                            } else {
                                Timber.d("LOG: Operator IranCell but number not IranCell");
                                // For these prefixes, the user must confirm the dialog before the
                                // same payment selection runs. A negative answer, or any other
                                // prefix, only shows the permanent message.
                                if (mobile.startsWith("091") || mobile.startsWith("099") || mobile.startsWith("092")) {

                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(PayPhoneBillActivity.this);
                                    builder1.setCancelable(true);
                                    PayPhoneBillActivity.this.setFinishOnTouchOutside(false);
                                    builder1.setTitle(getString(R.string.trabord))
                                            .setMessage(getString(R.string.trabord_to_irancell))
                                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    repeatDialog = false;
                                                    customerID = app.getPreference("customerID", "");
                                                    if (app.getPreference("payment", "").isEmpty()) {
                                                        Dialogs.PaymentSelect(PayPhoneBillActivity.this, new Dialogs.Callback() {
                                                            @Override
                                                            public void OnResult(Object result) {
                                                                if (result.toString().equals("saman")) {
                                                                    check_Operator("saman");
                                                                } else {
                                                                    check_Operator("irankish");
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        if (app.getPreference("payment", "").equals("saman")) {
                                                            check_Operator("saman");
                                                        } else if (app.getPreference("payment", "").equals("irankish")) {
                                                            check_Operator("irankish");
                                                        }
                                                    }
                                                }
                                            })
                                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                    Snackbar.make(phonBillLayout, getString(R.string.permanent), Snackbar.LENGTH_LONG).show();

                                                }
                                            });
                                    builder1.show();

                                } else {
                                    Snackbar.make(phonBillLayout, getString(R.string.permanent), Snackbar.LENGTH_LONG).show();

                                }
                            }
                        }
                    }
                } else {
                    // For example, billIndex "123" and payIndex "45" append
                    // "123&billPaymentID=45&customerID=" and the saved customer id to the bill URL
                    // from MyApplication.URL.
                    if (!(billIndex.getText().toString().isEmpty() || payIndex.getText().toString().isEmpty())) {
                        Intent intent = new Intent(PayPhoneBillActivity.this, PayActivity.class);
                        intent.putExtra("web", MyApplication.URL.getBillURL() + billIndex.getText().toString() +
                                "&billPaymentID=" + payIndex.getText().toString() +
                                "&customerID=" + app.getPreference("customerID", ""));
                        startActivity(intent);
                    }
                }
            }
        });
        // This click sets operator to "1" before anything reads it. The bill watcher, the buy
        // handler and check_Operator all call operator.equals, so the click must stay after the
        // listeners are wired.
        irancell.performClick();
    }

    /**
     * Receives the outcome of the request sent in check_Operator; for the OK case, PassedData[0]
     * must be the JSON response string.
     */
    @Override
    public void OnEventFired(final EventList EventName, Object... PassedData) {
        switch (EventName) {
            case PAYPHONEBILL_RESPONSE_OK:
                Timber.d("LOG: Response from server : " + PassedData[0]);
                Gson gson = new Gson();
                // The response is read as a GsonModel: isResult gives success and getExtra gives
                // the payment identifier.
                GsonModel resp = gson.fromJson((String) PassedData[0], new TypeToken<GsonModel>() {
                }.getType());
                if (resp.isResult()) {
                    paymentID = resp.getExtra();
                    // A success with a blank identifier is handled like a failure and shows the
                    // retry message.
                    if (!paymentID.trim().isEmpty()) {
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        // The payment screen is addressed by an explicit class name inside this
                        // app's own package, and its answer returns to onActivityResult under
                        // ikReqCode.
                        i.setComponent(new ComponentName(getPackageName(), "sylaren.ir.ikpay.Activity.PaymentRequestActivity"));
                        i.putExtra("authCode", "YOUR_AUTH_CODE");
                        i.putExtra("amount", amount);
                        i.putExtra("paymentId", paymentID);
                        i.putExtra("mobileNumber", mobile);
                        i.putExtra("isMobileNumberEnable", false);
                        startActivityForResult(i, ikReqCode);
                    } else {
                        Snackbar.make(phonBillLayout, getString(R.string.try_again), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(phonBillLayout, getString(R.string.try_again), Snackbar.LENGTH_LONG).show();
                }
                break;
            case PAYPHONEBILL_RESPONSE_FAILED:
                Snackbar.make(phonBillLayout, getString(R.string.try_again), Snackbar.LENGTH_LONG).show();
                break;
            case CONNECTION_FAILED:
                Snackbar.make(phonBillLayout, getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
                break;
        }
    }


    /**
     * Handles ikReqCode for the payment screen and pbReqCode for the contact picker; results
     * outside the pbReqCode branch also reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ikReqCode) {
            if (resultCode == RESULT_OK) {
                // On success, the counters are incremented and saved. With numberOfTrans 2,
                // totalOfTrans 30000 and amount "12000", the preferences become "3" and "42000".
                ShowResultTask.paymentID(paymentID);
                app.savePreference("numberOfTrans", String.valueOf(++numberOfTrans));
                app.savePreference("totalOfTrans", String.valueOf(totalOfTrans += Integer.parseInt(amount)));
            }
            // A missing result intent on OK or cancel, or any other result code, shows the payment
            // error message.
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                if (data == null) {
                    Snackbar.make(phonBillLayout, getString(R.string.irankish_error), Snackbar.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(phonBillLayout, getString(R.string.irankish_error), Snackbar.LENGTH_LONG).show();
            }
        }
        if (requestCode == pbReqCode && resultCode == RESULT_OK) {
            // The previous number, contact fallback and name are cleared first, so a contact
            // without phone numbers leaves the form empty.
            mobileNumber.setText("");
            tempNumber = null;
            mobile = null;
            name.setText("");
            assert data != null;
            Uri contactData = data.getData();
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            String number = null;
            String pName = null;
            // Every phone of the picked contact is visited and the last one read wins; pName keeps
            // the contact's display name.
            while (cursor.moveToNext()) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                pName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                assert phones != null;
                while (phones.moveToNext()) {
                    number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim();
                    // A "+98" prefix is replaced by "0": "+98 912 345 6789" becomes "0 912 345
                    // 6789", and the cleanup below turns it into "09123456789".
                    if (number.contains("+98")) {
                        number = number.replaceFirst("\\+98", "");
                        number = "0" + number;
                    }
                    mobile = number.replaceAll("\\D+", "");
                    mobile = number.replaceAll("[\\s()]+", "");
                    tempNumber = mobile;
                }
                phones.close();
            }
            // The final value is the last number with spaces, hyphens and parentheses removed.
            // tempNumber is set before setText, so the watcher's contact fallback accepts a number
            // that matches neither mobile pattern.
            if (number != null) {
                mobile = number.replaceAll("[\\s\\-()]", "");
                tempNumber = mobile;
            }
            if (mobile != null) {
                mobileNumber.setText(mobile);
                name.setText(pName);
                tempNumber = mobile;
            } else {
                Snackbar.make(phonBillLayout, getString(R.string.no_user_found), Snackbar.LENGTH_LONG).show();
                mobileNumber.setText("");
                tempNumber = null;
                mobile = null;
                name.setText("");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Continues the flows that asked for permissions: code 200 opens the barcode scanner and
     * finishes this activity, and code 300 opens the contact picker. A denial is only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, BarcodeScannerActivity.class);
                    intent.putExtra("page", "payPhone");
                    startActivity(intent);
                    finish();
                } else {
                    Timber.d("LOG: Permission failed!");
                }
                break;
            case 300:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent phoneNumbers = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(phoneNumbers, pbReqCode);
                } else {
                    Timber.d("LOG: Permission failed!");
                }
                break;
        }
    }


    /**
     * Starts a payment only when operator is "1". "saman" opens the web payment activity with the
     * number, customer id, amount, operator and charge method as extras. Any other value sends
     * them to the payment-id URL with a progress indicator, and the outcome arrives in
     * OnEventFired as PAYPHONEBILL_RESPONSE_OK or PAYPHONEBILL_RESPONSE_FAILED.
     */
    private void check_Operator(String payment) {

        if (operator.equals("1")) {


            if (payment.equals("saman")) {
                startActivity(new Intent(PayPhoneBillActivity.this, SamanWebPaymentActivity.class)
                        .putExtra("mobile", mobile)
                        .putExtra("customerID", app.getPreference("customerID", ""))
                        .putExtra("amount", amount)
                        .putExtra("operator", operator)
                        .putExtra("chargeMethod", chargeMethod));

            } else {
                Network.newConnection(MyApplication.URL.getPaymentIdURL())
                        .setParam("customerID", customerID)
                        .setParam("mobile", mobile)
                        .setParam("amount", amount)
                        .setParam("chargeMethod", chargeMethod)
                        .setParam("operator", operator)
                        .setSuccessListener(EventList.PAYPHONEBILL_RESPONSE_OK)
                        .setFailedListener(EventList.PAYPHONEBILL_RESPONSE_FAILED)
                        .showProgress(this)
                        .start();
            }
        }

    }

}

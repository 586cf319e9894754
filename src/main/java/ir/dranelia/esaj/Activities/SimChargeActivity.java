/*
 * Screen for buying airtime for a mobile number. The user types or picks a number, chooses an
 * operator (codes "1", "2" or "3"), a charge method and an amount, then taps buy. The fields
 * operator, chargeMethod, amount, mobile, tempNumber, isSelected and isAmazing carry these choices
 * between the click handlers; each layout loader and method toggle resets amount to "0", and buy
 * refuses "0" until an amount button is pressed. Buy validates the input, stores the transaction
 * and the number's operator through the DAO session, then check_Operator either opens the web
 * payment screen or posts a payment-id request. That request's reply reaches OnEventFired, which
 * launches a payment activity, and onActivityResult updates the saved counters.
 */
package ir.dranelia.esaj.Activities;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.dranelia.esaj.Operations.PhoneStatus;
import ir.dranelia.esaj.Operations.ShowResultTask;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.Structures.GsonModel;
import ir.dranelia.esaj.Structures.LastSimTransaction;
import ir.dranelia.esaj.Structures.Numbers;
import ir.dranelia.esaj.Structures.NumbersDao;
import ir.dranelia.esaj.iBHelper.Dialogs;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.Network;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements MyApplication.IEventListener so that the replies to network requests started by
 * check_Operator and PaymentIdClickListener reach OnEventFired while the activity is registered.
 */
public class SimChargeActivity extends AppCompatActivity implements MyApplication.IEventListener {

    @BindView(R.id.btnMobileBill)
    @Nullable
    LinearLayout btnMobileBill;
    @BindView(R.id.btnPayBill)
    @Nullable
    LinearLayout btnPayBill;
    @BindView(R.id.btnWimaxCharge)
    @Nullable
    LinearLayout btnWimaxCharge;
    @BindView(R.id.btnGetNet)
    @Nullable
    LinearLayout btnGetNet;
    @BindView(R.id.sim)
    @Nullable
    ImageView sim;
    /**
     * Operator code "1", "2" or "3", set by a layout loader or by detNumbers, or null when no
     * operator is chosen. Most click handlers call operator.equals without a null check, so a
     * loader must have run before they are used.
     */
    String operator;
    /**
     * Charge amount as plain digits with no separators, for example "20000". The value "0" means
     * no amount has been picked since the last layout or method change, and buy refuses it.
     */
    String amount;
    /**
     * Number being charged, normally 11 digits starting with "09", or null when the field holds no
     * usable number. It is package-visible so that PaymentIdClickListener can read it together
     * with operator and amount.
     */
    String mobile;
    @BindView(R.id.main)
    LinearLayout main;
    /**
     * Holds the most recent result of checkOperator; it is only read as that method's return
     * value.
     */
    private String opName;
    @BindView(R.id.mobileName)
    TextView name;
    @BindView(R.id.chrgMethod)
    LinearLayout chrgMethod;
    @BindView(R.id.buyCharge)
    Button buyCharge;
    @BindView(R.id.phoneBook)
    ImageView phoneBook;
    @BindView(R.id.one)
    TextView one;
    @BindView(R.id.two)
    TextView two;
    @BindView(R.id.five)
    TextView five;
    @BindView(R.id.ten)
    TextView ten;
    @BindView(R.id.twenty)
    TextView twenty;
    @BindView(R.id.other)
    TextView other;
    @BindView(R.id.mobile)
    EditText mobileNumber;
    @BindView(R.id.opName2)
    ImageView opName2;
    @BindView(R.id.realrel)
    LinearLayout realrel;
    @BindView(R.id.imgIrancell)
    RelativeLayout imgIrancell;
    @BindView(R.id.imgRightel)
    RelativeLayout imgRightel;
    @BindView(R.id.imgAval)
    RelativeLayout imgAval;
    @BindView(R.id.items)
    RelativeLayout items;
    @BindView(R.id.otherPay)
    EditText otherPay;
    @BindView(R.id.txtamazing)
    TextView txtamazing;
    @BindView(R.id.txtCredit)
    TextView txtnormal;
    @BindView(R.id.normalcharge)
    RelativeLayout normalCharge;
    @BindView(R.id.amazingCharge)
    RelativeLayout amazingCharge;
    @BindView(R.id.numClear)
    LinearLayout numClear;
    @BindView(R.id.operatorList)
    LinearLayout operatorList;
    /**
     * Tapping this view asks PhoneStatus for the remaining SIM charge.
     */
    @BindView(R.id.qrScan)
    TextView chargeBalance;
    @BindView(R.id.myNumber)
    ImageView myNumber;
    @BindView(R.id.btnReturn)
    ImageView btnReturn;

    /**
     * Request codes that route results to the right branch: pbReqCode for the contact picker,
     * ikReqCode for the payment activity and phoneBookPermissionCode for the READ_CONTACTS
     * request. onActivityResult and onRequestPermissionsResult branch on these values, so the
     * codes must stay distinct.
     */
    private int pbReqCode = 100, ikReqCode = 200, phoneBookPermissionCode = 300;
    /**
     * tempNumber keeps the last number taken from the contact picker, so the text watcher accepts
     * it even when it fits neither digit pattern. chargeMethod is the code sent to the server
     * ("1", "2", "6", "7" or "8"). paymentID is the id from the server reply, which is later
     * passed to the result screen.
     */
    private String tempNumber, chargeMethod, paymentID;
    /**
     * When isSelected is true, each amount click hides the custom-amount views. When isAmazing is
     * true, operator "3" uses the higher amount set and chargeMethod "7".
     */
    private boolean isSelected = false, isAmazing = false;
    /**
     * Running count and sum of successful payments. They are loaded from preferences in onCreate
     * and written back in onActivityResult.
     */
    private int numberOfTrans, totalOfTrans;

    /**
     * Application singleton that provides preferences, the DAO session, screen animations,
     * keyboard hiding and event-listener registration.
     */
    MyApplication app = MyApplication.getInstance();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceRTLIfSupported(Activity activity) {
        // setLayoutDirection exists only from API 17, so the version check keeps the call off
        // older devices, where the layout keeps its default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity registers here and unregisters in onPause, so it listens for network events
        // only between these two calls.
        app.addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.removeListener(this);
        // Removes the listener before the close animation so no event handler runs against a
        // screen that is leaving.
        app.setCloseAnimation(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that the custom fonts apply to every view
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOpenAnimation(this);
        // Language code "3" selects the ltr layout variant and any other code the default one;
        // both branches then force right-to-left direction on API 17 and later.
        if (MyApplication.getLanguage().equals("3")) {
            setContentView(R.layout.activity_charge_sim_ltr);
            forceRTLIfSupported(this);
        } else {
            setContentView(R.layout.activity_charge_sim);
            forceRTLIfSupported(this);
        }

        // Binding must come after setContentView because the views come from the layout just
        // inflated; every later line uses the bound fields.
        ButterKnife.bind(this);

        // The field is filled with the user's own number before the text watcher is attached, so
        // this setText triggers no watcher. The detNumbers(mobile) call near the end of onCreate
        // restores the saved operator instead.
        mobile = app.getPreference("mobile", "");
        mobileNumber.setText(mobile);
        name.setText("");
        if (sim != null) sim.setImageResource(R.drawable.sharje_glow);
        // Initial state: the amount grid, operator badge, charge-method switch and custom-amount
        // field stay hidden until an operator is known.
        items.setVisibility(View.INVISIBLE);
        opName2.setVisibility(View.GONE);
        chrgMethod.setVisibility(View.INVISIBLE);
        // The counters are stored as strings; Integer.parseInt throws NumberFormatException if a
        // stored value is not a whole number.
        numberOfTrans = Integer.parseInt(app.getPreference("numberOfTrans", "0"));
        totalOfTrans = Integer.parseInt(app.getPreference("totalOfTrans", "0"));
        otherPay.setVisibility(View.INVISIBLE);

        adjust_animation();

        // Tapping the operator badge goes back to the operator list so another operator can be
        // chosen. It leaves mobile and operator unchanged.
        opName2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.setVisibility(View.INVISIBLE);
                chrgMethod.setVisibility(View.INVISIBLE);
                operatorList.setVisibility(View.VISIBLE);
            }
        });
        // Puts the user's own number back in the field and reapplies its saved operator layout, if
        // one exists. The setText also runs the text watcher on the new text.
        myNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNumber.setText(app.getPreference("mobile", ""));
                detNumbers(app.getPreference("mobile", ""));
                name.setText("");
            }
        });
        // Each shortcut button opens another payment screen and finishes this one, so Back does
        // not return here.
        if (btnMobileBill != null)
            btnMobileBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SimChargeActivity.this, PayPhoneBillActivity.class));
                    finish();
                }
            });
        if (btnPayBill != null)
            btnPayBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SimChargeActivity.this, PayBillActivity.class));
                    finish();
                }
            });
        if (btnWimaxCharge != null)
            btnWimaxCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SimChargeActivity.this, WimaxActivity.class));
                    finish();
                }
            });
        if (btnGetNet != null)
            btnGetNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SimChargeActivity.this, PackageActivity.class));
                    finish();
                }
            });

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimChargeActivity.this.onBackPressed();
            }
        });

        // Clears the number, the operator view and tempNumber before picking a contact, so the
        // picked contact starts from a blank form.
        phoneBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.setVisibility(View.GONE);
                chrgMethod.setVisibility(View.GONE);
                operatorList.setVisibility(View.VISIBLE);
                opName2.setVisibility(View.GONE);
                mobileNumber.setText(null);
                mobile = null;
                tempNumber = null;

                // From API 23 on, reading contacts needs a runtime permission. In that case the
                // picker is launched later from onRequestPermissionsResult; older versions open it
                // at once with pbReqCode.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ActivityCompat.requestPermissions(SimChargeActivity.this,
                            new String[]{Manifest.permission.READ_CONTACTS}, phoneBookPermissionCode);
                } else {
                    Intent phoneNumbers = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(phoneNumbers, pbReqCode);
                }
            }
        });
        realrel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the background hides the soft keyboard.
                app.hideKeyPad(view);
            }
        });

        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the clear button only while the number field contains text.
                if (mobileNumber.getText().toString().isEmpty()) {
                    numClear.setVisibility(View.INVISIBLE);
                } else {
                    numClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    mobileNumber.setMaxLines(11);
                    // A 10-digit number starting with 9 gets a leading 0, so "9123456789" becomes
                    // "09123456789". An 11-digit number starting with "09" is taken as is. In both
                    // cases detNumbers restores the saved operator layout, if any.
                    if (mobileNumber.getText().toString().matches("9([0-9])\\d{8}")) {
                        mobile = "0" + mobileNumber.getText().toString();
                        Timber.d("LOG: Mobile(10) >> " + mobile);
                        detNumbers(mobile);
                    } else if (mobileNumber.getText().toString().matches("09([0-9])\\d{8}")) {
                        mobile = mobileNumber.getText().toString();
                        Timber.d("LOG: Mobile(11) >> " + mobile);
                        detNumbers(mobile);
                    } else if (tempNumber != null && tempNumber.equals(mobileNumber.getText().toString())) {
                        mobile = tempNumber;
                        Timber.d("LOG: Mobile(phonebook) >> " + mobile);
                        detNumbers(mobile);
                    } else {
                        // Any other text hides the amount UI and clears mobile and operator. Buy
                        // then reports a bad number or a missing operator until a valid number and
                        // an operator are chosen.
                        items.setVisibility(View.INVISIBLE);
                        operatorList.setVisibility(View.VISIBLE);
                        chrgMethod.setVisibility(View.INVISIBLE);
                        opName2.setVisibility(View.INVISIBLE);
                        mobile = null;
                        operator = null;
                    }
                } catch (NumberFormatException e) {
                    if (mobileNumber.getText().length() == 0) {
                        mobile = null;
                    }
                    // On NumberFormatException, mobile falls back to the last number taken from
                    // the contact picker.
                    mobile = tempNumber;
                    Timber.d("LOG: Mobile in catch : " + mobile);
                }
            }
        });

        // Operator tile: the three tiles share this flow and differ only in the name expected from
        // checkOperator and the layout loader they call. Nothing happens while mobile is null.
        imgIrancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("LOG: Mobile is : " + mobile);
                if (mobile != null) {
                    Timber.d("LOG: First digit : " + mobile.substring(0, 1));
                    Timber.d("LOG: Second digit : " + mobile.substring(1, 2));
                    // Normalises mobile toward the 09 form. A missing leading 0 is added, then a
                    // second digit other than 9 is replaced so the number starts with "09"; for
                    // example "0212345678" becomes "09212345678".
                    if (!mobile.substring(0, 1).equals("0")) {
                        mobile = "0" + mobile;
                    }
                    if (!mobile.substring(1, 2).equals("9")) {
                        mobile = "09" + mobile.substring(1);
                    }
                    Timber.d("LOG: Mobile number is : " + mobile);
                    // Only an 11-digit number starting with "09" goes on; anything else shows
                    // bad_input_number. For example, "5" becomes "095" and is refused.
                    if (!mobile.matches("09([0-9])\\d{8}")) {
                        Snackbar.make(main, getString(R.string.bad_input_number), Snackbar.LENGTH_LONG).show();
                    } else {
                        // When checkOperator reports a name other than "MTN" for this number,
                        // including "", the user must confirm in a dialog before the operator "1"
                        // layout loads. Confirming calls loadMTNLayout; the negative button only
                        // dismisses the dialog.
                        if (!checkOperator(mobile).equals("MTN")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SimChargeActivity.this);
                            builder.setCancelable(true);
                            setFinishOnTouchOutside(false);
                            builder.setTitle(getString(R.string.trabord))
                                    .setMessage(getString(R.string.trabord_to_irancell))
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            loadMTNLayout();
                                        }
                                    }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                        } else {
                            loadMTNLayout();
                        }
                    }
                }
            }
        });

        // Same flow as the previous tile, but it expects "MCI" and loads the operator "2" layout.
        imgAval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("LOG: Mobile is : " + mobile);
                if (mobile != null) {
                    Timber.d("FLOG: irst digit : " + mobile.substring(0, 1));
                    Timber.d("LOG: Second digit : " + mobile.substring(1, 2));
                    if (!mobile.substring(0, 1).equals("0")) {
                        mobile = "0" + mobile;
                    }
                    if (!mobile.substring(1, 2).equals("9")) {
                        mobile = "09" + mobile.substring(1);
                    }
                    Timber.d("LOG: Mobile number is : " + mobile);
                    if (!mobile.matches("09([0-9])\\d{8}")) {
                        Snackbar.make(main, getString(R.string.bad_input_number), Snackbar.LENGTH_LONG).show();
                    } else {
                        // A number that checkOperator maps to anything other than "MCI" needs the
                        // user's confirmation before loadMCILayout runs.
                        if (!checkOperator(mobile).equals("MCI")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SimChargeActivity.this);
                            builder.setCancelable(true);
                            setFinishOnTouchOutside(false);
                            builder.setTitle(getString(R.string.trabord))
                                    .setMessage(getString(R.string.trabord_to_aval))
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            loadMCILayout();
                                        }
                                    }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                        } else {
                            loadMCILayout();
                        }
                    }
                }
            }
        });

        // Same flow again, but it expects "RIGHTEL" and loads the operator "3" layout.
        imgRightel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("LOG: Mobile is : " + mobile);
                if (mobile != null) {
                    Timber.d("LOG: First digit : " + mobile.substring(0, 1));
                    Timber.d("LOG: Second digit : " + mobile.substring(1, 2));
                    if (!mobile.substring(0, 1).equals("0")) {
                        mobile = "0" + mobile;
                    }
                    if (!mobile.substring(1, 2).equals("9")) {
                        mobile = "09" + mobile.substring(1);
                    }
                    Timber.d("LOG: Mobile number is : " + mobile);
                    if (!mobile.matches("09([0-9])\\d{8}")) {
                        Snackbar.make(main, getString(R.string.bad_input_number), Snackbar.LENGTH_LONG).show();
                    } else {
                        // A number that checkOperator maps to anything other than "RIGHTEL" needs
                        // the user's confirmation before loadRightelLayout runs.
                        if (!checkOperator(mobile).equals("RIGHTEL")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SimChargeActivity.this);
                            builder.setCancelable(true);
                            setFinishOnTouchOutside(false);
                            builder.setTitle(getString(R.string.trabord))
                                    .setMessage(getString(R.string.trabord_to_rightel))
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            loadRightelLayout();
                                        }
                                    }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                        } else {
                            loadRightelLayout();
                        }
                    }
                }
            }
        });

        // Clears the field and every selection. Because operator and mobile become null, buy
        // refuses until a new number and operator are chosen.
        numClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNumber.setText("");
                numClear.setVisibility(View.INVISIBLE);
                chrgMethod.setVisibility(View.INVISIBLE);
                items.setVisibility(View.INVISIBLE);
                opName2.setVisibility(View.INVISIBLE);
                operatorList.setVisibility(View.VISIBLE);
                tempNumber = null;
                operator = null;
                mobile = null;
                name.setText("");
            }
        });

        // Switches to the normal charge method: highlights this half of the switch, restores the
        // lower amount labels and resets amount to "0".
        normalCharge.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                view.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.nimleft));
                txtnormal.setTextColor(Color.WHITE);
                txtamazing.setTextColor(Color.parseColor("#03A9F4"));
                amazingCharge.setBackgroundColor(Color.TRANSPARENT);
                other.setVisibility(View.VISIBLE);
                otherPay.setVisibility(View.INVISIBLE);
                isSelected = false;
                isAmazing = false;
                // chargeMethod becomes "1" for operator "1" and "6" for operator "3". Operator "2"
                // keeps the value its loader set.
                if (operator.equals("1")) {
                    chargeMethod = "1";
                } else if (operator.equals("3")) {
                    chargeMethod = "6";
                }
                one.setText("10,000");
                two.setText("20,000");
                five.setText("50,000");
                ten.setText("100,000");
                twenty.setText("200,000");
                // Operator "2" never offers a custom amount, so both custom views are removed from
                // the layout.
                if (operator.equals("2")) {
                    otherPay.setVisibility(View.GONE);
                    other.setVisibility(View.GONE);
                } else {
                    otherPay.setVisibility(View.INVISIBLE);
                    other.setVisibility(View.VISIBLE);
                    other.setText(getString(R.string.other_pay));
                }
                // Resets amount to "0" so that a value picked under the other method cannot carry
                // over; buy refuses "0" until a new amount button is tapped.
                amount = "0";
                one.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                one.setTextColor(Color.parseColor("#212121"));
                two.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                two.setTextColor(Color.parseColor("#212121"));
                five.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                five.setTextColor(Color.parseColor("#212121"));
                ten.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                ten.setTextColor(Color.parseColor("#212121"));
                twenty.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                twenty.setTextColor(Color.parseColor("#212121"));
                other.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                other.setTextColor(Color.parseColor("#212121"));
            }
        });

        // Switches to the amazing charge method. The outcome depends on operator: "2" only hides
        // the custom amount, and "3" relabels the buttons to the higher set from 20,000 to
        // 1,000,000 and sets chargeMethod "7". Any other operator, in practice "1", gets
        // chargeMethod "2" with the custom amount hidden.
        amazingCharge.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                view.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.nimright));
                txtamazing.setTextColor(Color.WHITE);
                txtnormal.setTextColor(Color.parseColor("#03A9F4"));
                normalCharge.setBackgroundColor(Color.TRANSPARENT);
                if (operator.equals("2")) {
                    other.setVisibility(View.GONE);
                    otherPay.setVisibility(View.GONE);
                    isSelected = true;
                    isAmazing = false;
                } else if (operator.equals("3")) {
                    otherPay.setVisibility(View.GONE);
                    other.setVisibility(View.VISIBLE);
                    one.setText("20,000");
                    two.setText("50,000");
                    five.setText("100,000");
                    ten.setText("200,000");
                    twenty.setText("500,000");
                    other.setText("1,000,000");
                    // isAmazing makes the amount buttons store the higher values and makes
                    // check_Operator keep chargeMethod "7". isSelected is left as it was.
                    isAmazing = true;
                    chargeMethod = "7";
                } else {
                    other.setVisibility(View.GONE);
                    otherPay.setVisibility(View.GONE);
                    isSelected = true;
                    isAmazing = true;
                    chargeMethod = "2";
                }
                // As with the normal switch, amount returns to "0", so an amount must be picked
                // again after changing method.
                amount = "0";
                one.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                one.setTextColor(Color.parseColor("#212121"));
                two.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                two.setTextColor(Color.parseColor("#212121"));
                five.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                five.setTextColor(Color.parseColor("#212121"));
                ten.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                ten.setTextColor(Color.parseColor("#212121"));
                twenty.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                twenty.setTextColor(Color.parseColor("#212121"));
                other.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                other.setTextColor(Color.parseColor("#212121"));
            }
        });

        chargeBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the PhoneStatus query for the remaining SIM charge; its result is not
                // handled in this class.
                PhoneStatus.initiate().remainingSimCharge();
            }
        });

        // Amount buttons share one pattern: highlight the tapped button, reset the other five, set
        // the custom-amount visibility and store amount. The isSelected if/else runs last, so it
        // decides the final visibility, and isSelected is true after loadMCILayout or the amazing
        // branch for operators other than "3".
        one.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                view.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.strokeyellow));
                one.setTextColor(Color.WHITE);
                two.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                two.setTextColor(Color.parseColor("#212121"));
                five.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                five.setTextColor(Color.parseColor("#212121"));
                ten.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                ten.setTextColor(Color.parseColor("#212121"));
                twenty.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                twenty.setTextColor(Color.parseColor("#212121"));
                other.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                other.setTextColor(Color.parseColor("#212121"));
                if (!operator.equals("2")) {
                    other.setVisibility(View.VISIBLE);
                    otherPay.setVisibility(View.INVISIBLE);
                } else {
                    other.setVisibility(View.GONE);
                    otherPay.setVisibility(View.GONE);
                }
                if (!isSelected) {
                    other.setVisibility(View.VISIBLE);
                    otherPay.setVisibility(View.INVISIBLE);
                } else {
                    other.setVisibility(View.GONE);
                    otherPay.setVisibility(View.GONE);
                }
                // Under operator "3" with isAmazing the labels show the higher set, so this button
                // means 20000. Otherwise it means 10000, and any typed custom amount is cleared so
                // buy does not use it.
                if (operator.equals("3") && isAmazing) {
                    amount = "20000";
                } else {
                    otherPay.setText("");
                    amount = "10000";
                }
                app.hideKeyPad(view);
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                view.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.strokeyellow));
                two.setTextColor(Color.WHITE);
                one.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                one.setTextColor(Color.parseColor("#212121"));
                five.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                five.setTextColor(Color.parseColor("#212121"));
                ten.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                ten.setTextColor(Color.parseColor("#212121"));
                twenty.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                twenty.setTextColor(Color.parseColor("#212121"));
                other.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                other.setTextColor(Color.parseColor("#212121"));
                if (!operator.equals("2")) {
                    other.setVisibility(View.VISIBLE);
                    otherPay.setVisibility(View.INVISIBLE);
                } else {
                    other.setVisibility(View.GONE);
                    otherPay.setVisibility(View.GONE);
                }
                if (!isSelected) {
                    other.setVisibility(View.VISIBLE);
                    otherPay.setVisibility(View.INVISIBLE);
                } else {
                    other.setVisibility(View.GONE);
                    otherPay.setVisibility(View.GONE);
                }
                // Higher set: 50000. Lower set: 20000, with the custom text cleared.
                if (operator.equals("3") && isAmazing) {
                    amount = "50000";
                } else {
                    otherPay.setText("");
                    amount = "20000";
                }
                app.hideKeyPad(view);
            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                view.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.strokeyellow));
                five.setTextColor(Color.WHITE);
                one.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                one.setTextColor(Color.parseColor("#212121"));
                two.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                two.setTextColor(Color.parseColor("#212121"));
                ten.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                ten.setTextColor(Color.parseColor("#212121"));
                twenty.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                twenty.setTextColor(Color.parseColor("#212121"));
                other.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                other.setTextColor(Color.parseColor("#212121"));
                if (!operator.equals("2")) {
                    other.setVisibility(View.VISIBLE);
                    otherPay.setVisibility(View.INVISIBLE);
                } else {
                    other.setVisibility(View.GONE);
                    otherPay.setVisibility(View.GONE);
                }
                if (!isSelected) {
                    other.setVisibility(View.VISIBLE);
                    otherPay.setVisibility(View.INVISIBLE);
                } else {
                    other.setVisibility(View.GONE);
                    otherPay.setVisibility(View.GONE);
                }
                // Higher set: 100000. Lower set: 50000, with the custom text cleared.
                if (operator.equals("3") && isAmazing) {
                    amount = "100000";
                } else {
                    otherPay.setText("");
                    amount = "50000";
                }
                app.hideKeyPad(view);
            }
        });

        ten.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                view.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.strokeyellow));
                ten.setTextColor(Color.WHITE);
                one.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                one.setTextColor(Color.parseColor("#212121"));
                two.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                two.setTextColor(Color.parseColor("#212121"));
                five.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                five.setTextColor(Color.parseColor("#212121"));
                twenty.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                twenty.setTextColor(Color.parseColor("#212121"));
                other.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                other.setTextColor(Color.parseColor("#212121"));
                if (!operator.equals("2")) {
                    other.setVisibility(View.VISIBLE);
                    otherPay.setVisibility(View.INVISIBLE);
                } else {
                    other.setVisibility(View.GONE);
                    otherPay.setVisibility(View.GONE);
                }
                if (!isSelected) {
                    other.setVisibility(View.VISIBLE);
                    otherPay.setVisibility(View.INVISIBLE);
                } else {
                    other.setVisibility(View.GONE);
                    otherPay.setVisibility(View.GONE);
                }
                // Higher set: 200000. Lower set: 100000, with the custom text cleared.
                if (operator.equals("3") && isAmazing) {
                    amount = "200000";
                } else {
                    otherPay.setText("");
                    amount = "100000";
                }
                app.hideKeyPad(view);
            }
        });

        twenty.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                view.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.strokeyellow));
                twenty.setTextColor(Color.WHITE);
                one.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                one.setTextColor(Color.parseColor("#212121"));
                two.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                two.setTextColor(Color.parseColor("#212121"));
                ten.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                ten.setTextColor(Color.parseColor("#212121"));
                five.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                five.setTextColor(Color.parseColor("#212121"));
                other.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                other.setTextColor(Color.parseColor("#212121"));
                if (!operator.equals("2")) {
                    other.setVisibility(View.VISIBLE);
                    otherPay.setVisibility(View.INVISIBLE);
                } else {
                    other.setVisibility(View.GONE);
                    otherPay.setVisibility(View.GONE);
                }
                if (!isSelected) {
                    other.setVisibility(View.VISIBLE);
                    otherPay.setVisibility(View.INVISIBLE);
                } else {
                    other.setVisibility(View.GONE);
                    otherPay.setVisibility(View.GONE);
                }
                // Higher set: 500000. Lower set: 200000, with the custom text cleared.
                if (operator.equals("3") && isAmazing) {
                    amount = "500000";
                } else {
                    otherPay.setText("");
                    amount = "200000";
                }
                app.hideKeyPad(view);
            }
        });

        // Custom-amount button. It has no visibility block like the other buttons, because it
        // hides itself and shows the otherPay field instead.
        other.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                view.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.strokeyellow));
                other.setTextColor(Color.WHITE);
                one.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                one.setTextColor(Color.parseColor("#212121"));
                two.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                two.setTextColor(Color.parseColor("#212121"));
                ten.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                ten.setTextColor(Color.parseColor("#212121"));
                twenty.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                twenty.setTextColor(Color.parseColor("#212121"));
                five.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                five.setTextColor(Color.parseColor("#212121"));
                // Under operator "3" with isAmazing this button is the fixed 1,000,000 option.
                // Otherwise the stored value ("5000" for operator "1", "10000" otherwise) is
                // non-zero, so it passes buy's "0" check; buy then requires the typed value and
                // uses it while the field is visible.
                if (operator.equals("3") && isAmazing) {
                    amount = "1000000";
                } else if (operator.equals("1")) {
                    view.setVisibility(View.INVISIBLE);
                    otherPay.setVisibility(View.VISIBLE);
                    otherPay.setText("");
                    amount = "5000";
                } else {
                    amount = "10000";
                    view.setVisibility(View.INVISIBLE);
                    otherPay.setVisibility(View.VISIBLE);
                    otherPay.setText("");
                }
                app.hideKeyPad(view);
            }
        });

        otherPay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int
                    count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int
                    before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The listener detaches itself before setText so that reformatting does not call
                // afterTextChanged again recursively; it reattaches at the end, including after a
                // parse failure.
                otherPay.removeTextChangedListener(this);

                try {
                    // Strips existing commas and regroups the digits with the US locale, so
                    // "12345" becomes "12,345". The separator is therefore a comma, which buy
                    // removes again with replaceAll before parsing.
                    String originalString = editable.toString();
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    // Empty or non-digit text makes Long.parseLong throw NumberFormatException;
                    // the text is then left as typed.
                    long longval = Long.parseLong(originalString);
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###,###,###");
                    String formattedString = formatter.format(longval);
                    otherPay.setText(formattedString);
                    // setText resets the cursor, so it is moved to the end to let typing continue
                    // after the formatted digits.
                    otherPay.setSelection(otherPay.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                otherPay.addTextChangedListener(this);
            }
        });

        // Restores the saved operator layout for the prefilled own number, now that every handler
        // and watcher is attached.
        detNumbers(mobile);
        buyCharge.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(View view) {
                // Buy validates in this order: a non-empty field, Patterns.PHONE, an operator, a
                // charge method (except for operator "2"), a typed custom amount while its field
                // is shown, amount not "0", and the custom-amount range. Each failure shows a
                // Snackbar and stops.
                if (mobileNumber.getText().toString().isEmpty()) {
                    Snackbar.make(main, getString(R.string.bad_input_number), Snackbar.LENGTH_LONG).show();
                } else {
                    Timber.d("LOG: (buy)mobile is : " + mobile);
                    Timber.d("LOG: Operator : " + operator);
                    // The phone pattern is checked on the field text as typed, not on mobile. A
                    // number accepted through tempNumber must still pass this check.
                    if (!android.util.Patterns.PHONE.matcher(mobileNumber.getText().toString()).matches()) {
                        Snackbar.make(main, getString(R.string.bad_input_number), Snackbar.LENGTH_LONG).show();
                    } else if (operator == null) {
                        Snackbar.make(main, getString(R.string.bad_type_operator), Snackbar.LENGTH_LONG).show();
                    } else {
                        if (!operator.equals("2")) {
                            // chargeMethod must have been set by a loader or by detNumbers.
                            // Operator "2" skips this check because check_Operator forces its code
                            // to "8".
                            if (chargeMethod.isEmpty()) {
                                Snackbar.make(main, getString(R.string.bad_type_charge), Snackbar.LENGTH_LONG).show();
                                return;
                            }
                        }
                        if (operator.equals("3")) {
                            // Operator "3" and the others use different messages because their
                            // allowed custom ranges differ.
                            if (otherPay.getText().toString().trim().isEmpty() && otherPay.getVisibility() == View.VISIBLE) {
                                Snackbar.make(main, getString(R.string.bad_input_charge2), Snackbar.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            if (otherPay.getText().toString().trim().isEmpty() && otherPay.getVisibility() == View.VISIBLE) {
                                Snackbar.make(main, getString(R.string.bad_input_charge3), Snackbar.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // amount "0" means no amount button was pressed since the last layout or
                        // method change.
                        if (amount != null && amount.equals("0")) {
                            Snackbar.make(main, getString(R.string.bad_input_charge), Snackbar.LENGTH_LONG).show();
                        } else {
                            if (!otherPay.getText().toString().trim().isEmpty() && otherPay.getVisibility() == View.VISIBLE) {
                                if (operator.equals("3")) {
                                    // Operator "3" custom amounts must be from 10,000 to
                                    // 1,000,000. The length test runs first and refuses more than
                                    // seven digits before Integer.valueOf parses them. For
                                    // example, "1,500,000" becomes "1500000", passes the length
                                    // test and is refused as above the maximum.
                                    if (otherPay.getText().toString().replaceAll(",", "").length() > 7 || Integer.valueOf(otherPay.getText().toString().replaceAll(",", "")) < 10000 ||
                                            Integer.valueOf(otherPay.getText().toString().replaceAll(",", "")) > 1000000) {
                                        Snackbar.make(main, getString(R.string.bad_input_charge2), Snackbar.LENGTH_LONG).show();
                                        return;
                                    } else {
                                        amount = otherPay.getText().toString().replaceAll(",", "");
                                    }
                                } else {
                                    // Other operators allow 5,000 to 1,000,000. For example,
                                    // "4,000" is refused, and "5,000" becomes amount "5000".
                                    if (otherPay.getText().toString().replaceAll(",", "").length() > 7 || Integer.valueOf(otherPay.getText().toString().replaceAll(",", "")) < 5000 ||
                                            Integer.valueOf(otherPay.getText().toString().replaceAll(",", "")) > 1000000) {
                                        Snackbar.make(main, getString(R.string.bad_input_charge3), Snackbar.LENGTH_LONG).show();
                                        return;
                                    } else {
                                        amount = otherPay.getText().toString().replaceAll(",", "");
                                    }
                                }
                            }
                            // Records the purchase before payment starts. The type label comes
                            // from the ChargeKind array by chargeMethod: "1", "2", "8", "6" and
                            // "7" map to indices 0 to 4 in that order, and any other code leaves
                            // the type unset.
                            LastSimTransaction simTransaction = new LastSimTransaction();
                            simTransaction.setAmount(amount);
                            simTransaction.setNumber(mobile);
                            switch (chargeMethod) {
                                case "1":
                                    simTransaction.setType(getResources().getStringArray(R.array.ChargeKind)[0]);
                                    break;
                                case "2":
                                    simTransaction.setType(getResources().getStringArray(R.array.ChargeKind)[1]);
                                    break;
                                case "6":
                                    simTransaction.setType(getResources().getStringArray(R.array.ChargeKind)[3]);
                                    break;
                                case "7":
                                    simTransaction.setType(getResources().getStringArray(R.array.ChargeKind)[4]);
                                    break;
                                case "8":
                                    simTransaction.setType(getResources().getStringArray(R.array.ChargeKind)[2]);
                                    break;
                            }
                            app.getDaoSession().getLastSimTransactionDao().insert(simTransaction);
                            // Upserts the number together with its operator. The lookup returns
                            // the existing row or null; a fresh Numbers has no key, so hasKey is
                            // false and the row is inserted. detNumbers and checkOperator read
                            // these rows later.
                            Numbers number = app.getDaoSession().getNumbersDao().queryBuilder().where(NumbersDao.Properties.Number.eq(mobile)).limit(1).unique();
                            if (number == null) number = new Numbers();
                            number.setNumber(mobile);
                            if (app.getDaoSession().getNumbersDao().hasKey(number)) {
                                number.setOperator(operator);
                                app.getDaoSession().getNumbersDao().update(number);
                            } else {
                                number.setOperator(operator);
                                app.getDaoSession().getNumbersDao().insert(number);
                            }
                            // With no saved "payment" preference the user picks a gateway in a
                            // dialog: "saman" goes to check_Operator("saman") and any other result
                            // to "irankish". A saved value other than these two starts no payment.
                            if (app.getPreference("payment", "").isEmpty()) {
                                Dialogs.PaymentSelect(SimChargeActivity.this, new Dialogs.Callback() {
                                    @Override
                                    public void OnResult(Object result) {
                                        if (result.toString().equals("saman"))
                                            check_Operator("saman");
                                        else check_Operator("irankish");
                                    }
                                });
                            } else {
                                if (app.getPreference("payment", "").equals("saman"))
                                    check_Operator("saman");
                                else if (app.getPreference("payment", "").equals("irankish"))
                                    check_Operator("irankish");
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void OnEventFired(EventList EventName, Object... PassedData) {
        // These events come from the network requests started in check_Operator and
        // PaymentIdClickListener, plus the connection-failure event.
        switch (EventName) {
            case SIMCHARGE_RESPONSE_OK:
                Timber.d("LOG: Response from server : " + PassedData[0]);
                // PassedData[0] is the raw JSON reply. GsonModel's result flag marks success, and
                // its extra field carries the payment id.
                GsonModel resp = new Gson().fromJson((String) PassedData[0], new TypeToken<GsonModel>() {
                }.getType());
                if (resp.isResult()) {
                    paymentID = resp.getExtra();
                    Timber.d("LOG: paymentID : " + paymentID);
                    // A successful reply with no id shows nothing and starts no payment.
                    if (paymentID != null) {
                        // Operator "1" passes amount with the "tax" factor, for example "10000" ×
                        // 1.09 = "10900", matching the amount check_Operator sent to the server.
                        // Other operators pass amount unchanged.
                        if (operator.equals("1")) {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.setComponent(new ComponentName(getPackageName(), "sylaren.ir.ikpay.Activity.PaymentRequestActivity"));
                            intent.putExtra("authCode", "YOUR_IKPAY_AUTH_CODE");
                            intent.putExtra("amount", String.valueOf((int) (Integer.parseInt(amount) * (1 + Float.parseFloat(app.getPreference("tax", "0.09"))))));
                            intent.putExtra("paymentId", paymentID);
                            intent.putExtra("mobileNumber", mobile);
                            intent.putExtra("isMobileNumberEnable", false);
                            // ikReqCode routes the outcome to onActivityResult, which reads
                            // paymentID and amount; both must still hold this purchase's values at
                            // that point.
                            startActivityForResult(intent, ikReqCode);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.setComponent(new ComponentName(getPackageName(), "sylaren.ir.ikpay.Activity.PaymentRequestActivity"));
                            intent.putExtra("authCode", "YOUR_IKPAY_AUTH_CODE");
                            intent.putExtra("amount", amount);
                            intent.putExtra("paymentId", paymentID);
                            intent.putExtra("mobileNumber", mobile);
                            intent.putExtra("isMobileNumberEnable", false);
                            startActivityForResult(intent, ikReqCode);
                        }
                    }
                } else
                    Snackbar.make(main, getString(R.string.try_again), Snackbar.LENGTH_LONG).show();
                break;
            case SIMCHARGE_RESPONSE_FAILED:
                Snackbar.make(main, getString(R.string.try_again), Snackbar.LENGTH_LONG).show();
                break;
            case CONNECTION_FAILED:
                Snackbar.make(main, getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the result screen gets paymentID, numberOfTrans grows by one and
        // totalOfTrans grows by the untaxed amount; both are saved as strings. For example, two
        // payments of 10000 give "2" and "20000".
        if (requestCode == ikReqCode) {
            if (resultCode == RESULT_OK) {
                ShowResultTask.paymentID(paymentID);
                app.savePreference("numberOfTrans", String.valueOf(++numberOfTrans));
                app.savePreference("totalOfTrans", String.valueOf(totalOfTrans += Integer.parseInt(amount)));
            }

            // Any result code other than OK or cancel shows the error Snackbar. An OK or cancel
            // that returns no data shows it too; a cancel with data shows nothing.
            if (resultCode != RESULT_OK && resultCode != RESULT_CANCELED)
                Snackbar.make(main, getString(R.string.irankish_error), Snackbar.LENGTH_LONG).show();
            else if (data == null)
                Snackbar.make(main, getString(R.string.irankish_error), Snackbar.LENGTH_LONG).show();
        }

        // Contact picker result: clears the current number and name, then reads the picked
        // contact's display name and phone numbers.
        if (requestCode == pbReqCode)
            if (resultCode == RESULT_OK) {
                mobileNumber.setText("");
                tempNumber = null;
                mobile = null;
                name.setText("");
                String number = null;
                assert data != null;
                Uri contactData = data.getData();
                String pName = null;
                // managedQuery leaves the contact cursor's lifecycle to the activity; only the
                // phones cursor opened below is closed here.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                while (cursor.moveToNext()) {
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    pName = cursor.getString(
                            cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    // For each contact row, queries that contact's phone rows by CONTACT_ID. When
                    // there are several phones, the last one read wins.
                    Cursor phones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                            null, null);
                    assert phones != null;
                    while (phones.moveToNext()) {
                        number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim();
                        // Turns an international +98 prefix into a leading 0, so "+98 912 345
                        // 6789" becomes "0 912 345 6789".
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
                if (number != null) {
                    // Removes spaces, dashes and parentheses, which turns the example into
                    // "09123456789". tempNumber is set before the setText below, so the text
                    // watcher accepts the value even if it fits neither digit pattern.
                    mobile = number.replaceAll("[\\s\\-()]", "");
                    tempNumber = mobile;
                    detNumbers(mobile);
                }
                Timber.d("LOG: Mobile in phoneBook : " + mobile);
                // When no phone was found, mobile stays null from the reset above, and
                // no_user_found is shown.
                if (mobile != null) {
                    mobileNumber.setText(mobile);
                    name.setText(pName);
                    tempNumber = mobile;
                    detNumbers(mobile);
                } else {
                    Snackbar.make(main, getString(R.string.no_user_found), Snackbar.LENGTH_LONG).show();
                    mobileNumber.setText("");
                    name.setText("");
                    tempNumber = null;
                    mobile = null;
                }
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the contacts request with a non-empty result is handled. An empty grantResults
        // array, as from an interrupted request, does nothing.
        if (requestCode == phoneBookPermissionCode && grantResults.length > 0) {
            // When a rationale should be shown (permission denied, but it may still be requested),
            // an indefinite Snackbar offers a shortcut to this app's settings screen.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)) {
                Timber.d("LOG: User not allowed for permission(deny button select)");
                Snackbar snackbar = Snackbar.make(main, getResources().getString(
                        R.string.message_no_storage_permission_snackbar), Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(getResources().getString(R.string.app_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", SimChargeActivity.this.getPackageName(), null));
                        // The settings screen is started as a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SimChargeActivity.this.startActivity(intent);
                    }
                });
                snackbar.show();
            } else if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Intent phoneNumbers = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(phoneNumbers, pbReqCode);
            } else {
                // Denied with no rationale, the state after "don't ask again", gets the same
                // settings offer, since the permission can then only be changed from settings.
                Timber.d("LOG: Don't show again clicked!");
                Snackbar snackbar = Snackbar.make(main, getResources().getString(
                        R.string.message_no_storage_permission_snackbar), Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(getResources().getString(R.string.app_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", SimChargeActivity.this.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SimChargeActivity.this.startActivity(intent);
                    }
                });
                snackbar.show();
            }
        }
    }

    // Restores the operator layout for a number already saved in the database
    private void detNumbers(String number) {
        // Reads every saved number newest id first. break only leaves the switch, so each matching
        // row applies its layout, and with duplicate rows the oldest one is applied last. No
        // match, a null number or an unknown operator code leaves the screen unchanged.
        List<Numbers> allNumbers = app.getDaoSession().getNumbersDao().queryBuilder().orderDesc(NumbersDao.Properties.Id).list();
        if (allNumbers.size() > 0) {
            for (int i = 0; i < allNumbers.size(); i++) {
                if (allNumbers.get(i).getNumber().equals(number)) {
                    switch (allNumbers.get(i).getOperator()) {
                        // Sets the same state as loadMTNLayout: normal method with chargeMethod
                        // "1", amounts from 10,000 to 200,000, the custom option shown and amount
                        // "0".
                        case "1":
                            operator = "1";
                            amount = "0";
                            chargeMethod = "1";
                            normalCharge.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.nimleft));
                            txtnormal.setTextColor(Color.WHITE);
                            txtamazing.setTextColor(Color.parseColor("#03A9F4"));
                            amazingCharge.setBackgroundColor(Color.TRANSPARENT);
                            isSelected = false;
                            chrgMethod.setVisibility(View.VISIBLE);
                            operatorList.setVisibility(View.GONE);
                            txtamazing.setText(getString(R.string.irancell_amazing_charge));
                            items.setVisibility(View.VISIBLE);
                            opName2.setVisibility(View.VISIBLE);
                            opName2.setImageResource(R.drawable.opirancell);
                            other.setVisibility(View.VISIBLE);
                            otherPay.setVisibility(View.INVISIBLE);
                            normalCharge.setVisibility(View.VISIBLE);
                            amazingCharge.setVisibility(View.VISIBLE);
                            otherPay.setHint(getString(R.string.irancell_otherpay_hinttext));
                            one.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            one.setTextColor(Color.parseColor("#212121"));
                            two.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            two.setTextColor(Color.parseColor("#212121"));
                            five.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            five.setTextColor(Color.parseColor("#212121"));
                            ten.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            ten.setTextColor(Color.parseColor("#212121"));
                            twenty.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            twenty.setTextColor(Color.parseColor("#212121"));
                            other.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            other.setTextColor(Color.parseColor("#212121"));
                            one.setText("10,000");
                            two.setText("20,000");
                            five.setText("50,000");
                            ten.setText("100,000");
                            twenty.setText("200,000");
                            other.setText(getString(R.string.other_pay));
                            break;
                        // Sets the same state as loadMCILayout: no method switch, chargeMethod
                        // "8", five fixed amounts and no custom option, because isSelected is
                        // true.
                        case "2":
                            operator = "2";
                            amount = "0";
                            chargeMethod = "8";
                            opName2.setVisibility(View.VISIBLE);
                            opName2.setImageResource(R.drawable.ophamrahaval);
                            operatorList.setVisibility(View.GONE);
                            chrgMethod.setVisibility(View.GONE);
                            items.setVisibility(View.VISIBLE);
                            other.setVisibility(View.GONE);
                            otherPay.setVisibility(View.GONE);
                            isSelected = true;
                            one.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            one.setTextColor(Color.parseColor("#212121"));
                            two.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            two.setTextColor(Color.parseColor("#212121"));
                            five.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            five.setTextColor(Color.parseColor("#212121"));
                            ten.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            ten.setTextColor(Color.parseColor("#212121"));
                            twenty.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            twenty.setTextColor(Color.parseColor("#212121"));
                            one.setText("10,000");
                            two.setText("20,000");
                            five.setText("50,000");
                            ten.setText("100,000");
                            twenty.setText("200,000");
                            break;
                        // Sets the same state as loadRightelLayout: normal method with
                        // chargeMethod "6", isAmazing cleared so the lower amounts apply, and the
                        // custom option shown.
                        case "3":
                            operator = "3";
                            amount = "0";
                            chargeMethod = "6";
                            normalCharge.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.nimleft));
                            txtnormal.setTextColor(Color.WHITE);
                            txtamazing.setTextColor(Color.parseColor("#03A9F4"));
                            amazingCharge.setBackgroundColor(Color.TRANSPARENT);
                            opName2.setVisibility(View.VISIBLE);
                            opName2.setImageResource(R.drawable.oprightel);
                            operatorList.setVisibility(View.GONE);
                            items.setVisibility(View.VISIBLE);
                            one.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            one.setTextColor(Color.parseColor("#212121"));
                            two.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            two.setTextColor(Color.parseColor("#212121"));
                            five.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            five.setTextColor(Color.parseColor("#212121"));
                            ten.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            ten.setTextColor(Color.parseColor("#212121"));
                            twenty.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            twenty.setTextColor(Color.parseColor("#212121"));
                            other.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
                            other.setTextColor(Color.parseColor("#212121"));
                            other.setVisibility(View.VISIBLE);
                            otherPay.setVisibility(View.INVISIBLE);
                            normalCharge.setVisibility(View.VISIBLE);
                            amazingCharge.setVisibility(View.VISIBLE);
                            isSelected = false;
                            isAmazing = false;
                            txtamazing.setText(getString(R.string.rightel_amazing_charge));
                            other.setText(getString(R.string.other_pay));
                            otherPay.setHint(getString(R.string.rightel_otherpay_hinttext));
                            chrgMethod.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    }

    private String checkOperator(String number) {
        // Guesses the name from the first three digits: "091" or "099" → "MCI", "093" or "090" →
        // "MTN", "092" → "RIGHTEL", and any other prefix → "". The number needs at least three
        // characters; the tile handlers pass an 11-digit "09" number.
        opName = "";
        if (number.substring(0, 3).equals("091") || number.substring(0, 3).equals("099")) {
            opName = "MCI";
        } else if (number.substring(0, 3).equals("093") || number.substring(0, 3).equals("090")) {
            opName = "MTN";
        } else if (number.substring(0, 3).equals("092")) {
            opName = "RIGHTEL";
        }
        // A saved row for the number overrides the guess, with "1" → "MTN", "2" → "MCI" and "3" →
        // "RIGHTEL". For example, "09351234567" saved with "3" returns "RIGHTEL". The loop does
        // not stop at a match, so with duplicates the oldest row wins.
        List<Numbers> allNumbers = app.getDaoSession().getNumbersDao().queryBuilder().orderDesc(NumbersDao.Properties.Id).list();
        for (int i = 0; i < allNumbers.size(); i++) {
            if (allNumbers.get(i).getNumber().equals(number)) {
                switch (allNumbers.get(i).getOperator()) {
                    case "1":
                        opName = "MTN";
                        break;
                    case "2":
                        opName = "MCI";
                        break;
                    case "3":
                        opName = "RIGHTEL";
                        break;
                }
                Timber.d("LOG: Number trabord to " + opName);
            }
        }
        return opName;
    }

    private void adjust_animation() {
        // Scales the sim image to 1.5× in both axes together. Only scaleY is given 1000 ms, so
        // scaleX runs with ObjectAnimator's default duration.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(sim, "scaleX", 1.5f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(sim, "scaleY", 1.5f);
        scaleDownY.setDuration(1000);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.start();
    }

    private void loadMTNLayout() {
        // Operator "1" state: normal method preselected with chargeMethod "1" and isSelected
        // false, amount "0", labels from 10,000 to 200,000, and the custom option shown.
        operator = "1";
        amount = "0";
        opName2.setVisibility(View.VISIBLE);
        opName2.setImageResource(R.drawable.opirancell);
        operatorList.setVisibility(View.GONE);
        items.setVisibility(View.VISIBLE);
        other.setVisibility(View.VISIBLE);
        otherPay.setVisibility(View.INVISIBLE);
        normalCharge.setVisibility(View.VISIBLE);
        // Both halves of the method switch are first cleared to no background and blue text; the
        // normal half is then highlighted below.
        normalCharge.setBackgroundResource(0);
        txtnormal.setTextColor(Color.parseColor("#03A9F4"));
        amazingCharge.setVisibility(View.VISIBLE);
        amazingCharge.setBackgroundResource(0);
        txtamazing.setTextColor(Color.parseColor("#03A9F4"));
        chargeMethod = "1";
        normalCharge.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.nimleft));
        txtnormal.setTextColor(Color.WHITE);
        txtamazing.setTextColor(Color.parseColor("#03A9F4"));
        amazingCharge.setBackgroundColor(Color.TRANSPARENT);
        isSelected = false;
        txtamazing.setText(getString(R.string.irancell_amazing_charge));
        otherPay.setHint(getString(R.string.irancell_otherpay_hinttext));
        one.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        one.setTextColor(Color.parseColor("#212121"));
        two.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        two.setTextColor(Color.parseColor("#212121"));
        five.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        five.setTextColor(Color.parseColor("#212121"));
        ten.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        ten.setTextColor(Color.parseColor("#212121"));
        twenty.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        twenty.setTextColor(Color.parseColor("#212121"));
        other.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        other.setTextColor(Color.parseColor("#212121"));
        one.setText("10,000");
        two.setText("20,000");
        five.setText("50,000");
        ten.setText("100,000");
        twenty.setText("200,000");
        other.setText(getString(R.string.other_pay));
        chrgMethod.setVisibility(View.VISIBLE);
    }

    private void loadMCILayout() {
        // Operator "2" has no method switch: chargeMethod is fixed at "8", and isSelected true
        // keeps the custom amount hidden on every amount click.
        operator = "2";
        amount = "0";
        chargeMethod = "8";
        opName2.setVisibility(View.VISIBLE);
        opName2.setImageResource(R.drawable.ophamrahaval);
        operatorList.setVisibility(View.GONE);
        chrgMethod.setVisibility(View.GONE);
        items.setVisibility(View.VISIBLE);
        other.setVisibility(View.GONE);
        otherPay.setVisibility(View.GONE);
        isSelected = true;
        one.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        one.setTextColor(Color.parseColor("#212121"));
        two.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        two.setTextColor(Color.parseColor("#212121"));
        five.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        five.setTextColor(Color.parseColor("#212121"));
        ten.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        ten.setTextColor(Color.parseColor("#212121"));
        twenty.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        twenty.setTextColor(Color.parseColor("#212121"));
        one.setText("10,000");
        two.setText("20,000");
        five.setText("50,000");
        ten.setText("100,000");
        twenty.setText("200,000");
    }

    private void loadRightelLayout() {
        // Operator "3" starts on the normal method with chargeMethod "6"; isAmazing false makes
        // the amount buttons use the lower set until the amazing half is tapped.
        operator = "3";
        amount = "0";
        opName2.setVisibility(View.VISIBLE);
        opName2.setImageResource(R.drawable.oprightel);
        operatorList.setVisibility(View.GONE);
        items.setVisibility(View.VISIBLE);
        one.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        one.setTextColor(Color.parseColor("#212121"));
        two.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        two.setTextColor(Color.parseColor("#212121"));
        five.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        five.setTextColor(Color.parseColor("#212121"));
        ten.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        ten.setTextColor(Color.parseColor("#212121"));
        twenty.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        twenty.setTextColor(Color.parseColor("#212121"));
        other.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.stroke));
        other.setTextColor(Color.parseColor("#212121"));
        other.setVisibility(View.VISIBLE);
        otherPay.setVisibility(View.INVISIBLE);
        normalCharge.setVisibility(View.VISIBLE);
        normalCharge.setBackgroundResource(0);
        txtnormal.setTextColor(Color.parseColor("#03A9F4"));
        amazingCharge.setVisibility(View.VISIBLE);
        amazingCharge.setBackgroundResource(0);
        txtamazing.setTextColor(Color.parseColor("#03A9F4"));
        chargeMethod = "6";
        normalCharge.setBackground(ContextCompat.getDrawable(SimChargeActivity.this, R.drawable.nimleft));
        txtnormal.setTextColor(Color.WHITE);
        txtamazing.setTextColor(Color.parseColor("#03A9F4"));
        amazingCharge.setBackgroundColor(Color.TRANSPARENT);
        isSelected = false;
        isAmazing = false;
        txtamazing.setText(getString(R.string.rightel_amazing_charge));
        other.setText(getString(R.string.other_pay));
        otherPay.setHint(getString(R.string.rightel_otherpay_hinttext));
        chrgMethod.setVisibility(View.VISIBLE);
    }

    private void check_Operator(final String payment) {
        // Operator "1" pays amount × (1 + "tax" preference, default 0.09), truncated to int, so
        // "20000" gives 21800. Unless the "showDialog" preference is "no", TaxDialog must return
        // "ok" first; any other result starts nothing.
        if (operator.equals("1")) {
            if (!app.getPreference("showDialog", "").equals("no")) {
                Dialogs.TaxDialog(this, amount, new Dialogs.Callback() {
                    @Override
                    public void OnResult(Object result) {
                        if (result.toString().equals("ok")) {
                            // "saman" opens the web payment screen with the taxed amount and the
                            // same fields. Any other value requests a payment id, and the reply
                            // arrives in OnEventFired.
                            if (payment.equals("saman"))
                                startActivity(new Intent(SimChargeActivity.this, SamanWebPaymentActivity.class)
                                        .putExtra("mobile", mobile).putExtra("customerID", app.getPreference("customerID", ""))
                                        .putExtra("amount", String.valueOf((int) (Integer.parseInt(amount) * (Float.parseFloat(app.getPreference("tax", "0.09")) + 1))))
                                        .putExtra("operator", operator).putExtra("chargeMethod", chargeMethod));
                            else
                                Network.newConnection(MyApplication.URL.getPaymentIdURL())
                                        .setParam("mobile", mobile).setParam("amount", String.valueOf((int) (Integer.parseInt(amount) * (Float.parseFloat(app.getPreference("tax", "0.09")) + 1))))
                                        .setParam("chargeMethod", chargeMethod).setParam("customerID", app.getPreference("customerID", ""))
                                        .setParam("operator", operator).setSuccessListener(EventList.SIMCHARGE_RESPONSE_OK)
                                        .setFailedListener(EventList.SIMCHARGE_RESPONSE_FAILED).showProgress(SimChargeActivity.this).start();
                        }
                    }
                });
            } else {
                // The same two routes, taken without the tax dialog.
                if (payment.equals("saman"))
                    startActivity(new Intent(this, SamanWebPaymentActivity.class)
                            .putExtra("mobile", mobile).putExtra("customerID", app.getPreference("customerID", ""))
                            .putExtra("amount", String.valueOf((int) (Integer.parseInt(amount) * (Float.parseFloat(app.getPreference("tax", "0.09")) + 1))))
                            .putExtra("operator", operator).putExtra("chargeMethod", chargeMethod));
                else
                    Network.newConnection(MyApplication.URL.getPaymentIdURL())
                            .setParam("mobile", mobile).setParam("amount", String.valueOf((int) (Integer.parseInt(amount) * (Float.parseFloat(app.getPreference("tax", "0.09")) + 1))))
                            .setParam("chargeMethod", chargeMethod).setParam("customerID", app.getPreference("customerID", ""))
                            .setParam("operator", operator).setSuccessListener(EventList.SIMCHARGE_RESPONSE_OK)
                            .setFailedListener(EventList.SIMCHARGE_RESPONSE_FAILED).showProgress(this).start();
            }
        } else {
            // Other operators send amount unchanged. chargeMethod is recomputed from operator and
            // isAmazing so it matches the current method: "8" for operator "2", and "7" or "6" for
            // operator "3".
            if (operator.equals("2")) chargeMethod = "8";
            if (operator.equals("3")) {
                if (isAmazing) chargeMethod = "7";
                else chargeMethod = "6";
            }
            Network.newConnection(MyApplication.URL.getPaymentIdURL())
                    .setParam("mobile", mobile).setParam("amount", amount)
                    .setParam("chargeMethod", chargeMethod).setParam("customerID", app.getPreference("customerID", ""))
                    .setParam("operator", operator).setSuccessListener(EventList.SIMCHARGE_RESPONSE_OK)
                    .setFailedListener(EventList.SIMCHARGE_RESPONSE_FAILED).showProgress(this).start();
        }
    }
}

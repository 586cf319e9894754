/*
 * Shows the newest SIM-charge and net-charge transactions from two stored histories, plus the next
 * differing entry of each, and lets the user repeat any shown entry as a new payment. onCreate
 * loads both lists from the DAO session newest first, fills up to four cards and gives each card
 * one repeat button. Each button writes the shared fields chargeMethod, amount, operator, mobile
 * and customerID, then either opens SamanWebPaymentActivity or posts a payment-id request whose
 * reply comes back through OnEventFired. A reply that carries a payment id starts the named
 * payment component for result, and onActivityResult stores the transaction counters when that
 * component reports RESULT_OK.
 */
package ir.dranelia.esaj.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.dranelia.esaj.Operations.ShowResultTask;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.Structures.GsonModel;
import ir.dranelia.esaj.Structures.LastNetTransaction;
import ir.dranelia.esaj.Structures.LastNetTransactionDao;
import ir.dranelia.esaj.Structures.LastSimTransaction;
import ir.dranelia.esaj.Structures.LastSimTransactionDao;
import ir.dranelia.esaj.iBHelper.Dialogs;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.Network;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements MyApplication.IEventListener so the reply events LASTTRANSE_RESPONSE_OK,
 * LASTTRANSE_RESPONSE_FAILED and CONNECTION_FAILED reach OnEventFired. Every view field below is
 * bound by ButterKnife.bind in onCreate and is null until that call.
 */
public class LastTransActivity extends AppCompatActivity implements MyApplication.IEventListener {
    /**
     * rootLayout is the anchor for every Snackbar this screen shows, both from network replies and
     * from payment results.
     */
    @BindView(R.id.a)
    LinearLayout rootLayout;
    @BindView(R.id.lastBack)
    ImageView lastBack;
    /**
     * The fs views form the card for the newest SIM row and the ss views the card for the next
     * differing SIM row. The fn and sn views play the same two roles for net rows.
     */
    @BindView(R.id.fsCard)
    CardView fsCard;
    @BindView(R.id.fsCharge)
    TextView fsCharge;
    @BindView(R.id.fsAmount)
    TextView fsAmount;
    @BindView(R.id.fsMobile)
    TextView fsMobile;
    @BindView(R.id.ssCard)
    CardView ssCard;
    @BindView(R.id.ssCharge)
    TextView ssCharge;
    @BindView(R.id.ssAmount)
    TextView ssAmount;
    @BindView(R.id.ssMobile)
    TextView ssMobile;
    /**
     * firstNet and secondNet are the icons of the two net cards, and their image is swapped for
     * certain descriptions.
     */
    @BindView(R.id.firstNet)
    ImageView firstNet;
    @BindView(R.id.fnCard)
    CardView fnCard;
    @BindView(R.id.fnCharge)
    TextView fnCharge;
    @BindView(R.id.fnAmount)
    TextView fnAmount;
    @BindView(R.id.fnMobile)
    TextView fnMobile;
    @BindView(R.id.fnDesc)
    TextView fnDesc;
    @BindView(R.id.snCard)
    CardView snCard;
    @BindView(R.id.snCharge)
    TextView snCharge;
    @BindView(R.id.snAmount)
    TextView snAmount;
    @BindView(R.id.snMobile)
    TextView snMobile;
    @BindView(R.id.snDesc)
    TextView snDesc;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.secendNet)
    ImageView secondNet;
    /**
     * These four texts act as the repeat buttons. Each handler reads the text of its own card's
     * views, so a card must be filled before its button can send anything meaningful.
     */
    @BindView(R.id.runFS)
    TextView simFirstCharge;
    @BindView(R.id.runSS)
    TextView simSecondCharge;
    @BindView(R.id.runFN)
    TextView netFirstCharge;
    @BindView(R.id.runSN)
    TextView netSecondCharge;
    /**
     * nullTrans is shown only when both stored lists are empty.
     */
    @BindView(R.id.nullTrans)
    TextView nullTrans;

    /**
     * The application instance supplies preferences, the DAO session, open and close animations,
     * and the listener registry used throughout this screen.
     */
    private MyApplication app = MyApplication.getInstance();
    /**
     * Passed to startActivityForResult in OnEventFired and matched in onActivityResult. Any value
     * works as long as both places use this field.
     */
    private int ikReqCode  = 100;
    /**
     * These fields carry one repeat attempt from a button handler through check_Operator, the
     * network reply and onActivityResult. Each tap overwrites them, so only the latest attempt's
     * values are sent or stored.
     */
    private String chargeMethod,mobile,tax,operator,amount,charge,description,paymentID,profileID,customerID;
    /**
     * Both lists are ordered by descending Id, so index 0 always holds the newest row.
     */
    private List<LastSimTransaction> simTransactions;
    private List<LastNetTransaction> netTransactions;
    /**
     * simIndex and netIndex hold the list position shown on the second card and stay 0 when no
     * differing row exists. numberOfTrans and totalOfTrans mirror the preferences of the same
     * names.
     */
    private int simIndex,netIndex,numberOfTrans,totalOfTrans;

    /**
     * Sets the window's decor view to left-to-right on API 17 and above. On older versions the
     * call does nothing, because setLayoutDirection does not exist there.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceLTRIfSupported(Activity activity) {
        // The runtime check lets this helper be called on any API level even though it is
        // annotated for API 17.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
    // The decor view is kept left-to-right here as well
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceRTLIfSupported(Activity activity) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * The listener is added here and removed in onPause, so this activity is registered as an
     * event receiver only while it is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        app.addListener(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        app.removeListener(this);
        // Pairs with setOpenAnimation in onCreate to animate leaving this screen.
        app.setCloseAnimation(this);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOpenAnimation(this);
        // Both branches inflate the same layout and differ only in which direction helper they
        // call.
        if(MyApplication.getLanguage().equals("3")) {
            setContentView(R.layout.activity_lasttrans);
            forceRTLIfSupported(this);
        }else {
            setContentView(R.layout.activity_lasttrans);
            forceLTRIfSupported(this);
        }


        // This must follow setContentView so ButterKnife can find the bound ids. Every view access
        // below depends on it.
        ButterKnife.bind(this);
        MyApplication.activity = this;
        // The counters are read back from values saved by onActivityResult. Integer.parseInt
        // throws if a stored value is not numeric, and "0" is used when nothing is stored.
        numberOfTrans = Integer.parseInt(app.getPreference("numberOfTrans","0"));
        totalOfTrans = Integer.parseInt(app.getPreference("totalOfTrans","0"));
        // tax is kept as a string and parsed with Float.parseFloat each time it is used. The
        // default "0.09" gives a multiplier of 1.09.
        tax = app.getPreference("tax","0.09");
        // Every card, the divider and the empty message start hidden, and the code below shows
        // only what the loaded rows support.
        nullTrans.setVisibility(View.GONE);
        fsCard.setVisibility(View.GONE);
        ssCard.setVisibility(View.GONE);
        fnCard.setVisibility(View.GONE);
        snCard.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        if(MyApplication.getLanguage().equals("1")){
            forceRTLIfSupported(this);
        }

        lastBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Each query loads every stored row of its table, sorted by Id from newest to oldest.
        simTransactions = app.getDaoSession().getLastSimTransactionDao().queryBuilder().orderDesc(LastSimTransactionDao.Properties.Id).list();
        netTransactions = app.getDaoSession().getLastNetTransactionDao().queryBuilder().orderDesc(LastNetTransactionDao.Properties.Id).list();
        // When both lists are empty, only the empty message appears and no button handlers are
        // attached.
        if(simTransactions.size() == 0 && netTransactions.size() == 0){
            nullTrans.setVisibility(View.VISIBLE);
        }else {
            // fsCard is made visible by this check for one row and by the check below for more
            // rows, so it shows whenever the list is non-empty.
            if (simTransactions.size() > 0) {
                if (simTransactions.size() == 1) {
                    fsCard.setVisibility(View.VISIBLE);
                }
                fsCharge.setText(simTransactions.get(0).getType());
                // Amounts are stored as strings. parseInt followed by %,d groups the digits with
                // the default locale's separator, so "10000" shows as 10,000 in an English locale.
                // A non-numeric amount throws here.
                fsAmount.setText(String.format("%,d",Integer.parseInt(simTransactions.get(0).getAmount())));
                fsMobile.setText(simTransactions.get(0).getNumber());


                // Walks from index 1 to the first row that differs from the newest in type, number
                // or amount, which skips exact repeats. For example, rows with Id 9, 8 and 7 where
                // 9 and 8 match give simIndex 2, so the card shows Id 7.
                if (simTransactions.size() > 1) {
                    fsCard.setVisibility(View.VISIBLE);
                    for (int i = 1; i < simTransactions.size(); i++) {
                        if (!(simTransactions.get(i).getType().equals(simTransactions.get(0).getType())) || !(simTransactions.get(i).getNumber().equals(simTransactions.get(0).getNumber())) || !(simTransactions.get(i).getAmount().equals(simTransactions.get(0).getAmount()))) {
                            ssCard.setVisibility(View.VISIBLE);
                            simIndex = i;
                            ssCharge.setText(simTransactions.get(i).getType());
                            ssAmount.setText(String.format("%,d",Integer.parseInt(simTransactions.get(i).getAmount())));
                            ssMobile.setText(simTransactions.get(i).getNumber());
                            // Stopping at the first match keeps the second card tied to exactly
                            // one row, the one saved in simIndex.
                            break;
                        }
                    }
                }
            }

            // Net rows follow the same card rules as SIM rows, but they are compared by
            // description instead of type, and the description is shown as well.
            if (netTransactions.size() > 0) {
                if (netTransactions.size() == 1) {
                    fnCard.setVisibility(View.VISIBLE);
                }
                fnCharge.setText(netTransactions.get(0).getType());
                fnAmount.setText(String.format("%,d",Integer.parseInt(netTransactions.get(0).getAmount())));
                fnMobile.setText(netTransactions.get(0).getNumber());
                fnDesc.setText(netTransactions.get(0).getDescription());
                // If the description equals entry 5 of the ChargeKind array or contains "TDLTE",
                // the first net card's icon is switched to smodem.
                if (fnDesc.getText().toString().equals(getResources().getStringArray(R.array.ChargeKind)[5]) || fnDesc.getText().toString().contains("TDLTE")) {
                    firstNet.setImageResource(R.drawable.smodem);
                }
                // Each net repeat button sets profileID from its own row before sending it.
                profileID = netTransactions.get(0).getPId();

                if (netTransactions.size() > 1) {
                    fnCard.setVisibility(View.VISIBLE);
                    for (int i = 1; i < netTransactions.size(); i++) {
                        if (!(netTransactions.get(i).getDescription().equals(netTransactions.get(0).getDescription())) || !(netTransactions.get(i).getNumber().equals(netTransactions.get(0).getNumber())) || !(netTransactions.get(i).getAmount().equals(netTransactions.get(0).getAmount()))) {
                            snCard.setVisibility(View.VISIBLE);
                            netIndex = i;
                            snCharge.setText(netTransactions.get(i).getType());
                            snAmount.setText(String.format("%,d",Integer.parseInt(netTransactions.get(i).getAmount())));
                            snMobile.setText(netTransactions.get(i).getNumber());
                            snDesc.setText(netTransactions.get(i).getDescription());
                            if (snDesc.getText().toString().equals(getResources().getStringArray(R.array.ChargeKind)[5]) || snDesc.getText().toString().contains("TDLTE"))
                                secondNet.setImageResource(R.drawable.smodem);
                            break;
                        }
                    }
                }
            }
            // The divider appears only when a SIM card and a net card are both showing, which
            // separates the two groups.
            if (fnCard.getVisibility() == View.VISIBLE && fsCard.getVisibility() == View.VISIBLE) {
                divider.setVisibility(View.VISIBLE);
            }


            // SIM repeat handler. The card's type text is looked up in the ChargeKind array, and
            // its position decides chargeMethod, operator and whether tax is added to the amount.
            simFirstCharge.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View view) {

                    charge = fsCharge != null ? fsCharge.getText().toString() : null;
                    // The switch keys off the position of the card text within ChargeKind, so the
                    // array order and these case labels must stay in step. A text at no listed
                    // position (say, one stored under another language) sends nothing.
                    int chargeDescIndex = Arrays.asList(getResources().getStringArray(R.array.ChargeKind)).indexOf(charge);
                    switch (chargeDescIndex){
                        case 0: {
                            chargeMethod = "1";
                            // Positions 0, 1 and 6 add tax. With an amount of "10000" and tax
                            // "0.09", 10000 * 1.09 is truncated by the int cast to 10900.
                            // Positions 2, 3 and 4 send the stored amount unchanged.
                            amount = String.valueOf((int) (Integer.parseInt(simTransactions.get(0).getAmount())*(1+Float.parseFloat(tax))));
                            operator = "1";
                            break;
                        }
                        case 1: {
                            chargeMethod = "2";
                            amount = String.valueOf((int) (Integer.parseInt(simTransactions.get(0).getAmount())*(1+Float.parseFloat(tax))));
                            operator = "1";
                            break;
                        }
                        case 2: {
                            chargeMethod = "8";
                            amount = simTransactions.get(0).getAmount();
                            operator = "2";
                            break;
                        }
                        case 3: {
                            chargeMethod = "6";
                            amount = simTransactions.get(0).getAmount();
                            operator = "3";
                            break;
                        }
                        case 4: {
                            chargeMethod = "7";
                            amount = simTransactions.get(0).getAmount();
                            operator = "3";
                            break;
                        }
                        case 6: {
                            chargeMethod = "4";
                            amount = String.valueOf((int) (Integer.parseInt(simTransactions.get(0).getAmount())*(1+Float.parseFloat(tax))));
                            operator = "1";
                            break;
                        }
                        default:
                            return;
                    }

                    mobile = fsMobile.getText().toString();
                    // customerID falls back to an empty string when no value is stored.
                    customerID = app.getPreference("customerID", "");
                    // With no stored payment choice, Dialogs.PaymentSelect asks the user. The
                    // callback compares the result with the first option's value, and any other
                    // result takes the second path.
                    if(app.getPreference("payment","").isEmpty()){
                        Dialogs.PaymentSelect(LastTransActivity.this, new Dialogs.Callback() {
                            @Override
                            public void OnResult(Object result) {
                                if (result.toString().equals("saman")){
                                    check_Operator("saman");
                                }else{
                                    check_Operator("irankish");
                                }
                            }
                        });
                    }else {
                        // With a stored choice, only the two known values lead anywhere. Any other
                        // stored value ends the tap with no action.
                        if (app.getPreference("payment", "").equals("saman")) {
                            check_Operator("saman");
                        } else if (app.getPreference("payment", "").equals("irankish")) {
                            check_Operator("irankish");
                        }
                    }
                }
            });

            // Second SIM card handler. It mirrors the first one but reads ssCharge and ssMobile
            // and takes the amount from the row at simIndex.
            simSecondCharge.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View view) {

                    charge = ssCharge.getText().toString();
                    int chargeDescIndex = Arrays.asList(getResources().getStringArray(R.array.ChargeKind)).indexOf(charge);
                    switch (chargeDescIndex){
                        case 0: {
                            chargeMethod = "1";
                            amount = String.valueOf((int) (Integer.parseInt(simTransactions.get(simIndex).getAmount())*(1+Float.parseFloat(tax))));
                            operator = "1";
                            break;
                        }
                        case 1: {
                            chargeMethod = "2";
                            amount = String.valueOf((int) (Integer.parseInt(simTransactions.get(simIndex).getAmount())*(1+Float.parseFloat(tax))));
                            operator = "1";
                            break;
                        }
                        case 2: {
                            chargeMethod = "8";
                            amount = simTransactions.get(simIndex).getAmount();
                            operator = "2";
                            break;
                        }
                        case 3: {
                            chargeMethod = "6";
                            amount = simTransactions.get(simIndex).getAmount();
                            operator = "3";
                            break;
                        }
                        case 4: {
                            chargeMethod = "7";
                            amount = simTransactions.get(simIndex).getAmount();
                            operator = "3";
                            break;
                        }
                        case 6: {
                            chargeMethod = "4";
                            amount = String.valueOf((int) (Integer.parseInt(simTransactions.get(simIndex).getAmount())*(1+Float.parseFloat(tax))));
                            operator = "1";
                            break;
                        }
                        default:
                            return;
                    }
                    mobile = ssMobile.getText().toString();
                    customerID = app.getPreference("customerID", "");
                    if(app.getPreference("payment","").isEmpty()){
                        Dialogs.PaymentSelect(LastTransActivity.this, new Dialogs.Callback() {
                            @Override
                            public void OnResult(Object result) {
                                if (result.toString().equals("saman")){
                                    check_Operator("saman");
                                }else{
                                    check_Operator("irankish");
                                }
                            }
                        });
                    }else {
                        if (app.getPreference("payment", "").equals("saman")) {
                            check_Operator("saman");
                        } else if (app.getPreference("payment", "").equals("irankish")) {
                            check_Operator("irankish");
                        }
                    }
                }
            });

            // Net repeat handler for the newest net row. Net amounts are sent as stored, without
            // tax, and the request also carries profileID.
            netFirstCharge.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    description = fnDesc != null ? fnDesc.getText().toString() : null;
                    // chargeMethod is chosen from the description: entry 5 of ChargeKind gives "1"
                    // and anything else gives "5".
                    if(description.equals(getResources().getStringArray(R.array.ChargeKind)[5])){
                        chargeMethod = "1";
                    }else{
                        chargeMethod = "5";
                    }
                    amount = netTransactions.get(0).getAmount();
                    profileID = netTransactions.get(0).getPId();
                    MyApplication.netTransaction = netTransactions.get(0);
                    mobile = fnMobile.getText().toString();
                    customerID = app.getPreference("customerID","");
                    if(app.getPreference("payment","").isEmpty()){
                        Dialogs.PaymentSelect(LastTransActivity.this, new Dialogs.Callback() {
                            @Override
                            public void OnResult(Object result) {
                                if (result.toString().equals("saman")){
                                    // Web payment path. It passes mobile, customerID, amount,
                                    // profileID and fixed operator and method values as extras to
                                    // SamanWebPaymentActivity.
                                    startActivity(new Intent(LastTransActivity.this, SamanWebPaymentActivity.class).putExtra("mobile",mobile).putExtra("customerID",app.getPreference("customerID","")).putExtra("amount",amount).putExtra("operator","1").putExtra("chargeMethod","5").putExtra("profileID",profileID));
                                }else{
                                    // Payment-id request. Its reply is delivered to OnEventFired
                                    // as LASTTRANSE_RESPONSE_OK or LASTTRANSE_RESPONSE_FAILED, and
                                    // a progress indicator is shown on this activity while it
                                    // runs.
                                    Network.newConnection(MyApplication.URL.getPaymentIdURL())
                                            .setParam("customerID", customerID)
                                            .setParam("mobile", mobile)
                                            .setParam("amount", amount)
                                            .setParam("chargeMethod", "5")
                                            .setParam("profileID", profileID)
                                            .setParam("operator", "1")
                                            .setSuccessListener(EventList.LASTTRANSE_RESPONSE_OK)
                                            .setFailedListener(EventList.LASTTRANSE_RESPONSE_FAILED)
                                            .showProgress(LastTransActivity.this)
                                            .start();
                                }
                            }
                        });
                    }else {
                        if (app.getPreference("payment", "").equals("saman")) {
                            startActivity(new Intent(LastTransActivity.this, SamanWebPaymentActivity.class).putExtra("mobile", mobile).putExtra("customerID", app.getPreference("customerID", "")).putExtra("amount", amount).putExtra("operator", "1").putExtra("chargeMethod", "5").putExtra("profileID", profileID));
                        } else if (app.getPreference("payment", "").equals("irankish")) {
                            Network.newConnection(MyApplication.URL.getPaymentIdURL())
                                    .setParam("customerID", customerID)
                                    .setParam("mobile", mobile)
                                    .setParam("amount", amount)
                                    .setParam("chargeMethod", "5")
                                    .setParam("profileID", profileID)
                                    .setParam("operator", "1")
                                    .setSuccessListener(EventList.LASTTRANSE_RESPONSE_OK)
                                    .setFailedListener(EventList.LASTTRANSE_RESPONSE_FAILED)
                                    .showProgress(LastTransActivity.this)
                                    .start();
                        }
                    }
                }
            });

            // Second net card handler. It mirrors the first but takes the amount from the row at
            // netIndex and reads snDesc and snMobile.
            netSecondCharge.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    description = snDesc.getText().toString();
                    if(description.equals(getResources().getStringArray(R.array.ChargeKind)[5])){
                        chargeMethod = "1";
                    }else{
                        chargeMethod = "5";
                    }
                    amount = netTransactions.get(netIndex).getAmount();
                    profileID = netTransactions.get(netIndex).getPId();
                    MyApplication.netTransaction = netTransactions.get(netIndex);
                    mobile = snMobile != null ? snMobile.getText().toString() : null;
                    customerID = app.getPreference("customerID","");
                    if(app.getPreference("payment","").isEmpty()){
                        Dialogs.PaymentSelect(LastTransActivity.this, new Dialogs.Callback() {
                            @Override
                            public void OnResult(Object result) {
                                if (result.toString().equals("saman")){
                                    startActivity(new Intent(LastTransActivity.this, SamanWebPaymentActivity.class).putExtra("mobile",mobile).putExtra("customerID",app.getPreference("customerID","")).putExtra("amount",amount).putExtra("operator","1").putExtra("chargeMethod","5").putExtra("profileID",profileID));
                                }else{
                                    Network.newConnection(MyApplication.URL.getPaymentIdURL())
                                            .setParam("customerID", customerID)
                                            .setParam("mobile", mobile)
                                            .setParam("amount", amount)
                                            .setParam("chargeMethod", "5")
                                            .setParam("profileID", profileID)
                                            .setParam("operator", "1")
                                            .setSuccessListener(EventList.LASTTRANSE_RESPONSE_OK)
                                            .setFailedListener(EventList.LASTTRANSE_RESPONSE_FAILED)
                                            .showProgress(LastTransActivity.this)
                                            .start();
                                }
                            }
                        });
                    }else {
                        if (app.getPreference("payment", "").equals("saman")) {
                            startActivity(new Intent(LastTransActivity.this, SamanWebPaymentActivity.class).putExtra("mobile", mobile).putExtra("customerID", app.getPreference("customerID", "")).putExtra("amount", amount).putExtra("operator", "1").putExtra("chargeMethod", "5").putExtra("profileID", profileID));
                        } else if (app.getPreference("payment", "").equals("irankish")) {
                            Network.newConnection(MyApplication.URL.getPaymentIdURL())
                                    .setParam("customerID", customerID)
                                    .setParam("mobile", mobile)
                                    .setParam("amount", amount)
                                    .setParam("chargeMethod", "5")
                                    .setParam("profileID", profileID)
                                    .setParam("operator", "1")
                                    .setSuccessListener(EventList.LASTTRANSE_RESPONSE_OK)
                                    .setFailedListener(EventList.LASTTRANSE_RESPONSE_FAILED)
                                    .showProgress(LastTransActivity.this)
                                    .start();
                        }
                    }
                }
            });
        }
    }
    /**
     * Handles replies to the payment-id requests started by the net handlers and check_Operator,
     * using the shared fields those callers set beforehand.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void OnEventFired(EventList EventName, Object... PassedData) {
        switch (EventName) {
            case LASTTRANSE_RESPONSE_OK: {

                // PassedData[0] is expected to be the response body as a String, and the cast
                // throws on any other type.
                Timber.d("LOG: Response from server : " + PassedData[0]);
                // Gson maps the body onto GsonModel. isResult decides whether to continue, and
                // getExtra carries the payment id. When isResult is false, nothing is shown.
                GsonModel resp = new Gson().fromJson((String) PassedData[0], new TypeToken<GsonModel>() {}.getType());
                if (resp.isResult()) {
                    paymentID = resp.getExtra();
                    if (paymentID != null) {
                        // The payment component is addressed by an explicit class name within this
                        // app's package and started for result under ikReqCode. The mobile number
                        // is passed with editing disabled.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setComponent(new ComponentName(getPackageName(), "sylaren.ir.ikpay.Activity.PaymentRequestActivity"));
                        intent.putExtra("authCode", "YOUR_IRANKISH_AUTH_CODE");
                        if(chargeMethod.equals("1") && chargeMethod.equals("2")){
                            intent.putExtra("amount", String.valueOf((int) (Integer.parseInt(amount)*(1+Float.parseFloat(tax)))));
                        }else{
                            intent.putExtra("amount", amount);
                        }
                        // paymentID stays in a field so onActivityResult can pass it to
                        // ShowResultTask once the payment finishes.
                        intent.putExtra("paymentId", paymentID);
                        intent.putExtra("mobileNumber", mobile);
                        intent.putExtra("isMobileNumberEnable", false);
                        startActivityForResult(intent, ikReqCode);
                    }else {
                        // A successful reply that has no payment id shows the retry message
                        // instead of starting a payment.
                        Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.try_again), Snackbar.LENGTH_LONG);
                        snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                        snackbar.show();
                    }
                }
                break;
            }
            case LASTTRANSE_RESPONSE_FAILED: {
                Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.try_again), Snackbar.LENGTH_LONG);
                snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                snackbar.show();
                break;
            }
            // This case has no braces, so its snackbar variable belongs to the whole switch scope.
            // The earlier cases keep their own snackbar declarations inside blocks so the names do
            // not clash.
            case CONNECTION_FAILED:
                Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                snackbar.show();
                break;
        }
    }
    /**
     * Only results for ikReqCode are handled here, and all others go straight to super.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ikReqCode) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK, the payment id goes to ShowResultTask and both counters are saved,
                // the total with this attempt's amount added.
                // The pre-increment stores the new count, so a stored 4 becomes "5".
                ShowResultTask.paymentID(paymentID);
                app.savePreference("numberOfTrans", String.valueOf(++numberOfTrans));
                app.savePreference("totalOfTrans", String.valueOf(totalOfTrans += Integer.parseInt(amount)));
            }
            // An OK or cancelled result shows the error only when no data intent came back. Any
            // other result code always shows it.
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                if (data == null) {
                    Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.irankish_error), Snackbar.LENGTH_LONG);
                    snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                    snackbar.show();
                }
            } else {
                Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.irankish_error), Snackbar.LENGTH_LONG);
                snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                snackbar.show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes a SIM repeat once its handler has set operator, amount, chargeMethod, mobile and
     * customerID. The payment argument picks between the web payment activity and the payment-id
     * request.
     */
    private void check_Operator(final String payment){
        // Only operator "1" can use the web payment path and the tax dialog. Every other operator
        // always goes to the payment-id request, whatever payment choice was passed in.
        if(operator.equals("1")) {
            // The TaxDialog is shown with the current amount unless the "showDialog" preference is
            // "no". The payment goes ahead only when the dialog returns "ok".
            if (!app.getPreference("showDialog", "").equals("no")) {
                Dialogs.TaxDialog(LastTransActivity.this, amount, new Dialogs.Callback() {
                    @Override
                    public void OnResult(Object result) {
                        if (result.toString().equals("ok")) {
                            if(payment.equals("saman")) {
                                startActivity(new Intent(LastTransActivity.this, SamanWebPaymentActivity.class).putExtra("mobile", mobile).putExtra("customerID", app.getPreference("customerID", "")).putExtra("amount", amount).putExtra("operator", operator).putExtra("chargeMethod", chargeMethod));
                            }else {
                                Network.newConnection(MyApplication.URL.getPaymentIdURL())
                                        .setParam("customerID", customerID)
                                        .setParam("mobile", mobile)
                                        .setParam("amount", amount)
                                        .setParam("chargeMethod", chargeMethod)
                                        .setParam("operator", operator)
                                        .setSuccessListener(EventList.LASTTRANSE_RESPONSE_OK)
                                        .setFailedListener(EventList.LASTTRANSE_RESPONSE_FAILED)
                                        .start();
                            }
                        }
                    }
                });
            } else {
                if(payment.equals("saman")) {
                    startActivity(new Intent(LastTransActivity.this, SamanWebPaymentActivity.class).putExtra("mobile", mobile).putExtra("customerID", app.getPreference("customerID", "")).putExtra("amount", amount).putExtra("operator", operator).putExtra("chargeMethod", chargeMethod));
                }else{
                    Network.newConnection(MyApplication.URL.getPaymentIdURL())
                            .setParam("customerID", customerID)
                            .setParam("mobile", mobile)
                            .setParam("amount", amount)
                            .setParam("chargeMethod", chargeMethod)
                            .setParam("operator", operator)
                            .setSuccessListener(EventList.LASTTRANSE_RESPONSE_OK)
                            .setFailedListener(EventList.LASTTRANSE_RESPONSE_FAILED)
                            .start();
                }
            }
        }else {
            // As with the other requests, the reply arrives in OnEventFired, which then starts the
            // payment component for result.
            Network.newConnection(MyApplication.URL.getPaymentIdURL())
                    .setParam("customerID", customerID)
                    .setParam("mobile", mobile)
                    .setParam("amount", amount)
                    .setParam("chargeMethod", chargeMethod)
                    .setParam("operator", operator)
                    .setSuccessListener(EventList.LASTTRANSE_RESPONSE_OK)
                    .setFailedListener(EventList.LASTTRANSE_RESPONSE_FAILED)
                    .start();
        }
    }
}

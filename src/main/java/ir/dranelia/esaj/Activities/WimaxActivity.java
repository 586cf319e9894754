/*
 * Shows a screen where the user enters or picks a modem number, loads the internet packages sold
 * for it, and hands a chosen package to a separate payment activity. A number matching the modem
 * pattern starts a two-step fetch: a last-update stamp is compared with the stored one, and the
 * package list is read from the local database or downloaded again. Server replies arrive through
 * OnEventFired while the activity is registered as a listener between onResume and onPause. The
 * packShow flag tells that handler which step a TD_RESPONSE_OK reply belongs to. A finished
 * payment updates the stored transaction count and total, and an unsaved modem number leads to a
 * save prompt on back press.
 */
package ir.dranelia.esaj.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.dranelia.esaj.Operations.PackagesAdapter;
import ir.dranelia.esaj.Operations.ShowResultTask;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.Structures.Extra;
import ir.dranelia.esaj.Structures.GsonModel;
import ir.dranelia.esaj.Structures.GsonModel2;
import ir.dranelia.esaj.Structures.Modems;
import ir.dranelia.esaj.Structures.ModemsDao;
import ir.dranelia.esaj.Structures.NetPackages;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WimaxActivity extends AppCompatActivity implements MyApplication.IEventListener {

    @BindView(R.id.List)
    ExpandableListView List;
    @BindView(R.id.wimaxLayout)
    LinearLayout wimaxLayout;

    @Nullable
    @BindView(R.id.btnMobileBill)
    LinearLayout btnMobileBill;

    @Nullable
    @BindView(R.id.btnPayBill)
    LinearLayout btnPayBill;

    @Nullable
    @BindView(R.id.btnSimCharge)
    LinearLayout btnSimCharge;

    @Nullable
    @BindView(R.id.btnGetNet)
    LinearLayout btnGetNet;

    @BindView(R.id.wimaxId)
    EditText modemId;

    @BindView(R.id.wmxBack)
    ImageView back;

    @Nullable
    @BindView(R.id.wimax)
    ImageView wimax;

    @BindView(R.id.lstWimax)
    ImageView lstModems;

    /**
     * modemID mirrors the trimmed text field, mobile holds it only while it matches the modem
     * pattern (otherwise ""), and lastPackages holds the server's last-update stamp until it is
     * saved to preferences.
     */
    private String paymentID, mobile, modemID, amount, lastPackages;

    /**
     * The two counters are loaded from preferences in onCreate and written back after each
     * successful payment; ikReqCode is the request code (300) used to start the payment screen.
     */
    private int numberOfTrans, totalOfTrans, ikReqCode = 300;

    /**
     * packShow is false while the last-update reply is awaited and true once the full package list
     * has been requested; Save becomes true when a payment is started for a number not yet stored,
     * and makes back press ask to save it.
     */
    private boolean packShow, Save;

    private MyApplication app = MyApplication.getInstance();

    /**
     * Filled either from the database or from the downloaded list, then read by getItems.
     */
    private NetPackages allNetPackages = new NetPackages();

    /**
     * Rebuilt by getItems and handed to PackagesAdapter as the group order, so getItems must run
     * before each adapter is created.
     */
    private ArrayList<String> pkgHeaders;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceRTLIfSupported(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceLTRIfSupported(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void onBackPressed() {
        // Save is only set after a payment request for an unstored number, so most back presses
        // take the plain path below.
        if (Save) {
            final AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setCancelable(false);
            setFinishOnTouchOutside(false);
            LayoutInflater factory = LayoutInflater.from(this);
            final View view = factory.inflate(R.layout.dialog_edittext, null);
            final EditText input = view.findViewById(R.id.input);
            b.setView(view);

            b.setTitle(getString(R.string.modem_save)).setMessage(getString(R.string.modem_save_msg))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Declining leaves without storing the number.
                    WimaxActivity.this.finish();
                }
            });

            final AlertDialog dialog = b.create();
            dialog.show();

            // Replace the positive button handler so the dialog stays open while the name is empty
            Button buttonPositive = dialog.getButton(AlertDialog.BUTTON1);
            buttonPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank or whitespace-only name leaves the dialog open; a valid one stores
                    // the number as a "td" modem and clears Save, so the next back press leaves
                    // the screen normally.
                    if (!input.getText().toString().trim().equals("")) {
                        Modems modem = new Modems();
                        modem.setModemType("td");
                        modem.setModemID(modemId.getText().toString());
                        modem.setModemName(input.getText().toString());
                        app.getDaoSession().getModemsDao().insert(modem);
                        Save = false;
                        dialog.dismiss();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeListener in onPause, so server events reach this activity only while
        // it is in the foreground.
        app.addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.removeListener(this);
        app.setCloseAnimation(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOpenAnimation(this);
        // Language "3" loads the activity_wimax_ltr layout and sets the window to right-to-left;
        // any other value loads activity_wimax and sets left-to-right.
        if (MyApplication.getLanguage().equals("3")) {
            setContentView(R.layout.activity_wimax_ltr);
            forceRTLIfSupported(WimaxActivity.this);
        } else {
            setContentView(R.layout.activity_wimax);
            forceLTRIfSupported(WimaxActivity.this);
        }
        ButterKnife.bind(this);
        MyApplication.activity = this;
        // Counters are kept as strings in preferences, so a stored value that is not a whole
        // number makes parseInt throw here.
        numberOfTrans = Integer.parseInt(app.getPreference("numberOfTrans", "0"));
        totalOfTrans = Integer.parseInt(app.getPreference("totalOfTrans", "0"));
        // The package list stays hidden until a valid number has loaded packages.
        List.setVisibility(View.INVISIBLE);

        wimaxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.hideKeyPad(v);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WimaxActivity.this.onBackPressed();
            }
        });

        // The optional views may be absent from one of the two layouts, so each is null-checked
        // before use.
        if (wimax != null)
            wimax.setImageResource(R.drawable.wimax_glow);

        if (btnMobileBill != null)
            btnMobileBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the current number is not stored yet, the back-press path runs instead,
                    // which may show the save prompt; otherwise the chosen screen opens and this
                    // one finishes.
                    if (!idExist(modemID)) {
                        onBackPressed();
                    } else {
                        startActivity(new Intent(WimaxActivity.this, PayPhoneBillActivity.class));
                        WimaxActivity.this.finish();
                    }
                }
            });

        if (btnPayBill != null)
            btnPayBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!idExist(modemID)) {
                        onBackPressed();
                    } else {
                        startActivity(new Intent(WimaxActivity.this, PayBillActivity.class));
                        WimaxActivity.this.finish();
                    }
                }
            });

        if (btnSimCharge != null)
            btnSimCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!idExist(modemID)) {
                        onBackPressed();
                    } else {
                        startActivity(new Intent(WimaxActivity.this, SimChargeActivity.class));
                        WimaxActivity.this.finish();
                    }
                }
            });

        if (btnGetNet != null)
            btnGetNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!idExist(modemID)) {
                        onBackPressed();
                    } else {
                        startActivity(new Intent(WimaxActivity.this, PackageActivity.class));
                        WimaxActivity.this.finish();
                    }
                }
            });

        lstModems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WimaxActivity.this, ModemListActivity.class);
                intent.putExtra("who", "td");
                // Request code 200 is matched in onActivityResult, which writes the chosen ID into
                // the field.
                startActivityForResult(intent, 200);
            }
        });

        modemId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                modemID = modemId.getText().toString().trim();
                // The pattern needs the whole trimmed text to be "09411" plus six digits, eleven
                // characters in total, e.g. "09411234567". Any change producing such text,
                // including setText from the modem list, starts a package load.
                if (modemID.matches("09411\\d{6}")) {
                    mobile = modemID;
                    loadPackages();
                    app.hideKeyPad(modemId);
                } else {
                    mobile = "";
                    // A partial or invalid number hides any earlier list but keeps the cached
                    // packages.
                    List.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public void OnEventFired(EventList EventName, Object... PassedData) {
        switch (EventName) {
            case TD_RESPONSE_OK:
                Timber.d("LOG: TD_RESPONSE_OK : " + PassedData[0]);
                // First response carries the last-update stamp, the second one the package list
                if (!packShow) {
                    GsonModel2 resp = new Gson().fromJson(((String) PassedData[0]), new TypeToken<GsonModel2>() {
                    }.getType());
                    if (resp.isResult()) {
                        lastPackages = resp.getExtra().getNetPackages();
                        Timber.d("LOG: Last Packages (time stamp) : " + lastPackages);
                        // A matching stamp means the cached Extra rows are current, and no
                        // download is needed unless the table is empty.
                        if (lastPackages.equals(app.getPreference("lastPackages", "0"))) {
                            Timber.d("LOG: Load packages from db...");
                            allNetPackages.setExtra(app.getDaoSession().getExtraDao().queryBuilder().list());
                            if (allNetPackages.getExtra().size() != 0) {
                                HashMap<String, ArrayList<String>> allPacks = getItems();
                                PackagesAdapter adapter = new PackagesAdapter(this, mobile, pkgHeaders, allPacks, "td");
                                List.setVisibility(View.VISIBLE);
                                List.setAdapter(adapter);
                            } else {
                                // The cache is empty although the stamp matches, so the full list
                                // is requested, this time with a progress indicator.
                                packShow = true;
                                Network.newConnection(MyApplication.URL.getPackagesURL())
                                        .setSuccessListener(EventList.TD_RESPONSE_OK)
                                        .setFailedListener(EventList.TD_RESPONSE_FAILED)
                                        .showProgress(this).start();
                            }
                        } else {
                            Network.newConnection(MyApplication.URL.getPackagesURL())
                                    .setSuccessListener(EventList.TD_RESPONSE_OK)
                                    .setFailedListener(EventList.TD_RESPONSE_FAILED)
                                    .showProgress(this).start();
                            packShow = true;
                        }
                    } else {
                        Snackbar.make(wimaxLayout, R.string.no_service, Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    allNetPackages = new Gson().fromJson(((String) PassedData[0]), NetPackages.class);
                    if (allNetPackages.getExtra().size() > 0) {
                        // Downloaded packages replace rows with the same keys in one transaction,
                        // and the stamp is saved only after a non-empty list has been stored, so
                        // an empty reply causes a new download next time.
                        app.getDaoSession().getExtraDao().insertOrReplaceInTx(allNetPackages.getExtra());
                        HashMap<String, ArrayList<String>> allPacks = getItems();
                        PackagesAdapter adapter = new PackagesAdapter(this, mobile, pkgHeaders, allPacks, "td");
                        List.setVisibility(View.VISIBLE);
                        List.setAdapter(adapter);
                        app.savePreference("lastPackages", lastPackages);
                    } else {
                        Snackbar.make(wimaxLayout, R.string.no_service, Snackbar.LENGTH_LONG).show();
                    }
                }
                break;
            case TD_RESPONSE_FAILED:
                Snackbar.make(wimaxLayout, R.string.no_service, Snackbar.LENGTH_LONG).show();
                break;
            case TD_LIST_OK:
                Timber.d("LOG: Response from server : " + PassedData[0]);
                // In this reply the extra field is the payment ID, and a blank ID starts nothing.
                GsonModel resp = new Gson().fromJson(((String) PassedData[0]), GsonModel.class);
                if (resp.isResult()) {
                    paymentID = resp.getExtra();
                    Timber.d("LOG: paymentID : " + paymentID);
                    if (!paymentID.trim().isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // The payment screen is started by explicit component name with the
                        // package amount, the payment ID and the number, and the number cannot be
                        // edited there.
                        intent.setComponent(new ComponentName(getPackageName(), "sylaren.ir.ikpay.Activity.PaymentRequestActivity"));
                        intent.putExtra("authCode", "YOUR_AUTH_CODE");
                        intent.putExtra("amount", MyApplication.packageAmount);
                        intent.putExtra("paymentId", paymentID);
                        intent.putExtra("mobileNumber", mobile);
                        intent.putExtra("isMobileNumberEnable", false);
                        startActivityForResult(intent, ikReqCode);
                        // Set after the launch, so returning from payment with an unstored number
                        // makes back press offer to save it.
                        Save = !idExist(mobile);
                    }
                } else {
                    Snackbar.make(wimaxLayout, getString(R.string.try_again), Snackbar.LENGTH_LONG).show();
                }
                break;
            case TD_LIST_FAILED:
                Snackbar.make(wimaxLayout, getString(R.string.try_again), Snackbar.LENGTH_LONG).show();
                break;
            case CONNECTION_FAILED:
                Snackbar.make(wimaxLayout, getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 100 and ikReqCode are handled the same way, except that 300 first reads
        // the amount from MyApplication.packageAmount.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                ShowResultTask.paymentID(paymentID);
                // On success the count and total are updated in memory and in preferences; e.g.
                // stored "4" and "50000" with amount "10000" become "5" and "60000".
                app.savePreference("numberOfTrans", String.valueOf(++numberOfTrans));
                app.savePreference("totalOfTrans", String.valueOf(totalOfTrans += Integer.parseInt(amount)));
            }
            // Any result besides OK or canceled, or either of those with no data, shows the
            // payment error message.
            if (resultCode != RESULT_OK && resultCode != RESULT_CANCELED) {
                Snackbar.make(wimaxLayout, getString(R.string.irankish_error), Snackbar.LENGTH_LONG).show();
            } else if (data == null) {
                Snackbar.make(wimaxLayout, getString(R.string.irankish_error), Snackbar.LENGTH_LONG).show();
            }
        }
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // setText fires the text watcher, so a picked ID that matches the pattern also
                    // loads packages.
                    modemId.setText(data.getStringExtra("modemID"));
                    modemID = data.getStringExtra("modemID");
                }
            }
        }
        if (requestCode == ikReqCode) {
            if (resultCode == RESULT_OK) {
                // The amount is taken from MyApplication.packageAmount, the same value sent as "amount" to
                // the payment screen.
                amount = MyApplication.packageAmount;
                ShowResultTask.paymentID(paymentID);
                app.savePreference("numberOfTrans", String.valueOf(++numberOfTrans));
                app.savePreference("totalOfTrans", String.valueOf(totalOfTrans += Integer.parseInt(amount)));
            }
            if (resultCode != RESULT_OK && resultCode != RESULT_CANCELED) {
                Snackbar.make(wimaxLayout, getString(R.string.irankish_error), Snackbar.LENGTH_LONG).show();
            } else if (data == null) {
                Snackbar.make(wimaxLayout, getString(R.string.irankish_error), Snackbar.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lists every stored modem of type "td" and scans for an ID equal to the argument, stopping at
     * the first match; an empty table or a null id gives false.
     */
    public boolean idExist(String id) {
        boolean exist = false;
        List<Modems> allModems = app.getDaoSession().getModemsDao().queryBuilder()
                .where(ModemsDao.Properties.ModemType.eq("td")).list();
        if (allModems.size() > 0) {
            for (int i = 0; i < allModems.size(); i++) {
                if (allModems.get(i).getModemID().equals(id)) {
                    exist = true;
                    Timber.d("LOG: modem exist in db!");
                    break;
                }
            }
        }
        return exist;
    }

    private void loadPackages() {
        // Resets to the first step so the next TD_RESPONSE_OK is read as the last-update stamp;
        // this request shows no progress indicator.
        lastPackages = app.getPreference("lastPackages", "0");
        packShow = false;
        Network.newConnection(MyApplication.URL.getLastUpdateURL()).setSuccessListener(EventList.TD_RESPONSE_OK)
                .setFailedListener(EventList.TD_RESPONSE_FAILED).start();
    }

    // Groups the packages with parent "3" by category; children are "name>amount>profileID"
    private HashMap<String, ArrayList<String>> getItems() {
        // Builds the group headers and, for each header, the child rows that PackagesAdapter
        // shows.
        int i;
        List<Extra> packages = new ArrayList<>();
        for (i = 0; i < allNetPackages.getExtra().size(); i++) {
            if (allNetPackages.getExtra().get(i).getParentID().equals("3")) {
                packages.add(allNetPackages.getExtra().get(i));
            }
        }
        pkgHeaders = new ArrayList<>();
        // With no package of parent "3" there are no headers, and the list shows empty.
        if (packages.isEmpty()) return new HashMap<>();
        int index = 0;
        pkgHeaders.add(packages.get(index).getCategory());
        Timber.d("LOG: pkgHeaders(" + index + ") : " + pkgHeaders.get(index));
        for (i = 1; i < packages.size(); i++) {
            // A header is added each time the category differs from the last one added, so
            // categories A, A, B, A give A, B, A.
            if (!packages.get(i).getCategory().equals(pkgHeaders.get(index))) {
                pkgHeaders.add(packages.get(i).getCategory());
                index++;
                Timber.d("LOG: pkgHeaders(" + index + ") : " + pkgHeaders.get(index));
            }
        }
        // LinkedHashSet removes repeats while keeping first-seen order, turning A, B, A into A, B.
        pkgHeaders = new ArrayList<>(new LinkedHashSet<>(pkgHeaders));
        Timber.d("LOG: pkgHeaders.size : " + pkgHeaders.size());
        HashMap<String, ArrayList<String>> all = new HashMap<>();
        int j;
        for (j = 0; j < pkgHeaders.size(); j++) {
            ArrayList<String> pkgChild = new ArrayList<>();
            // Each group gets every matching package in list order, so a category split across the
            // list still forms one group.
            for (int k = 0; k < packages.size(); k++) {
                if (packages.get(k).getCategory().equals(pkgHeaders.get(j))) {
                    pkgChild.add(packages.get(k).getName() + ">" + packages.get(k).getAmount() + ">" + packages.get(k).getProfileID());
                    amount = packages.get(k).getAmount();
                }
            }
            Timber.d("LOG: pkgChild.size : " + String.valueOf(pkgChild.size()));
            all.put(pkgHeaders.get(j), pkgChild);
        }
        return all;
    }

}

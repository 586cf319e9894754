/*
 * Lets the user choose a phone number and a SIM type, then finds the matching internet packages
 * and passes them to PackageListActivity. The number comes from the text field, the saved "mobile"
 * preference or a picked contact. A TextWatcher turns it into mobile, which gates the type
 * buttons. Loading takes two network requests that both answer with PACKAGE_RESPONSE_OK, and
 * packShow tells OnEventFired whether a reply is the update stamp or the package list. The list is
 * cached in the Extra table and its stamp in the "lastPackages" preference, so an unchanged stamp
 * reuses the cache.
 */
package ir.dranelia.esaj.Activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.Structures.Extra;
import ir.dranelia.esaj.Structures.GsonModel2;
import ir.dranelia.esaj.Structures.NetPackages;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.Network;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Irancell internet packages: the user gives a number (own, typed or from the phone book) and
 * picks the SIM type, Credit (parentID "1") or Permanent ("2"). The packages of that type are
 * loaded like in WimaxActivity and shown by PackageListActivity.
 */
public class PackageActivity extends AppCompatActivity implements MyApplication.IEventListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.phoneBook2)
    ImageView phoneBook;
    @BindView(R.id.myNum)
    ImageView myNum;
    /**
     * These views may be absent from the inflated layout; they then stay null, and link() skips
     * null buttons.
     */
    @Nullable
    @BindView(R.id.net)
    ImageView net;
    @BindView(R.id.credit)
    RelativeLayout Credit;
    @BindView(R.id.Permanent)
    RelativeLayout Permanent;
    @BindView(R.id.packagePattern)
    RelativeLayout packagePattern;
    @BindView(R.id.mobileClear)
    LinearLayout mobileClear;
    @BindView(R.id.packLayout)
    LinearLayout packLayout;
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
    @BindView(R.id.btnWimaxCharge)
    LinearLayout btnWimaxCharge;
    @BindView(R.id.mobileNumber)
    EditText mobileNumber;
    @BindView(R.id.mobileName)
    TextView mobileName;
    @BindView(R.id.txtCredit)
    TextView txtCredit;
    @BindView(R.id.txtPermanent)
    TextView txtPermanent;
    @BindView(R.id.List)
    ExpandableListView List;
    @BindView(R.id.listLayout)
    LinearLayout listLayout;

    private MyApplication app = MyApplication.getInstance();
    /**
     * mobile is the normalised number, or null when the input is not usable. tempNumber holds the
     * number last picked from contacts. parentID is the chosen SIM type. lastPackages is the stamp
     * the cached list belongs to.
     */
    private String mobile, tempNumber, parentID, lastPackages;
    /**
     * False while waiting for the stamp reply and true while waiting for the package list;
     * OnEventFired reads it to decide how to parse PACKAGE_RESPONSE_OK.
     */
    private boolean packShow;
    /**
     * Starts empty and is replaced by the cache contents or by the downloaded list.
     */
    private NetPackages allNetPackages = new NetPackages();
    private ArrayList<String> pkgHeaders;
    /**
     * Request code of the contact picker, checked in onActivityResult; the permission request uses
     * 300 instead.
     */
    private int pbReqCode = 100;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeListener in onPause, so this activity is registered for events only
        // while it is resumed.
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
        // Language "3" gets the left-to-right layout and direction, and every other code the
        // right-to-left one; selectType uses the same test to choose its drawables.
        if (MyApplication.getLanguage().equals("3")) {
            setContentView(R.layout.activity_package_ltr);
            WimaxActivity.forceLTRIfSupported(this);
        } else {
            setContentView(R.layout.activity_package);
            WimaxActivity.forceRTLIfSupported(this);
        }
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // layout inflated just before.
        ButterKnife.bind(this);
        MyApplication.activity = this;
        // The packages are shown by PackageListActivity
        listLayout.setVisibility(View.GONE);

        packLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.hideKeyPad(v);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each button that exists opens another service screen and finishes this one.
        link(btnMobileBill, PayPhoneBillActivity.class);
        link(btnPayBill, PayBillActivity.class);
        link(btnSimCharge, SimChargeActivity.class);
        link(btnWimaxCharge, WimaxActivity.class);

        phoneBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above API 22 the READ_CONTACTS permission is requested first, and
                // onRequestPermissionsResult opens the picker once it is granted; older versions
                // open the picker directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                    ActivityCompat.requestPermissions(PackageActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 300);
                else
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), pbReqCode);
            }
        });

        myNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills in the saved own number, from which the TextWatcher derives mobile; the
                // name label is cleared because no contact is shown.
                mobileNumber.setText(app.getPreference("mobile", ""));
                mobileName.setText("");
            }
        });

        mobileClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing tempNumber stops the TextWatcher from falling back to an old contact
                // number when the field is emptied.
                tempNumber = null;
                mobileNumber.setText("");
                mobileName.setText("");
            }
        });

        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // "9xxxxxxxxx" gets its leading 0; otherwise the number picked from the phone book
                String number = s.toString().trim();
                // Examples: "9121234567" becomes "09121234567", and "09121234567" is kept as it
                // is. "12345" takes tempNumber, which is null unless a contact was picked.
                if (number.matches("9\\d{9}"))
                    mobile = "0" + number;
                else if (number.matches("09\\d{9}"))
                    mobile = number;
                else
                    mobile = tempNumber;
                mobileClear.setVisibility(number.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                // The panel with the SIM type buttons is shown only while mobile holds a number.
                packagePattern.setVisibility(mobile == null ? View.INVISIBLE : View.VISIBLE);
            }
        });

        Credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType("1");
            }
        });

        Permanent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType("2");
            }
        });

        // Setting the text runs afterTextChanged, so mobile and the panels are already set from
        // the saved number when the screen opens.
        mobileNumber.setText(app.getPreference("mobile", ""));
    }

    private void link(LinearLayout button, final Class<?> screen) {
        if (button != null)
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PackageActivity.this, screen));
                    finish();
                }
            });
    }

    /**
     * Marks the chosen SIM type and loads its packages; a number that is not Irancell (090/093)
     * must first be confirmed as ported.
     */
    private void selectType(String id) {
        // parentID is kept for showPackages, which filters by it when the reply arrives later.
        parentID = id;
        boolean credit = id.equals("1"), ltr = MyApplication.getLanguage().equals("3");
        // The selected option gets the half-rounded drawable on its side, mirrored for
        // left-to-right, and the other option loses its background (0 clears it). The text colours
        // swap in the same way.
        Credit.setBackgroundResource(credit ? (ltr ? R.drawable.nimright : R.drawable.nimleft) : 0);
        Permanent.setBackgroundResource(credit ? 0 : (ltr ? R.drawable.nimleft : R.drawable.nimright));
        txtCredit.setTextColor(Color.parseColor(credit ? "#FFFFFF" : "#03A9F4"));
        txtPermanent.setTextColor(Color.parseColor(credit ? "#03A9F4" : "#FFFFFF"));
        // Null mobile means the text is neither a valid 9 or 09 number nor a picked contact.
        if (mobile == null) {
            Snackbar.make(packLayout, getString(R.string.bad_input_number), Snackbar.LENGTH_LONG).show();
        } else if (mobile.startsWith("090") || mobile.startsWith("093")) {
            loadPackages();
        } else {
            new AlertDialog.Builder(this).setTitle(getString(R.string.trabord)).setMessage(getString(R.string.trabord_to_irancell))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadPackages();
                        }
                    }).setNegativeButton(getString(R.string.no), null).show();
        }
    }

    private void loadPackages() {
        // The first PACKAGE_RESPONSE_OK is the last-update stamp, the second the package list
        lastPackages = app.getPreference("lastPackages", "0");
        // Reset so that OnEventFired treats the next PACKAGE_RESPONSE_OK as the stamp. The stamp
        // defaults to "0" when none has been saved.
        packShow = false;
        // This first request shows no progress dialog, unlike the one in downloadPackages.
        Network.newConnection(MyApplication.URL.getLastUpdateURL()).setSuccessListener(EventList.PACKAGE_RESPONSE_OK)
                .setFailedListener(EventList.PACKAGE_RESPONSE_FAILED).start();
    }

    private void downloadPackages() {
        // Set before the request starts so the reply is parsed as NetPackages.
        packShow = true;
        Network.newConnection(MyApplication.URL.getPackagesURL()).setSuccessListener(EventList.PACKAGE_RESPONSE_OK)
                .setFailedListener(EventList.PACKAGE_RESPONSE_FAILED).showProgress(this).start();
    }

    @Override
    public void OnEventFired(EventList EventName, Object... PassedData) {
        // Both requests share PACKAGE_RESPONSE_OK and PACKAGE_RESPONSE_FAILED, so only packShow
        // tells their replies apart. Event names not listed here are ignored.
        switch (EventName) {
            case PACKAGE_RESPONSE_OK:
                Timber.d("LOG: PACKAGE_RESPONSE_OK : " + PassedData[0]);
                if (!packShow) {
                    // PassedData[0] must be the JSON body as a String for this cast.
                    GsonModel2 resp = new Gson().fromJson((String) PassedData[0], GsonModel2.class);
                    // A false result ends the flow with the no-service message.
                    if (!resp.isResult()) {
                        Snackbar.make(packLayout, R.string.no_service, Snackbar.LENGTH_LONG).show();
                    } else if (resp.getExtra().getNetPackages().equals(lastPackages)) {
                        // Same stamp: the cached packages, or a download when there are none
                        allNetPackages.setExtra(app.getDaoSession().getExtraDao().queryBuilder().list());
                        // A matching stamp with an empty table still leads to a download, so an
                        // empty cache is never shown.
                        if (allNetPackages.getExtra().size() != 0)
                            showPackages();
                        else
                            downloadPackages();
                    } else {
                        // The new stamp is kept only in memory until the download succeeds.
                        lastPackages = resp.getExtra().getNetPackages();
                        downloadPackages();
                    }
                } else {
                    // The downloaded list replaces the in-memory one, and insertOrReplaceInTx
                    // writes it to the Extra table in one transaction, replacing rows that have
                    // the same key.
                    allNetPackages = new Gson().fromJson((String) PassedData[0], NetPackages.class);
                    if (allNetPackages.getExtra().size() > 0) {
                        app.getDaoSession().getExtraDao().insertOrReplaceInTx(allNetPackages.getExtra());
                        // The stamp is saved only after a non-empty download, so a failed or empty
                        // download leaves the old stamp and the next load asks again.
                        app.savePreference("lastPackages", lastPackages);
                        showPackages();
                    } else {
                        Snackbar.make(packLayout, R.string.no_service, Snackbar.LENGTH_LONG).show();
                    }
                }
                break;
            case PACKAGE_RESPONSE_FAILED:
                Snackbar.make(packLayout, R.string.no_service, Snackbar.LENGTH_LONG).show();
                break;
            // A failed connection gets its own no-internet message, separate from a failed reply.
            case CONNECTION_FAILED:
                Snackbar.make(packLayout, getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Groups the packages of the chosen parentID by category, in the order they came; children are
     * "name>amount>profileID".
     */
    private void showPackages() {
        // A HashMap keeps no order, so pkgHeaders records each category when it is first seen.
        // Example: packages in categories A, B, A give the headers [A, B], and A's list holds both
        // A packages.
        HashMap<String, ArrayList<String>> allPackages = new HashMap<>();
        pkgHeaders = new ArrayList<>();
        for (Extra pack : allNetPackages.getExtra()) {
            // Packages of the other SIM type are skipped.
            if (!pack.getParentID().equals(parentID))
                continue;
            if (!allPackages.containsKey(pack.getCategory())) {
                pkgHeaders.add(pack.getCategory());
                allPackages.put(pack.getCategory(), new ArrayList<String>());
            }
            allPackages.get(pack.getCategory()).add(pack.getName() + ">" + pack.getAmount() + ">" + pack.getProfileID());
        }
        // When no package matches parentID, the no-service message is shown instead of opening an
        // empty list screen.
        if (pkgHeaders.isEmpty()) {
            Snackbar.make(packLayout, R.string.no_service, Snackbar.LENGTH_LONG).show();
            return;
        }
        // HashMap and ArrayList are Serializable, which lets putExtra carry both collections in
        // the Intent.
        startActivity(new Intent(this, PackageListActivity.class).putExtra("type", "net").putExtra("parentID", parentID)
                .putExtra("mobile", mobile).putExtra("allPackages", allPackages).putExtra("pkgHeaders", pkgHeaders));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the contact picker that carries data is read; every result still
        // goes on to super.
        if (requestCode == pbReqCode && resultCode == RESULT_OK && data != null) {
            String number = null, name = null;
            // Reads the picked contact's row or rows, taking the name of each row and the phones
            // that belong to it.
            Cursor contact = getContentResolver().query(data.getData(), null, null, null, null);
            while (contact != null && contact.moveToNext()) {
                name = contact.getString(contact.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                // Phones come from a separate query on the Phone table, keyed by the contact's
                // _ID. Example: "+98 912-123 4567" becomes "09121234567" after the prefix is
                // swapped and spaces and dashes are removed.
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contact.getString(contact.getColumnIndexOrThrow(ContactsContract.Contacts._ID))}, null);
                // The last phone of the contact wins; "+98" becomes "0"
                while (phones != null && phones.moveToNext())
                    number = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                            .trim().replaceFirst("^\\+98", "0").replaceAll("[\\s\\-()]", "");
                // Each phone cursor is closed inside the loop, and the contact cursor after the
                // loop.
                if (phones != null)
                    phones.close();
            }
            if (contact != null)
                contact.close();
            // tempNumber is set before setText so the TextWatcher can accept a number that matches
            // neither the 9 nor the 09 pattern.
            tempNumber = number;
            if (number != null) {
                mobileNumber.setText(number);
                mobileName.setText(name);
            } else {
                mobileNumber.setText("");
                mobileName.setText("");
                Snackbar.make(packLayout, getString(R.string.no_user_found), Snackbar.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked because one permission was requested; a denial does
        // nothing.
        if (requestCode == 300 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), pbReqCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

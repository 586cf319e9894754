/*
 * Lets the user view and edit a profile kept in app preferences. onCreate fills the fields from
 * preferences and only then attaches watchers. After each edit, a watcher records in isChange
 * whether first name, last name or email differs from its saved value, and shows the OK button. OK
 * checks the email format and posts the three fields, together with the customer id and language,
 * through Network. Leaving with pending changes first asks whether to send them. Results come back
 * as events through the MyApplication listener, which is added in onResume and removed in onPause.
 * A successful result writes the fields into preferences and clears isChange.
 */
package ir.dranelia.esaj.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.Structures.GsonModel;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.Network;

import java.util.Map;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implementing IEventListener is how network results reach OnEventFired, once the activity has
 * registered itself with the application.
 */
public class ProfileActivity extends AppCompatActivity implements MyApplication.IEventListener {
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.firstName)
    EditText firstName;
    @BindView(R.id.lastName)
    EditText lastName;
    @BindView(R.id.prfScore)
    TextView prfScore;
    @BindView(R.id.emailAccount)
    EditText email;
    @BindView(R.id.prfMobile)
    TextView prfMobile;
    @BindView(R.id.sumTransactions)
    TextView sumTransactions;
    @BindView(R.id.allTransactions)
    TextView allTransactions;
    @BindView(R.id.btnOK)
    ImageView btnOK;
    /**
     * The root layout. It is the anchor for every Snackbar and the tap target that hides the
     * keyboard.
     */
    @BindView(R.id.main)
    LinearLayout main;

    /**
     * Set in onCreate and sent with each profile request, both from the OK button and from the
     * back dialog.
     */
    String customerID = null;
    String language = null;
    Map<String, String> data;
    /**
     * False until an edit leaves at least one field different from its saved value. It decides
     * whether going back shows the save dialog.
     */
    boolean isChange;
    private MyApplication app = MyApplication.getInstance();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceRTLIfSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceLTRIfSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /** Whether any of the three fields differs from its saved preference. */
    private boolean differsFromSaved() {
        // Compares the exact text with no trimming. For example, with "abc" saved, a field holding
        // "abc " counts as changed.
        return !(firstName.getText().toString().equals(app.getPreference("firstName", "")) &&
                lastName.getText().toString().equals(app.getPreference("lastName", "")) &&
                email.getText().toString().equals(app.getPreference("email", "")));
    }

    @Override
    public void onBackPressed() {
        // isChange shows whether any of the three fields differs from its saved value after the last
        // edit.
        if (isChange) {
            // The dialog cannot be cancelled, so the user must choose either to send the changes
            // or to leave without saving.
            AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
            builder.setCancelable(false);
            // This applies to the activity window, not to the dialog.
            ProfileActivity.this.setFinishOnTouchOutside(false);
            builder.setTitle(getString(R.string.profile)).setMessage(getString(R.string.profile_dialog)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Sends the fields as they stand, without the email format check that the OK
                    // button makes. The activity stays open, and the outcome arrives in
                    // OnEventFired.
                    Network.newConnection(MyApplication.URL.getProfileURL()).setParam("customerID", customerID)
                            .setParam("firstName", firstName.getText().toString())
                            .setParam("lastName", lastName.getText().toString())
                            .setParam("language", language)
                            .setParam("email", email.getText().toString())
                            .setSuccessListener(EventList.PROFILE_RESPONSE_OK)
                            .setFailedListener(EventList.PROFILE_RESPONSE_FAILED)
                            .showProgress(ProfileActivity.this)
                            .start();
                }
            }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Discards the edits and closes the screen without saving anything.
                    ProfileActivity.this.finish();
                }
            });
            builder.show();
        } else {
            // Nothing is pending, so back behaves as usual.
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeListener in onPause, so results are handled only while this screen is
        // in the foreground.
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

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOpenAnimation(this);
        // Language code "3" selects activity_profile_ltr with a right-to-left direction. Any other
        // code selects activity_profile with a left-to-right direction.
        if (MyApplication.getLanguage().equals("3")) {
            setContentView(R.layout.activity_profile_ltr);
            ProfileActivity.forceRTLIfSupported(ProfileActivity.this);
        } else {
            setContentView(R.layout.activity_profile);
            ProfileActivity.forceLTRIfSupported(ProfileActivity.this);
        }
        ButterKnife.bind(this);
        // The fields are filled before the watchers are attached, so loading the saved values
        // neither sets isChange nor shows OK.
        firstName.setText(app.getPreference("firstName", ""));
        lastName.setText(app.getPreference("lastName", ""));
        email.setText(app.getPreference("email", ""));
        prfMobile.setText(app.getPreference("mobile", ""));
        prfScore.setText(app.getPreference("score", "0"));
        customerID = app.getPreference("customerID", "");
        language = MyApplication.getLanguage();
        allTransactions.setText(app.getPreference("numberOfTrans", "0"));
        // Formats the total with grouping separators, so a value of 1234567 becomes "1,234,567"
        // followed by the rial label. A stored value that is not an int makes parseInt throw.
        sumTransactions.setText(String.format("%,d", Integer.parseInt(app.getPreference("totalOfTrans", "0"))) + " " + getString(R.string.rial));
        // OK stays hidden until the first edit to any of the three fields.
        btnOK.setVisibility(View.GONE);

        // Tapping the background hides the soft keyboard.
        if (main != null) main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.hideKeyPad(view);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed, so the back arrow also shows the unsaved-changes
                // dialog.
                ProfileActivity.this.onBackPressed();
            }
        });
        firstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // OK becomes visible after any edit, even one that restores the saved text. In
                // that case isChange is recomputed to false.
                isChange = differsFromSaved();
                btnOK.setVisibility(View.VISIBLE);
            }
        });
        lastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isChange = differsFromSaved();
                btnOK.setVisibility(View.VISIBLE);
            }
        });
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isChange = differsFromSaved();
                btnOK.setVisibility(View.VISIBLE);
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes when the email is blank after trimming or matches the email pattern. For
                // example, "abc" is neither, so the else branch shows an error. Whitespace-only
                // text counts as blank and is sent as it is.
                if (!((!email.getText().toString().trim().isEmpty()) && (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()))) {
                    // A request is made only if something still differs from preferences.
                    // Otherwise the pending flag is simply cleared.
                    if (differsFromSaved()) {
                        Network.newConnection(MyApplication.URL.getProfileURL()).setParam("customerID", customerID)
                                .setParam("firstName", firstName.getText().toString())
                                .setParam("lastName", lastName.getText().toString())
                                .setParam("language", language)
                                .setParam("email", email.getText().toString())
                                .setSuccessListener(EventList.PROFILE_RESPONSE_OK)
                                .setFailedListener(EventList.PROFILE_RESPONSE_FAILED)
                                .showProgress(ProfileActivity.this)
                                .start();
                    } else {
                        isChange = false;
                    }
                } else {
                    // An invalid email shows a hint and sends nothing. isChange keeps its value.
                    Snackbar snackbar = Snackbar.make(main, getString(R.string.email_true), Snackbar.LENGTH_LONG);
                    // The snackbar follows the locale's text direction rather than the direction
                    // forced on the activity.
                    snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                    snackbar.show();
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void OnEventFired(EventList EventName, Object... PassedData) {
        switch (EventName) {
            case PROFILE_RESPONSE_OK:
                Timber.d("LOG: Response from server : " + PassedData[0]);
                // The first passed value is expected to be the response body as a JSON string, and
                // it is parsed into a GsonModel.
                GsonModel resp = new Gson().fromJson((String) PassedData[0], new TypeToken<GsonModel>() {
                }.getType());
                // On success, the values saved are the ones in the fields when the response
                // arrives, read again from the views.
                if (resp.isResult()) {
                    app.savePreference("firstName", firstName.getText().toString());
                    app.savePreference("lastName", lastName.getText().toString());
                    app.savePreference("email", email.getText().toString());
                    Snackbar snackbar = Snackbar.make(main, getString(R.string.update_profile), Snackbar.LENGTH_LONG);
                    snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                    snackbar.show();
                    // Clears the pending state so that going back no longer asks. OK stays
                    // visible.
                    isChange = false;
                } else {
                    Snackbar snackbar = Snackbar.make(main, getString(R.string.try_again), Snackbar.LENGTH_LONG);
                    snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                    snackbar.show();
                }
                break;
            case PROFILE_RESPONSE_FAILED:
                Timber.d("LOG: Profile Failed Response : " + PassedData[0]);
                // A failed request leaves preferences and isChange untouched, so going back still
                // offers to send the changes.
                Snackbar snackbar = Snackbar.make(main, getString(R.string.try_again), Snackbar.LENGTH_LONG);
                snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                snackbar.show();
                break;
            case CONNECTION_FAILED:
                // Reuses the snackbar variable declared in the previous case, which is in scope
                // for the whole switch. Events not listed here are ignored.
                snackbar = Snackbar.make(main, getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                snackbar.show();
                break;
        }
    }
}

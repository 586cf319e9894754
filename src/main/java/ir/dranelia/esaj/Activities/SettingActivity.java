/*
 * Shows the settings screen: how many messages and transactions are stored, the chosen language,
 * the payment option and the user name. From here the user can clear either store, open the
 * language screen, change payment or log out. onCreate picks the layout by language, binds the
 * views with ButterKnife, fills them from the DAO session and preferences held by the
 * MyApplication singleton, then attaches one click listener per row. Each clear runs through a
 * confirmation dialog and rewrites the count label in place, and the next tap reads that label to
 * decide whether the list is empty. Logout only starts the operation; the move to LanguageActivity
 * happens when the LOGOUT_FROM_SETTINGACTIVITY event reaches OnEventFired, and the activity is
 * registered for events only between onResume and onPause.
 */
package ir.dranelia.esaj.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dranelia.esaj.Operations.Logout;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.iBHelper.Dialogs;
import ir.dranelia.esaj.iBHelper.MyApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the event listener so the logout result can come back to this screen instead of being
 * handled where logout is started.
 */
public class SettingActivity extends AppCompatActivity implements MyApplication.IEventListener {

    @BindView(R.id.msgClear)
    RelativeLayout msgClear;
    @BindView(R.id.transClear)
    RelativeLayout transClear;
    @BindView(R.id.langChange)
    RelativeLayout langChange;
    @BindView(R.id.changePayment)
    RelativeLayout changePayment;
    @BindView(R.id.accountExit)
    RelativeLayout accountExit;
    @BindView(R.id.msgCount)
    TextView msgCount;
    @BindView(R.id.transCount)
    TextView transCount;
    @BindView(R.id.selLang)
    TextView selLang;
    @BindView(R.id.payName)
    TextView payName;
    @BindView(R.id.user)
    TextView user;
    @BindView(R.id.setBack)
    ImageView setBack;
    @BindView(R.id.main)
    LinearLayout main;
    /**
     * The application singleton is taken once, when the activity is constructed, and supplies the
     * DAO session, preferences, listener registry and animation helpers used below.
     */
    private MyApplication app = MyApplication.getInstance();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceRTLIfSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceLTRIfSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy's font handling applies only to views inflated through the wrapped context,
        // so the wrap must happen here, before onCreate inflates the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The listener is removed here so the registry never keeps a paused screen, and events are
     * handled only while this screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();

        //--remove Event
        app.removeListener(this);

        //--change Anim
        app.setCloseAnimation(SettingActivity.this);
    }

    /**
     * This pairs with removeListener in onPause, and the listener is added again each time the
     * screen comes back to the front, not just once in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //--add Event
        app.addListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //--change Anim
        app.setOpenAnimation(SettingActivity.this);

        //--Handle language change
        if (MyApplication.getLanguage().equals("3")) {
            // Language value "3" selects activity_setting_ltr together with forceRTLIfSupported;
            // every other value takes activity_setting with forceLTRIfSupported.
            setContentView(R.layout.activity_setting_ltr);
            forceRTLIfSupported(SettingActivity.this);
        } else {
            setContentView(R.layout.activity_setting);
            forceLTRIfSupported(SettingActivity.this);
        }

        // Must come after setContentView, because binding looks each view up by id in the inflated
        // layout and throws if a required one is missing. After this line every @BindView field is
        // non-null.
        ButterKnife.bind(this);

        // count() returns the row total as a Long, shown as the number, a space and the msg
        // string. For example, 12 rows give "12 " plus msg. The clear handler compares against
        // exactly this format with 0.
        Long magCount = app.getDaoSession().getFcmMessageDao().count();
        msgCount.setText(magCount + " " + getString(R.string.msg));

        // Transactions use the same number-space-label format, and the trans clear check depends
        // on it.
        Long trnCount = app.getDaoSession().getFcmTransactionDao().count();
        transCount.setText(trnCount + " " + getString(R.string.trans));

        //--- set select language Text
        String lang = app.getPreference("language", "");
        // Maps the stored language code to a display name. Any value other than "1" to "5" matches
        // no case and leaves selLang with the text the layout gives it.
        switch (lang) {
            case "1":
                selLang.setText("فارسی");
                break;
            case "2":
                selLang.setText("العربية");
                break;
            case "3":
                selLang.setText("English");
                break;
            case "4":
                selLang.setText("کردی");
                break;
            case "5":
                selLang.setText("Türk");
                break;
        }

        //--set select payment Text
        String paymentName = app.getPreference("payment", "");
        // The stored payment preference is shown exactly as saved.
        payName.setText(paymentName);

        //--Set username
        String fullName = app.getPreference("firstName", "") + " " + app.getPreference("lastName", "");
        user.setText(fullName);


        //---Back
        setBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the normal back handling, so leaving this way also passes through onPause
                // and its close animation.
                SettingActivity.this.onBackPressed();
            }
        });

        //---msg clear
        msgClear.setOnClickListener(new View.OnClickListener() {
            // Emptiness is decided from the displayed label, not from the DAO. Only the exact text
            // "0 " plus the msg string counts as empty, as written in onCreate or after a delete.
            // The API 17 requirement comes from calling setLayoutDirection on the Snackbar view.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View view) {

                //---check msg count
                if (msgCount.getText().toString().equals("0 " + getString(R.string.msg))) {
                    Snackbar snackbar = Snackbar.make(main, getString(R.string.empty_msg_list), Snackbar
                            .LENGTH_LONG);
                    // LAYOUT_DIRECTION_LOCALE makes the Snackbar follow the device locale's
                    // direction instead of the direction forced on the decor view in onCreate.
                    snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                    snackbar.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);

                    // Back presses and touches outside do not dismiss the dialog; it closes only
                    // through its OK or cancel button.
                    builder.setCancelable(false);
                    builder.setTitle(getString(R.string.del_all_msg))
                            .setMessage(getString(R.string.del_msg_dialog_title))
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletes every stored message in one call. The label is then
                                    // set to the zero form directly rather than counted again, so
                                    // the next tap takes the empty branch.
                                    app.getDaoSession().getFcmMessageDao().deleteAll();

                                    // Snack Bar to show that all messages were deleted
                                    Snackbar snackbar = Snackbar.make(main, getString(R.string.del_all_msg_ok), Snackbar.LENGTH_LONG);
                                    snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                                    snackbar.show();

                                    msgCount.setText("0 " + getString(R.string.msg));
                                }
                            })
                            .setNegativeButton(getString(R.string.del_dialog_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.show();
                }
            }
        });


        //--- trans clear
        transClear.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View view) {

                // Uses the same label-based emptiness test as the message row, here against the
                // trans string.
                if (transCount.getText().toString().equals("0 " + getString(R.string.trans))) {
                    Snackbar snackbar = Snackbar.make(main, getString(R.string.empty_trans_list), Snackbar.LENGTH_LONG);
                    snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                    snackbar.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);

                    builder.setCancelable(false);
                    builder.setTitle(getString(R.string.del_all_trans))
                            .setMessage(getString(R.string.del_trans_dialog_title))
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                                public void onClick(DialogInterface dialog, int id) {
                                    // Besides deleting every transaction row, this resets the
                                    // numberOfTrans and totalOfTrans preferences to "0" so the
                                    // stored figures match the empty table.
                                    app.getDaoSession().getFcmTransactionDao().deleteAll();

                                    // Snack Bar to show that all transactions were deleted
                                    Snackbar snackbar = Snackbar.make(main, getString(R.string.del_all_trans_ok), Snackbar.LENGTH_LONG);
                                    snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                                    snackbar.show();

                                    transCount.setText("0 " + getString(R.string.trans));
                                    app.savePreference("numberOfTrans", "0");
                                    app.savePreference("totalOfTrans", "0");
                                }
                            })
                            .setNegativeButton(getString(R.string.del_dialog_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.show();
                }
            }
        });


        //---langChange
        langChange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                // LanguageActivity becomes the only screen. The _changeLanguage extra set to true
                // goes with the intent.
                startActivity(new Intent(SettingActivity.this, LanguageActivity.class)
                        .putExtra("_changeLanguage", true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                // Ends this instance explicitly as well, right after the restart is requested.
                finish();
            }

        });

        //---change payment
        changePayment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The choice is compared with "saman" through toString, and any other result shows
                // the irankish_payment label. This callback changes only the label.
                Dialogs.PaymentSelect(SettingActivity.this, new Dialogs.Callback() {
                    @Override
                    public void OnResult(Object result) {
                        if (result.toString().equals("saman"))
                            payName.setText(R.string.saman_payment);
                        else
                            payName.setText(R.string.irankish_payment);
                    }
                });
            }

        });

        //---logout
        accountExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);

                builder.setCancelable(false);
                builder.setTitle(getString(R.string.logout_title))
                        .setMessage(getString(R.string.logout_msg))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //---- clear Logout Info
                                Logout.run(EventList.LOGOUT_FROM_SETTINGACTIVITY).clearAllInfo();
                            }
                        })
                        .setNegativeButton(getString(R.string.del_dialog_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        });
                builder.show();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void OnEventFired(EventList EventName, Object... PassedData) {
        // Events other than the settings logout are ignored. The Snackbar is shown just before the
        // task is cleared and finish is called.
        if (EventName.equals(EventList.LOGOUT_FROM_SETTINGACTIVITY)) {

            Snackbar snackbar = Snackbar.make(main, getString(R.string.logout_result), Snackbar
                    .LENGTH_LONG);
            snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            snackbar.show();

            //---- Go to Language Activity
            startActivity(new Intent(SettingActivity.this, LanguageActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

            finish();
        }
    }
}

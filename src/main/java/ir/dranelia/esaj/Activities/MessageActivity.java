/*
 * Shows the details of the most recent stored FcmTransaction record on a single message screen.
 * onCreate picks a layout by the app language, binds the views with ButterKnife, queries the
 * newest row by descending id and fills each text view from it. When no row exists, the views stay
 * as laid out. Fonts come from the Calligraphy-wrapped context, and open and close animations are
 * requested from the shared MyApplication instance.
 */
package ir.dranelia.esaj.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.FcmTransaction;
import ir.dranelia.esaj.Structures.FcmTransactionDao;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.SolarCalendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MessageActivity extends AppCompatActivity {

    @BindView(R.id.msgTitle)
    TextView msgTitle;
    @BindView(R.id.msgDate)
    TextView msgDate;
    @BindView(R.id.msgTime)
    TextView msgTime;
    @BindView(R.id.msgRefCode)
    TextView msgRefCode;
    @BindView(R.id.msgResult)
    TextView msgResult;
    @BindView(R.id.msgType)
    TextView msgType;
    @BindView(R.id.msgScore)
    TextView msgScore;
    @BindView(R.id.msgFactor)
    TextView msgFactor;
    @BindView(R.id.msgNum)
    TextView msgNum;
    @BindView(R.id.msgAmount)
    TextView msgAmount;
    @BindView(R.id.resIcon)
    ImageView resIcon;

    /**
     * Shared application singleton, used here for the animations, the language setting and the
     * database session.
     */
    private MyApplication app = MyApplication.getInstance();

    /**
     * Layout direction can only be set from API 17 on. On older devices both helpers do nothing
     * and the layout's own direction applies.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceRTLIfSupported(Activity aty) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            aty.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceLTRIfSupported(Activity aty) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            aty.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Wrapping the base context here, before onCreate, is what lets Calligraphy apply its fonts to
     * every view this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.setCloseAnimation(this);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOpenAnimation(this);
        // The language code picks both the layout file and the forced direction, so the two calls
        // in each branch belong together.
        if (MyApplication.getLanguage().equals("3")){
            setContentView(R.layout.activity_message_ltr);
            forceRTLIfSupported(this);
        }
        else {
            setContentView(R.layout.activity_message);
            forceLTRIfSupported(this);
        }
        // Binding has to follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Ordering by Id descending and limiting to one row yields the newest record. unique
        // returns null when the table is empty.
        FcmTransaction transaction = app.getDaoSession().getFcmTransactionDao().queryBuilder().orderDesc(FcmTransactionDao.Properties.Id).limit(1).unique();
        if (transaction != null) {
            msgRefCode.setText(transaction.getReferenceCode());

            msgTitle.setText(transaction.getMessage());

            msgFactor.setText(transaction.getPaymentID());

            if (transaction.getResult()) {
                msgResult.setText(getString(R.string.success));
            } else {
                msgResult.setText(getString(R.string.fail));
            }
            // The stored date-time is split on spaces. Element 0 goes to SolarCalendar to be shown
            // as a Shamsi date, and element 1 is shown unchanged as the time.
            String[] datetime = transaction.getDatetime().split(" ");
            SolarCalendar solarCalendar = new SolarCalendar(datetime[0]);

            msgDate.setText(solarCalendar.getCurrentShamsiDate());

            msgTime.setText(datetime[1]);

            String chargeKind = null;
            // Maps the stored charge method code to a label from the ChargeKind string array.
            // Codes not listed, such as "3", leave chargeKind null.
            switch (transaction.getChargeMethod()) {
                case "1":
                    // Method "1" covers two kinds: a row with a mobile number takes label 0, and
                    // any other row takes label 5.
                    if (transaction.getMobile() != null)
                        chargeKind = getResources().getStringArray(R.array.ChargeKind)[0];
                    else chargeKind = getResources().getStringArray(R.array.ChargeKind)[5];
                    break;
                case "2":
                    chargeKind = getResources().getStringArray(R.array.ChargeKind)[1];
                    break;
                case "4":
                    chargeKind = getResources().getStringArray(R.array.ChargeKind)[6];
                    break;
                case "5":
                    chargeKind = getResources().getStringArray(R.array.ChargeKind)[10];
                    break;
                case "6":
                    chargeKind = getResources().getStringArray(R.array.ChargeKind)[3];
                    break;
                case "7":
                    chargeKind = getResources().getStringArray(R.array.ChargeKind)[4];
                    break;
                case "8":
                    chargeKind = getResources().getStringArray(R.array.ChargeKind)[2];
                    break;
            }
            msgType.setText(chargeKind);

            msgScore.setText(transaction.getScore());

            // The amount is parsed as an int and printed with locale digit grouping, so "15000"
            // shows as "15,000" in a locale whose grouping separator is a comma.
            msgAmount.setText(String.format("%,d", Integer.parseInt(transaction.getAmount())));
            if (transaction.getResult())
                resIcon.setImageResource(R.drawable.check);
            else resIcon.setImageResource(R.drawable.unchecked);

            // The number shown is the mobile value when present, otherwise the wimax value.
            if (transaction.getMobile() != null)
                msgNum.setText(transaction.getMobile());
            else msgNum.setText(transaction.getWimax());
        }


    }
}

/*
 * Shows a contact screen whose single button opens the phone dialer with a fixed number, leaving
 * the call itself to the user. Before wiring the click, onCreate asks MyApplication to reapply the
 * stored language and numeric font, then sets the window's layout direction from the saved
 * language code.
 */
package ir.dranelia.esaj.Activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.iBHelper.MyApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ContactUsActivity extends AppCompatActivity {
    private MyApplication app = MyApplication.getInstance();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void forceRTLIfSupported(Activity activity) {
        // Both direction helpers do nothing below API 17, where setLayoutDirection is not
        // available.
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

    @BindView(R.id.btnContactUs)
    Button btnContactUs;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onPause() {
        super.onPause();
        app.setCloseAnimation(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The open animation is applied before the layout is set, paired with the close animation
        // applied in onPause.
        app.setOpenAnimation(this);
        setContentView(R.layout.contactus);
        ButterKnife.bind(this);

        app.setDefualtLanguage();
        app.setNumericFont();

        // Only language code "3" gets right-to-left; every other stored code, including unknown
        // ones, falls through to left-to-right.
        if (MyApplication.getLanguage().equals("3"))
            forceRTLIfSupported(this);
        else
            forceLTRIfSupported(this);

        btnContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer, so no call permission is needed and
                // nothing is dialed until the user confirms.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890")));
            }
        });
    }
}

/*
 * Shows a fixed screen from the activity_about_us layout. It uses the shared MyApplication
 * instance for the open and close animations, the language and the numeric font, then sets the
 * layout direction through the static helpers of ContactUsActivity.
 */
package ir.dranelia.esaj.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.iBHelper.MyApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Static "about us" screen opened from the drawer of MainActivity.
 */
public class AboutUsActivity extends AppCompatActivity {
    private MyApplication app = MyApplication.getInstance();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The close animation is set on pause, pairing with the open animation set in onCreate.
        app.setCloseAnimation(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOpenAnimation(this);
        setContentView(R.layout.activity_about_us);

        app.setDefualtLanguage();
        app.setNumericFont();

        // As on ContactUsActivity: only language code "3" gets right-to-left.
        if (MyApplication.getLanguage().equals("3"))
            ContactUsActivity.forceRTLIfSupported(this);
        else
            ContactUsActivity.forceLTRIfSupported(this);
    }
}

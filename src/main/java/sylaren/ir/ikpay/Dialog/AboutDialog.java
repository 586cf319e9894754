/*
 * All the work happens in the constructor: it builds a dialog without a title and sets the bundled
 * font on the version text and the call-center text, so callers only need to call show().
 */
package sylaren.ir.ikpay.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.TextView;

import sylaren.ir.ikpay.R;
import sylaren.ir.ikpay.Utility.Invariants;

/**
 * About the payment module: its version and the call center; opened from the title of the payment screen.
 */
public class AboutDialog extends Dialog {

    public AboutDialog(Context context) {
        super(context);
        // This must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_dialog_layout);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
        TextView versionTextView = findViewById(R.id.version_text_view);
        // The version is the localized label followed by Invariants.version.
        versionTextView.setText(context.getResources().getString(R.string.version) + Invariants.version);
        versionTextView.setTypeface(typeface);
        ((TextView) findViewById(R.id.call_center_text_view)).setTypeface(typeface);
    }
}

package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

/**
 * Binds the four view fields of an SMSVerifyActivity, covering the code input, send button, time
 * text and main layout, to views found by id under the window's decor view or a given root. unbind
 * clears the target and then nulls the same four fields, so a second call throws
 * IllegalStateException.
 */
public class SMSVerifyActivity_ViewBinding implements Unbinder {
    private SMSVerifyActivity target;

    @UiThread
    public SMSVerifyActivity_ViewBinding(SMSVerifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SMSVerifyActivity_ViewBinding(SMSVerifyActivity target, View source) {
        this.target = target;

        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
        target.sms = Utils.findRequiredViewAsType(source, R.id.sms, "field 'sms'", EditText.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", Button.class);
        // Each lookup throws if the id is missing or the view is not of the requested type.
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SMSVerifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.main = null;
        target.sms = null;
        target.send = null;
        target.time = null;
    }
}

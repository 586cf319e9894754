/*
 * Fills the login screen's five view fields of a LoginActivity from views found by id, under the
 * window's decor view or a given root. unbind nulls the same five fields. Because it clears the
 * stored target first, a second unbind throws IllegalStateException instead of running again.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
        // Here the field names differ from the layout ids: image comes from logo, mNumber from
        // mobileNumber and idCode from identifierCode.
        target.image = Utils.findRequiredViewAsType(source, R.id.logo, "field 'image'", ImageView.class);
        target.mNumber = Utils.findRequiredViewAsType(source, R.id.mobileNumber, "field 'mNumber'", EditText.class);
        target.idCode = Utils.findRequiredViewAsType(source, R.id.identifierCode, "field 'idCode'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // This check is what makes unbind one-shot.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.main = null;
        target.btnLogin = null;
        target.image = null;
        target.mNumber = null;
        target.idCode = null;
    }
}

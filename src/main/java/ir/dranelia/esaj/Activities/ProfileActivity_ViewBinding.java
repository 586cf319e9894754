/*
 * Fills ten view fields of a ProfileActivity from views found by id, under the window's decor view
 * or a given root. These cover the editable name and email fields, the read-only score, mobile and
 * transaction texts, and the back and OK images. unbind nulls the same ten fields after clearing
 * the stored target, so a second call throws IllegalStateException.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
        this.target = target;

        // Every lookup throws if the id is missing or the view has another type, so the profile
        // layout must provide all ten views.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
        target.firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", EditText.class);
        target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", EditText.class);
        target.prfScore = Utils.findRequiredViewAsType(source, R.id.prfScore, "field 'prfScore'", TextView.class);
        // email is the only field whose id differs from its name; it is looked up as emailAccount.
        target.email = Utils.findRequiredViewAsType(source, R.id.emailAccount, "field 'email'", EditText.class);
        target.prfMobile = Utils.findRequiredViewAsType(source, R.id.prfMobile, "field 'prfMobile'", TextView.class);
        target.sumTransactions = Utils.findRequiredViewAsType(source, R.id.sumTransactions, "field 'sumTransactions'", TextView.class);
        target.allTransactions = Utils.findRequiredViewAsType(source, R.id.allTransactions, "field 'allTransactions'", TextView.class);
        // btnOK is bound as an ImageView, so the view with this id must be an image rather than a
        // Button.
        target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnOK, "field 'btnOK'", ImageView.class);
        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.firstName = null;
        target.lastName = null;
        target.prfScore = null;
        target.email = null;
        target.prfMobile = null;
        target.sumTransactions = null;
        target.allTransactions = null;
        target.btnOK = null;
        target.main = null;
    }
}

/*
 * Connects the date, time and title views of one message row to the fields of a
 * ShowAllMessagesAdapter.MyViewHolder. The constructor finds each view by id in the row and stores
 * it in the holder, and unbind clears those fields again; a holder can be unbound only once.
 */
package ir.dranelia.esaj.Operations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ShowAllMessagesAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private ShowAllMessagesAdapter.MyViewHolder target;

    @UiThread
    public ShowAllMessagesAdapter$MyViewHolder_ViewBinding(ShowAllMessagesAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row has no view with this id, or if the view is not of the
        // given type; the quoted field name shows which field failed.
        target.msgDate = Utils.findRequiredViewAsType(source, R.id.msgDate, "field 'msgDate'", TextView.class);
        target.msgTime = Utils.findRequiredViewAsType(source, R.id.msgTime, "field 'msgTime'", TextView.class);
        target.msgTitle = Utils.findRequiredViewAsType(source, R.id.msgTitle, "field 'msgTitle'", HtmlTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowAllMessagesAdapter.MyViewHolder target = this.target;
        // Clearing target before the fields means a second unbind call sees null here and throws
        // instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.msgDate = null;
        target.msgTime = null;
        target.msgTitle = null;
    }
}

/*
 * Feeds an ExpandableListView with package groups. Each header string is a group, and allPackages
 * maps it to child strings of the form "description>price>profileId". Rows are inflated from
 * layouts and reused. Tapping a child records a LastNetTransaction in static fields and the
 * database. It then either opens the web payment screen or sends a payment-id request, whose
 * success and failure events depend on which activity hosts the adapter.
 */
package ir.dranelia.esaj.Operations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.dranelia.esaj.Activities.PackageListActivity;
import ir.dranelia.esaj.Activities.SamanWebPaymentActivity;
import ir.dranelia.esaj.Activities.WimaxActivity;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.Structures.LastNetTransaction;
import ir.dranelia.esaj.iBHelper.Dialogs;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class PackagesAdapter extends BaseExpandableListAdapter {

    private MyApplication app = MyApplication.getInstance();
    private Context context;

    private Map<String, String> data;
    private HashMap<String, ArrayList<String>> allPackages;
    private ArrayList<String> pkgHeaders;


    /**
     * Set on each tap and read later by the payment dialog callback and check_Operator. These
     * fields are shared across rows, so they hold the values of the row tapped last.
     */
    private String amount;
    private String mobile;
    private String profileID;
    private String customerID;

    private ExpandableListView List;

    /**
     * "td" adds "(TDLTE)" to the stored transaction description; any other value leaves it plain.
     */
    private String Type;


    /**
     * The context must be a WimaxActivity or a PackageListActivity. Any other type throws
     * ClassCastException in the cast below.
     */
    public PackagesAdapter(Context context, String mobile, ArrayList<String> pkgHeaders, HashMap<String, ArrayList<String>> allPackages, String type) {
        this.context = context;
        this.pkgHeaders = pkgHeaders;
        this.allPackages = allPackages;
        this.mobile = mobile;

        // Exact class match, so a subclass of WimaxActivity goes down the PackageListActivity branch.
        if (context.getClass() == WimaxActivity.class) {
            // The list view is looked up in the host activity's own layout.
            List = ((WimaxActivity) context).findViewById(R.id.List);
        } else {
            List = ((PackageListActivity) context).findViewById(R.id.List);
        }

        this.Type = type;
    }


    /**
     * Data-set observers are not kept, so the list view is not told of later changes to the lists.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        return pkgHeaders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every header must be a key in allPackages; a missing key gives null here and a
        // NullPointerException.
        return allPackages.get(pkgHeaders.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return pkgHeaders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return allPackages.get(pkgHeaders.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds returns false, so the list does not rely on them
        // across changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String Title = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A layout is inflated only when no view is passed in to reuse. attachToRoot is false
            // because the list view attaches the row itself.
            convertView = layoutInflater.inflate(R.layout.baste_title, parent, false);
        }

        TextView netTitle = convertView.findViewById(R.id.netTitle);
        netTitle.setText(Title);

        return convertView;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Example: "1GB>50000>17" splits into ["1GB","50000","17"]. Binding needs at least two
        // parts and a tap needs three.
        final String[] Details = getChild(groupPosition, childPosition).toString().split(">");

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.baste_details, parent, false);
        }

        TextView netDetails = convertView.findViewById(R.id.netDetails);
        netDetails.setText(Details[0]);
        TextView price = convertView.findViewById(R.id.price);
        // Example: "50000" becomes 50,000, with separators from the device's default locale. A
        // price that is not a plain integer throws NumberFormatException.
        price.setText(String.format("%,d", Integer.parseInt(Details[1])));
        LinearLayout SelPackage = convertView.findViewById(R.id.selPackage);
        // The listener is set again on every bind, replacing a reused row's old one, so the
        // captured Details and groupPosition match the current row.
        SelPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = Details[1];
                // Static fields hold the chosen amount and transaction for other screens.
                MyApplication.packageAmount = amount;
                profileID = Details[2];
                customerID = app.getPreference("customerID", "");

                MyApplication.netTransaction = new LastNetTransaction();
                // Element 10 of the ChargeKind array is joined with the group header, so the array
                // needs at least 11 entries.
                MyApplication.netTransaction.setType(app.getResources().getStringArray(R.array.ChargeKind)[10] + "، " + pkgHeaders.get(groupPosition));
                MyApplication.netTransaction.setAmount(Details[1]);
                MyApplication.netTransaction.setNumber(mobile);
                if (Type.equals("td")) {
                    MyApplication.netTransaction.setDescription(Details[0] + "(TDLTE)");
                } else {
                    MyApplication.netTransaction.setDescription(Details[0]);
                }
                MyApplication.netTransaction.setPId(profileID);

                // The transaction is stored before any payment starts.
                app.getDaoSession().getLastNetTransactionDao().insert(MyApplication.netTransaction);

                Timber.d("packageCharge items : " + MyApplication.URL.getPaymentIdURL() + " - " + mobile + " - " + amount + " - " + profileID + " - " + customerID);

                // With no stored choice, a dialog asks. A stored "saman" or "irankish" goes
                // straight on, and any other stored value does nothing.
                if (app.getPreference("payment", "").isEmpty()) {
                    Dialogs.PaymentSelect(context, new Dialogs.Callback() {
                        @Override
                        public void OnResult(Object selected) {
                            if (selected.toString().equals("saman")) {
                                // Passes the same operator "1" and chargeMethod "5" values that
                                // check_Operator sends.
                                context.startActivity(new Intent(context, SamanWebPaymentActivity.class)
                                        .putExtra("mobile", mobile)
                                        .putExtra("customerID", app.getPreference("customerID", ""))
                                        .putExtra("amount", amount)
                                        .putExtra("operator", "1")
                                        .putExtra("chargeMethod", "5")
                                        .putExtra("profileID", profileID));
                            } else {
                                check_Operator("irankish");
                            }
                        }
                    });
                } else {
                    if (app.getPreference("payment", "").equals("saman")) {
                        context.startActivity(new Intent(context, SamanWebPaymentActivity.class)
                                .putExtra("mobile", mobile)
                                .putExtra("customerID", app.getPreference("customerID", ""))
                                .putExtra("amount", amount)
                                .putExtra("operator", "1")
                                .putExtra("chargeMethod", "5")
                                .putExtra("profileID", profileID));
                    } else if (app.getPreference("payment", "").equals("irankish")) {
                        check_Operator("irankish");
                    }
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reports that not all items are enabled, while isChildSelectable still returns true for
        // every child.
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Combined group and child ids are always 0.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Both branches send the same parameters. Only the success and failure events differ, chosen
     * by the host's exact class, so the matching screen receives the reply.
     */
    private void check_Operator(String peyment) {
        if (context.getClass() == WimaxActivity.class) {
            Network.newConnection(MyApplication.URL.getPaymentIdURL())
                    .setParam("customerID", customerID)
                    .setParam("mobile", mobile)
                    .setParam("amount", amount)
                    .setParam("chargeMethod", "5")
                    .setParam("profileID", profileID)
                    .setParam("operator", "1")
                    .setSuccessListener(EventList.TD_LIST_OK)
                    .setFailedListener(EventList.TD_LIST_FAILED)
                    .showProgress(context)
                    .start();
        } else {
            Network.newConnection(MyApplication.URL.getPaymentIdURL())
                    .setParam("customerID", customerID)
                    .setParam("mobile", mobile)
                    .setParam("amount", amount)
                    .setParam("chargeMethod", "5")
                    .setParam("profileID", profileID)
                    .setParam("operator", "1")
                    .setSuccessListener(EventList.PACKAGELIST_RESPONSE_OK)
                    .setFailedListener(EventList.PACKAGELIST_RESPONSE_FAILED)
                    .showProgress(context)
                    .start();
        }
    }
}

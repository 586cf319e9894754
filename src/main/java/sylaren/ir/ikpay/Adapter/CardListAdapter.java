/*
 * Feeds a list widget from the static Invariants.getCardListResponse. Count, items and rows all
 * read it again on each call, so it and its card list must be set before the adapter is shown.
 * Each row is reused through convertView when one is offered, then refilled with the masked number
 * and the bank.
 */
package sylaren.ir.ikpay.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sylaren.ir.ikpay.Model.Card;
import sylaren.ir.ikpay.R;
import sylaren.ir.ikpay.Utility.Invariants;

/**
 * The saved cards of Invariants.getCardListResponse, in their order: masked number and bank.
 */
public class CardListAdapter extends BaseAdapter {
    private final Context context;

    public CardListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return Invariants.getCardListResponse.getCards().size();
    }

    @Override
    public Object getItem(int position) {
        return Invariants.getCardListResponse.getCards().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and not any card field.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing false for attachToRoot leaves attaching the row to the list itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.card_row_layout, parent, false);
        }
        // A row shows the six leading digits, six asterisks and the four trailing digits, so every
        // masked number is sixteen characters.
        Card card = Invariants.getCardListResponse.getCards().get(position);
        ((TextView) convertView.findViewById(R.id.card_number_text_view)).setText(card.getCardNumber6first() + "******" + card.getCardNumber4last());
        ((TextView) convertView.findViewById(R.id.bank_name_text_view)).setText(card.getRelatedBank());
        return convertView;
    }
}

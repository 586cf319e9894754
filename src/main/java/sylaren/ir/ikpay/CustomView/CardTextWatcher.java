package sylaren.ir.ikpay.CustomView;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits of a card number field in blocks of four separated by dashes while it is typed.
 */
public class CardTextWatcher implements TextWatcher {
    private final EditText editText;

    public CardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detached while rewriting, or replace() would call this again.
        editText.removeTextChangedListener(this);
        s.replace(0, s.length(), s.toString().replaceAll("\\D", "").replaceAll("(\\d{4})(?=\\d)", "$1-"));
        editText.addTextChangedListener(this);
    }
}

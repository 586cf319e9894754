package ir.dranelia.esaj.Operations;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast on the application context, so it stays up when the calling screen finishes.
 */
public class EsajToast {
    private Context context;

    private EsajToast(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EsajToast instance(Context context) {
        return new EsajToast(context);
    }

    public EsajToast setTitle(String title) {
        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
        return this;
    }
}

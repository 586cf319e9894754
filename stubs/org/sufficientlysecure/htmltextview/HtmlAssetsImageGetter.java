/*
 * Stand-in for HtmlAssetsImageGetter of the html-textview library (not served by any registry
 * here): gives the images of <img src="..."> from the app's assets.
 */
package org.sufficientlysecure.htmltextview;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class HtmlAssetsImageGetter implements Html.ImageGetter {
    private final TextView view;

    public HtmlAssetsImageGetter(TextView view) {
        this.view = view;
    }

    /**
     * A missing or unreadable asset gives null, which Html shows as its placeholder.
     */
    @Override
    public Drawable getDrawable(String source) {
        try (InputStream in = view.getContext().getAssets().open(source)) {
            Drawable d = Drawable.createFromStream(in, source);
            if (d != null)
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        } catch (IOException e) {
            return null;
        }
    }
}

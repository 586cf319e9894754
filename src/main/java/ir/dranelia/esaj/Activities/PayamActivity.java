/*
 * Shows the newest stored push message on screen. onCreate reads the row with the highest Id from
 * the FcmMessage table and fills in its title and its HTML body. It splits the stored datetime at
 * a space into a date part, which is shown as a Shamsi date, and a time part, which is shown as it
 * is. The back button only finishes the activity, and open and close animations come from the
 * shared application object.
 */
package ir.dranelia.esaj.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.FcmMessage;
import ir.dranelia.esaj.Structures.FcmMessageDao;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.SolarCalendar;

import org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PayamActivity extends AppCompatActivity {

    @BindView(R.id.msgDate)
    TextView msgDate;
    @BindView(R.id.msgTime)
    TextView msgTime;
    @BindView(R.id.msgTitle)
    TextView msgTitle;
    @BindView(R.id.msgDescription)
    HtmlTextView msgDescription;
    @BindView(R.id.btnMsgBack)
    Button btnMsgBack;
    /**
     * The application singleton, captured when the activity is constructed. It is used for
     * animations and for the database session.
     */
    private MyApplication app = MyApplication.getInstance();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that Calligraphy can apply its fonts to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.setCloseAnimation(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setOpenAnimation(this);
        // The layout must contain every id bound below, because ButterKnife.bind throws on a
        // missing required view.
        setContentView(R.layout.activity_tayid_akhar);
        ButterKnife.bind(this);
        // Sorting by Id descending with limit 1 selects the latest message. At least one message
        // must be stored before this screen opens, because the result is used without a null
        // check.
        FcmMessage message = app.getDaoSession().getFcmMessageDao().queryBuilder().orderDesc(FcmMessageDao.Properties.Id).limit(1).unique();
        msgTitle.setText(message.getTitle());
        // The body is rendered as HTML. Images referenced in it are loaded from the app's assets.
        msgDescription.setHtml(message.getMessage(), new HtmlAssetsImageGetter(msgDescription));
        // The datetime must hold a date and a time separated by a space. A value without a space
        // leaves sp with one element, and then sp[1] throws.
        String[] sp = message.getDatetime().split(" ");
        SolarCalendar solarCalendar = new SolarCalendar(sp[0]);
        // SolarCalendar receives only the date part, and its Shamsi rendering is shown instead of
        // the stored text.
        msgDate.setText(solarCalendar.getCurrentShamsiDate());
        msgTime.setText(sp[1]);
        btnMsgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

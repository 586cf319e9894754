/*
 * Collects a feedback category from a radio group plus free text and sends them with the customer
 * ID to MyApplication's error-report URL. The request is asynchronous: Network answers by firing
 * SEND_COMMENT_OK or SEND_COMMENT_FAILED through MyApplication's event bus, which this activity
 * joins in onResume and leaves in onPause, so answers arriving while paused are not handled here.
 * A reply whose result is true shows a toast and closes the screen.
 */
package ir.dranelia.esaj.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.dranelia.esaj.Operations.EsajToast;
import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;
import ir.dranelia.esaj.Structures.GsonModel;
import ir.dranelia.esaj.iBHelper.MyApplication;
import ir.dranelia.esaj.iBHelper.Network;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CommentActivity extends AppCompatActivity implements MyApplication.IEventListener {
	@BindView(R.id.back)
	ImageView back;
	@BindView(R.id.options)
	RadioGroup options;
	@BindView(R.id.text)
	EditText text;
	@BindView(R.id.main)
	LinearLayout main;
	@BindView(R.id.send)
	Button send;
	private MyApplication app = MyApplication.getInstance();
	/**
	 * Label text of the checked radio button; it stays null until the user picks one, and send
	 * does nothing while it is null.
	 */
	private String choice;

	@Override
	protected void onResume() {
		super.onResume();
		app.addListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		app.removeListener(this);
		app.setCloseAnimation(this);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		ButterKnife.bind(this);

		// No option starts checked, so the user must pick one before send does anything.
		options.clearCheck();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				RadioButton checkedRadioButton = group.findViewById(checkedId);
				// The title sent to the server is the button's visible label text, not its view
				// id.
				choice = checkedRadioButton.getText().toString();
			}
		});

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sending is skipped without any message when the text is empty or no option is
				// chosen; text of only spaces passes this check but is trimmed before sending.
				if (!text.getText().toString().isEmpty() && choice != null) {
					Network.newConnection(MyApplication.URL.getErrorReportURL())
							.setParam("customerID", app.getPreference("customerID", ""))
							.setParam("title", choice)
							.setParam("message", text.getText().toString().trim())
							.setParam("appVersion", "1.37.0")
							.setSuccessListener(EventList.SEND_COMMENT_OK)
							.setFailedListener(EventList.SEND_COMMENT_FAILED)
							.showProgress(CommentActivity.this)
							.start();
				}
			}
		});
	}

	@Override
	public void OnEventFired(EventList EventName, Object... PassedData) {
		switch (EventName) {
			case SEND_COMMENT_OK:
				Timber.d("LOG: SEND_COMMENT_OK: " + PassedData[0]);
				// PassedData[0] is taken as the raw response string; a body that is not valid JSON
				// makes Gson throw here.
				GsonModel resp = new Gson().fromJson((String) PassedData[0], new TypeToken<GsonModel>() {
				}.getType());
				if (resp.isResult()) {
					EsajToast.instance(this).setTitle(getString(R.string.Successful_Send_comment));
					finish();
				} else {
					Snackbar.make(main, getString(R.string.try_again), Snackbar.LENGTH_LONG).show();
				}
				break;
			case SEND_COMMENT_FAILED:
				Timber.d("LOG: SEND_COMMENT_FAILED: " + PassedData[0]);
				Snackbar.make(main, getString(R.string.try_again), Snackbar.LENGTH_LONG).show();
				break;
			case CONNECTION_FAILED:
				// Shows the no-internet snackbar; events not listed in this switch are ignored.
				Snackbar.make(main, getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
				break;
		}
	}
}

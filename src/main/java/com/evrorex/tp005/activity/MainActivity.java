package com.evrorex.tp005.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrorex.tp005.BaseActivity;
import com.evrorex21829ys.templte.R;

/**
 * The start: a bottom bar of four tabs, 0 home, 1 categories, 2 tea culture, 3 me. It opens the
 * tab its "index" extra names ("0" when none), and a tap on the bar opens that tab; each tab opens
 * as its own screen over this one, so going back from a tab shows the bar.
 */
public class MainActivity extends BaseActivity {

	/** The tab that the "index" extra named, as its text. */
	public static String mindex = "0";
	private static final Class<?>[] TABS = { ShangChengActivity.class, ClassfyPidActivity3.class,
			TeaCultureActivity1.class, UserCenterActivity2.class };
	private RadioGroup main_radio;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void initView() {
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
	}

	@Override
	protected void setOnClickListener() {
		for (int i = 0; i < TABS.length; i++) {
			final String index = String.valueOf(i);
			// Child i of the radio group must be tab i of TABS. The click opens the tab even when
			// its button is already checked.
			main_radio.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openTab(index);
				}
			});
		}
	}

	@Override
	protected void processLogic() {
		String index = getIntent().getStringExtra("index");
		// Only the index extra is kept: the user centre reads "3" as a call to log in or out.
		mindex = index == null ? "0" : index;
		openTab(mindex);
	}

	private void openTab(String index) {
		// The index must be a number from 0 to 3. Other text, or a number outside TABS, throws
		// here.
		int tab = Integer.parseInt(index);
		((RadioButton) main_radio.getChildAt(tab)).setChecked(true);
		// Every call starts a new screen over this one.
		startActivity(new Intent(this, TABS[tab]));
	}
}

package com.evrorex.tp005.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * A search's results: hands the "keyword" on to the list screen of the "moduleid" module, in
 * keyword mode ("mpid" and "keyword"), by the module-to-screen map ClassfyPidActivity3 uses.
 */
public class SearchResultActivity extends Activity {

	/**
	 * Maps a module id to its list screen. An id not in the map, or no moduleid at all, finds no
	 * screen.
	 */
	private static final Map<String, Class<?>> LISTS = new HashMap<String, Class<?>>();

	static {
		LISTS.put("16", ProductActivity4.class);
		LISTS.put("6", QiuGouActivity2.class);
		LISTS.put("7", HangQingActivity2.class);
		LISTS.put("8", ZhanHuiActivity2.class);
		LISTS.put("22", ZhaoShangActivity2.class);
		LISTS.put("13", PinPaiActivity2.class);
		LISTS.put("9", RenCaiActivity2.class);
		LISTS.put("12", TuKuActivity2.class);
		LISTS.put("5", GongYingActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String moduleid = getIntent().getStringExtra("moduleid");
		Class<?> list = LISTS.get(moduleid);
		if (list == null) {
			Toast.makeText(this, "请选择分类", Toast.LENGTH_SHORT).show();
		} else {
			Intent mIntent = new Intent(this, list);
			mIntent.putExtra("mpid", moduleid);
			mIntent.putExtra("keyword", getIntent().getStringExtra("keyword"));
			startActivity(mIntent);
		}
		// Finishes in every case, so this screen never stays open. With no list screen, only the
		// toast remains.
		finish();
	}
}

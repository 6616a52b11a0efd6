// Stand-in of the outside ShareSDK for this project: the one-key share sheet. show() opens a plain dialog with the
// title, the text (editable unless silent) and the platforms not hidden; a tap lets the customize callback adjust the
// content for that platform, closes the sheet and hands the text to Android's share chooser.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.netease.microblog.NetEaseMicroBlog;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.sohu.microblog.SohuMicroBlog;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.yixin.friends.Yixin;
import cn.sharesdk.yixin.moments.YixinMoments;
import cn.sharesdk.youdao.YouDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OnekeyShare {
	private static final String[] PLATFORMS = {SinaWeibo.NAME, TencentWeibo.NAME, SohuMicroBlog.NAME,
			NetEaseMicroBlog.NAME, WechatFavorite.NAME, YouDao.NAME, Yixin.NAME, YixinMoments.NAME,
			"Wechat", "WechatMoments", "QQ", "QZone", "ShortMessage", "Email"};
	private final Map<String, String> params = new HashMap<>();
	private final Set<String> hidden = new HashSet<>();
	private int icon;
	private String notification;
	private boolean silent;
	private String platform;
	private ShareContentCustomizeCallback callback;

	public void setNotification(int icon, String text) {
		this.icon = icon;
		this.notification = text;
	}
	public void setTitle(String title) { params.put("title", title); }
	public void setText(String text) { params.put("text", text); }
	public void setImageUrl(String url) { params.put("imageUrl", url); }
	public void setTitleUrl(String url) { params.put("titleUrl", url); }
	public void setSilent(boolean silent) { this.silent = silent; }
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) { this.callback = callback; }
	public void setPlatform(String platform) { this.platform = platform; }
	public void addHiddenPlatform(String name) { hidden.add(name); }

	public void show(Context context) {
		List<String> names = new ArrayList<>();
		for (String p : PLATFORMS) if (!hidden.contains(p) && (platform == null || platform.equals(p))) names.add(p);
		// Silent here still opens the sheet and only makes the text read-only. In ShareSDK,
		// setSilent(true) shares straight away without showing the edit page.
		TextView text = silent ? new TextView(context) : new EditText(context);
		text.setText(params.get("text"));
		text.setPadding(32, 16, 32, 16);
		ListView list = new ListView(context);
		list.addHeaderView(text, null, false);
		list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
		AlertDialog dialog = new AlertDialog.Builder(context).setIcon(icon).setTitle(params.get("title"))
				.setView(list).create();
		list.setOnItemClickListener((parent, view, position, id) -> {
			Map<String, String> content = new HashMap<>(params);
			content.put("text", text.getText().toString());
			if (callback != null) callback.onShare((String) parent.getItemAtPosition(position), content);
			dialog.dismiss();
			// Only title and text reach the chooser. imageUrl and titleUrl go no further than the
			// callback, whereas ShareSDK passes them on to the chosen platform.
			Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_SUBJECT, content.get("title")).putExtra(Intent.EXTRA_TEXT, content.get("text"));
			context.startActivity(Intent.createChooser(send, notification));
		});
		dialog.show();
	}
}

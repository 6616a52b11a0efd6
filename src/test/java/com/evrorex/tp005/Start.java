package com.evrorex.tp005;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: the app's start in its host. Runs the server stand-in, launches a screen
 * (-Dactivity=ClassName, default MainActivity, followed to the tab it opens; -Dextras=key=value,...),
 * waits for its requests, prints the texts it shows and saves target/screen.png.
 * Run: mvn -q test -Dtest=Start [-Dactivity=AboutUs2 -Dextras=title=关于我们,url=http://...]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void run() throws Exception {
		String name = System.getProperty("activity", "MainActivity");
		String extras = System.getProperty("extras", "");
		// A name without a dot is looked up in the activity package.
		Class<? extends Activity> type = Class.forName(name.contains(".") ? name
				: "com.evrorex.tp005.activity." + name).asSubclass(Activity.class);
		// Splitting on both , and = gives alternating keys and values: "title=A,url=B" becomes
		// title, A, url, B. A value that contains , or = is split too.
		Activity activity = launch(type, extras.isEmpty() ? new String[0] : extras.split("[,=]"));
		// A screen that opens another as it starts (MainActivity opens its tab) is followed there.
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Only an explicit intent names a component that can be started here.
		if (next != null && next.getComponent() != null) {
			type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			activity = start(type, next);
		}
		System.out.println("== " + type.getSimpleName() + " (server " + server.url() + ")");
		View root = activity.getWindow().getDecorView();
		print(root);
		// Sized from the laid-out root. NATIVE graphics mode is what makes draw() produce real
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== saved target/screen.png");
	}

	private static void print(View view) {
		// An invisible or gone view hides its whole subtree, so none of it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}

// Stand-in for afinal's FinalBitmap (net.tsz.afinal): hands the image loading on to universal-image-loader.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Loads an image from its address into an ImageView. */
public class FinalBitmap {

	private static FinalBitmap instance;

	private FinalBitmap() {
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	public void display(View imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, (ImageView) imageView);
	}
}

// Stand-in for afinal's FinalBitmap (net.tsz.afinal): hands the image loading on to universal-image-loader.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FinalBitmap {

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(View imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, (ImageView) imageView);
	}
}

package com.evrorex.tp005.util;

import android.content.Context;

import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.network.HttpRequest;
import com.evrorex.tp005.network.RequestListener;

/**
 * Saves a favourite where CollectionActivity reads it: the server's favourites of the stored
 * "userid", through HttpFactory.setCollect with the goods' goods_id as the item id, as the goods
 * detail screen GongYingDetailsActivity1 does. The calling screen (a RequestListener, as every
 * screen is) hears the reply under the thread name "collect": 1 saved, -1 failed, -2 already
 * saved. add returns 1 once the request is sent.
 */
public class AddToCollection {

	private static AddToCollection instance;

	public static AddToCollection getInstance() {
		if (instance == null) {
			instance = new AddToCollection();
		}
		return instance;
	}

	public int add(Context context, CommonListBean bean) {
		// The context must also be a RequestListener, or this cast throws ClassCastException. The
		// reply comes later, so the 1 returned says nothing about the outcome.
		HttpRequest request = HttpFactory.setCollect(context, (RequestListener) context, "favorite",
				bean.getGoods_id(), IApplication.getInstance().getStrValue("userid"), "collect");
		// Logs the URL and the server's reply for every favourite.
		request.setDebug(true);
		return 1;
	}
}

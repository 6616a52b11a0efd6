package com.evrorex.tp005.util;

import android.content.Context;

import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.activity.ShopCar1;
import com.evrorex.tp005.bean.ShopcarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds goods to the cart that ShopCar1 shows: the stored value "shopcarlist", a Base64 string of a
 * serialized List<ShopcarBean> (ShopCar1.list2String / string2List). Goods filled as id/name/url are
 * kept under itemid/title/thumb too, the fields the cart shows and deletes by. add returns 1 when a
 * new row is added, 4 when the goods were already there and their amount goes up by the amount
 * added, 3 when the cart could not be stored.
 */
public class AddToShopcar {

	private static AddToShopcar instance;

	public static AddToShopcar getInstance() {
		if (instance == null) {
			instance = new AddToShopcar();
		}
		return instance;
	}

	public int add(Context context, ShopcarBean bean) {
		// These fields are filled from id/name/url only when unset, so a bean already in cart form
		// keeps its own values.
		if (bean.getItemid() == null) {
			bean.setItemid(bean.getId());
		}
		if (bean.getTitle() == null) {
			bean.setTitle(bean.getName());
		}
		if (bean.getThumb() == null) {
			bean.setThumb(bean.getUrl());
		}
		try {
			List<ShopcarBean> list = new ArrayList<ShopcarBean>();
			String stored = IApplication.getInstance().getStrValue("shopcarlist");
			// When no cart is stored, an empty list is used.
			if (stored != null) {
				list = ShopCar1.string2List(stored);
			}
			int code = 1;
			ShopcarBean same = null;
			// Goods match by itemid. A bean whose itemid is still null never matches and is always
			// added as a new row.
			for (ShopcarBean b : list) {
				if (b.getItemid() != null && b.getItemid().equals(bean.getItemid())) {
					same = b;
				}
			}
			if (same != null) {
				// Both amounts must parse as integers: "2" plus "3" stores "5". A non-numeric
				// amount lands in the catch, returns 3 and stores nothing.
				same.setNum("" + (Integer.parseInt(same.getNum()) + Integer.parseInt(bean.getNum())));
				code = 4;
			} else {
				list.add(bean);
			}
			// The whole list is serialized and written back on every add.
			IApplication.getInstance().saveValue("shopcarlist", ShopCar1.list2String(list));
			return code;
		} catch (Exception e) {
			e.printStackTrace();
			return 3;
		}
	}
}

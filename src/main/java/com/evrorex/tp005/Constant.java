package com.evrorex.tp005;

import com.evrorex.tp005.bean.ShopcarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Static values shared by all screens; they live only as long as the process.
 */
public class Constant {

	/** The app's display name, shown in shares. */
	public static String appName = "茶叶交易网";

	/** The cart goods chosen for the order form (FillinOrder); the cart fills it before it opens the form. */
	public static List<ShopcarBean> orderList = new ArrayList<ShopcarBean>();
}

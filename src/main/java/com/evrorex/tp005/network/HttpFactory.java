/*
 * Turns each screen's arguments into an ordered parameter map and hands it to a new HttpRequest,
 * together with the listener, the HTTP method, a server path and the caller's tn. Public methods
 * only pick the path, the mod or key and any defaults, then pass flat key, value lists through get
 * or post to send, which puts siteid first. The one shared state is PAGES: getGongGao and
 * getXiaoXi number their own pages through page(), and paged() wraps their listener so a failed
 * load-more is rolled back. A null or empty moduleid falls back through or() in the list calls
 * that use it.
 */
package com.evrorex.tp005.network;

import android.content.Context;

import com.evrorex.tp005.IApplication;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every request the screens make, each built and started at once. The server answers at
 * list, detail, category, block (reads, GET) and post, delete, login (writes, POST); each
 * request also carries siteid and, where the screen gives one, its action tag as act.
 * Module ids: 5 sell, 6 buy, 7 quote, 8 exhibit, 9 job, 12 photo, 13 brand, 16 mall, 22 info.
 */
public class HttpFactory {

	/**
	 * Holds the last page number page() handed out for each listener. Because this is a
	 * WeakHashMap, an entry disappears once its listener is held nowhere else, and the next "more"
	 * for that listener then starts again at 0. Only page() and paged() touch this map, and only
	 * getGongGao and getXiaoXi call them.
	 */
	private static final Map<RequestListener, Integer> PAGES = new WeakHashMap<>();

	// Categories, site blocks, search

	public static HttpRequest getClass(Context c, RequestListener l, String act, String tn) {
		// These two acts read a category instead of a block: "sybt2" sends mod=modules and
		// "articleshow" sends mod=articletabs, both to the category path.
		if ("sybt2".equals(act) || "articleshow".equals(act)) {
			return getClass2(c, l, act, "sybt2".equals(act) ? "modules" : "articletabs", tn);
		}
		// Every other act, null included, reads a block. "fenleigg" gets key ad_category and any
		// other act gets ad_mall; for example, act "shop" gives key ad_mall.
		return block(c, l, act, "fenleigg".equals(act) ? "ad_category" : "ad_mall", tn);
	}

	public static HttpRequest getClass1(Context c, RequestListener l, String act, String tn) {
		return block(c, l, act, "shoplogo", tn);
	}

	/**
	 * Fixes mod to 16, so it sends exactly what getProductClass sends for the same arguments.
	 */
	public static HttpRequest getClass2(Context c, RequestListener l, String act, String tn) {
		return getClass2(c, l, act, "16", tn);
	}

	/**
	 * moduleid is sent as given, not through or(), so a null or empty value is not replaced here.
	 */
	public static HttpRequest getClass2(Context c, RequestListener l, String act, String moduleid, String tn) {
		return get(c, l, "category", tn, "act", act, "mod", moduleid);
	}

	public static HttpRequest getClass3(Context c, RequestListener l, String act, String tn) {
		return block(c, l, act, "recommend", tn);
	}

	/**
	 * Lists articles by catid and page; mod is fixed to the word article rather than a number.
	 */
	public static HttpRequest getClass4(Context c, RequestListener l, String act, String catid, String page, String tn) {
		return get(c, l, "list", tn, "act", act, "mod", "article", "catid", catid, "page", page);
	}

	public static HttpRequest getProductClass(Context c, RequestListener l, String act, String tn) {
		return getClass2(c, l, act, "16", tn);
	}

	/**
	 * Sends mod=area to the category path, the same route the module categories use.
	 */
	public static HttpRequest getDiqu(Context c, RequestListener l, String act, String tn) {
		return getClass2(c, l, act, "area", tn);
	}

	/**
	 * act "articlelbt" reads block key slide_article; every other act reads slide_mall.
	 */
	public static HttpRequest getSlide(Context c, RequestListener l, String act, String tn) {
		return block(c, l, act, "articlelbt".equals(act) ? "slide_article" : "slide_mall", tn);
	}

	/**
	 * This method and the next three differ only in their fixed block key: links, logo, mysite and
	 * version.
	 */
	public static HttpRequest getMore(Context c, RequestListener l, String act, String tn) {
		return block(c, l, act, "links", tn);
	}

	public static HttpRequest getLogo(Context c, RequestListener l, String act, String tn) {
		return block(c, l, act, "logo", tn);
	}

	public static HttpRequest getWangZhi(Context c, RequestListener l, String act, String tn) {
		return block(c, l, act, "mysite", tn);
	}

	public static HttpRequest getNewVersion(Context c, RequestListener l, String act, String tn) {
		return block(c, l, act, "version", tn);
	}

	/**
	 * Sends mod as an empty string directly, so no fallback applies, and passes the order argument
	 * under the key sort.
	 */
	public static HttpRequest getSearch1(Context c, RequestListener l, String act, String keyword, String page,
			String order, String tn) {
		return get(c, l, "list", tn, "act", act, "mod", "", "keyword", keyword, "page", page, "sort", order);
	}

	/**
	 * Sends no page key at all; the overload below adds one for later pages.
	 */
	public static HttpRequest getSearch2(Context c, RequestListener l, String act, String keyword, String moduleid,
			String tn) {
		return get(c, l, "list", tn, "act", act, "mod", moduleid, "keyword", keyword);
	}

	/** As getSearch2, for that page of the results (a search's load-more). */
	public static HttpRequest getSearch2(Context c, RequestListener l, String act, String keyword, String moduleid,
			String page, String tn) {
		return get(c, l, "list", tn, "act", act, "mod", moduleid, "keyword", keyword, "page", page);
	}

	// Supply and mall

	public static HttpRequest getProductClassitemsNextList3(Context c, RequestListener l, String act, String page,
			String sort, String sx, String moduleid, String catid, String areaid, String tn) {
		// or() gives mod 16 when moduleid is null or empty: moduleid "" sends mod=16, while "5"
		// sends mod=5. The keys follow in the order act, mod, catid, areaid, sort, sx, page.
		return get(c, l, "list", tn, "act", act, "mod", or(moduleid, "16"), "catid", catid, "areaid", areaid,
				"sort", sort, "sx", sx, "page", page);
	}

	/**
	 * mod is fixed to 16, and the first argument goes out under the key preset. No catid is sent.
	 */
	public static HttpRequest getProductClassitemsNextList5(Context c, RequestListener l, String act, String page,
			String sort, String sx, String first, String areaid, String tn) {
		return get(c, l, "list", tn, "act", act, "mod", "16", "preset", first, "areaid", areaid,
				"sort", sort, "sx", sx, "page", page);
	}

	/**
	 * Detail requests name the module by a word (mall here) rather than the numeric ids the list
	 * calls use.
	 */
	public static HttpRequest getShangPingDetails(Context c, RequestListener l, String act, String itemid, String tn) {
		return detail(c, l, act, "mall", itemid, tn);
	}

	/**
	 * Sends a list request with mod=related for one itemid, with no page key.
	 */
	public static HttpRequest getShangPingDetailsCNXH(Context c, RequestListener l, String act, String itemid,
			String tn) {
		return get(c, l, "list", tn, "act", act, "mod", "related", "itemid", itemid);
	}

	/**
	 * Writes through the post path with mod=favorite; getCollection lists what was saved.
	 */
	public static HttpRequest setCollect(Context c, RequestListener l, String act, String itemid, String userid,
			String tn) {
		return post(c, l, "post", tn, "act", act, "mod", "favorite", "itemid", itemid, "userid", userid);
	}

	public static HttpRequest getZSListByTime(Context c, RequestListener l, String act, String page, String sort,
			String sx, String moduleid, String time, String catid, String tn) {
		// Picks the fallback by act: "info" gives 22 and any other act gives 5. A non-empty
		// moduleid overrides both; for example, act "info" with moduleid "8" sends mod=8.
		return list(c, l, act, "info".equals(act) ? "22" : "5", page, sort, sx, moduleid, time, catid, tn);
	}

	public static HttpRequest getGongYingDetails(Context c, RequestListener l, String act, String itemid, String tn) {
		return detail(c, l, act, "sell", itemid, tn);
	}

	// Buy, quote, exhibit, info, brand, job, photo

	public static HttpRequest getQGList(Context c, RequestListener l, String act, String page, String sort,
			String sx, String moduleid, String catid, String tn) {
		// Passes null for time; the time key is still placed in the map.
		return list(c, l, act, "6", page, sort, sx, moduleid, null, catid, tn);
	}

	public static HttpRequest getQGListByTime(Context c, RequestListener l, String act, String page, String sort,
			String sx, String moduleid, String time, String catid, String tn) {
		return list(c, l, act, "6", page, sort, sx, moduleid, time, catid, tn);
	}

	public static HttpRequest getQGDetails(Context c, RequestListener l, String act, String itemid, String tn) {
		return detail(c, l, act, "buy", itemid, tn);
	}

	/** Posts a buy request; extra is the screen's tenth argument, whose meaning it does not say. */
	public static HttpRequest QiuGou(Context c, RequestListener l, String userid, String catid, String title,
			String amount, String price, String pack, String mobile, String extra, String content, String pname,
			String address, String tn) {
		// Carries no act key, unlike most calls here. The map holds siteid, then mod=buy, then the
		// fields in argument order.
		return post(c, l, "post", tn, "mod", "buy", "userid", userid, "catid", catid, "title", title,
				"amount", amount, "price", price, "pack", pack, "mobile", mobile, "extra", extra,
				"content", content, "pname", pname, "address", address);
	}

	public static HttpRequest getFabuList(Context c, RequestListener l, String userid, String tn) {
		// Sends no act and no page: a single request for the member's list under mod=mybuy.
		return get(c, l, "list", tn, "mod", "mybuy", "userid", userid);
	}

	public static HttpRequest getProductClassitemsNextList4(Context c, RequestListener l, String act, String page,
			String sort, String sx, String moduleid, String catid, String tn) {
		// act "zhanhui" falls back to 8, and any other act, null included, to 7. A non-empty
		// moduleid still wins.
		return list(c, l, act, "zhanhui".equals(act) ? "8" : "7", page, sort, sx, moduleid, null, catid, tn);
	}

	public static HttpRequest getProductClassitemsNextList4ByTime(Context c, RequestListener l, String act,
			String page, String sort, String sx, String moduleid, String time, String catid, String tn) {
		return list(c, l, act, "zhanhui".equals(act) ? "8" : "7", page, sort, sx, moduleid, time, catid, tn);
	}

	public static HttpRequest getHQDetails(Context c, RequestListener l, String act, String itemid, String tn) {
		return detail(c, l, act, "quote", itemid, tn);
	}

	public static HttpRequest getZHDetails(Context c, RequestListener l, String act, String itemid, String tn) {
		return detail(c, l, act, "exhibit", itemid, tn);
	}

	/**
	 * Always falls back to 22 whatever act is, unlike getZSListByTime, which uses 5 unless act is
	 * info.
	 */
	public static HttpRequest getZSList(Context c, RequestListener l, String act, String page, String sort,
			String sx, String moduleid, String catid, String tn) {
		return list(c, l, act, "22", page, sort, sx, moduleid, null, catid, tn);
	}

	public static HttpRequest getZSDetails(Context c, RequestListener l, String act, String itemid, String tn) {
		return detail(c, l, act, "info", itemid, tn);
	}

	public static HttpRequest getPinPaiList(Context c, RequestListener l, String act, String page, String sort,
			String sx, String moduleid, String catid, String tn) {
		return list(c, l, act, "13", page, sort, sx, moduleid, null, catid, tn);
	}

	public static HttpRequest getPinPaiListByTime(Context c, RequestListener l, String act, String page,
			String sort, String sx, String moduleid, String time, String catid, String tn) {
		return list(c, l, act, "13", page, sort, sx, moduleid, time, catid, tn);
	}

	public static HttpRequest getPPDetails(Context c, RequestListener l, String act, String itemid, String tn) {
		return detail(c, l, act, "brand", itemid, tn);
	}

	public static HttpRequest getRenCaiList(Context c, RequestListener l, String act, String page, String sort,
			String sx, String moduleid, String catid, String tn) {
		return list(c, l, act, "9", page, sort, sx, moduleid, null, catid, tn);
	}

	public static HttpRequest getRenCaiListByTime(Context c, RequestListener l, String act, String page,
			String sort, String sx, String moduleid, String time, String catid, String tn) {
		return list(c, l, act, "9", page, sort, sx, moduleid, time, catid, tn);
	}

	public static HttpRequest getRCDetails(Context c, RequestListener l, String act, String itemid, String tn) {
		return detail(c, l, act, "job", itemid, tn);
	}

	public static HttpRequest getTukuList(Context c, RequestListener l, String act, String page, String sort,
			String sx, String moduleid, String catid, String tn) {
		return list(c, l, act, "12", page, sort, sx, moduleid, null, catid, tn);
	}

	public static HttpRequest getTQDetails(Context c, RequestListener l, String act, String itemid, String tn) {
		return detail(c, l, act, "photo", itemid, tn);
	}

	// Shops, articles, forum

	public static HttpRequest getDianPuList(Context c, RequestListener l, String act, String page, String tn) {
		return get(c, l, "list", tn, "act", act, "mod", "company", "page", page);
	}

	public static HttpRequest getDianPuList1(Context c, RequestListener l, String act, String page, String areaid,
			String type, String tn) {
		// Adds areaid and type after page; both go out as given, null included.
		return get(c, l, "list", tn, "act", act, "mod", "company", "page", page, "areaid", areaid, "type", type);
	}

	/** Shops nearest first from the position lat, lng (degrees). */
	public static HttpRequest getNearBy(Context c, RequestListener l, String act, String page, String lat, String lng,
			String tn) {
		// lat and lng go out as the caller formats them; nothing here parses or rounds them.
		return get(c, l, "list", tn, "act", act, "mod", "company", "page", page, "lat", lat, "lng", lng);
	}

	public static HttpRequest getDPDetails(Context c, RequestListener l, String act, String userid, String tn) {
		// userid is sent under the key itemid, because detail() always names the id that way.
		return detail(c, l, act, "company", userid, tn);
	}

	public static HttpRequest getDPChanPin(Context c, RequestListener l, String act, String userid, String tn) {
		// This list and the next two send the shop's userid as parent and no page, under mod
		// company_goods, company_news and company_honor.
		return get(c, l, "list", tn, "act", act, "mod", "company_goods", "parent", userid);
	}

	public static HttpRequest getDPXinWen(Context c, RequestListener l, String act, String userid, String tn) {
		return get(c, l, "list", tn, "act", act, "mod", "company_news", "parent", userid);
	}

	public static HttpRequest getDPHonor(Context c, RequestListener l, String act, String userid, String tn) {
		return get(c, l, "list", tn, "act", act, "mod", "company_honor", "parent", userid);
	}

	public static HttpRequest getGongGao(Context c, RequestListener l, String act, String tn) {
		// Arguments are evaluated left to right, so paged() wraps l and page() records the new
		// page number before send builds the request. The screen's own tn decides between the
		// first page and the next.
		return get(c, paged(l, tn), "list", tn, "act", act, "mod", "announce", "page", page(l, tn));
	}

	public static HttpRequest getZixunDetails(Context c, RequestListener l, String act, String itemid, String tn) {
		return detail(c, l, act, "article", itemid, tn);
	}

	public static HttpRequest getLunTan(Context c, RequestListener l, String act, String page, String tn) {
		// Uses the category path with mod=club and a page, rather than the list path.
		return get(c, l, "category", tn, "act", act, "mod", "club", "page", page);
	}

	public static HttpRequest getLunTanTieZi(Context c, RequestListener l, String act, String page, String catid,
			String tn) {
		// Uses the same mod=club on the list path, filtered by catid.
		return get(c, l, "list", tn, "act", act, "mod", "club", "catid", catid, "page", page);
	}

	public static HttpRequest getTieZiDetail(Context c, RequestListener l, String act, String pid, String tn) {
		// pid travels as itemid through detail().
		return detail(c, l, act, "club", pid, tn);
	}

	public static HttpRequest getHuiFuList(Context c, RequestListener l, String act, String pid, String tn) {
		// Asks for the replies to one pid, sent as parent, with no page key.
		return get(c, l, "list", tn, "act", act, "mod", "club_reply", "parent", pid);
	}

	/** The screen sends no user, so the stored one goes with the post. */
	public static HttpRequest getFaBu(Context c, RequestListener l, String act, String content, String title,
			String catid, String tn) {
		// The stored userid is read when this method runs, so a later change to it does not affect
		// a request already built.
		return post(c, l, "post", tn, "act", act, "mod", "club_thread", "content", content, "title", title,
				"catid", catid, "userid", IApplication.getInstance().getStrValue("userid"));
	}

	public static HttpRequest getFaBuHuiFu(Context c, RequestListener l, String act, String content, String pid,
			String catid, String userid, String tn) {
		// Here pid goes out under its own key pid, not itemid, and the userid comes from the
		// caller.
		return post(c, l, "post", tn, "act", act, "mod", "club_reply", "content", content, "pid", pid,
				"catid", catid, "userid", userid);
	}

	public static HttpRequest getJuBao(Context c, RequestListener l, String act, String pid, String userid,
			String tn) {
		// Writes with mod=report for one pid and the given userid.
		return post(c, l, "post", tn, "act", act, "mod", "report", "pid", pid, "userid", userid);
	}

	// Member, orders, coupons

	public static HttpRequest login(Context c, RequestListener l, String username, String password, String tn) {
		// Uses its own path, login, with no act and no mod; only siteid, username and password are
		// sent.
		return post(c, l, "login", tn, "username", username, "password", password);
	}

	public static HttpRequest getXiaoXi(Context c, RequestListener l, String act, String userid, String tn) {
		// Pages the same way as getGongGao: the screen sends no page, so page() supplies one and
		// paged() gives it back when a "more" fails.
		return get(c, paged(l, tn), "list", tn, "act", act, "mod", "message", "userid", userid, "page", page(l, tn));
	}

	public static HttpRequest getOrderlist(Context c, RequestListener l, String act, String userid, String status,
			String page, String tn) {
		// status is sent as given, after userid and before page.
		return get(c, l, "list", tn, "act", act, "mod", "order", "userid", userid, "status", status, "page", page);
	}

	public static HttpRequest deleteOrder(Context c, RequestListener l, String act, String groupId, String userid,
			String tn) {
		// Uses the delete path, and sends the order's groupId under the key itemid.
		return post(c, l, "delete", tn, "act", act, "mod", "order", "itemid", groupId, "userid", userid);
	}

	public static HttpRequest getYouHuiQuan(Context c, RequestListener l, String act, String page, String tn) {
		// Sends no userid; only act, mod=coupon and page follow siteid.
		return get(c, l, "list", tn, "act", act, "mod", "coupon", "page", page);
	}

	public static HttpRequest getYouHuiQuan1(Context c, RequestListener l, String act, String uid, String userid,
			String tn) {
		// Posts one uid together with the member's userid under mod=coupon_claim.
		return post(c, l, "post", tn, "act", act, "mod", "coupon_claim", "uid", uid, "userid", userid);
	}

	public static HttpRequest getYouHuiQuan2(Context c, RequestListener l, String act, String page, String userid,
			String tn) {
		return get(c, l, "list", tn, "act", act, "mod", "mycoupon", "userid", userid, "page", page);
	}

	// Account, favourites, history, addresses, feedback, order form

	/** A new member: 1, -1 when the name is taken, 0 when a field is missing. */
	public static HttpRequest register(Context c, RequestListener l, String act, String username, String password,
			String mobile, String tn) {
		// Posts mod=register on the post path, with the password sent as given.
		return post(c, l, "post", tn, "act", act, "mod", "register", "username", username, "password", password,
				"mobile", mobile);
	}

	/** Sets a new password for the member with that name and mobile: 1, or -1 when they do not match. */
	public static HttpRequest findPassword(Context c, RequestListener l, String act, String username, String mobile,
			String password, String tn) {
		return post(c, l, "post", tn, "act", act, "mod", "find_password", "username", username, "mobile", mobile,
				"password", password);
	}

	/** 1, or -2 when the old password is wrong. */
	public static HttpRequest changePassword(Context c, RequestListener l, String act, String userid,
			String oldpassword, String password, String tn) {
		return post(c, l, "post", tn, "act", act, "mod", "password", "userid", userid, "oldpassword", oldpassword,
				"password", password);
	}

	public static HttpRequest changeEmail(Context c, RequestListener l, String act, String userid, String email,
			String tn) {
		// This method, changeUserName and xiuGai all post mod=profile and differ only in which
		// fields follow userid; each sends just its own fields.
		return post(c, l, "post", tn, "act", act, "mod", "profile", "userid", userid, "email", email);
	}

	/** 1, or -1 when another member has the name. */
	public static HttpRequest changeUserName(Context c, RequestListener l, String act, String userid,
			String username, String tn) {
		return post(c, l, "post", tn, "act", act, "mod", "profile", "userid", userid, "username", username);
	}

	public static HttpRequest xiuGai(Context c, RequestListener l, String act, String userid, String company,
			String truename, String mobile, String telephone, String email, String qq, String address, String tn) {
		// Sends seven profile fields in one post; a null argument still places its key in the map.
		return post(c, l, "post", tn, "act", act, "mod", "profile", "userid", userid, "company", company,
				"truename", truename, "mobile", mobile, "telephone", telephone, "email", email, "qq", qq,
				"address", address);
	}

	/** The items the member saved with setCollect, of any module. */
	public static HttpRequest getCollection(Context c, RequestListener l, String act, String userid, String page,
			String tn) {
		return get(c, l, "list", tn, "act", act, "mod", "favorite", "userid", userid, "page", page);
	}

	public static HttpRequest getAddressList(Context c, RequestListener l, String act, String userid, String tn) {
		// Sends pagesize 100 and no page, so a single request asks for up to 100 entries.
		return get(c, l, "list", tn, "act", act, "mod", "address", "userid", userid, "pagesize", "100");
	}

	public static HttpRequest addAddress(Context c, RequestListener l, String act, String userid, String truename,
			String mobile, String address, String tn) {
		// Adds one address; nothing here checks the fields before posting.
		return post(c, l, "post", tn, "act", act, "mod", "address", "userid", userid, "truename", truename,
				"mobile", mobile, "address", address);
	}

	public static HttpRequest feedback(Context c, RequestListener l, String act, String userid, String content,
			String tn) {
		return post(c, l, "post", tn, "act", act, "mod", "feedback", "userid", userid, "content", content);
	}

	/** goods is a JSON array of {itemid,title,price,num,thumb}; the reply is the new order's group_id, or 0. */
	public static HttpRequest submitOrder(Context c, RequestListener l, String act, String userid, String goods,
			String truename, String mobile, String address, String tn) {
		// goods is passed as one string exactly as the caller built it; nothing here serializes or
		// checks it.
		return post(c, l, "post", tn, "act", act, "mod", "order", "userid", userid, "goods", goods,
				"truename", truename, "mobile", mobile, "address", address);
	}

	/** One order of the member by its group_id. */
	public static HttpRequest getOrderDetail(Context c, RequestListener l, String act, String orderId,
			String userid, String tn) {
		// orderId goes out as itemid, and userid is sent as well.
		return get(c, l, "detail", tn, "act", act, "mod", "order", "itemid", orderId, "userid", userid);
	}

	/** The goods of one order of the member. */
	public static HttpRequest getOrderGoods(Context c, RequestListener l, String act, String orderId,
			String userid, String tn) {
		// orderId goes out as parent here, with pagesize 100 and no page.
		return get(c, l, "list", tn, "act", act, "mod", "order_goods", "parent", orderId, "userid", userid,
				"pagesize", "100");
	}

	// Helpers

	/** A module's list page; mod is the moduleid the screen passes, or fallback when it passes none. */
	private static HttpRequest list(Context c, RequestListener l, String act, String fallback, String page,
			String sort, String sx, String moduleid, String time, String catid, String tn) {
		// Keys go in the order act, mod, catid, sort, sx, time, page. Every key is present even
		// when its value is null.
		return get(c, l, "list", tn, "act", act, "mod", or(moduleid, fallback), "catid", catid, "sort", sort,
				"sx", sx, "time", time, "page", page);
	}

	/**
	 * The page for the calls whose screens send none (notices, messages): "more" asks for the page
	 * after the last one that screen asked for, any other request for the first.
	 */
	private static String page(RequestListener l, String tn) {
		// A "more" for a listener that has an entry adds one, so a last page of 2 gives 3. A
		// "more" with no entry, or any other tn, gives 0.
		int page = "more".equals(tn) && PAGES.containsKey(l) ? PAGES.get(l) + 1 : 0;
		// The number is recorded even when it is 0, so a fresh load resets the count that the
		// following "more" builds on.
		PAGES.put(l, page);
		return String.valueOf(page);
	}

	/** Hands the reply on to l; a "more" that failed gives its page back, so the next one asks for it again. */
	private static RequestListener paged(final RequestListener l, final String tn) {
		// The wrapper holds a strong reference to l for as long as the wrapper itself lives, so
		// l's entry in PAGES stays meanwhile.
		return new RequestListener() {
			@Override
			public void onFinish(boolean success, String respond, String threadName) {
				// Only failed "more" requests roll back. For example, 3 becomes 2 again, so the
				// next "more" asks for 3 once more.
				if (!success && "more".equals(tn)) {
					PAGES.put(l, PAGES.get(l) - 1);
				}
				// The reply is forwarded after the rollback, so if l asks for more from inside
				// onFinish, page() already sees the corrected count.
				l.onFinish(success, respond, threadName);
			}

			@Override
			public void onScokedTimeOut(boolean is_refresh) {
				// Timeouts are only forwarded; the page count changes back only through onFinish.
				l.onScokedTimeOut(is_refresh);
			}
		};
	}

	private static HttpRequest detail(Context c, RequestListener l, String act, String mod, String itemid,
			String tn) {
		// The id always goes under the key itemid, whatever kind of item it is.
		return get(c, l, "detail", tn, "act", act, "mod", mod, "itemid", itemid);
	}

	private static HttpRequest block(Context c, RequestListener l, String act, String key, String tn) {
		// Sends act plus a fixed key; no mod goes with a block read.
		return get(c, l, "block", tn, "act", act, "key", key);
	}

	private static String or(String value, String fallback) {
		// A value made only of spaces is not empty, so it is kept rather than replaced.
		return value == null || value.isEmpty() ? fallback : value;
	}

	private static HttpRequest get(Context c, RequestListener l, String path, String tn, String... pairs) {
		// get and post differ only in the method string they pass to send.
		return send(c, l, "GET", path, tn, pairs);
	}

	private static HttpRequest post(Context c, RequestListener l, String path, String tn, String... pairs) {
		return send(c, l, "POST", path, tn, pairs);
	}

	/** pairs are key, value, key, value...; a null value goes as "". */
	private static HttpRequest send(Context c, RequestListener l, String method, String path, String tn,
			String... pairs) {
		// LinkedHashMap keeps insertion order, so siteid always stays in the first position. A
		// later pair that repeats a key, siteid included, replaces the value but keeps the first
		// position.
		Map<String, String> params = new LinkedHashMap<>();
		params.put("siteid", HttpType.SITEID);
		// Steps by two and stops once no value follows, so a trailing key without a value is
		// dropped.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		return new HttpRequest(c, l, method, path, params, tn);
	}
}

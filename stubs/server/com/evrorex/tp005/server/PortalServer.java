/*
 * A stand-in of the portal's server, not the product's own: it runs in-process for tests and for
 * the start, on a free loopback port, over data.json (loaded fresh at each start, so writes stay in
 * memory and never reach the next start). Reads are GET /list, /detail, /category, /block; writes
 * are POST /post, /delete, /login; the push service's POST /push/bind, /push/unbind, /push/stat
 * answer here too. Replies are bare bodies: JSON arrays and objects whose values are all strings,
 * or a plain code such as 1.
 */
package com.evrorex.tp005.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class PortalServer {

	private static final String IMG = "http://img.appsite.example/";
	private static final String WEB = "http://www.appsite.example/";
	private static final int PAGESIZE = 10;
	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
	private static final Map<String, String> ALIAS = pairs("5=sell,6=buy,7=quote,8=exhibit,9=job,12=photo,13=brand,"
			+ "16=mall,22=info");
	/** Modules a search without a module looks through. */
	private static final List<String> SEARCHED = Arrays.asList("sell", "mall", "buy", "quote", "exhibit", "info",
			"brand", "job", "photo", "article");
	/** Lists /category serves as they are stored. */
	private static final List<String> LISTS = Arrays.asList("modules", "area", "articletabs");
	/** Modules that only their owner sees: an empty userid finds nothing. */
	private static final List<String> OWN = Arrays.asList("message", "order", "mycoupon", "mybuy", "favorite", "address",
			"order_goods");
	private static final String COMMON = "itemid,id,catid,title,thumb,linkurl,addtime,edittime,editdate,areaname,"
			+ "hits,keyword,address,introduce,username,company,content";
	/** Every field each module sends ("*" = the common ones); a field a record lacks goes as "". */
	private static final Map<String, String> FIELDS = pairs(
			"sell=*,price,unit,img,brand,minamount,amount,days,totime,truename,mobile,telephone,goods_id,"
			+ "goods_name,shop_price,goods_img,goods_url,link,description;"
			+ "mall=*,price,unit,img,shopname,dianpulogo,dianpuid,mobile,level;"
			+ "buy=*,amount,price,pack,img,truename,telephone,mobile,userid;"
			+ "quote=*,fromtime;exhibit=*,fromtime,totime,hallname,truename;info=*,img,telephone,mobile,qq;"
			+ "brand=*;photo=*;article=*,author;club=*,pid,pl;"
			+ "job=*,fromtime,totime,total,marriage,type,sex,minage,maxage,experience,minsalary,maxsalary;"
			+ "company=*,userid,type,discription,telephone,mobile,fax,mail,size,regtime,lat,lng;"
			+ "company_news=itemid,id,parent,title,content,addtime;company_honor=itemid,id,parent,thumb,content;"
			+ "announce=itemid,id,title,content,addtime;message=itemid,id,userid,title,content,addtime;"
			+ "club_reply=itemid,id,parent,username,content,addtime;"
			+ "order=itemid,id,group_id,userid,status,amount,title,addtime,truename,mobile,address;"
			+ "order_goods=itemid,id,parent,userid,goodsid,title,price,num,thumb;"
			+ "address=itemid,id,userid,truename,mobile,address,addtime;"
			+ "coupon=uid,price,conditions,fromtime,totime,status;mycoupon=uid,userid,price,conditions,fromtime,totime,status;"
			+ "user=userid,username,truename,company,regtime,type,email,mobile,gender,telephone,qq,areaname,address");
	/** Member fields an item without them takes from its poster (a user, else a shop). */
	private static final List<String> MEMBER = Arrays.asList("company", "truename", "mobile", "telephone", "qq",
			"areaname", "address");

	private final HttpServer server;
	private final JSONObject data;
	private final List<String> stats = new ArrayList<>();
	private final Map<String, String> bindings = new LinkedHashMap<>();
	private long channels = 3600000000000000000L;

	private PortalServer(JSONObject data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::exchange);
		server.start();
	}

	/** Starts on a free loopback port with a fresh copy of data.json. */
	public static PortalServer start() {
		try (InputStream in = PortalServer.class.getResourceAsStream("/data.json")) {
			if (in == null) {
				throw new IllegalStateException("data.json is not on the classpath");
			}
			return new PortalServer(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The statistics texts that /push/stat received, oldest first. */
	public synchronized List<String> stats() {
		return new ArrayList<>(stats);
	}

	/** Bound push channels: channel_id to appid. */
	public synchronized Map<String, String> bindings() {
		return new LinkedHashMap<>(bindings);
	}

	private void exchange(HttpExchange exchange) throws IOException {
		String reply;
		int code = 404;
		try {
			boolean post = "POST".equals(exchange.getRequestMethod());
			Map<String, String> q = decode(exchange.getRequestURI().getRawQuery());
			if (post) {
				q.putAll(decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			}
			synchronized (this) {
				reply = route(exchange.getRequestURI().getPath(), post, q);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = null;
			code = 500;
		}
		byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(reply == null ? code : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The reply body, or null for an unknown endpoint or the wrong method (404). */
	private String route(String path, boolean post, Map<String, String> q) {
		switch (post + " " + path) {
		case "false /list":
			return JSON.toJSONString(list(q));
		case "false /detail": {
			// A member's own record (an order, found by its group_id) shows only to that member.
			String mod = mod(q.get("mod"));
			JSONObject row = detail(mod, q.get("itemid"));
			return JSON.toJSONString(OWN.contains(mod) && !text(q.get("userid")).equals(row.getString("userid"))
					? detail(mod, "") : row);
		}
		case "false /category":
			return JSON.toJSONString(category(q));
		case "false /block":
			return block(q.get("key"));
		case "true /post":
			return post(q);
		case "true /delete":
			return delete(q);
		case "true /login":
			return login(q.get("username"), q.get("password"));
		case "true /push/bind":
		case "true /push/unbind":
		case "true /push/stat":
			return push(path.substring(6), q);
		default:
			return null;
		}
	}

	// Reads

	private List<JSONObject> list(Map<String, String> q) {
		String mod = mod(q.get("mod"));
		List<JSONObject> rows = new ArrayList<>();
		if (mod.isEmpty()) {
			SEARCHED.forEach(m -> rows.addAll(rows(m)));
		} else if ("mybuy".equals(mod)) {
			rows.addAll(rows("buy"));
		} else if ("related".equals(mod)) {
			JSONObject item = detail("mall", q.get("itemid"));
			rows.addAll(rows("mall"));
			rows.removeIf(r -> r.getString("itemid").equals(item.getString("itemid")));
			if (rows.stream().anyMatch(r -> r.getString("catid").equals(item.getString("catid")))) {
				rows.removeIf(r -> !r.getString("catid").equals(item.getString("catid")));
			}
		} else if ("favorite".equals(mod)) {
			// The member's saved items themselves, of whichever module (item ids are unique across them).
			for (JSONObject mark : objects(data.getJSONArray("favorite"))) {
				for (String m : SEARCHED) {
					JSONObject item = detail(m, mark.getString("itemid"));
					if (!item.getString("itemid").isEmpty()) {
						item.put("userid", mark.getString("userid"));
						rows.add(item);
						break;
					}
				}
			}
		} else if ("company_goods".equals(mod)) {
			String shop = detail("company", q.get("parent")).getString("username");
			rows.addAll(rows("mall"));
			rows.removeIf(r -> shop.isEmpty() || !shop.equals(r.getString("username")));
		} else if (FIELDS.containsKey(mod)) {
			rows.addAll(rows(mod));
		}
		String areaid = q.get("areaid");
		String area = find(data.getJSONArray("area"), "areaid", areaid).getString("areaname");
		keep(rows, "catid", q.get("catid"));
		if ("company_news".equals(mod) || "company_honor".equals(mod)) {
			// The shop screens name a shop by its userid; its news and honours hang on its itemid.
			String shop = detail("company", q.get("parent")).getString("itemid");
			rows.removeIf(r -> !r.getString("parent").equals(shop));
		}
		keep(rows, "parent", mod.startsWith("company_") ? "" : q.get("parent"));
		keep(rows, "status", "a".equals(q.get("status")) ? "" : q.get("status"));
		keep(rows, "type", "a".equals(q.get("type")) ? "" : q.get("type"));
		keep(rows, "areaname", empty(areaid) ? "" : area == null ? "-" : area);
		if (OWN.contains(mod)) {
			String userid = text(q.get("userid"));
			rows.removeIf(r -> userid.isEmpty() || !userid.equals(r.getString("userid")));
		}
		String keyword = text(q.get("keyword")).toLowerCase();
		rows.removeIf(r -> !text(r.getString("title")).toLowerCase().contains(keyword));
		preset(rows, text(q.get("preset")));
		sort(rows, q, "club_reply".equals(mod));
		if (!empty(q.get("lat")) && !empty(q.get("lng"))) {
			// Nearest first from the position lat, lng.
			double lat = num(q.get("lat"));
			double lng = num(q.get("lng"));
			rows.sort(Comparator.comparingDouble(r ->
					distance(lat, lng, num(r.getString("lat")), num(r.getString("lng")))));
		}
		int size = Math.max(1, number(q.get("pagesize"), PAGESIZE));
		int from = Math.max(0, number(q.get("page"), 0)) * size;
		return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
	}

	/** The mall's first goods: time = added in the newest item's last 30 days, hits / low = above average
	 * hits / at most average price, new = the recommended ones. */
	private static void preset(List<JSONObject> rows, String preset) {
		double hits = rows.stream().mapToDouble(r -> num(r.getString("hits"))).average().orElse(0);
		double price = rows.stream().mapToDouble(r -> num(r.getString("price"))).average().orElse(0);
		double newest = rows.stream().mapToDouble(r -> num(r.getString("addtime"))).max().orElse(0);
		Predicate<JSONObject> in = "time".equals(preset) ? r -> num(r.getString("addtime")) >= newest - 30 * 86400
				: "hits".equals(preset) ? r -> num(r.getString("hits")) >= hits
				: "low".equals(preset) ? r -> num(r.getString("price")) <= price
				: "new".equals(preset) ? r -> "1".equals(r.getString("level")) : r -> true;
		rows.removeIf(in.negate());
	}

	/** sort = time (addtime) | price, sx = dx (desc) | xd (asc); for time a given time = asc | desc wins. */
	private static void sort(List<JSONObject> rows, Map<String, String> q, boolean oldestFirst) {
		String key = "price".equals(q.get("sort")) ? "price" : "addtime";
		String time = text(q.get("time"));
		String sx = text(q.get("sx"));
		boolean desc = "addtime".equals(key) && !time.isEmpty() ? "desc".equals(time)
				: sx.isEmpty() ? !oldestFirst : !"xd".equals(sx);
		Comparator<JSONObject> order = Comparator.comparingDouble(r -> num(r.getString(key)));
		rows.sort(desc ? order.reversed() : order);
	}

	private JSONObject detail(String mod, String itemid) {
		String key = "order".equals(mod) ? "group_id" : "itemid";
		for (JSONObject row : rows(mod)) {
			// A shop is also found by its userid, the key the shop screens pass.
			if (row.getString(key).equals(text(itemid))
					|| "company".equals(mod) && row.getString("userid").equals(text(itemid))) {
				return row;
			}
		}
		JSONObject blank = new JSONObject(true);
		for (String field : fields(mod)) {
			blank.put(field, "");
		}
		return blank;
	}

	private JSONArray category(Map<String, String> q) {
		String mod = mod(q.get("mod"));
		if ("club".equals(mod)) {
			JSONArray boards = new JSONArray();
			for (JSONObject board : objects(data.getJSONArray("board"))) {
				JSONObject out = withImages(board);
				List<JSONObject> threads = rows("club");
				threads.removeIf(t -> !t.getString("catid").equals(board.getString("catid")));
				out.put("count", String.valueOf(threads.size()));
				out.put("pl_number", String.valueOf(threads.stream().mapToLong(t -> (long) num(t.getString("pl"))).sum()));
				boards.add(out);
			}
			int from = Math.max(0, number(q.get("page"), 0)) * PAGESIZE;
			return new JSONArray(boards.subList(Math.min(from, boards.size()), Math.min(from + PAGESIZE, boards.size())));
		}
		JSONArray list = LISTS.contains(mod) ? data.getJSONArray(mod) : data.getJSONObject("category").getJSONArray(mod);
		JSONArray out = new JSONArray();
		for (JSONObject row : objects(list)) {
			JSONObject copy = withImages(row);
			if (copy.containsKey("catid")) {
				copy.put("category_img", copy.getString("thumb") == null ? "" : copy.getString("thumb"));
				copy.putIfAbsent("thumb", "");
			}
			out.add(copy);
		}
		return out;
	}

	private String block(String key) {
		JSONObject block = data.getJSONObject("block");
		if ("recommend".equals(key)) {
			List<JSONObject> rows = rows("mall");
			rows.removeIf(r -> !"1".equals(r.getString("level")));
			return JSON.toJSONString(rows);
		}
		if ("shoplogo".equals(key)) {
			// The home page's four featured goods: the mall's cheapest.
			List<JSONObject> rows = rows("mall");
			rows.sort(Comparator.comparingDouble(r -> num(r.getString("price"))));
			return JSON.toJSONString(rows.subList(0, Math.min(4, rows.size())));
		}
		return block.containsKey(key) ? JSON.toJSONString(block.get(key)) : null;
	}

	// Writes

	private String post(Map<String, String> q) {
		String mod = text(q.get("mod"));
		String userid = text(q.get("userid"));
		JSONObject user = find(data.getJSONArray("users"), "userid", userid);
		String username = user.getString("username") == null ? "" : user.getString("username");
		switch (mod) {
		case "buy": {
			if (text(q.get("title")).isEmpty()) {
				return "0";
			}
			JSONObject item = add("buy", q, "userid,catid,title,amount,price,pack,mobile,content,address");
			item.put("username", username);
			item.put("hits", "0");
			return "1";
		}
		case "club_thread": {
			if (text(q.get("title")).isEmpty() || text(q.get("content")).isEmpty()
					|| find(data.getJSONArray("board"), "catid", q.get("catid")).isEmpty()) {
				return "0";
			}
			JSONObject thread = add("club", q, "catid,title,content");
			thread.put("username", username.isEmpty() ? "游客" : username);
			thread.put("introduce", q.get("content").replaceAll("<[^>]*>", ""));
			thread.put("hits", "0");
			return "1";
		}
		case "club_reply": {
			// A thread's reply, or a comment on any item (item ids are unique across modules).
			if (text(q.get("content")).isEmpty() || Stream.concat(SEARCHED.stream(),
					Stream.of("club", "company", "company_news", "announce", "message"))
					.allMatch(m -> detail(m, q.get("pid")).getString("itemid").isEmpty())) {
				return "0";
			}
			JSONObject reply = add("club_reply", q, "content");
			reply.put("parent", q.get("pid"));
			reply.put("username", username.isEmpty() ? "游客" : username);
			return "1";
		}
		case "report":
			if (userid.isEmpty() || detail("club", q.get("pid")).getString("itemid").isEmpty()) {
				return "0";
			}
			return mark("report", "pid", q.get("pid"), userid) ? "1" : "-1";
		case "favorite":
			if (userid.isEmpty()) {
				return "-1";
			}
			return mark("favorite", "itemid", text(q.get("itemid")), userid) ? "1" : "-2";
		case "coupon_claim": {
			JSONObject coupon = find(data.getJSONArray("coupon"), "uid", q.get("uid"));
			if (userid.isEmpty()) {
				return "-1";
			}
			if (!"1".equals(coupon.getString("status"))) {
				return "0";
			}
			for (JSONObject mine : objects(data.getJSONArray("mycoupon"))) {
				if (userid.equals(mine.getString("userid")) && coupon.getString("uid").equals(mine.getString("uid"))) {
					return "-2";
				}
			}
			JSONObject mine = new JSONObject(true);
			mine.putAll(coupon);
			mine.put("userid", userid);
			mine.put("status", "1");
			data.getJSONArray("mycoupon").add(mine);
			return "1";
		}
		case "register": {
			String name = text(q.get("username"));
			if (name.isEmpty() || text(q.get("password")).isEmpty() || text(q.get("mobile")).isEmpty()) {
				return "0";
			}
			if (!find(data.getJSONArray("users"), "username", name).isEmpty()) {
				return "-1";
			}
			JSONObject member = new JSONObject(true);
			member.put("userid", String.valueOf(objects(data.getJSONArray("users")).stream()
					.mapToLong(u -> (long) num(u.getString("userid"))).max().orElse(0) + 1));
			for (String field : new String[] {"username", "password", "mobile"}) {
				member.put(field, text(q.get(field)));
			}
			member.put("regtime", String.valueOf(System.currentTimeMillis() / 1000));
			member.put("type", "个人会员");
			data.getJSONArray("users").add(member);
			return "1";
		}
		case "find_password": {
			JSONObject member = find(data.getJSONArray("users"), "username", q.get("username"));
			if (member.isEmpty() || empty(q.get("mobile")) || !q.get("mobile").equals(member.getString("mobile"))) {
				return "-1";
			}
			if (text(q.get("password")).isEmpty()) {
				return "0";
			}
			member.put("password", q.get("password"));
			return "1";
		}
		case "password":
			if (user.isEmpty() || text(q.get("password")).isEmpty()) {
				return "0";
			}
			if (!user.getString("password").equals(q.get("oldpassword"))) {
				return "-2";
			}
			user.put("password", q.get("password"));
			return "1";
		case "profile": {
			// Sets the member fields the request carries; a user name must stay given and unique.
			String name = q.get("username");
			if (user.isEmpty() || name != null && name.isEmpty()) {
				return "0";
			}
			JSONObject other = find(data.getJSONArray("users"), "username", name);
			if (name != null && !other.isEmpty() && !other.getString("userid").equals(userid)) {
				return "-1";
			}
			for (String field : "username,truename,company,email,mobile,telephone,qq,address".split(",")) {
				if (q.containsKey(field)) {
					user.put(field, text(q.get(field)));
				}
			}
			return "1";
		}
		case "address":
			if (user.isEmpty() || text(q.get("truename")).isEmpty() || text(q.get("mobile")).isEmpty()
					|| text(q.get("address")).isEmpty()) {
				return "0";
			}
			add("address", q, "userid,truename,mobile,address");
			return "1";
		case "feedback":
			if (text(q.get("content")).isEmpty()) {
				return "0";
			}
			add("feedback", q, "userid,content");
			return "1";
		case "order":
			return order(q, user);
		default:
			return "0";
		}
	}

	/** Creates an unpaid order (status 1) of the goods (a JSON array of itemid, title, price, num,
	 * thumb) with its amount; the reply is its group_id, or 0. */
	private String order(Map<String, String> q, JSONObject user) {
		JSONArray goods = JSON.parseArray(text(q.get("goods")).isEmpty() ? "[]" : q.get("goods"));
		if (user.isEmpty() || goods.isEmpty() || text(q.get("address")).isEmpty()) {
			return "0";
		}
		double amount = 0;
		for (JSONObject line : objects(goods)) {
			amount += num(line.getString("price")) * num(line.getString("num"));
		}
		JSONObject order = add("order", q, "userid,truename,mobile,address");
		String group = new SimpleDateFormat("yyyyMMdd").format(new Date())
				+ String.format(Locale.ROOT, "%03d", (long) num(order.getString("itemid")));
		order.put("group_id", group);
		order.put("status", "1");
		order.put("amount", String.format(Locale.ROOT, "%.2f", amount));
		order.put("title", goods.getJSONObject(0).getString("title"));
		for (JSONObject line : objects(goods)) {
			Map<String, String> fields = new HashMap<>();
			line.forEach((k, v) -> fields.put(k, String.valueOf(v)));
			fields.put("goodsid", line.getString("itemid"));
			fields.put("parent", group);
			fields.put("userid", user.getString("userid"));
			add("order_goods", fields, "parent,userid,goodsid,title,price,num,thumb");
		}
		return group;
	}

	/** Removes the user's order group: 1, or 4 when there is none. */
	private String delete(Map<String, String> q) {
		String group = text(q.get("itemid"));
		String userid = text(q.get("userid"));
		boolean removed = "order".equals(text(q.get("mod"))) && data.getJSONArray("order").removeIf(o ->
				group.equals(((JSONObject) o).getString("group_id")) && userid.equals(((JSONObject) o).getString("userid")));
		return removed ? "1" : "4";
	}

	/** -1 unknown user, -2 wrong password, else the user without the password. */
	private String login(String username, String password) {
		JSONObject user = find(data.getJSONArray("users"), "username", username);
		if (user.isEmpty() || empty(username)) {
			return "-1";
		}
		if (!user.getString("password").equals(password)) {
			return "-2";
		}
		JSONObject out = new JSONObject(true);
		for (String field : fields("user")) {
			out.put(field, text(user.getString(field)));
		}
		return out.toJSONString();
	}

	private String push(String action, Map<String, String> q) {
		JSONObject reply = new JSONObject(true);
		String appid = text(q.get("appid"));
		String channel = text(q.get("channel_id"));
		if ("bind".equals(action) && appid.isEmpty()) {
			reply.put("error_code", 30602);
			reply.put("error_msg", "Request Params Not Valid: appid is empty");
		} else if ("unbind".equals(action) && !appid.equals(bindings.get(channel))) {
			reply.put("error_code", 30608);
			reply.put("error_msg", "Bind Relation Not Found: channel " + channel);
		} else {
			reply.put("error_code", 0);
			if ("bind".equals(action)) {
				channel = String.valueOf(++channels);
				bindings.put(channel, appid);
				reply.put("channel_id", channel);
			} else if ("unbind".equals(action)) {
				bindings.remove(channel);
			} else {
				stats.add(text(q.get("data")));
			}
		}
		return reply.toJSONString();
	}

	// Records

	/** Every record of a module, each with all of its fields as strings. */
	private List<JSONObject> rows(String mod) {
		List<JSONObject> rows = new ArrayList<>();
		JSONArray stored = data.getJSONArray(mod);
		if (stored != null && FIELDS.containsKey(mod)) {
			for (JSONObject record : objects(stored)) {
				rows.add(fill(mod, record));
			}
		}
		return rows;
	}

	private JSONObject fill(String mod, JSONObject record) {
		JSONObject row = new JSONObject(true);
		JSONObject member = member(mod, record.getString("username"));
		String itemid = text(record.getString("itemid"));
		for (String field : fields(mod)) {
			String value = record.getString(field);
			if (empty(value)) {
				value = derive(mod, field, record, member, itemid);
			}
			row.put(field, field.startsWith("thumb") || field.equals("dianpulogo") ? image(value) : text(value));
		}
		return row;
	}

	private String derive(String mod, String field, JSONObject record, JSONObject member, String itemid) {
		String addtime = text(record.getString("addtime"));
		switch (field) {
		case "id":
		case "pid":
		case "goods_id":
			return itemid;
		case "title":
			return "company".equals(mod) ? record.getString("company") : "";
		case "addtime":
			return record.getString("regtime");
		case "edittime":
		case "fromtime":
			return addtime.isEmpty() ? record.getString("regtime") : addtime;
		case "editdate": {
			String time = empty(record.getString("edittime")) ? addtime : record.getString("edittime");
			return time.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(1000 * (long) num(time)));
		}
		case "linkurl":
			return itemid.isEmpty() ? "" : WEB + mod + "/show-" + itemid + ".html";
		case "img": {
			JSONObject img = new JSONObject(true);
			for (String thumb : new String[] {"thumb", "thumb1", "thumb2"}) {
				img.put(thumb, image(record.getString(thumb)));
			}
			return img.toJSONString();
		}
		case "pl":
			return String.valueOf(data.getJSONArray("club_reply").stream()
					.filter(r -> itemid.equals(((JSONObject) r).getString("parent"))).count());
		case "goods_name":
		case "shop_price":
			return record.getString("goods_name".equals(field) ? "title" : "price");
		case "goods_img":
			return image(record.getString("thumb"));
		case "goods_url":
		case "link":
			return derive(mod, "linkurl", record, member, itemid);
		case "description":
			return text(record.getString("content")).replaceAll("<[^>]*>", "");
		case "shopname":
			return member.getString("company");
		case "dianpuid":
			return member.getString("userid");
		case "dianpulogo":
			return member.getString("thumb");
		default:
			return MEMBER.contains(field) ? member.getString(field) : "";
		}
	}

	/** The poster of an item: the user with that name, else the shop with that name. */
	private JSONObject member(String mod, String username) {
		if (empty(username) || "company".equals(mod)) {
			return new JSONObject();
		}
		JSONObject shop = find(data.getJSONArray("company"), "username", username);
		JSONObject user = find(data.getJSONArray("users"), "username", username);
		JSONObject member = new JSONObject();
		member.putAll(shop);
		user.forEach((k, v) -> {
			if (!"password".equals(k)) {
				member.put(k, v);
			}
		});
		return member;
	}

	/** Stores a new record built from the named request fields, with the next itemid and the time now. */
	private JSONObject add(String mod, Map<String, String> q, String names) {
		JSONArray stored = data.getJSONArray(mod);
		long next = 1;
		for (JSONObject record : objects(stored)) {
			next = Math.max(next, (long) num(record.getString("itemid")) + 1);
		}
		JSONObject record = new JSONObject(true);
		record.put("itemid", String.valueOf(next));
		for (String name : names.split(",")) {
			record.put(name, text(q.get(name)));
		}
		record.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
		stored.add(record);
		return record;
	}

	/** Records that userid did this to key=value once; false when it was already recorded. */
	private boolean mark(String kind, String key, String value, String userid) {
		JSONArray marks = data.getJSONArray(kind);
		for (JSONObject mark : objects(marks)) {
			if (value.equals(mark.getString(key)) && userid.equals(mark.getString("userid"))) {
				return false;
			}
		}
		JSONObject mark = new JSONObject(true);
		mark.put(key, value);
		mark.put("userid", userid);
		marks.add(mark);
		return true;
	}

	// Small helpers

	private static List<String> fields(String mod) {
		return Arrays.asList(FIELDS.getOrDefault(mod, "*").replace("*", COMMON).split(","));
	}

	private static String mod(String mod) {
		return ALIAS.getOrDefault(text(mod), text(mod));
	}

	private static void keep(List<JSONObject> rows, String key, String value) {
		if (!empty(value)) {
			rows.removeIf(r -> !value.equals(r.getString(key)));
		}
	}

	/** Great-circle distance in kilometres between two positions in degrees. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}

	private static JSONObject find(JSONArray list, String key, String value) {
		for (JSONObject row : objects(list)) {
			if (row.getString(key) != null && row.getString(key).equals(value)) {
				return row;
			}
		}
		return new JSONObject();
	}

	private static List<JSONObject> objects(JSONArray list) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; list != null && i < list.size(); i++) {
			out.add(list.getJSONObject(i));
		}
		return out;
	}

	private static JSONObject withImages(JSONObject row) {
		JSONObject copy = new JSONObject(true);
		row.forEach((k, v) -> copy.put(k, "thumb".equals(k) ? image(String.valueOf(v)) : String.valueOf(v)));
		return copy;
	}

	/** Stored images may be paths under the image host. */
	private static String image(String value) {
		return empty(value) || value.startsWith("http") ? text(value) : IMG + value;
	}

	private static Map<String, String> decode(String text) {
		Map<String, String> out = new HashMap<>();
		for (String pair : text(text).split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) {
				out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return out;
	}

	private static Map<String, String> pairs(String text) {
		Map<String, String> out = new HashMap<>();
		for (String pair : text.split(text.contains(";") ? ";" : ",")) {
			out.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		return out;
	}

	private static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text(text).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The leading number of a value, so a price such as 80元/斤 counts as 80; 0 when there is none. */
	private static double num(String text) {
		Matcher number = NUMBER.matcher(text(text).trim());
		return number.lookingAt() ? Double.parseDouble(number.group()) : 0;
	}

	private static boolean empty(String text) {
		return text == null || text.isEmpty();
	}

	private static String text(String text) {
		return text == null ? "" : text;
	}
}

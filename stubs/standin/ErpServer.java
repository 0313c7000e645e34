/*
 * 替身：公司 ERP 接口 (stand-in for the company's ERP API, 127.0.0.1:9101).
 * POST /app/api 表单字段 content = {"header":{"servicecode",...},"data":{...}}，
 * 应答 {"header":{"succflag","errorcode","trdate"},"data":...}；按服务代码从数据计算应答，
 * 种子数据 /standin/erp-data.json，本次运行的写入保存在内存。GET /files/... 提供数据里指向的文件。
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErpServer {

	static final int PORT = 9101;
	static final String FILES = "http://erp.example:9101/files/";

	private HttpServer server;
	/** 种子数据及本次运行的写入 */
	private JSONObject db;
	/** 上传的反馈图片, 路径 -> 内容 */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** 用户最近查询考勤围栏的城市, ygbm -> citycode */
	private final Map<String, String> cities = new HashMap<String, String>();
	/** 当前请求的时间 (trdate) */
	private String now;

	public void start() throws IOException {
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/app/api", this::api);
		server.createContext("/files/", this::file);
		StandIns.launch(server);
	}

	public void stop() {
		server.stop(0);
	}

	/** 重新载入种子数据, 丢弃本次运行的写入 */
	public synchronized void reset() {
		try (InputStream in = ErpServer.class.getResourceAsStream("/standin/erp-data.json")) {
			db = (JSONObject) dates(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		uploads.clear();
		cities.clear();
	}

	/** 本次运行的数据 (测试可改动, reset() 复原) */
	JSONObject data() {
		return db;
	}

	/** 服务端错误码, 见 Constant.errorCode */
	static class Fail extends RuntimeException {
		Fail(String code) {
			super(code);
		}
	}

	private void api(HttpExchange ex) throws IOException {
		Object data = null;
		String error = null;
		String trdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		try {
			Map<String, Object> form = form(ex);
			JSONObject req = JSON.parseObject((String) form.get("content"));
			if (req == null || req.getJSONObject("header") == null) {
				throw new Fail("E0002");
			}
			JSONObject d = req.getJSONObject("data");
			synchronized (this) {
				now = trdate;
				data = call(req.getJSONObject("header").getString("servicecode"), d == null ? new JSONObject() : d, form);
			}
		} catch (Fail f) {
			error = f.getMessage();
		} catch (com.alibaba.fastjson.JSONException | ClassCastException e) {
			error = "E0002";
		} catch (RuntimeException e) {
			e.printStackTrace();
			error = "E0008";
		}
		JSONObject header = new JSONObject(true);
		header.put("succflag", error == null ? 1 : 0);
		header.put("errorcode", error == null ? "" : error);
		header.put("trdate", trdate);
		JSONObject reply = new JSONObject(true);
		reply.put("header", header);
		reply.put("data", data);
		send(ex, 200, "application/json;charset=UTF-8",
				JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
	}

	private Object call(String code, JSONObject d, Map<String, Object> form) {
		switch (String.valueOf(code)) {
		case "SUNON00001": return login(d);
		case "HYXK00068": return version(d);
		case "HYXK00052": return unread(d);
		case "HYXK00051": return messages(d, "trans");
		case "HYXK00042": return messages(d, "xt");
		case "HYXK00048": return messages(d, "info");
		case "HYXK00050": return messages(d, "qfb");
		case "HYXK00049": return messages(d, "shqr");
		case "HYXK00019": return list(db.getJSONArray("posters"));
		case "HYXK00003": return list(page(sorted(db.getJSONArray("news"), "submit_date"), d));
		case "HYXK00027": return list(page(sorted(visible(db.getJSONArray("newGoods"), d), "submit_Date"), d));
		case "HYXK00028": return list(page(sorted(visible(db.getJSONArray("sales"), d), "submit_Date"), d));
		case "HYXK00006": return db.getJSONArray("faq");
		case "HYXK00029": return fake(d);
		case "SUNON00002": return contacts(d);
		case "SUNON00004": return leaders(d);
		case "SUNON00005": return plans(d);
		case "SUNON00016": return planSources(d);
		case "SUNON00017": return savePlan(d);
		case "SUNON00018": return planAction(d);
		case "SUNON00006": return fences(d);
		case "SUNON00007": return checkIn(d);
		case "SUNON00023": return notices(d);
		case "SUNON00024": return notice(d);
		case "HYXK00069": return person(d);
		case "HYXK00053": return list(db.getJSONArray("industries"));
		case "HYXK00063": return list(db.getJSONArray("links"));
		case "HYXK00054": return model(d);
		case "HYXK00061": return feedbacks(d);
		case "HYXK00070": return feedback(d, form);
		default: throw new Fail("E0003");
		}
	}

	/* ---------------- 登录、版本、消息 ---------------- */

	private Object login(JSONObject d) {
		JSONObject u = user(need(d, "gh"));
		if (u == null || !u.getString("mm").equals(d.getString("mm"))) {
			throw new Fail("E0001");
		}
		JSONObject r = (JSONObject) u.clone();
		r.remove("mm");
		return r;
	}

	private Object version(JSONObject d) {
		JSONObject v = db.getJSONObject("version");
		String[] mine = need(d, "version").split("\\.");
		String[] latest = v.getString("latest").split("\\.");
		int cmp = 0;
		for (int i = 0; cmp == 0 && i < Math.max(mine.length, latest.length); i++) {
			cmp = Integer.compare(part(mine, i), part(latest, i));
		}
		JSONObject r = new JSONObject(true);
		r.put("needUpdate", cmp < 0);
		r.put("path", v.getString("path"));
		return r;
	}

	private static int part(String[] v, int i) {
		String p = i < v.length ? v[i].replaceAll("\\D", "") : "";
		return p.isEmpty() ? 0 : Integer.parseInt(p);
	}

	/** 各类未推送消息的条数 */
	private Object unread(JSONObject d) {
		need(d, "type");	// 消息请求须带用户类型
		String to = known(need(d, "loginName")).getString("ygbm");
		JSONObject r = new JSONObject(true);
		String[][] kinds = { { "fb_Fahuotixing", "trans" }, { "fb_Xitonxiaoxi", "xt" }, { "fb_Xinxifankui", "info" },
				{ "fb_Shouhuoyichang", "shqr" }, { "fb_zhiliangfankui", "qfb" } };
		int all = 0;
		for (String[] k : kinds) {
			int n = 0;
			for (JSONObject m : db.getJSONObject("messages").getJSONArray(k[1]).toJavaList(JSONObject.class)) {
				if (to.equals(m.getString("to")) && !m.getBooleanValue("sent")) {
					n++;
				}
			}
			r.put(k[0], n);
			all += n;
		}
		r.put("whole_Message", all);
		return r;
	}

	/** 推送一类消息: 返回未推送的并记为已推送 */
	private Object messages(JSONObject d, String kind) {
		need(d, "type");	// 消息请求须带用户类型
		String to = known(need(d, "loginName")).getString("ygbm");
		JSONArray out = new JSONArray();
		for (Object o : db.getJSONObject("messages").getJSONArray(kind)) {
			JSONObject m = (JSONObject) o;
			if (to.equals(m.getString("to")) && !m.getBooleanValue("sent")) {
				m.put("sent", true);
				JSONObject c = (JSONObject) m.clone();
				c.remove("to");
				c.remove("sent");
				out.add(c);
			}
		}
		return list(out);
	}

	/* ---------------- 资讯 ---------------- */

	/** 请求带产业代码 (客户的代理产业) 时只给该产业的和通用的, 否则全部 */
	private static JSONArray visible(JSONArray items, JSONObject d) {
		String mine = d.getString("cydm");
		JSONArray out = new JSONArray();
		for (Object o : items) {
			String cydm = ((JSONObject) o).getString("cydm");
			if (blank(mine) || blank(cydm) || cydm.equals(mine)) {
				out.add(o);
			}
		}
		return out;
	}

	/** 防伪查询: 该产品类别已发放的防伪码为正品, 每查一次查询次数加一 */
	private Object fake(JSONObject d) {
		JSONObject f = db.getJSONObject("fake");
		JSONObject codes = f.getJSONObject("codes").getJSONObject(need(d, "gs"));
		String fwtm = need(d, "fwtm").trim();
		if (codes == null) {
			throw new Fail("E0002");
		}
		JSONObject r = new JSONObject(true);
		if (codes.containsKey(fwtm)) {
			codes.put(fwtm, codes.getIntValue(fwtm) + 1);
			r.put("queryResult", f.getString("genuine"));
			r.put("queryCount", codes.getString(fwtm));
		} else {
			r.put("queryResult", f.getString("fake"));
			r.put("queryCount", "0");
		}
		return r;
	}

	/* ---------------- 通讯录、上下级 ---------------- */

	/** type 1 本部门, 0 全公司; 数据为数组 */
	private Object contacts(JSONObject d) {
		JSONObject me = staff(known(need(d, "gh")).getString("ygbm"));
		boolean dept = d.getIntValue("type") == 1;
		JSONArray out = new JSONArray();
		for (Object o : db.getJSONArray("staff")) {
			JSONObject s = (JSONObject) o;
			if (!dept || (me != null && me.getString("bmbm").equals(s.getString("bmbm")))) {
				JSONObject c = new JSONObject(true);
				for (String k : new String[] { "ygbm", "ygxm", "zwsm", "mobile", "pinyinlastname", "ecologyid" }) {
					c.put(k, s.get(k));
				}
				c.put("bmmc", dept(s.getString("bmbm")));
				out.add(c);
			}
		}
		// 按拼音排序 (不分大小写)
		out.sort((a, b) -> ((JSONObject) a).getString("pinyinlastname").compareToIgnoreCase(((JSONObject) b).getString("pinyinlastname")));
		return page(out, d);
	}

	/** 上级领导 (第一位为默认) 与直接下属 */
	private Object leaders(JSONObject d) {
		JSONObject me = staff(known(need(d, "gh")).getString("ygbm"));
		if (me == null) {
			throw new Fail("E0004");
		}
		JSONArray sjld = new JSONArray();
		JSONArray up = me.getJSONArray("sjld");
		for (int i = 0; i < up.size(); i++) {
			JSONObject l = new JSONObject(true);
			l.put("ygbm", up.getString(i));
			l.put("ygxm", names(up.getString(i)));
			l.put("mr", i == 0 ? "1" : "0");
			sjld.add(l);
		}
		JSONArray zjxs = new JSONArray();
		for (Object o : db.getJSONArray("staff")) {
			JSONObject s = (JSONObject) o;
			JSONArray sup = s.getJSONArray("sjld");
			if (!sup.isEmpty() && me.getString("ygbm").equals(sup.getString(0))) {
				JSONObject x = new JSONObject(true);
				x.put("ygbm", s.getString("ygbm"));
				x.put("ygxm", s.getString("ygxm"));
				zjxs.add(x);
			}
		}
		JSONObject r = new JSONObject(true);
		r.put("sjld", sjld);
		r.put("zjxs", zjxs);
		return r;
	}

	/* ---------------- 工作计划 (xz: 0 年, 1 周, 2 月) ---------------- */

	private static final String[] STATES = { "未提交", "已提交", "编辑", "作废" };

	/** 某人某周 (kssj 为周一) 或某月的计划, state 可选 */
	private Object plans(JSONObject d) {
		String cbr = need(d, "cbr"), kssj = need(d, "kssj"), state = d.getString("state");
		int xz = d.getIntValue("xz");
		JSONArray out = new JSONArray();
		for (Object o : db.getJSONArray("plans")) {
			JSONObject p = (JSONObject) o;
			String start = p.getString("kssj");
			boolean inPeriod = xz == 1 ? start.compareTo(kssj) >= 0 && start.compareTo(plusDays(kssj, 6)) <= 0
					: start.startsWith(kssj.substring(0, Math.min(7, kssj.length())));
			if (p.getIntValue("xz") == xz && cbr.equals(p.getString("cbr")) && inPeriod
					&& (state == null || state.equals(p.getString("state")))) {
				out.add(view(p));
			}
		}
		return list(sorted(out, "kssj"));
	}

	/** lb 1 他人交办, 2 协办, 3 未办结, 0 年计划; 与 kssj..jssj 有交叠的 */
	private Object planSources(JSONObject d) {
		String cbr = need(d, "cbr"), from = d.getString("kssj"), to = d.getString("jssj");
		int xz = d.getIntValue("xz"), lb = d.getIntValue("lb");
		JSONArray out = new JSONArray();
		for (Object o : db.getJSONArray("plans")) {
			JSONObject p = (JSONObject) o;
			boolean mine = cbr.equals(p.getString("cbr")), submitted = "1".equals(p.getString("state"));
			boolean match;
			switch (lb) {
			case 1: match = p.getIntValue("xz") == xz && mine && submitted && !cbr.equals(p.getString("fbr")); break;
			case 2: match = p.getIntValue("xz") == xz && submitted && Arrays.asList(p.getString("xbr").split(",")).contains(cbr); break;
			case 3: match = p.getIntValue("xz") == xz && mine && !"3".equals(p.getString("state"))
					&& ("1".equals(p.getString("jhzt")) || "3".equals(p.getString("jhzt"))); break;
			case 0: match = p.getIntValue("xz") == 0 && mine; break;
			default: throw new Fail("E0002");
			}
			String end = p.getString("yjwc").matches("\\d{4}-\\d\\d-\\d\\d") ? p.getString("yjwc") : p.getString("kssj");
			if (match && (blank(to) || p.getString("kssj").compareTo(to) <= 0) && (blank(from) || end.compareTo(from) >= 0)) {
				out.add(view(p));
			}
		}
		return list(sorted(out, "kssj"));
	}

	/**
	 * 保存计划. 周计划 state 0 保存 / 1 提交; 月计划 state 0 保存, 2 保存并提交, 1 只改计划状态与批阅.
	 * 应答 xh 与 zbxh.
	 */
	private Object savePlan(JSONObject d) {
		String lrr = need(d, "lrr");
		int xz = d.getIntValue("xz"), state = d.getIntValue("state");
		JSONObject g = JSON.parseObject(need(d, "gzrz"));
		String xh = g.getString("xh");
		JSONObject p = blank(xh) ? null : plan(xh, xz);
		if (xz == 2 && state == 1) {
			if (p == null) {
				throw new Fail("E0002");
			}
			if ("0".equals(p.getString("state"))) {
				throw new Fail("E0005");
			}
			if (!blank(g.getString("jhzt"))) {
				p.put("jhzt", g.getString("jhzt"));
			}
			p.put("py", g.getString("py"));
		} else {
			if (p != null && !"0".equals(p.getString("state")) && !(xz == 2 && "2".equals(p.getString("state")))) {
				throw new Fail("E0005");
			}
			String kssj = blank(d.getString("kssj")) ? g.getString("kssj") : d.getString("kssj");
			if (blank(kssj) || (xz != 1 && xz != 2)) {
				throw new Fail("E0002");
			}
			if (p == null) {
				p = new JSONObject(true);
				p.put("xh", String.valueOf(next("plans", "xh")));
				p.put("xz", xz);
				p.put("jhzt", "1");
				p.put("lrr", lrr);
				db.getJSONArray("plans").add(p);
			}
			for (Map.Entry<String, Object> e : g.entrySet()) {
				if (!e.getKey().equals("xh") && !e.getKey().equals("zbxh")) {
					p.put(e.getKey(), e.getKey().equals("fz") ? Math.round(g.getFloatValue("fz")) : e.getValue());
				}
			}
			p.put("kssj", kssj);
			for (String k : new String[] { "cbr", "fbr" }) {
				// 人员选择界面给的是 ecology id: 存为该员工的编码
				p.put(k, blank(p.getString(k)) ? lrr : number(p.getString(k)));
			}
			for (String k : new String[] { "xbr", "dfld", "yjwc" }) {
				if (p.getString(k) == null) {
					p.put(k, "");
				}
			}
			p.put("state", (xz == 1 ? state == 1 : state != 0) ? "1" : "0");
			if (!blank(g.getString("zbxh"))) {
				p.put("zbxh", g.getString("zbxh"));
			} else if (blank(p.getString("zbxh"))) {
				p.put("zbxh", zbxh(p));
			}
		}
		JSONObject r = new JSONObject(true);
		r.put("xh", p.getString("xh"));
		r.put("zbxh", p.getString("zbxh"));
		return r;
	}

	/** 同一主办人同一期间的计划共用主表序号 */
	private String zbxh(JSONObject p) {
		for (Object o : db.getJSONArray("plans")) {
			JSONObject q = (JSONObject) o;
			if (q != p && !blank(q.getString("zbxh")) && q.getIntValue("xz") == p.getIntValue("xz")
					&& q.getString("cbr").equals(p.getString("cbr")) && q.getString("kssj").equals(p.getString("kssj"))) {
				return q.getString("zbxh");
			}
		}
		return String.valueOf(next("plans", "zbxh"));
	}

	/** action 0 删除 (未提交的); action 1 改状态: 1 提交, 0 撤销提交, 2 编辑, 3 作废 */
	private Object planAction(JSONObject d) {
		int xz = d.getIntValue("xz"), action = d.getIntValue("action"), state = d.getIntValue("state");
		String[][] from = { { "1" }, { "0" }, { "1", "3" }, { "1" } };
		if (action != 0 && action != 1 || state < 0 || state > 3) {
			throw new Fail("E0002");
		}
		JSONArray plans = new JSONArray();
		for (String xh : need(d, "fbxh").split(",")) {
			JSONObject p = plan(xh.trim(), xz);
			String cur = p.getString("state");
			if (action == 0 ? !"0".equals(cur) : !Arrays.asList(from[state]).contains(cur)) {
				throw new Fail("E0005");
			}
			plans.add(p);
		}
		for (Object p : plans) {
			if (action == 0) {
				db.getJSONArray("plans").remove(p);
			} else {
				((JSONObject) p).put("state", String.valueOf(state));
			}
		}
		return new JSONObject();
	}

	private JSONObject plan(String xh, int xz) {
		for (Object o : db.getJSONArray("plans")) {
			JSONObject p = (JSONObject) o;
			if (p.getString("xh").equals(xh) && p.getIntValue("xz") == xz) {
				return p;
			}
		}
		throw new Fail("E0004");
	}

	/** 计划加上状态名与人员姓名 */
	private JSONObject view(JSONObject p) {
		JSONObject v = (JSONObject) p.clone();
		v.put("n_state", STATES[Integer.parseInt(p.getString("state"))]);
		for (String k : new String[] { "cbr", "fbr", "xbr", "dfld" }) {
			v.put("n_" + k, names(p.getString(k)));
		}
		return v;
	}

	/* ---------------- 考勤 ---------------- */

	/** 城市的考勤围栏, 本人绑定的设备, 本人今天在该城市的签到次数 */
	private Object fences(JSONObject d) {
		String ygbm = known(need(d, "gh")).getString("ygbm"), city = need(d, "citycode");
		cities.put(ygbm, city);
		JSONArray fence = db.getJSONObject("fences").getJSONArray(city);
		JSONArray devices = new JSONArray();
		for (Object o : db.getJSONArray("devices")) {
			if (ygbm.equals(((JSONObject) o).getString("to"))) {
				JSONObject dev = new JSONObject();
				dev.put("device", ((JSONObject) o).getString("device"));
				devices.add(dev);
			}
		}
		JSONObject r = new JSONObject(true);
		r.put("fence", fence == null ? new JSONArray() : fence);
		r.put("devices", devices);
		r.put("checkInTimes", String.valueOf(checkIns(ygbm, city)));
		return r;
	}

	/** 签到; sign 为 true 时先把设备绑定到本人 */
	private Object checkIn(JSONObject d) {
		String ygbm = known(need(d, "gh")).getString("ygbm"), did = need(d, "did");
		JSONObject owner = null;
		for (Object o : db.getJSONArray("devices")) {
			if (did.equals(((JSONObject) o).getString("device"))) {
				owner = (JSONObject) o;
			}
		}
		if (owner != null && !ygbm.equals(owner.getString("to"))) {
			throw new Fail("E0006");
		}
		if (owner == null) {
			if (!d.getBooleanValue("sign")) {
				throw new Fail("E0005");
			}
			JSONObject dev = new JSONObject(true);
			dev.put("to", ygbm);
			dev.put("device", did);
			db.getJSONArray("devices").add(dev);
		}
		JSONObject c = new JSONObject(true);
		c.put("to", ygbm);
		c.put("citycode", cities.get(ygbm));
		c.put("device", did);
		c.put("time", now);
		db.getJSONArray("checkins").add(c);
		JSONObject r = new JSONObject();
		r.put("checkInTimes", String.valueOf(checkIns(ygbm, cities.get(ygbm))));
		return r;
	}

	private int checkIns(String ygbm, String city) {
		int n = 0;
		for (Object o : db.getJSONArray("checkins")) {
			JSONObject c = (JSONObject) o;
			if (ygbm.equals(c.getString("to")) && String.valueOf(city).equals(c.getString("citycode"))
					&& c.getString("time").startsWith(now.substring(0, 10))) {
				n++;
			}
		}
		return n;
	}

	/* ---------------- 通知 ---------------- */

	/** read 0 未读 / 1 已读, 新的在前, 分页 */
	private Object notices(JSONObject d) {
		String ygbm = known(need(d, "userid")).getString("ygbm");
		JSONArray out = new JSONArray();
		for (Object o : db.getJSONArray("notices")) {
			JSONObject n = (JSONObject) o;
			if (ygbm.equals(n.getString("to")) && n.getIntValue("read") == d.getIntValue("read")) {
				JSONObject c = new JSONObject(true);
				for (String k : new String[] { "msgid", "title", "time", "url" }) {
					c.put(k, n.get(k));
				}
				out.add(c);
			}
		}
		return list(page(sorted(out, "time"), d));
	}

	/** action read 记为已读, del 删除 */
	private Object notice(JSONObject d) {
		String ygbm = known(need(d, "userid")).getString("ygbm"), id = need(d, "messageid"), action = need(d, "action");
		for (Object o : db.getJSONArray("notices")) {
			JSONObject n = (JSONObject) o;
			if (id.equals(n.getString("msgid")) && ygbm.equals(n.getString("to"))) {
				if (action.equals("read")) {
					n.put("read", 1);
				} else if (action.equals("del")) {
					db.getJSONArray("notices").remove(n);
				} else {
					throw new Fail("E0002");
				}
				return new JSONObject();
			}
		}
		throw new Fail("E0004");
	}

	/* ---------------- 质量反馈 ---------------- */

	/** type 2: 按客户代码查客户; 其它: 按登录名查员工本人 */
	private Object person(JSONObject d) {
		String number = need(d, "number");
		JSONObject r = new JSONObject(true);
		if ("2".equals(d.getString("type"))) {
			JSONObject c = find(db.getJSONArray("customers"), "khdm", number);
			r.put("name", c.getString("name"));
			r.put("lxdh", c.getString("lxdh"));
		} else {
			JSONObject s = staff(known(number).getString("ygbm"));
			if (s == null) {
				throw new Fail("E0004");
			}
			r.put("name", s.getString("ygxm"));
			r.put("lxdh", s.getString("mobile"));
		}
		return r;
	}

	/** 按产品代码查型号; 查不到时没有 model */
	private Object model(JSONObject d) {
		String cpdm = String.valueOf(d.getString("cpdm")).trim();
		JSONObject r = new JSONObject(true);
		r.put("cpdm", cpdm);
		for (Object o : db.getJSONArray("models")) {
			if (cpdm.equals(((JSONObject) o).getString("cpdm"))) {
				r.put("model", ((JSONObject) o).getString("model"));
			}
		}
		return r;
	}

	/** 本人提交的反馈, 按提交日期区间, 新的在前, 分页 */
	private Object feedbacks(JSONObject d) {
		String txr = known(need(d, "txr")).getString("loginName");
		String from = d.getString("startDate"), to = d.getString("endDate");
		JSONArray out = new JSONArray();
		for (Object o : db.getJSONArray("feedbacks")) {
			JSONObject f = (JSONObject) o;
			String day = f.getString("submit_date").substring(0, 10);
			if (txr.equals(f.getString("txr")) && (blank(from) || day.compareTo(from) >= 0) && (blank(to) || day.compareTo(to) <= 0)) {
				out.add(f);
			}
		}
		return list(page(sorted(out, "submit_date"), d));
	}

	/** 提交反馈, 连同上传的图片保存到本次运行结束 */
	private Object feedback(JSONObject d, Map<String, Object> form) {
		JSONObject u = known(need(d, "loginName"));
		JSONArray cplb = d.getJSONArray("cplb");
		if (cplb == null || cplb.isEmpty()) {
			throw new Fail("E0002");
		}
		String fkdh = "FK" + now.substring(0, 10).replace("-", "")
				+ String.format("%03d", db.getJSONArray("feedbacks").size() + 1);
		JSONObject f = new JSONObject(true);
		f.put("response_fkdh", fkdh);
		f.put("txr", u.getString("loginName"));
		f.put("khmc", need(d, "jxs_name"));
		f.put("lxfs", d.getString("jxs_phone"));
		f.put("cydm", d.getString("tjgs"));
		f.put("cydmmc", find(db.getJSONArray("industries"), "cYDM", need(d, "tjgs")).getString("cYMC"));
		f.put("submit_date", now);
		f.put("fkztmc", "待处理");
		f.put("reply", "");
		for (String k : new String[] { "jxs_id", "jxs_lxr", "ywy_name", "ywy_phone", "wtms" }) {
			f.put(k, d.getString(k));
		}
		JSONArray images = new JSONArray();
		for (Map.Entry<String, Object> e : form.entrySet()) {
			if (e.getValue() instanceof byte[]) {
				String path = "upload/" + fkdh + "_" + (images.size() + 1) + ".jpg";
				uploads.put(path, (byte[]) e.getValue());
				images.add(FILES + path);
			}
		}
		f.put("imageList", images);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < cplb.size(); i++) {
			JSONObject c = cplb.getJSONObject(i);
			int blfk = c.getIntValue("blfk");
			JSONArray links = db.getJSONArray("links");
			JSONObject row = new JSONObject(true);
			row.put("id", fkdh + "-" + (i + 1));
			row.put("cpdm", c.getString("cpdm"));
			row.put("cpxh", c.getString("cpxh"));
			row.put("htdh", c.getString("htdh"));
			row.put("sss", c.getString("xss"));
			row.put("bls", c.getString("bls"));
			row.put("blfk", blfk);
			row.put("blfkmc", blfk >= 1 && blfk <= links.size() ? links.getJSONObject(blfk - 1).getString("fkhjnr") : "");
			row.put("fknr", c.getString("fknr"));
			row.put("create_date", now);
			rows.add(row);
		}
		f.put("cplb", rows);
		db.getJSONArray("feedbacks").add(f);
		JSONObject r = new JSONObject();
		r.put("response_fkdh", fkdh);
		return r;
	}

	/* ---------------- 文件 ---------------- */

	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		byte[] b;
		synchronized (this) {
			b = uploads.get(name);
		}
		if (b == null && !name.contains("..")) {
			try (InputStream in = ErpServer.class.getResourceAsStream("/standin/files/" + name)) {
				b = in == null ? null : in.readAllBytes();
			}
		}
		if (b == null) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		// 断点续传: Range: bytes=N-
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
		if (from >= b.length && from > 0) {
			send(ex, 416, "text/plain", new byte[0]);
			return;
		}
		if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
		}
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
				: name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
		send(ex, from > 0 ? 206 : 200, type, Arrays.copyOfRange(b, from, b.length));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** 表单: 文本字段为 String, multipart 的文件字段为 byte[] */
	private static Map<String, Object> form(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, Object> form = new LinkedHashMap<String, Object>();
		String s = new String(body, StandardCharsets.ISO_8859_1);
		if (type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			for (String part : s.split(Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part.substring(0, Math.max(h, 0)));
				if (h < 0 || !name.find()) {
					continue;
				}
				byte[] value = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				form.put(name.group(1), part.substring(0, h).contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
			}
		} else {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					form.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return form;
	}

	/* ---------------- 小工具 ---------------- */

	private static JSONObject list(Object list) {
		JSONObject r = new JSONObject();
		r.put("list", list);
		return r;
	}

	/** need_paginate 不为 false 且给了 page_size 时按 page_number (从 1 起) 分页 */
	private static JSONArray page(JSONArray all, JSONObject d) {
		int size = d.getIntValue("page_size"), number = Math.max(1, d.getIntValue("page_number"));
		if (Boolean.FALSE.equals(d.getBoolean("need_paginate")) || size <= 0) {
			return all;
		}
		JSONArray out = new JSONArray();
		for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** 按日期字段从新到旧, 同时刻的后加的在前 (计划按开始日期从早到晚) */
	private static JSONArray sorted(JSONArray items, String key) {
		JSONArray out = new JSONArray(new ArrayList<Object>(items));
		boolean asc = key.equals("kssj");
		if (!asc) {
			Collections.reverse(out);
		}
		out.sort((a, b) -> (asc ? 1 : -1) * String.valueOf(((JSONObject) a).getString(key)).compareTo(String.valueOf(((JSONObject) b).getString(key))));
		return out;
	}

	private static String need(JSONObject d, String key) {
		String v = d.getString(key);
		if (blank(v)) {
			throw new Fail("E0002");
		}
		return v;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** 按登录名或员工编码找用户 */
	private JSONObject user(String id) {
		for (Object o : db.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			if (id.equals(u.getString("loginName")) || id.equals(u.getString("ygbm"))) {
				return u;
			}
		}
		return null;
	}

	private JSONObject known(String id) {
		JSONObject u = user(id);
		if (u == null) {
			throw new Fail("E0004");
		}
		return u;
	}

	private JSONObject staff(String ygbm) {
		for (Object o : db.getJSONArray("staff")) {
			if (((JSONObject) o).getString("ygbm").equals(ygbm)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** 员工编码或 ecology id -> 员工编码 */
	private String number(String id) {
		for (Object o : db.getJSONArray("staff")) {
			if (id.equals(((JSONObject) o).getString("ecologyid"))) {
				return ((JSONObject) o).getString("ygbm");
			}
		}
		return id;
	}

	private static JSONObject find(JSONArray items, String key, String value) {
		for (Object o : items) {
			if (value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		throw new Fail("E0004");
	}

	private String dept(String bmbm) {
		return find(db.getJSONArray("departments"), "bmbm", bmbm).getString("bmmc");
	}

	/** 逗号分隔的员工编码 -> 逗号分隔的姓名 */
	private String names(String ygbms) {
		StringBuilder sb = new StringBuilder();
		for (String id : String.valueOf(ygbms).split(",")) {
			JSONObject s = staff(id.trim());
			if (s != null) {
				sb.append(sb.length() > 0 ? "," : "").append(s.getString("ygxm"));
			}
		}
		return sb.toString();
	}

	private int next(String table, String key) {
		int max = 0;
		for (Object o : db.getJSONArray(table)) {
			String v = ((JSONObject) o).getString(key);
			max = Math.max(max, blank(v) ? 0 : Integer.parseInt(v));
		}
		return max + 1;
	}

	private static String plusDays(String day, int n) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			return f.format(new Date(f.parse(day).getTime() + n * 86400000L));
		} catch (java.text.ParseException e) {
			throw new Fail("E0002");
		}
	}

	/**
	 * 种子数据里的相对日期: "@D-3 10:00:00" 今天前 3 天, "@W+0" 本周一, "@M+1-1" 下月 1 日前一天,
	 * "@Y+0" 今年 1 月 1 日. 周一按客户端的算法 (Locale.CHINA).
	 */
	private static final Pattern REL = Pattern.compile("@([DWMY])([+-]\\d+)([+-]\\d+)?(.*)");

	private static Object dates(Object o) {
		if (o instanceof JSONObject) {
			for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
				e.setValue(dates(e.getValue()));
			}
		} else if (o instanceof JSONArray) {
			JSONArray a = (JSONArray) o;
			for (int i = 0; i < a.size(); i++) {
				a.set(i, dates(a.get(i)));
			}
		} else if (o instanceof String) {
			Matcher m = REL.matcher((String) o);
			if (m.matches()) {
				Calendar c = Calendar.getInstance(Locale.CHINA);
				int n = Integer.parseInt(m.group(2));
				switch (m.group(1)) {
				case "D": c.add(Calendar.DAY_OF_MONTH, n); break;
				case "W": c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); c.add(Calendar.DAY_OF_MONTH, 7 * n); break;
				case "M": c.set(Calendar.DAY_OF_MONTH, 1); c.add(Calendar.MONTH, n); break;
				default: c.set(Calendar.DAY_OF_YEAR, 1); c.add(Calendar.YEAR, n); break;
				}
				if (m.group(3) != null) {
					c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(3)));
				}
				return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + m.group(4);
			}
		}
		return o;
	}
}

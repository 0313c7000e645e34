/*
 * 替身：插件信任服务器 (stand-in for the plug-in trust server, https://api.plugin-trust.example, 127.0.0.1:443).
 * POST JSON 到 /trust/v1/plugin/list.json, ext_para.json, download.json, download_info.json,
 * 应答 {"return_code":"SUCCESS"|"FAIL","return_msg":...,"err_detail":...}; GET /trust/v1/plugin/files/NAME 提供插件包和差量包.
 * 种子数据 /standin/trust-data.json: 插件及其版本; 启动 (reset) 时为每个版本生成一个几 KB 的插件包 (jar),
 * 并用 jbsdiff 为相邻版本生成差量包. 证书: 自签的 /standin/trust.p12 (口令 standin), 客户端用 javax.net.ssl.trustStore 信任它.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TrustServer {

	static final int PORT = 443;
	static final String FILES = "https://api.plugin-trust.example/trust/v1/plugin/files/";
	private static final char[] PASSWORD = "standin".toCharArray();

	private HttpsServer server;
	/** 种子数据 (版本补上 md5/uri, 插件补上 diffs) 及收到的上报 */
	private JSONObject db;
	/** 插件包和差量包, 文件名 -> 内容 */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public void start() throws Exception {
		reset();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = TrustServer.class.getResourceAsStream("/standin/trust.p12")) {
			ks.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/trust/v1/plugin/", this::handle);
		StandIns.launch(server);
	}

	public void stop() {
		server.stop(0);
	}

	/** 重新载入种子数据, 重新生成插件包和差量包, 丢弃上报 */
	public synchronized void reset() {
		try (InputStream in = TrustServer.class.getResourceAsStream("/standin/trust-data.json")) {
			db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
			files.clear();
			for (Object o : db.getJSONArray("plugins")) {
				JSONObject plug = (JSONObject) o;
				JSONArray versions = plug.getJSONArray("versions");
				JSONArray diffs = new JSONArray();
				byte[] prev = null;
				for (int i = 0; i < versions.size(); i++) {
					JSONObject v = versions.getJSONObject(i);
					String name = plug.getString("plug_id") + "-" + v.getString("version");
					byte[] jar = jar(plug, v.getString("version"));
					files.put(name + ".jar", jar);
					v.put("md5", md5(jar));
					v.put("uri", FILES + name + ".jar");
					if (prev != null) {
						ByteArrayOutputStream patch = new ByteArrayOutputStream();
						Diff.diff(prev, jar, patch);
						String from = versions.getJSONObject(i - 1).getString("version");
						String patchName = plug.getString("plug_id") + "-" + from + "-" + v.getString("version") + ".patch";
						files.put(patchName, patch.toByteArray());
						JSONObject d = new JSONObject(true);
						d.put("from", from);
						d.put("to", v.getString("version"));
						d.put("md5", md5(patch.toByteArray()));
						d.put("uri", FILES + patchName);
						diffs.add(d);
					}
					prev = jar;
				}
				plug.put("diffs", diffs);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 本次运行的数据 (测试可改动, reset() 复原) */
	JSONObject data() {
		return db;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring("/trust/v1/plugin/".length());
		if (name.startsWith("files/")) {
			byte[] b;
			synchronized (this) {
				b = files.get(name.substring(6));
			}
			ErpServer.send(ex, b == null ? 404 : 200, "application/java-archive", b == null ? new byte[0] : b);
			return;
		}
		JSONObject reply = new JSONObject(true);
		try {
			JSONObject req = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			synchronized (this) {
				switch (name) {
				case "list.json": reply.put("return_msg", list()); break;
				case "ext_para.json": reply.put("return_msg", new JSONObject(Map.of("para", db.getJSONObject("ext_para")))); break;
				case "download.json": reply.put("return_msg", download(req)); break;
				case "download_info.json": db.getJSONArray("reports").add(req); break;
				default:
					ErpServer.send(ex, 404, "text/plain", new byte[0]);
					return;
				}
			}
			reply.put("return_code", "SUCCESS");
		} catch (IllegalArgumentException e) {
			reply.clear();
			reply.put("return_code", "FAIL");
			reply.put("err_detail", e.getMessage());
		}
		ErpServer.send(ex, 200, "application/json;charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	/** 每个插件的每个版本一条, identification 为包的 md5 */
	private JSONObject list() {
		JSONArray list = new JSONArray();
		for (Object o : db.getJSONArray("plugins")) {
			JSONObject plug = (JSONObject) o;
			for (Object v : plug.getJSONArray("versions")) {
				JSONObject item = new JSONObject(true);
				item.put("plug_id", plug.getString("plug_id"));
				item.put("plug_name", plug.getString("plug_name"));
				item.put("version", ((JSONObject) v).getString("version"));
				item.put("identification", ((JSONObject) v).getString("md5"));
				list.add(item);
			}
		}
		JSONObject msg = new JSONObject(true);
		msg.put("records_number", list.size());
		msg.put("list", list);
		return msg;
	}

	/**
	 * 所请求版本的完整包; 请求的 identification 为 md5(plug_id + 某个老版本包的 md5) 且有它到该版本的差量包时,
	 * diff 给出差量包 (base_identification 为老包的 md5), 否则 diff 为空
	 */
	private JSONObject download(JSONObject req) {
		if (req == null) {
			throw new IllegalArgumentException("请求为空");
		}
		JSONObject plug = find(db.getJSONArray("plugins"), "plug_id", req.getString("plug_id"), "插件不存在");
		JSONObject v = find(plug.getJSONArray("versions"), "version", req.getString("version"), "插件版本不存在");
		JSONObject diff = new JSONObject(true);
		for (Object o : plug.getJSONArray("diffs")) {
			JSONObject d = (JSONObject) o;
			String base = find(plug.getJSONArray("versions"), "version", d.getString("from"), "").getString("md5");
			if (d.getString("to").equals(v.getString("version"))
					&& md5((plug.getString("plug_id") + base).getBytes(StandardCharsets.UTF_8)).equals(req.getString("identification"))) {
				diff.put("md5", d.getString("md5"));
				diff.put("uri", d.getString("uri"));
				diff.put("base_identification", base);
			}
		}
		JSONObject msg = new JSONObject(true);
		msg.put("plug_id", plug.getString("plug_id"));
		msg.put("version", v.getString("version"));
		msg.put("md5", v.getString("md5"));
		msg.put("uri", v.getString("uri"));
		msg.put("diff", diff);
		return msg;
	}

	private static JSONObject find(JSONArray list, String key, String value, String error) {
		for (Object o : list) {
			if (((JSONObject) o).getString(key).equals(value)) {
				return (JSONObject) o;
			}
		}
		throw new IllegalArgumentException(error);
	}

	/** 插件包: plugin.properties 和一份几 KB 的 classes.txt, 不压缩 (差量包因此很小) */
	private static byte[] jar(JSONObject plug, String version) throws IOException {
		String id = plug.getString("plug_id");
		StringBuilder classes = new StringBuilder();
		for (int i = 0; i < 120; i++) {
			classes.append(String.format("%s.class%03d=%s%n", id, i, i % 40 == 0 ? plug.getString("plug_name") + " " + version : "Plug" + i));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			entry(zip, "plugin.properties", "plug_id=" + id + "\nversion=" + version + "\n");
			entry(zip, "classes.txt", classes.toString());
		}
		return out.toByteArray();
	}

	private static void entry(ZipOutputStream zip, String name, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		CRC32 crc = new CRC32();
		crc.update(b);
		ZipEntry e = new ZipEntry(name);
		e.setMethod(ZipEntry.STORED);
		e.setTime(1577836800000L);
		e.setSize(b.length);
		e.setCrc(crc.getValue());
		zip.putNextEntry(e);
		zip.write(b);
		zip.closeEntry();
	}

	static String md5(byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
				sb.append(String.format("%02x", x));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

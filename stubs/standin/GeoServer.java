/*
 * 替身：高德逆地理编码 Web 服务 (stand-in for the AMap reverse geocoder, 127.0.0.1:80).
 * GET /v3/geocode/regeo?location=经度,纬度&... 按小型城市表返回最近城市的 citycode/adcode 与地址,
 * 字段顺序同高德应答 (客户端按 citycode...district 与 formatted_address...addressComponent 截取).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class GeoServer {

	static final int PORT = 80;

	/** 考勤围栏所在的城市: citycode, adcode, 省, 市, 区, 经度, 纬度 */
	private static final String[][] CITIES = {
			{ "0571", "330106", "浙江省", "杭州市", "西湖区", "120.130", "30.259" },
			{ "021", "310104", "上海市", "上海市", "徐汇区", "121.437", "31.188" },
			{ "0574", "330212", "浙江省", "宁波市", "鄞州区", "121.547", "29.817" } };

	private HttpServer server;

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/v3/geocode/regeo", this::regeo);
		StandIns.launch(server);
	}

	public void stop() {
		server.stop(0);
	}

	private void regeo(HttpExchange ex) throws IOException {
		String body = "{\"status\":\"0\",\"info\":\"INVALID_PARAMS\",\"infocode\":\"20000\"}";
		String query = String.valueOf(ex.getRequestURI().getRawQuery());
		// Only location is read here, while AMap also requires a valid key parameter and rejects
		// requests without one.
		for (String kv : query.split("&")) {
			String[] ll = kv.startsWith("location=") ? URLDecoder.decode(kv.substring(9), StandardCharsets.UTF_8).split(",") : new String[0];
			if (ll.length != 2 || !ll[0].matches("-?[\\d.]+") || !ll[1].matches("-?[\\d.]+")) {
				continue;
			}
			double lng = Double.parseDouble(ll[0]), lat = Double.parseDouble(ll[1]);
			String[] best = null;
			double min = Double.MAX_VALUE;
			// Any coordinate maps to the nearest of these three cities, whereas AMap returns the
			// address actually at that location.
			for (String[] c : CITIES) {
				double dx = (lng - Double.parseDouble(c[5])) * Math.cos(Math.toRadians(lat)), dy = lat - Double.parseDouble(c[6]);
				if (dx * dx + dy * dy < min) {
					min = dx * dx + dy * dy;
					best = c;
				}
			}
			body = String.format("{\"status\":\"1\",\"regeocode\":{\"formatted_address\":\"%s%s%s\",\"addressComponent\":"
					+ "{\"country\":\"中国\",\"province\":\"%s\",\"city\":\"%s\",\"citycode\":\"%s\",\"district\":\"%s\",\"adcode\":\"%s\"}},"
					+ "\"info\":\"OK\",\"infocode\":\"10000\"}",
					best[2], best[2].equals(best[3]) ? "" : best[3], best[4], best[2], best[3], best[0], best[4], best[1]);
		}
		ErpServer.send(ex, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}
}

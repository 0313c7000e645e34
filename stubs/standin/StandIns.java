/*
 * 替身服务器的启动入口 (starts the stand-ins for the company's ERP API, the AMap reverse geocoder and the plug-in trust server).
 * 测试调用 start() / reset(); 手工试用: java standin.StandIns
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Executors;

public class StandIns {

	private static ErpServer erp;
	private static GeoServer geo;
	private static TrustServer trust;

	/** 启动服务器 (只启动一次, 守护线程) */
	public static synchronized void start() {
		if (erp != null) {
			return;
		}
		try {
			erp = new ErpServer();
			erp.start();
			geo = new GeoServer();
			geo.start();
			trust = new TrustServer();
			trust.start();
		} catch (Exception e) {
			stop();
			throw new IllegalStateException(e);
		}
	}

	public static synchronized void stop() {
		if (erp != null) {
			erp.stop();
		}
		if (geo != null) {
			geo.stop();
		}
		if (trust != null) {
			trust.stop();
		}
		erp = null;
		geo = null;
		trust = null;
	}

	/** 重新载入 ERP 种子数据 */
	public static synchronized void reset() {
		if (erp != null) {
			erp.reset();
		}
		if (trust != null) {
			trust.reset();
		}
	}

	/** 本次运行的 ERP 数据: 测试用它改动种子 (如清空某个列表), reset() 复原 */
	public static synchronized com.alibaba.fastjson.JSONObject erpData() {
		return erp.data();
	}

	/** 本次运行的插件信任服务器数据 (插件版本及其 md5, 收到的上报 reports): 测试可改动, reset() 复原 */
	public static synchronized com.alibaba.fastjson.JSONObject trustData() {
		return trust.data();
	}

	/** 在守护线程上启动服务器 (分发线程继承守护属性) */
	static void launch(HttpServer server) {
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		Thread t = new Thread(server::start);
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("ERP 127.0.0.1:" + ErpServer.PORT + ", AMap regeo 127.0.0.1:" + GeoServer.PORT + ", plug-in trust https 127.0.0.1:" + TrustServer.PORT);
		Thread.currentThread().join();
	}
}

package com.zenlavia.trust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.erp.sunon.TestSupport;
import com.zenlavia.trust.data.PlugInfo;
import com.zenlavia.trust.net.DownloadPlugCmd;
import com.zenlavia.trust.net.GetExtParaCmd;
import com.zenlavia.trust.net.GetPlugInfoCmd;
import com.zenlavia.trust.net.SendDownloadInfoCmd;
import com.zenlavia.trust.net.listeners.OnDownloadPlugListener;
import com.zenlavia.trust.net.listeners.OnGetExtParaListener;
import com.zenlavia.trust.net.listeners.OnGetPlugInfoListener;
import com.zenlavia.trust.net.requests.SendDownloadInfoRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.tengxin.sv.s;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandIns;

/** The plug-in download client (com.zenlavia.trust.net) against the trust server stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS, which takes javax.net.ssl.trustStore
public class PluginClientTest {

	@BeforeClass
	public static void trustStore() {
		// 替身服务器的自签证书
		System.setProperty("javax.net.ssl.trustStore", "stubs/standin/trust.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
	}

	@Before
	public void setUp() {
		TestSupport.servers();
		PlugManager.init(RuntimeEnvironment.getApplication());
	}

	/** The listener's answer: the list, "none", or "fail:" and the message. */
	private static Object plugs() {
		final AtomicReference<Object> got = new AtomicReference<Object>();
		new GetPlugInfoCmd().getPlugInfo(new OnGetPlugInfoListener() {
			public void onSuccess(List<PlugInfo> plugs) {
				got.set(plugs);
			}

			public void onNotFound() {
				got.set("none");
			}

			public void onFailure(String msg) {
				got.set("fail:" + msg);
			}
		});
		TestSupport.waitFor(() -> got.get() != null);
		return got.get();
	}

	@SuppressWarnings("unchecked")
	private static PlugInfo plug(String id, String version) {
		for (PlugInfo p : (List<PlugInfo>) plugs()) {
			if (p.getPlug_id().equals(id) && p.getVersion().equals(version)) {
				return p;
			}
		}
		throw new AssertionError(id + " " + version);
	}

	static class Download extends OnDownloadPlugListener {
		volatile String url, path, failure;
		volatile long progress;

		public void onSuccess(String url, String toPath) {
			this.url = url;
			path = toPath;
		}

		public void onFailure(String msg) {
			failure = msg;
		}

		public void onProgress(String url, String toPath, long progress, long total) {
			this.progress = progress;
		}
	}

	private static Download download(PlugInfo info) {
		Download d = new Download();
		new DownloadPlugCmd().downloadPlug(info, d);
		TestSupport.waitFor(() -> d.path != null || d.failure != null);
		return d;
	}

	@Test
	public void listsThePlugins() {
		@SuppressWarnings("unchecked")
		List<PlugInfo> list = (List<PlugInfo>) plugs();
		assertEquals(3, list.size());
		assertEquals("报表", list.get(1).getPlug_name());
		assertEquals("1.1", list.get(1).getVersion());
		StandIns.trustData().getJSONArray("plugins").clear();
		assertEquals("none", plugs());
	}

	@Test
	public void getsTheExtensionParameters() {
		final AtomicReference<Object> got = new AtomicReference<Object>();
		OnGetExtParaListener listener = new OnGetExtParaListener() {
			public void onSuccess(Map<String, String> para) {
				got.set(para);
			}

			public void onEmpty() {
				got.set("empty");
			}

			public void onFailure(String msg) {
				got.set("fail:" + msg);
			}
		};
		new GetExtParaCmd().getExtPara(listener);
		TestSupport.waitFor(() -> got.get() != null);
		assertEquals("http://erp.example:8080/WebReport/ReportServer", ((Map<?, ?>) got.get()).get("report_server"));
		got.set(null);
		StandIns.trustData().getJSONObject("ext_para").clear();
		new GetExtParaCmd().getExtPara(listener);
		TestSupport.waitFor(() -> got.get() != null);
		assertEquals("empty", got.get());
	}

	@Test
	public void downloadsTheFullPackageThenMergesTheDiff() throws Exception {
		PlugInfo v10 = plug("report", "1.0");
		Download full = download(v10);
		assertEquals(new File(full.path).length(), full.progress);
		assertTrue(s.a(new File(full.path), v10.getIdentification()));
		// 手里有 1.0: 1.1 走差量包, 与 1.0 合并成 1.1
		PlugInfo v11 = plug("report", "1.1");
		v11.setIdentification(v10.getIdentification());
		Download diff = download(v11);
		assertTrue(diff.url, diff.url.endsWith("/report-1.0-1.1.patch"));
		assertTrue(s.a(new File(diff.path), plug("report", "1.1").getIdentification()));
		assertTrue(StandIns.trustData().getJSONArray("reports").isEmpty());
	}

	@Test
	public void failedMergeFallsBackToTheFullPackage() throws Exception {
		PlugInfo v10 = plug("report", "1.0");
		Download full = download(v10);
		Files.write(new File(full.path).toPath(), "损坏的老包".getBytes("UTF-8"));
		PlugInfo v11 = plug("report", "1.1");
		v11.setIdentification(v10.getIdentification());
		Download d = download(v11);
		assertTrue(d.url, d.url.endsWith("/report-1.1.jar"));
		assertTrue(s.a(new File(d.path), plug("report", "1.1").getIdentification()));
		TestSupport.waitFor(() -> !StandIns.trustData().getJSONArray("reports").isEmpty());
		JSONObject report = StandIns.trustData().getJSONArray("reports").getJSONObject(0);
		assertEquals("FAIL", report.getString("status"));
		assertEquals("diff_failed", report.getString("error_code"));
		assertEquals("new file md5 verify fail", report.getString("error_msg"));
	}

	@Test
	public void reportsADownloadResult() {
		SendDownloadInfoRequest request = new SendDownloadInfoRequest("sign", "1.0", "FAIL");
		request.setError_code("diff_failed");
		new SendDownloadInfoCmd().sendDownladInfo(request);
		TestSupport.waitFor(() -> !StandIns.trustData().getJSONArray("reports").isEmpty());
		JSONObject report = StandIns.trustData().getJSONArray("reports").getJSONObject(0);
		assertEquals("sign", report.getString("plug_id"));
		assertEquals("diff_failed", report.getString("error_code"));
		assertFalse(report.getString("model").isEmpty());
	}

	@Test
	public void rejectsAPackageWhoseMd5DoesNotMatch() {
		PlugInfo v10 = plug("report", "1.0");
		StandIns.trustData().getJSONArray("plugins").getJSONObject(0).getJSONArray("versions").getJSONObject(0)
				.put("md5", "00000000000000000000000000000000");
		assertEquals("download md5 verify fail", download(v10).failure);
	}

	@Test
	public void passesOnAnErrorAnswer() {
		PlugInfo v10 = plug("report", "1.0");
		StandIns.trustData().getJSONArray("plugins").remove(0);
		assertEquals("插件不存在", download(v10).failure);
	}

	@Test
	public void passesOnAnUnreachableServer() {
		StandIns.stop();
		try {
			assertTrue(String.valueOf(plugs()), String.valueOf(plugs()).startsWith("fail:java.net.ConnectException"));
		} finally {
			StandIns.start();
		}
	}
}

package com.zenlavia.trust;

import com.erp.sunon.TestSupport;
import com.zenlavia.trust.data.PlugInfo;
import com.zenlavia.trust.net.DownloadPlugCmd;
import com.zenlavia.trust.net.GetPlugInfoCmd;
import com.zenlavia.trust.net.listeners.OnDownloadPlugListener;
import com.zenlavia.trust.net.listeners.OnGetPlugInfoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/**
 * The README's plug-in client example: lists the plug-ins on the trust server stand-in, downloads
 * report 1.0 whole, then 1.1 through the diff, then 1.1 again with the held 1.0 damaged (the merge
 * fails, the full package is downloaded instead and the failure reported).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS, which takes javax.net.ssl.trustStore
public class PlugExample {

	@Test
	public void run() throws Exception {
		TestSupport.servers();
		System.setProperty("javax.net.ssl.trustStore", "stubs/standin/trust.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		PlugManager.init(RuntimeEnvironment.getApplication());

		final List<PlugInfo> plugs = new ArrayList<PlugInfo>();
		new GetPlugInfoCmd().getPlugInfo(new OnGetPlugInfoListener() {
			public void onSuccess(List<PlugInfo> list) {
				plugs.addAll(list);
			}

			public void onNotFound() {
				System.out.println("没有插件");
			}

			public void onFailure(String msg) {
				System.out.println("失败: " + msg);
			}
		});
		TestSupport.waitFor(() -> !plugs.isEmpty());
		for (PlugInfo p : plugs) {
			System.out.println(p.getPlug_name() + " " + p.getPlug_id() + " " + p.getVersion() + " " + p.getIdentification());
		}
		PlugInfo v10 = plugs.get(0), v11 = plugs.get(1);
		String held = download("1.0 完整包", v10);
		v11.setIdentification(v10.getIdentification()); // 手里有 1.0: 服务器给 1.0 -> 1.1 的差量包
		download("1.1 差量包", v11);
		Files.write(Paths.get(held), "坏了的 1.0".getBytes("UTF-8"));
		download("1.1 差量包, 老包已坏", v11);
		TestSupport.waitFor(() -> !StandIns.trustData().getJSONArray("reports").isEmpty());
		System.out.println("服务器收到的上报: " + StandIns.trustData().getJSONArray("reports"));
	}

	private static String download(String what, PlugInfo info) {
		final String[] done = new String[1];
		System.out.println("== " + what);
		new DownloadPlugCmd().downloadPlug(info, new OnDownloadPlugListener() {
			public void onSuccess(String url, String toPath) {
				System.out.println("成功 " + url + " -> " + toPath);
				done[0] = toPath;
			}

			public void onFailure(String msg) {
				System.out.println("失败: " + msg);
				done[0] = "";
			}

			public void onProgress(String url, String toPath, long progress, long total) {
				System.out.println("进度 " + url + " " + progress + "/" + total);
			}
		});
		TestSupport.waitFor(() -> done[0] != null);
		return done[0];
	}
}

// 代替插件框架宿主 org.zenlavia.app.FrameworkInstance 的简单替身: 记下安装的插件 (位置和界面类名);
// 启动插件即为 ACTIVE (真正的宿主此时加载插件的代码, 替身不加载).
package org.zenlavia.app;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

import java.util.ArrayList;
import java.util.List;

public class FrameworkInstance {

	private final List<Bundle> bundles = new ArrayList<Bundle>();
	private final BundleContext systemContext = new BundleContext() {

		@Override
		public Bundle[] getBundles() {
			return bundles.toArray(new Bundle[bundles.size()]);
		}

		@Override
		public Bundle installBundle(String location, String bundleActivity) throws BundleException {
			for (Bundle b : bundles) {
				if (b instanceof PlugBundle && ((PlugBundle) b).location.equals(location)) {
					return b;
				}
			}
			Bundle bundle = new PlugBundle(location, bundleActivity);
			bundles.add(bundle);
			return bundle;
		}
	};

	public FrameworkInstance() {
		// 系统 bundle: 框架本身, 一直是 ACTIVE
		bundles.add(new Bundle() {
			@Override
			public int getState() {
				return ACTIVE;
			}

			@Override
			public void start() {
			}

			@Override
			public String getBundleActivity() {
				return null;
			}
		});
	}

	public BundleContext getSystemBundleContext() {
		return systemContext;
	}

	private class PlugBundle implements Bundle {
		final String location;
		final String activity;
		int state = INSTALLED;

		PlugBundle(String location, String activity) {
			this.location = location;
			this.activity = activity;
		}

		@Override
		public int getState() {
			return state;
		}

		@Override
		public void start() {
			state = ACTIVE;
		}

		@Override
		public String getBundleActivity() {
			return activity;
		}
	}
}

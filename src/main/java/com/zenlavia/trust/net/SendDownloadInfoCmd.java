/*
 * Reports a download outcome to the server. Nothing is returned to the caller; the anonymous
 * callback only logs the reply body or the failure text.
 */
package com.zenlavia.trust.net;

import android.util.Log;

import com.zenlavia.trust.net.requests.SendDownloadInfoRequest;

import org.tengxin.sv.C;
import org.tengxin.sv.x;
import org.tengxin.sv.y;

/**
 * 命令：上报插件下载结果
 */
public class SendDownloadInfoCmd extends C{
	
	/*
	 * 上报下载结果，服务器的响应只记日志
	 */
	public void sendDownladInfo(SendDownloadInfoRequest request)
	{
		firePostCommand("https://api.plugin-trust.example/trust/v1/plugin/download_info.json", request, new x() {
			
			@Override
			public void onSuccess(int what, y obj, String owner) {
				Log.d("senddownloadinfo", obj.getResult());
			}
			
			@Override
			public void onFailure(int what, y obj, String owner) {
				// owner is the failure text, as in the other commands.
				Log.d("senddownloadinfoerror", owner);
			}
		});
	}
}

/*
 * Fetches a plugin's download details from the server, then downloads the package, preferring a
 * diff patch merged with a stored older copy. downloadPlug posts a request built from the
 * PlugInfo, and Gson parses the reply into ResponseStructure. On a SUCCESS code a
 * PlugDownloadState is recorded through J.e().a before any download starts. A diff is fetched only
 * when the reply has a diff uri and g.a is true. A bad patch md5 ends in failure, while a failed
 * merge falls back to the full package and is reported back with a FAIL status. Results reach the
 * caller's OnDownloadPlugListener, some posted through mHandler and others called directly from
 * the callbacks.
 */
package com.zenlavia.trust.net;

import android.util.Log;

import com.google.gson.Gson;
import com.zenlavia.libdownload.data.DownloadRequest;
import com.zenlavia.libmerge.data.MergeInfo;
import com.zenlavia.trust.PlugManager;
import com.zenlavia.trust.data.PlugDownloadInfo;
import com.zenlavia.trust.data.PlugDownloadState;
import com.zenlavia.trust.data.PlugInfo;
import com.zenlavia.trust.net.listeners.OnDownloadPlugListener;
import com.zenlavia.trust.net.requests.DownloadPlugRequest;
import com.zenlavia.trust.net.requests.SendDownloadInfoRequest;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.NoSuchAlgorithmException;

import org.tengxin.sv.C;
import org.tengxin.sv.J;
import org.tengxin.sv.R;
import org.tengxin.sv.T;
import org.tengxin.sv.e;
import org.tengxin.sv.g;
import org.tengxin.sv.p;
import org.tengxin.sv.s;
import org.tengxin.sv.x;
import org.tengxin.sv.y;

/**
 * 命令：下载插件
 */
public class DownloadPlugCmd extends C{
	
	/*
	 * 下载插件开始，这个流程很复杂，先向服务器请求下载各种控制的东西，拿到需要下载的工件uri,然后再去下载他，如果差量包合并失败，会上报给服务器
	 */
	public void downloadPlug(final PlugInfo info,final OnDownloadPlugListener listener)
	{
		DownloadPlugRequest request=new DownloadPlugRequest();
		request.setPlug_id(info.getPlug_id());
		request.setVersion(info.getVersion());
		String identification=null;
		try {
			// Both exceptions go to the listener, and no request is sent.
			identification=T.a(info.getPlug_id(), info.getIdentification());
		} catch (IOException e) {
			e.printStackTrace();
			StringWriter writer=new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
			listener.onFailure(writer.toString());
			return;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			StringWriter writer=new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
			listener.onFailure(writer.toString());
			return;
		}
		// Identification is set only when the lookup yields a value.
		if(identification!=null)
		request.setIdentification(identification);
		firePostCommand("https://api.plugin-trust.example/trust/v1/plugin/download.json", request, new x() {
			
			@Override
			public void onSuccess(int what, y obj, String owner) {
				Gson gson=new Gson();
				ResponseStructure structure;
				// Parsing and every step after it sit in one try, so a null structure, a null
				// return_msg or a null diff throws and is reported by the catch below as a printed
				// stack trace.
				try {
					structure = gson.fromJson(obj.getResult(), ResponseStructure.class);
				
				// Any other code, including a null one, takes the else branch, which posts
				// err_detail to the listener through mHandler.
				if("SUCCESS".equals(structure.getReturn_code()))
				{
					PlugDownloadInfo downloadInfo=structure.getReturn_msg();
				 	PlugDownloadState state=new PlugDownloadState();
				 	state.setVersion(downloadInfo.getVersion());
				 	state.setPulgId(downloadInfo.getPlug_id());
				 	state.setPlug_name(info.getPlug_name());
				 	//有差量包时优先记录差量包的md5和地址
				 	if(downloadInfo.getDiff().getMd5()!=null)
				 	{
				 		state.setMd5(downloadInfo.getDiff().getMd5());
				 		state.setUrl(downloadInfo.getDiff().getUri());
				 	}
				 	else
				 	{
				 		state.setMd5(downloadInfo.getMd5());
				 		state.setUrl(downloadInfo.getUri());
				 	}
				 	// The state is stored before downloading, so it exists even if the download
				 	// later fails.
				 	J.e().a(state);
				 	//有差量包且支持合并时先下载差量包，否则下载完整包
					if(null != downloadInfo.getDiff().getUri() && g.a)
						downloadDiff(downloadInfo);
					else
						downloadComplete(downloadInfo);				
				}
				else
				{
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							listener.onFailure(structure.getErr_detail());
						}
					});
				}
				
				} catch (Exception e) {
					e.printStackTrace();
					StringWriter writer=new StringWriter();
					e.printStackTrace(new PrintWriter(writer));
					listener.onFailure(writer.toString());
				}
			}

			// Saves the full package to R.T followed by its md5, and the boolean from s.a on that
			// file and md5 decides between onSuccess and onFailure. Exceptions thrown by the check
			// are also reported as failures. This also serves as the fallback after a failed
			// merge.
			void downloadComplete(final PlugDownloadInfo downloadInfo){
				DownloadRequest request=new DownloadRequest();
				request.setUrl(downloadInfo.getUri());
				request.setDestPath(R.T+downloadInfo.getMd5());
				request.setMd5(downloadInfo.getMd5());
				e.a().a(PlugManager.getInstance().getContext(), request, new OnDownloadPlugListener() {
					
					@Override
					public void onFailure(String msg) {
						listener.onFailure(msg);
						
					}
					
					@Override
					public void onProgress(String url, String toPath, long progress,
							long total) {
						listener.onProgress(url, toPath, progress, total);
						
					}
					
					@Override
					public void onSuccess(String url, String toPath) {
						try {
							boolean pass=s.a(new File(toPath), downloadInfo.getMd5());
							if(!pass){
								listener.onFailure("download md5 verify fail");
								
								}
							else{
								listener.onSuccess(url, toPath);
								}
						} catch (Exception e) {
							e.printStackTrace();
							StringWriter writer=new StringWriter();
							e.printStackTrace(new PrintWriter(writer));
							listener.onFailure(writer.toString());
						}
						
					}
				});
			}

			/**
			 * 下载差量包
			 * @param downloadInfo
			 */
			private void downloadDiff(final PlugDownloadInfo downloadInfo) {
				// Final because the merge step later reads its destination path as the patch file.
				final DownloadRequest request=new DownloadRequest();
				request.setUrl(downloadInfo.getDiff().getUri());
				request.setDestPath(R.T+downloadInfo.getDiff().getMd5());
				request.setMd5(downloadInfo.getDiff().getMd5());
				//差量包下载完成之后，再去和老的包合并。	
				e.a().a(PlugManager.getInstance().getContext(), request, new OnDownloadPlugListener() {

					@Override
					public void onProgress(String url, String toPath, long progress, long total) {
						listener.onProgress(url,  toPath, progress, total);
					}

					// Unlike downloadComplete, start, cancel, retry and stop events are forwarded
					// here, each after the superclass version runs.
					@Override
					public void onStart(int id, String url, String destUri, long progress) {
						super.onStart(id, url, destUri, progress);
						listener.onStart(id, url, destUri, progress);
					}

					@Override
					public void onCancel(int id, String url, String destUri) {
						super.onCancel(id, url, destUri);
						listener.onCancel(id, url, destUri);
					}

					@Override
					public void onRetry(int current, String url, String destUri) {
						super.onRetry(current, url, destUri);
						listener.onRetry(current, url, destUri);
					}

					@Override
					public void onStop(int id, String url, String destUri) {
						super.onStop(id, url, destUri);
						listener.onStop(id, url, destUri);
					}

					@Override
					public void onFailure(String msg) {
						listener.onFailure(msg);

					}

					@Override
					public void onSuccess(String url, final String toPath) {
						Log.d("download patch success", toPath);
						//监测md5是否正确
						try {
							// A patch md5 mismatch, or an exception while checking it, ends the
							// flow here with no merge and no fallback to the full package.
							boolean pass=s.a(new File(toPath), downloadInfo.getDiff().getMd5());
							if(!pass){
								listener.onFailure("download md5 verify fail");
								return;
								}
						} catch (Exception e1) {
							e1.printStackTrace();
							StringWriter writer=new StringWriter();
							e1.printStackTrace(new PrintWriter(writer));
							listener.onFailure(writer.toString());
							return;
						}
						// The merge reads the old file at R.T plus the diff's base identification
						// and the patch at its download path. It writes to R.T plus the full md5,
						// the same path downloadComplete uses, and both files get verify md5s.
						MergeInfo  mergeInfo = new MergeInfo();;
						mergeInfo.setNewFilePath(R.T+downloadInfo.getMd5());
						mergeInfo.setPatchFilePath(request.getDestPath());
						mergeInfo.setPatchFileVerifyMd5(downloadInfo.getDiff().getMd5());
						mergeInfo.setNewFileVerifyMd5(downloadInfo.getMd5());
						mergeInfo.setOldFilePath(R.T+downloadInfo.getDiff().getBase_identification());//老jar包存一份
				   		new g(
						PlugManager.getInstance().getContext()).a(mergeInfo, new p() {

							@Override
							public void onSuccess(final String toPath) {
								Log.d("merge success", "merge success");
								// url is the patch url from the enclosing onSuccess, while toPath
								// is the merged file's path.
								listener.onSuccess(url, toPath);												
							}

							@Override
							public void onFail(String msg) {
				   				
				   				// The full download starts first; only an exception thrown while
				   				// starting it becomes onFailure, with the merge message and the
				   				// trace.
				   				try {
				   					downloadComplete(downloadInfo);
								} catch (Exception e) {
									e.printStackTrace();
									StringWriter writer=new StringWriter();
									e.printStackTrace(new PrintWriter(writer));
									listener.onFailure("mergefile:"+msg+"\nException:"+writer.toString());
									
								}
				   				Log.d("merge", msg);
				   				// Whatever the fallback does, the merge failure is then reported
				   				// with status FAIL and code diff_failed. The md5 sent is the
				   				// diff's when present, else the full package's.
				   				SendDownloadInfoRequest request=new SendDownloadInfoRequest(downloadInfo.getPlug_id(),downloadInfo.getVersion(),"FAIL");
				   				request.setError_code("diff_failed");
				   				request.setError_msg(msg);
				   				if(downloadInfo.getDiff().getMd5()!=null)			   				
				   				request.setMd5(downloadInfo.getDiff().getMd5());
				   				else
				   			    request.setMd5(downloadInfo.getMd5());
				   				new SendDownloadInfoCmd().sendDownladInfo(request);
				   			}						
				   			});		

					}
				
				
			}); 						
			}
			@Override
			public void onFailure(int what, y obj, String owner) {
				
				// A failed POST reaches the listener on mHandler, with the owner argument as the
				// message.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						listener.onFailure(owner);
						
					}
				});
			}
		});
		
	}
	
	
	/*
	 * 下载插件的响应封装
	 */
	static class ResponseStructure
	{
		/**
		 * Gson fills these fields by name from the reply body, so renaming one breaks parsing.
		 * return_msg is read only for a SUCCESS code and err_detail only otherwise.
		 */
		private String return_code;
		private PlugDownloadInfo return_msg;
		private String err_detail;
		
		public String getReturn_code() {
			return return_code;
		}
		public void setReturn_code(String return_code) {
			this.return_code = return_code;
		}
		public PlugDownloadInfo getReturn_msg() {
			return return_msg;
		}
		public void setReturn_msg(PlugDownloadInfo return_msg) {
			this.return_msg = return_msg;
		}
		public String getErr_detail() {
			return err_detail;
		}
		public void setErr_detail(String err_detail) {
			this.err_detail = err_detail;
		}
		
	}
}

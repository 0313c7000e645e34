/*
 * Downloads the PDF attached to a sales record to external storage and shows it in a PDFView,
 * reusing an earlier download when its size matches. init derives the local path and initView
 * checks it and the storage root. loadPDF hides the retry view and starts downPDF on a background
 * thread, which either reuses the file or downloads it; both paths end in showPDF on the UI
 * thread. fileIsExits and fileIsComplete carry the outcome from downPDF and its callback to
 * showPDF. handler holds the running download so that leaving the screen can cancel it.
 */
package com.erp.sunon.ui.activity;

import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.sunon.R;
import com.erp.sunon.model.SaleModel;
import com.erp.sunon.utils.StringUtils;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_salepdf)
public class SalePDFActivity extends BaseActivity implements OnPageChangeListener,OnLoadCompleteListener {

	@ViewById
	PDFView salepdf_pdfview;

	@ViewById
	TextView salepdf_page;
	
	@ViewById
	RelativeLayout common_clickToLoad;

	private SaleModel saleModel;

	private String pdfName;

	private String pdfPath;
	
	private String pdfDownUrl;
	
	String rootPath;
	
	private int DefaultPageNum=1;
	
	HttpHandler handler;
	
	boolean fileIsComplete=false;
	
	boolean fileIsExits=false;
	
	private long fileCurrent;
	
	private long filetotal;

	@Override
	@AfterInject
	public void init() {
		rootPath=Environment.getExternalStorageDirectory().getPath();
		try {
			saleModel=(SaleModel) getIntent().getExtras().getSerializable("saleModel");
			pdfDownUrl=saleModel.getPdf_path();
			pdfName=saleModel.getPdf_name();
			// pdfPath is set only when the canonical file path stays inside the hongyar_ERP
			// directory. A name such as "../x.pdf" resolves outside it, leaves pdfPath null, and
			// makes isFileUse reject the file.
			String path=rootPath+"/hongyar_ERP/"+pdfName;
			String dirPath=new File(rootPath+"/hongyar_ERP").getCanonicalPath();
			if (new File(path).getCanonicalPath().startsWith(dirPath+File.separator)) {
				pdfPath=path;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@AfterViews
	public void initView() {
		
		showProgressDialog();
		
		if (isFileUse()) {
			loadPDF();
		}else {
			dismissProgressDialog();
			onBackPressed();
		}
	}
	
	 /**
	  * Returns false after a toast when no path was derived, or when listing the storage root
	  * returns null, which File.listFiles does when the directory cannot be read.
	  */
	 boolean isFileUse(){
		
		 if (pdfPath==null) {
			T.ShortToast("文件下载出错");
			return false;
		}
		 
		 File[] files=new File(rootPath).listFiles();
		 
		 if (files==null) {
			T.ShortToast("sd 卡不可用");
			return false;
		}
		
		return true;
	 }
	 
	 @Override
	 public void onBackPressed() {
		 
		 dismissProgressDialog();
		 
		 // handler stays null until a download has started, for example when the file was reused
		 // from disk.
		 if (handler!=null) {
			handler.cancel(false);
		} 
		 
		 super.onBackPressed();
	 }
	 
	 @Override
	 protected void onDestroy() {
		 // 页面销毁时停止下载, 不再回调
		 if (handler!=null) {
			handler.cancel(false);
		}
		 super.onDestroy();
	 }
	 
	 void loadPDF(){
		 
		 common_clickToLoad.setVisibility(View.GONE);
		 
		 downPDF();
	 }
	 
	 @Background
	 void downPDF(){
		 
		 File pdf=new File(pdfPath);
		 
		 // a cached file is only reused if its length matches the stored download size
		 if (pdf.exists()) {
			 String filelength=this.getCacheStr(pdfName+"length");
			 fileIsExits=true;
			 if (StringUtils.isBlank(filelength)) {
				 pdf.delete();
				 fileIsExits=false;
			 }else {
				 // For example, a cached length of "20480" and a 20480-byte file mark the file
				 // complete. A blank entry or any other size deletes the file so that it is
				 // downloaded again.
				 if (pdf.length()==Long.valueOf(filelength)) {
					fileIsComplete=true;
				}else {
					pdf.delete();
					fileIsExits=false;
				}
			 }
		}
		 
		if (!fileIsExits) {
			
			if (!NetworkKit.isConnectingToInternet()) {
				T.ShortToast(getString(R.string.not_network));
				// The view changes are posted to the UI thread because downPDF runs in the
				// background.
				runOnUiThread(() -> { dismissProgressDialog(); common_clickToLoad.setVisibility(View.VISIBLE); });
			}else {

				AHttp http=new AHttp();
				
				handler=http.download(
						pdfDownUrl, 
						pdfPath, 
						true, 
						false, 
						new RequestCallBack<File>() {

							@Override
							public void onLoading(long total, long current, boolean isUploading) {
								LogUtils.i(current+"/"+total);
								
								// The last reported progress is kept so that onSuccess can tell
								// whether every byte arrived.
								fileCurrent=current;
								
								filetotal=total;
							}

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								dismissProgressDialog();
								
								File file=new File(responseInfo.result.getPath());
								
								LogUtils.i("文件下载成功！"); 
								
								// A download whose last progress falls short of the total is
								// deleted and the retry view is shown. A complete one stores its
								// byte count under the PDF name plus "length", which the next
								// downPDF compares against the file on disk.
								if (fileCurrent!=filetotal) {
									file.delete();
									T.ShortToast("文件下载出错");
									common_clickToLoad.setVisibility(View.VISIBLE);
								}
								else {
									fileIsComplete=true;
									
									fileIsExits=true;
									
									setCacheStrForLongTime(pdfName+"length", filetotal+"");
									
									showPDF();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								dismissProgressDialog();
								
								T.ShortToast("文件下载出错");
								
								LogUtils.i(msg);
								
								common_clickToLoad.setVisibility(View.VISIBLE);
							}
				});
			}
		}else {
			showPDF();
		}
	}
	
	@UiThread
	void showPDF(){
		
		// Both flags must be set for the file to be displayed; otherwise only the spinner is
		// dismissed.
		if (fileIsComplete&&fileIsExits) {
			File completefile=new File(pdfPath);
			display(completefile);
		}else {
			dismissProgressDialog();
		}
		
	}
	
	private void display(File file) {
		// PDFView reports page changes and load completion back to this activity, and the spinner
		// stays up until loadComplete.
		salepdf_pdfview.fromFile(file)
        .defaultPage(DefaultPageNum)
        .onPageChange(this)
        .onLoad(this)
        .load();
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		// Shows, for example, "3 / 10" for page 3 of 10.
		salepdf_page.setText(String.format("%s / %s", page, pageCount));
	}

	@Override
	public void loadComplete(int nbPages) {
		dismissProgressDialog();
	}
	
	@Click(R.id.common_clickToLoad)
	public void reLoad() {
		loadPDF();
	}

}

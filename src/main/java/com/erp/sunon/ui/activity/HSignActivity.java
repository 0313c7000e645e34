/*
 * Runs an attendance sign-in screen: it tracks the device position with an AMap location client,
 * checks whether that position lies inside any geofence the server sent, and posts a sign-in for
 * the logged-in user. Each location fix goes from onLocationChanged through mHandler to
 * getLocationStr, which either uses the network address directly or starts a reverse-geocoding
 * thread. Both paths compare the city code with the cached citycode, and then either rerun the
 * fence check locally or reload fences and bound devices from the server. The fence result sets
 * sign_btn_inout, which the sign button checks before it matches this device against the bound
 * devices and sends the request. GPSInitOnce must create the client before Location is called; the
 * client is destroyed on pause and recreated on resume.
 */
package com.erp.sunon.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.model.SignDeviceModel;
import com.erp.sunon.model.SignFenceModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.SignHeadResponse;
import com.erp.sunon.model.response.SignResponse;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Receives fixes as the AMapLocationListener and updates the location text, the sign counter and
 * the sign button only through mHandler messages 0 to 5.
 */
@SuppressLint("Override")
@EActivity(R.layout.activity_sign)
public class HSignActivity extends BaseActivity implements AMapLocationListener {
	private PendingIntent mPendingIntent = null;

	@Override
	@AfterInject
	protected void init() {
		// Reads the cached login first because gh is sent with every server request; finish only
		// schedules closing, so the client and lists below are still created when gh is null.
		initGH();
		if (gh == null) {
			this.finish();
		}
		// The client has to exist before afterViews calls Location, which uses it without a null
		// check.
		GPSInitOnce();
		// Starts with empty lists so fence loops and the device-size checks do not hit null before
		// the first server reply.
		fencemodellist = new ArrayList<SignFenceModel>();
		deviceslist=new ArrayList<SignDeviceModel>();
	}

	private void GPSInitOnce() {
		// Uses the application context so the client is not tied to this activity instance;
		// deactivate destroys it and sets the field back to null.
		onceClient = new AMapLocationClient(getApplicationContext());
		onceClient.setLocationListener(this);
	}

	public void initGH() {
		// Reads the login JSON cached under "HUserData"; when it is blank, gh and ygxm stay null.
		loginresult = getCacheStr("HUserData");
		if (!StringUtils.isBlank(loginresult)) {
			loginModel = JSON.parseObject(loginresult, LoginModel.class);
			gh = loginModel.getLoginName();
			ygxm = loginModel.getYgxm();
		}
	}

	private boolean sign_btn_inout = false;// 记录签到范围内外
	protected String loginresult;

	protected String gh;

	protected String ygxm;

	private String ssign_num;

	@Click
	public void sign_refresh() {
		// Destroys the running client and builds a fresh one, so a refresh restarts positioning
		// instead of adding a second listener.
		deactivate();
		GPSInitOnce();
		Location();
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Stopping and destroying here nulls onceClient, and onResume uses that null as its signal
		// to start again.
		deactivate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 暂停时销毁了定位客户端, 回来后重新定位
		if (onceClient == null) {
			GPSInitOnce();
			Location();
		}
	}

	public void deactivate() {
		// Safe to call twice, because the client is only touched when the field is non-null.
		if (onceClient != null) {
			onceClient.stopLocation();
			onceClient.onDestroy();
		}
		onceClient = null;
	}

	@AfterViews
	public void afterViews() {
		// Location runs here rather than in init because it writes to sign_local through message
		// 0, which needs the injected views.
		checkCacheForLogin();
		Location();
		home_news_title.setText(getResources().getString(R.string.sign_kq));
		sign_name.setText(ygxm);
		// The date, weekday and time views stay hidden until timeVisible has a sign time to show.
		sign_date.setVisibility(View.GONE);
		sign_date2.setVisibility(View.GONE);
		sign_time.setVisibility(View.GONE);
	}

	@Override
	public void onLocationChanged(AMapLocation amapLoc) {
		if (amapLoc != null) {
			// Failed fixes are dropped silently, so the text keeps its last value until a
			// successful fix arrives.
			if (amapLoc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				// Handing the fix to mHandler moves getLocationStr and its view updates onto the
				// thread that owns the handler.
				Message msg = mHandler.obtainMessage();
				msg.obj = amapLoc;
				msg.what = 1;
				mHandler.sendMessage(msg);

			}
		}
	}

	/**
	 * 定位客户端
	 */
	private AMapLocationClient onceClient = null;

	/**
	 * 开始进行定位
	 */
	public void Location() {
		// 初始化定位参数
		AMapLocationClientOption onceOption = new AMapLocationClientOption();
		onceOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
		onceOption.setOnceLocation(false);// 设置是否只定位一次,默认为false
		if (isGPSOpen()) {
			onceOption.setGpsFirst(true);
		}
		// With single-shot mode off, the client keeps reporting about every 5000 ms until
		// stopLocation, and each report repeats the fence check.
		onceOption.setInterval(5000);
		onceClient.setLocationOption(onceOption);
		onceClient.startLocation();// 启动定位
		// Message 0 shows the "starting" text at once, before the first fix arrives.
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * 判断GPS是否打开
	 */
	private boolean isGPSOpen() {
		// The result only decides whether GPS-first positioning is requested.
		LocationManager locationManager = (LocationManager) this
				.getBaseContext().getSystemService(Context.LOCATION_SERVICE);
		Log.i("local",
				locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
						+ ":isGPSOpen");
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 定位信息
	 */
	public String getLocationStr(AMapLocation location) {
		// A null location gives null, which the message-1 handler skips.
		if (null == location) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// 定位完成
		if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
			// For GPS fixes the address comes later through message 3, so sb stays empty and the
			// handler leaves the text unchanged for now.
			if (location.getProvider().equalsIgnoreCase(
					android.location.LocationManager.GPS_PROVIDER)) {
				// 提供者为GPS时通过逆地理编码获取地址
				getLocation(location.getLongitude(), location.getLatitude());
			} else {
				// 提供者为Network时直接使用定位地址
				sb.append(location.getAddress());

				// A fix is checked against the stored fences only when its city code equals the
				// cached citycode; otherwise the fences are stale for this city and must be
				// reloaded.
				if (citycode != null && location.getCityCode() != null
						&& this.citycode.equals(location.getCityCode())) {
					// 已签到的签到范围点 模糊精度 当前定位范围点距离
					LatLng startLatlng = new LatLng(
							location.getLatitude(), location.getLongitude());
					double lengh;
					// Reset before the loop so that one fence within range is enough to set it;
					// for example, a 150 m distance to a fence whose radius string is "200" sets
					// true.
					sign_btn_inout = false;
					for (SignFenceModel fence : fencemodellist) {
						// 签到范围点 签到范围点
						LatLng endLatlng = new LatLng(Double.valueOf(fence
								.getLatitude()), Double.valueOf(fence
								.getLongitude()));
						// The distance is in metres between the fix and the fence centre, and it
						// is compared with the radius parsed from the fence's string field.
						lengh = AMapUtils.calculateLineDistance(
								startLatlng, endLatlng);
						if (lengh <= Float.valueOf(fence.getRadius())) {
							sign_btn_inout = true;
						}
					}
					if (sign_btn_inout) {
						mHandler.sendEmptyMessage(4);

					} else {
						mHandler.sendEmptyMessage(5);
					}
				} else {
					// The new city code is stored before the request because loadNewList sends
					// this field to the server.
					this.citycode = location.getCityCode();
					// 定位城市编码不在前端缓冲，请求后台服务
					loadData("http://erp.example:9101/app/api", location.getLongitude(),
							location.getLatitude());
				}
			}
		} else {
			// 定位失败
			sb.append(getResources().getString(R.string.sign_failed)
					+ location.getLocationDetail());
		}
		return sb.toString();
	}

	/**
	 * Always returns null; the address and city code arrive later by message 3 and by a UI-thread
	 * runnable.
	 */
	private String getLocation(final double longitude, final double latitude) {

		new Thread(new Runnable() {

			public void run() {
				String surl;
				HttpURLConnection connection = null;
				try {
					surl = "http://restapi.amap.com/v3/geocode/regeo?key=YOUR_AMAP_KEY&location=";
					// Only the "longitude,latitude" pair is encoded; the fixed query options are
					// added after encoding.
					String urlString = URLEncoder.encode(longitude + ","
							+ latitude);

					// HttpURLConnection cannot handle URLs with spaces in
					// the
					// content
					urlString += "&radius=20&extensions=all&extensions=base&batch=false";
					Log.i("local", surl + urlString);
					URL url = new URL(surl + urlString);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);
					InputStream in = connection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in));
					// Reads the whole body into one string so that the fields can be cut out with
					// indexOf.
					StringBuilder response = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						response.append(line);
					}

					// 解析JSON

					Message messageloc = new Message();
					messageloc.what = 3;
					String startflag = "citycode\":\"";
					Log.i("local", response.toString());
					// The city code is the text between the opening citycode marker and the
					// district marker; if a marker is missing, substring throws and the catch
					// below ends the thread without any message.
					int start = response.toString().indexOf(startflag);
					int end = response.toString().indexOf("\",\"district");
					final String citycode = response.substring(
							start + startflag.length(), end);
					// 围栏判断与按钮状态在主线程上处理
					runOnUiThread(new Runnable() {
						public void run() {
							if (citycode != null
									&& citycode.equals(HSignActivity.this.citycode)) {
								// 已签到的签到范围点 模糊精度 当前定位范围点距离
								LatLng startLatlng = new LatLng(latitude, longitude);
								double lengh;
								sign_btn_inout = false;
								for (SignFenceModel fence : fencemodellist) {
									// 签到范围点 签到范围点
									LatLng endLatlng = new LatLng(Double.valueOf(fence
											.getLatitude()), Double.valueOf(fence
											.getLongitude()));
									lengh = AMapUtils.calculateLineDistance(
											startLatlng, endLatlng);
									if (lengh <= Float.valueOf(fence.getRadius())) {
										sign_btn_inout = true;
									}
								}
								if (sign_btn_inout) {
									mHandler.sendEmptyMessage(4);

								} else {

									mHandler.sendEmptyMessage(5);
								}
							} else {
								// A different city (or a null code) replaces the cache and reloads
								// the fences for the new city from the server.
								HSignActivity.this.citycode = citycode;
								// 定位城市编码不在前端缓冲，请求后台服务
								loadData("http://erp.example:9101/app/api", longitude, latitude);
							}
						}
					});
					// The address is cut the same way, from the formatted_address marker to the
					// addressComponent marker, and shown through message 3.
					startflag = "formatted_address\":\"";
					start = response.toString().indexOf(startflag);
					end = response.toString().indexOf("\",\"addressComponent");
					String local = response.substring(startflag.length()
							+ start, end);
					Log.i("local", local);
					messageloc.obj = local.toString();
					mHandler.sendMessage(messageloc);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Disconnects on both success and failure so that the connection is always
					// released.
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();

		return null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 停止定位
		if (onceClient != null) {
			Log.i("local", "stop sign");
			// Only stops reporting; the client stays alive so that onResume does not recreate it
			// after a stop without a pause.
			onceClient.stopLocation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the client if onPause has not done so already.
		deactivate();
	}

	/**
	 * Created on the main thread with the activity, so every message below updates views on that
	 * thread. The codes are 0 starting, 1 new fix, 2 stopped, 3 geocoded address, 4 inside a
	 * fence, 5 outside all fences.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// 开始定位
			case 0:
				sign_local.setText(getResources()
						.getString(R.string.sign_start));
				break;
			// 定位完成
			case 1:
				AMapLocation loc = (AMapLocation) msg.obj;
				String result = getLocationStr(loc);
				if (result != null) {

					// An empty result (the GPS path or an empty address) keeps the previous text
					// rather than blanking it.
					if (!result.isEmpty()) {
						sign_local.setText(result);
					}
				}
				break;
			// 停止定位
			case 2:
				sign_local.setText(getResources().getString(
						R.string.sign_stop));
				break;
			// 显示逆地理编码得到的地址
			case 3:
				sign_local.setText(msg.obj.toString());
				Log.i("local", msg.obj.toString());
				break;
			// 不在签到范围内
			case 5:
				sign_btn_in.setImageResource(R.drawable.btn_kaoqin);
				// Codes 4 and 5 set both the button image and the flag that sign_btn_in checks, so
				// the two stay in step.
				sign_btn_inout = false;
				break;
			// 在签到范围内
			case 4:
				sign_btn_in.setImageResource(R.drawable.btn_kaoqin1);
				sign_btn_inout = true;
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The city code that fencemodellist was loaded for; a mismatch with a new fix triggers a
	 * reload.
	 */
	private String citycode;

	private List<SignFenceModel> fencemodellist;

	@ViewById
	protected TextView home_news_title;

	@ViewById
	protected TextView sign_num;

	@ViewById
	protected TextView sign_date;

	@ViewById
	protected TextView sign_date2;

	@ViewById
	protected TextView sign_time;

	@ViewById
	protected TextView sign_current;

	@ViewById
	protected TextView sign_name;

	@ViewById
	protected TextView sign_local;

	@ViewById
	protected ImageButton sign_refresh;

	@ViewById
	protected ImageButton sign_btn_in;
	/**
	 * Replaced by each server reply; sign_btn_in chooses between signing, binding and refusing by
	 * its size.
	 */
	private List<SignDeviceModel> deviceslist;

	private void loadData(final String url, final double longitude,
			final double latitude) {

		// When offline, the request is skipped and citycode has already been set, so the next fix
		// in the same city checks the fences held now.
		if (!NetworkKit.isConnectingToInternet()) {
			T.ShortToast(getString(R.string.not_network));
			return;
		} else {
			loadNewList(url, longitude, latitude);
		}
	}

	public void loadTest() {
		String responseInfo = "";
		Response response = JSON.parseObject(responseInfo, Response.class);

		if (response.getHeader().getSuccflag() == 1) {
			getResult(JSON.toJSONString(response.getData()), 30.111, 122.0);
		} else {
			T.ShortToast(Constant.errorCode.get(response.getHeader()
					.getErrorcode()));
		}
	}

	/**
	 * Runs off the UI thread through AndroidAnnotations; the longitude and latitude are kept only
	 * to pass on to getResult.
	 */
	@Background
	public void loadNewList(String url, final double longitude,
			final double latitude) {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("gh", gh);
		data.put("citycode", citycode);
		// The request asks for the fences and devices of employee gh in the given city, under
		// service code "SUNON00006".
		String requestData = HttpTools.getRequestJson(data, "SUNON00006",
				"Android");
		Log.i("ReqJson-Contacts", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response response = JSON.parseObject(responseInfo.result,
									Response.class);
							// Only a success flag of 1 updates fences; any other flag shows the
							// mapped error text and leaves the old lists in place.
							if (response.getHeader().getSuccflag() == 1) {
								getResult(
										JSON.toJSONString(response.getData()),
										longitude, latitude);
							} else {
								T.ShortToast(Constant.errorCode.get(response
										.getHeader().getErrorcode()));
							}
						} else {
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						T.ShortToast(resKit.getResId("httpError", "string"));
					}
				});

	}

	public void getResult(String ResponseData, double longitude, double latitude) {
		SignResponse signResponse = JSON.parseObject(ResponseData, SignResponse.class);

		// Replaces the fence and device lists with the server's lists for the new city.
		fencemodellist = signResponse.getFence();
		deviceslist = signResponse.getDevices();
		ssign_num = signResponse.getCheckInTimes();
		// A missing count is treated as "0", which keeps the parseInt in getResultSucess working.
		if (ssign_num == null || ssign_num.isEmpty()) {
			ssign_num = "0";
		}
		// The cached sign time is shown only when the server reports at least one sign-in.
		if (!ssign_num.equals("0")) {
			String dateTime = getCacheStr("SignTime");
			if (dateTime != null && !dateTime.isEmpty()) {
				timeVisible(dateTime);
			}
		}
		sign_num.setText(ssign_num);

		// 已签到的签到范围点 模糊精度 当前定位范围点距离
		LatLng startLatlng = new LatLng(latitude, longitude);
		double lengh;
		int i = 0;
		// Sends message 4 at the first fence in range and stops; when no fence matches, no message
		// is sent, so the button keeps its current state.
		for (SignFenceModel fence : fencemodellist) {
			// 签到范围点 签到范围点
			LatLng endLatlng = new LatLng(Double.valueOf(fence.getLatitude()),
					Double.valueOf(fence.getLongitude()));
			lengh = AMapUtils.calculateLineDistance(startLatlng, endLatlng);
			if (lengh <= Float.valueOf(fence.getRadius())) {
				mHandler.sendEmptyMessage(4);
				break;
			}
			i++;
			Log.i("local", (i) + ":" + fence.getLatitude() + " ;"
					+ fence.getLongitude() + ";" + lengh);
		}

	}

	@Click
	public void sign_btn_in() {

		if (!sign_btn_inout) {
			T.ShortToast(getResources().getString(R.string.sign_size_out));
		} else {
			// Matching rules: with no bound device, the user is offered a bind; with one device, a
			// match signs and a mismatch offers a bind; with several, any match signs and no match
			// is refused without a bind offer.
			String deviceid = GetDeviceId();
			if (deviceslist.size() < 1) {
				bindDialog();
			} else 
				if(deviceslist.size() == 1){
				if (deviceslist.get(0).getDevice().equals(deviceid)) {
					GetSignSuccess(false);
				} else {
					bindDialog();
				}
			}else{
				boolean deviceBZ = false;
				for (SignDeviceModel deviceModel : deviceslist) {
					// The first test matches when both ids are null; the second compares the
					// contents of the strings.
					if(deviceModel.getDevice()==deviceid
							|| (deviceid != null && deviceid.equals(deviceModel.getDevice()))){
						deviceBZ=true;
					}
				}
				if(deviceBZ){
					GetSignSuccess(false);
				}else{
					T.ShortToast(getResources().getString(R.string.sign_bind_failed));
				}
			}
		}

	}

	/**
	 * 绑定
	 */
	private void bindDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.sign_bind));
		builder.setTitle(getResources().getString(R.string.sign_point));
		builder.setPositiveButton(
				getResources().getString(R.string.date_confirmBt),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming signs in with bind set to true, so the request also carries
						// the bind choice.
						GetSignSuccess(true);
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.date_cancelBt),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.create().show();

	}

	private void GetSignSuccess(boolean bind) {
		if (!NetworkKit.isConnectingToInternet()) {
			T.ShortToast(getString(R.string.not_network));
			return;
		} else {
			loadSuccess("http://erp.example:9101/app/api", bind);
		}
	}

	private void loadSuccess(String sgeUrl, boolean bind) {
		Map<String, Object> data = new HashMap<String, Object>();
		String deviceid = GetDeviceId();
		data.put("gh", gh);
		data.put("did", deviceid);
		// "sign" carries the bind choice, sent with gh and this device id under service code
		// "SUNON00007".
		data.put("sign", bind);
		String requestData = HttpTools.getRequestJson(data, "SUNON00007",
				"Android");
		Log.i("ReqJson-Contacts", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		// The progress dialog is dismissed in every callback path below, including the error
		// branches.
		showProgressDialog();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response response = JSON.parseObject(responseInfo.result,
									Response.class);
							if (response.getHeader().getSuccflag() == 1) {
								getResultSucess(response);
								dismissProgressDialog();
							} else {
								T.ShortToast(Constant.errorCode.get(response
										.getHeader().getErrorcode()));
								dismissProgressDialog();
							}
						} else {
							T.ShortToast(resKit.getResId("netError", "string"));
							dismissProgressDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						dismissProgressDialog();
						T.ShortToast(resKit.getResId("httpError", "string"));
					}
				});
	}

	private void getResultSucess(Response response) {
		// Relies on getResult having set ssign_num to a numeric string; for example "2" becomes
		// "3" and is shown right away.
		ssign_num = (Integer.parseInt(ssign_num) + 1) + "";
		sign_num.setText(ssign_num);
		String head = JSON.toJSONString(response.getHeader());
		// The header is serialized and parsed again as SignHeadResponse so that its trdate field
		// can be read.
		SignHeadResponse signHeadResponse = JSON.parseObject(head, SignHeadResponse.class);
		if (!(signHeadResponse.getTrdate() == null)) {
			String dateTime = signHeadResponse.getTrdate();
			timeVisible(dateTime);
			// Caching the time lets getResult show it again on a later load when the count is not
			// zero.
			setCacheStr("SignTime", dateTime);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void timeVisible(String dateTime) {
		// The views become visible before parsing, so if parsing fails they stay visible with
		// their previous text.
		sign_date.setVisibility(View.VISIBLE);
		sign_date2.setVisibility(View.VISIBLE);
		sign_time.setVisibility(View.VISIBLE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(dateTime);
			// The value must match "yyyy-MM-dd HH:mm:ss"; splitting at the space gives the date
			// part and the time part.
			sign_date.setText((dateTime.split(" "))[0]);
			sign_date2.setText(GetWeekDay(date));
			sign_time.setText((dateTime.split(" "))[1]);
		} catch (ParseException e) {
			// 时间格式不符时不显示日期
		}
	}

	private String GetWeekDay(Date date) {
		String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四",
				"星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
		// Sunday-first array; a Wednesday gives 4 - 1 = 3.
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return weekDaysName[intWeek];
	}

	/**
	 * 获取设备信息
	 * 
	 * @return 设备Id
	 */
	private String GetDeviceId() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// This id is matched against the bound devices in sign_btn_in and sent as "did" in
		// loadSuccess.
		String device_id = tm.getDeviceId();
		return device_id;
	}
}

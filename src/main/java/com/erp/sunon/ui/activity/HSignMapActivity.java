/*
 * Lets an employee check in from a map screen. The AMap location client reports a fix every 5
 * seconds, and the handler passes each one to getLocationStr on the main thread. When a fix is in
 * a city code not seen before, the screen POSTs for that user's geofences, bound devices and
 * check-in count. Later fixes in the same city are only tested against the fences, which sets
 * sign_btn_inout and the button image. GPS fixes first get a city code through reverse geocoding.
 * Pressing the button inside a fence compares this phone's device id with the bound devices and
 * then posts the check-in, offering to bind the device if needed.
 */
package com.erp.sunon.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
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

// 考勤
public class HSignMapActivity extends BaseActivity implements
		AMapLocationListener, LocationSource {
	/**
	 * Employee number taken from the cached login by initGH; activate starts locating only when it
	 * is non-null, and it is sent with both requests.
	 */
	protected String gh; // 工号
	protected String ygxm; // 员工姓名
	protected String loginresult; // 登录返回结果
	protected TextView sign_name;
	protected TextView sign_time;
	protected TextView home_news_title; // 标题
	protected TextView sign_num;
	protected TextView sign_date;
	protected TextView sign_date2;

	protected ImageButton sign_btn_in; // 考勤按钮
	protected TextView sign_current; // 当前标题

	/**
	 * Replaced by the server's fence list in getResult; it starts empty, so fence tests made
	 * before the first reply find nothing.
	 */
	private List<SignFenceModel> fencemodellist;
	/**
	 * Device ids already bound to this user; sign_btn_in checks the phone's id against this list.
	 */
	private List<SignDeviceModel> deviceslist;
	protected MapView map;
	/**
	 * Holds only the most recently drawn fence circle.
	 */
	private Circle circle;
	private AMap aMap;
	private UiSettings mUiSettings;// 定义一个UiSettings对象
	private AMapLocationClientOption mLocationOption;
	/**
	 * Callback of the map's location layer; set in activate and cleared in deactivate, and
	 * onLocationChanged forwards fixes only while it is set.
	 */
	private OnLocationChangedListener mListener;
	private android.app.PendingIntent mPendingIntent = null;
	/**
	 * True while the last fence test found the phone inside a fence; reset on resume and at the
	 * start of every test, and it gates the check-in button.
	 */
	private boolean sign_btn_inout = false; 
	/**
	 * Check-in count as a decimal string; "0" when the server sends none, and increased by one
	 * after each successful check-in.
	 */
	private String ssign_num;
	/**
	 * City code used for the last fence request; a fix with a different code triggers a new
	 * request, while an equal code only repeats the local fence test.
	 */
	private String citycode;
	/**
	 * Location client, built in activate and destroyed in deactivate; null means no updates are
	 * running.
	 */
	private com.amap.api.location.AMapLocationClient onceClient = null;
    /**
     * Set once fence data has arrived; until then message 4 leaves the button unchanged and clicks
     * do nothing.
     */
    private boolean isGetResult=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_signmap);
		super.onCreate(savedInstanceState);
		init();
		afterViews();
		map = (MapView) findViewById(R.id.map);// 获取地图控件引用
		// MapView needs its own onCreate with the saved state before initMap, run later from
		// onResume, calls getMap.
		map.onCreate(savedInstanceState);
	}

	/**
	 * Obtains the AMap only once, so repeated resumes keep the same map and camera; each call
	 * registers this activity as location source again and enables the layer, which makes the map
	 * call activate.
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = map.getMap();
			// 设置中心点和缩放比例
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.246449,120.037052), 17));
			mUiSettings = aMap.getUiSettings();
		}	
		mUiSettings.setZoomControlsEnabled(false); // 则不显示缩放按钮
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
	}

	/**
	 * Zooms to level 12 on the chosen fence and draws its radius in metres as a translucent
	 * circle; getResult then animates the camera back to the user at zoom 17.
	 */
	private void setUpMap(LatLng latlng,double radius) {
		// 设置中心点和缩放比例
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 12));
		circle = aMap.addCircle(new CircleOptions().center(latlng)
				.radius(radius)
				.strokeColor(getResources().getColor(R.color.contacts_gree))
				.fillColor(Color.argb(35, 87, 184, 70)).strokeWidth(1));
	}

	@Override
	protected void onResume() {
		super.onResume();
		map.onResume();// 重新绘制加载地图
		// Every resume shows the idle button and clears the inside flag, so a check-in has to wait
		// for a fresh fence test.
		sign_btn_in.setImageResource(R.drawable.btn_kaoqin);
		sign_btn_inout=false;
		initMap();
	}

	@Override
	protected void onPause() {
		super.onPause();
		map.onPause();// 暂停地图的绘制
		// Tears down the location client while paused; initMap in onResume enables the layer
		// again, so activate builds a new client.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		map.onSaveInstanceState(outState);// 保存地图当前的状态
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// Without an employee number no location is requested, and a client is created only when
		// none exists, so at most one runs at a time.
		if (this.gh != null) {
			mListener = listener;
			if (onceClient == null) {
				// 初始化定位
				onceClient = new com.amap.api.location.AMapLocationClient(this);
				// 初始化定位参数
				mLocationOption = new AMapLocationClientOption();
				// 设置定位结果回调
				onceClient.setLocationListener(this);
				// 设置定位模式为高精度模式
				mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				// GPS可用时优先使用GPS
				if(isGPSOpen())
				mLocationOption.setGpsFirst(true);
				// 设置定位间隔,单位毫秒
				mLocationOption.setInterval(5000);
				// 设置定位参数
				onceClient.setLocationOption(mLocationOption);
				// Continuous mode: results reach onLocationChanged every 5000 ms until deactivate
				// or onStop stops them.
				onceClient.startLocation();
			}
		}
	}

	@Override
	public void deactivate() {
		// Clearing the listener first makes onLocationChanged drop any result that arrives late.
		mListener = null;
		if (onceClient != null) {
			onceClient.stopLocation();// 停止定位
			onceClient.onDestroy();// 销毁定位客户端。
		}
		onceClient = null;
	}

	@Override
	protected void init() {
		// initGH must run first so gh is known before the screen decides to finish.
		initGH();
		if (this.gh == null) {
			finish();
		}
		sign_name = (TextView) findViewById(R.id.sign_name);
		sign_time = (TextView) findViewById(R.id.sign_time);
		home_news_title=(TextView)findViewById(R.id.home_news_title);
		sign_btn_in = (ImageButton) findViewById(R.id.sign_btn_in);
		sign_current = (TextView) findViewById(R.id.sign_current);
		sign_date2 = (TextView) findViewById(R.id.sign_date2);
		sign_num = (TextView) findViewById(R.id.sign_num);
		map = (MapView) findViewById(R.id.map);
		sign_date=(TextView)findViewById(R.id.sign_date);
		if (sign_btn_in != null) {
			sign_btn_in.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sign_btn_in();
				}
			});
		}
		// Both lists start empty so that fence and device loops run zero times before the server
		// replies.
		this.fencemodellist = new ArrayList<SignFenceModel>();
		this.deviceslist=new ArrayList<SignDeviceModel>();
	}

	public void initGH() {
		// The "HUserData" cache entry holds the login JSON; when it is blank, gh and ygxm stay
		// null.
		loginresult = getCacheStr("HUserData");
		if(!StringUtils.isBlank(loginresult)) {
			loginModel = JSON.parseObject(loginresult, LoginModel.class);
			gh = loginModel.getLoginName();
			ygxm = loginModel.getYgxm();
		}
	}
	/**
	 * Requires onceClient to be non-null, unlike deactivate.
	 */
	private void DestroyOnceClient() {
		onceClient.stopLocation();// 停止定位
		onceClient.onDestroy();
		onceClient = null;
	}

	public void afterViews() {
		if(gh==null){checkCacheForLogin();}
		home_news_title.setText(getResources().getString(R.string.sign_kq));
		sign_name.setText(ygxm);
		// The date and time rows stay hidden until getResult or a successful check-in supplies a
		// sign time.
		sign_date.setVisibility(View.GONE);
		sign_date2.setVisibility(View.GONE);
		sign_time.setVisibility(View.GONE);
	}

	/**
	 * Applies the same high-accuracy, 5-second, continuous options to the existing client and
	 * restarts it; onceClient must already exist.
	 */
	public void Location() {
		AMapLocationClientOption onceOption = new AMapLocationClientOption();
		onceOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		onceOption.setOnceLocation(false);
		if(isGPSOpen())
		onceOption.setGpsFirst(true);
		onceOption.setInterval(5000);
		onceClient.setLocationOption(onceOption);
		// 开始定位
		onceClient.startLocation();
	}
	/**
	 * Reads whether the GPS provider is enabled; activate and Location use it to prefer GPS.
	 */
	private boolean isGPSOpen() {
		LocationManager alm = (LocationManager) this.getBaseContext().getSystemService(Context.LOCATION_SERVICE);
		Log.i("local", alm.isProviderEnabled(LocationManager.GPS_PROVIDER)+":isGPSOpen");
		if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Returns the address for network fixes, the failure text for failed fixes, null for a null
	 * fix and an empty string for GPS fixes, whose work moves to getLocation on another thread.
	 */
	public String getLocationStr(AMapLocation location) {
		if (null == location) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
			if (location.getProvider().equalsIgnoreCase("gps")) {// gps定位
				getLocation(location.getLongitude(), location.getLatitude());
			} else {
				sb.append(location.getAddress());
				// Same city as the last request: only a local fence test runs. Different city: the
				// new code is stored and the fences for it are requested.
				if (citycode != null&& location.getCityCode() != null) {
					if(citycode.equals(location.getCityCode()))
					{
						LatLng startLatlng = new LatLng(location.getLatitude(),
								location.getLongitude());
						sign_btn_inout = false;
						double lengh = 0;
						// The fix counts as inside the first fence whose centre is within its
						// radius in metres; for example, a fix 150 m from a fence with radius
						// "200" gives 150 <= 200, so the flag is set and the loop stops.
						for (SignFenceModel fence : fencemodellist) {
							LatLng endLatlng = new LatLng(Double.valueOf(fence
									.getLatitude()), Double.valueOf(fence
									.getLongitude()));
							lengh = AMapUtils.calculateLineDistance(startLatlng,
									endLatlng);
							if (lengh <= Float.valueOf(fence.getRadius())) {
								sign_btn_inout = true;
								break;
							}
						}
						aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(startLatlng,
							17));
						// The handler applies the outcome: message 4 lights the button only after
						// fence data has arrived, and message 5 resets it.
						if (sign_btn_inout) {
						 mHandler.sendEmptyMessage(4);
						} else {//外围半径
						 mHandler.sendEmptyMessage(5);
						}
					}
					else{			
						citycode = location.getCityCode();
						loadData("http://erp.example:9101/app/api", location.getLongitude(),location.getLatitude());
					}
				}
				else {
						// Reached on the first network fix, while citycode is still null, and for
						// fixes without a city code; the latter store null and still request
						// fences.
						citycode = location.getCityCode();
						loadData("http://erp.example:9101/app/api", location.getLongitude(),location.getLatitude());					
				}
			}
		} else {
			sb.append(getResources().getString(R.string.sign_failed)
					+ location.getLocationDetail());
		}
		return sb.toString();
	}
	/**
	 * GPS fixes are turned into a city code by an AMap reverse-geocoding GET on a new thread; the
	 * same fence test or reload as in getLocationStr then runs on the UI thread. The return value
	 * is always null.
	 */
	private String getLocation(final double longitude,final double latitude) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					// The location parameter is sent as "longitude,latitude", in that order.
					String surl="http://restapi.amap.com/v3/geocode/regeo?key=YOUR_AMAP_KEY&location="+URLEncoder.encode(longitude+","+latitude) +"&radius=&extensions=all&extensions=base&batch=false";
					Log.i("local", surl);
					URL url = new URL(surl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);
					InputStream in = connection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in));
					StringBuilder response = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						response.append(line);
					}
					Message messageloc = new Message();
					messageloc.what = 3;
					String  startflag="citycode\":\"";
					Log.i("local", response.toString());
					// The city code is cut from the raw response text between the citycode marker
					// and the following district key, without parsing the JSON. If a marker is
					// missing, substring throws and the catch only prints it, so that fix is
					// dropped.
					int start=response.toString().indexOf(startflag);
					int end=response.toString().indexOf("\",\"district");
					final String citycode=response.substring(start+startflag.length(), end);
					// 移动地图、围栏判断与按钮状态在主线程上处理
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(citycode.equals(HSignMapActivity.this.citycode))
							{
								LatLng startLatlng = new LatLng(latitude,longitude);
								sign_btn_inout = false;
								double lengh = 0;
								for (SignFenceModel fence : fencemodellist) {
									LatLng endLatlng = new LatLng(Double.valueOf(fence
											.getLatitude()), Double.valueOf(fence
											.getLongitude()));
									lengh = AMapUtils.calculateLineDistance(startLatlng,endLatlng);
									if (lengh <= Float.valueOf(fence.getRadius())) {
										sign_btn_inout = true;
										break;
									}
								}
								aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(startLatlng,17));
								if (sign_btn_inout) {
								 mHandler.sendEmptyMessage(4);
								} else {//外围半径
								 mHandler.sendEmptyMessage(5);
								}
							}
							else {
								HSignMapActivity.this.citycode=citycode;
								loadData("http://erp.example:9101/app/api", longitude,latitude);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The connection is released whether reading succeeded or threw.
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
		// Only stops updates; the client is kept, and deactivate is what destroys it.
		if (onceClient != null) {
			Log.i("local","stop sign");
			onceClient.stopLocation();// 停止定位
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// deactivate checks for a null client, so calling it again after onPause does nothing
		// extra.
		deactivate();
		map.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only successful fixes are passed on, both to the map's location layer and to the handler
		// as message 1; failures are only logged.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				mListener.onLocationChanged(amapLocation);
				Message msg = mHandler.obtainMessage();
				msg.obj = amapLocation;
				msg.what = 1;//定位成功
				mHandler.sendMessage(msg);
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	/**
	 * Overrides dispatchMessage, so every message is handled here directly on the main thread,
	 * where the activity created this handler.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AMapLocation loc = (AMapLocation) msg.obj;
				getLocationStr(loc);
				break;
			case 3:
				Log.i("local",msg.obj.toString());
				break;
			case 4:
				 // getResult sets isGetResult before sending message 4, so its message always
				 // lights the button.
				 if(isGetResult)
				 {
					sign_btn_in.setImageResource(R.drawable.btn_kaoqin1);
					sign_btn_inout = true;
				 }
				break;
			// Falls through into default, which only breaks.
			case 5:
				sign_btn_in.setImageResource(R.drawable.btn_kaoqin);
				sign_btn_inout = false;
			default:
				break;
			}
		}
	};
     /**
	* 网络请求获取数据
	*/
	private void loadData(final String url,final double longitude,final double latitude) {
		// When offline, shows a toast and sends no request, so citycode stays updated while the
		// fences are not.
		if (!NetworkKit.isConnectingToInternet())// 网络不通的情况下
		{
			T.ShortToast(getString(R.string.not_network));
		} else {
			loadNewList(url,longitude,latitude);
		}
	}
	public void loadTest(double longitude,double latitude)
	{
		String responseInfo="";
		Response<Object> respons=JSON.parseObject(responseInfo, Response.class);
		if(respons.getHeader().getSuccflag()==1){
			getResult(JSON.toJSONString(respons.getData()),longitude,latitude);
		}else{
			T.ShortToast(Constant.errorCode.get(respons.getHeader().getErrorcode()));
		}
	}
	/**
	 * Sends gh and the current citycode, wrapped by HttpTools into the "content" form field. When
	 * succflag is 1, the data part goes to getResult with the coordinates of the fix that
	 * triggered the request; otherwise the error code is mapped to toast text.
	 */
	public void loadNewList(final String url,final double longitude,final double latitude) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("gh",gh);	
		data.put("citycode",citycode);
		String requestData = HttpTools.getRequestJson(data,"SUNON00006", "Android");// 请求参数拼接
		Log.i("ReqJson-Contacts", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response<Object> respons=JSON.parseObject(responseInfo.result, Response.class);
							if(respons.getHeader().getSuccflag()==1){
								// Response holds data as a generic object, so it is serialised
								// back to JSON for getResult to parse as SignResponse.
								getResult(JSON.toJSONString(respons.getData()),longitude,latitude);
							}else{
								T.ShortToast(Constant.errorCode.get(respons.getHeader().getErrorcode()));
							}
						} else {
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						T.ShortToast(resKit.getResId("httpError","string"));
					}
				});
	}
	/**
	 * Stores the fences and devices, updates the counter and the last sign time, draws the nearest
	 * fence, and sends message 4 as soon as one fence contains the fix.
	 */
	public void getResult(String ResponseData,double longitude,double latitude){
		SignResponse signResponse=JSON.parseObject(ResponseData,SignResponse.class);
		fencemodellist=signResponse.getFence();
		deviceslist=signResponse.getDevices();
		isGetResult=true;
		// Starts at 100000 m, so any fence nearer than 100 km can become the one drawn. Example:
		// fences at 300 m and 80 m, both radius 100; the first is taken as nearest, the second
		// replaces it and also contains the fix, so message 4 is sent, the loop ends and the
		// circle goes on the second.
		double distance = 1000 * 100;
		double radius = 0;
		LatLng Latlng = null;
		ssign_num=signResponse.getCheckInTimes();
		// A missing count is treated as "0" so that getResultSucess can parse and increase it.
		if(ssign_num==null||ssign_num.isEmpty())
		{
			ssign_num="0";
		}
		// The cached last sign time is shown only if the server reports at least one check-in.
		if(!ssign_num.equals("0"))
		{
			String dateTime=getCacheStr("SignTime");
			if(dateTime!=null&&!dateTime.isEmpty()){
				timeVisible(dateTime);
			}		
		}
		sign_num.setText(ssign_num);
		LatLng startLatlng = new LatLng(latitude, longitude);
		for (SignFenceModel fence : fencemodellist) {
			LatLng endLatlng = new LatLng(Double.valueOf(fence.getLatitude()),
					Double.valueOf(fence.getLongitude()));
			double lengh = AMapUtils
					.calculateLineDistance(startLatlng, endLatlng);
			if (distance > lengh) {
				distance = lengh;
				radius = Double.valueOf(fence.getRadius());
				Latlng = endLatlng;
			}
			if (lengh <= Float.valueOf(fence.getRadius())) {
				mHandler.sendEmptyMessage(4);
				break;
			}
		}
		// Without any fence no circle is drawn, but the camera still moves to the user.
		if (Latlng != null) {
			setUpMap(Latlng, radius);
		}
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(startLatlng, 17));
	}

	// 考勤点击事件
	public void sign_btn_in() {
		// Does nothing unless the phone was last found inside a fence and fence data has arrived.
		// With no bound device, binding is offered. With one device, it must match or binding is
		// offered. With several, one must match; otherwise a toast appears and binding is not
		// offered.
		if (sign_btn_inout&&isGetResult) {
			String deviceid=GetDeviceId();
			if(deviceslist.size()<1)
			{
				bindDialog();
			}	
            else if(deviceslist.size()==1){
            	if(deviceslist.get(0).getDevice().equals(deviceid))
            	{
            		//签到
            		GetSignSuccess(false);
            	}
            	else{
            		bindDialog();
            	}
            }
            else
            {//签到
            	boolean deviceBD=false;
 	            for(SignDeviceModel signdevice:deviceslist)
	            {
		            if(signdevice.getDevice().equals(deviceid))
		            {
		            	//设备已绑定
		            	deviceBD=true;
		            	break;
		            }
	            }
	            if(deviceBD)
	            {
	            	GetSignSuccess(false);
	            }
	            else{
	            	//设备未绑定
	            	T.ShortToast(getResources().getString(R.string.sign_bind_failed));
	            }
            }
		}
	}
	/**
	 * Confirm posts the check-in with bind set to true; cancel closes the dialog without any
	 * request.
	 */
	private void bindDialog()
	{
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	     builder.setMessage(getResources().getString(R.string.sign_bind));  
	     builder.setTitle(getResources().getString(R.string.sign_point));  
	     builder.setPositiveButton(getResources().getString(R.string.date_confirmBt),   
	                new DialogInterface.OnClickListener() {  
	                    @Override  
	                    public void onClick(DialogInterface dialog, int which) {  
	                    	//绑定设备并签到
                    		GetSignSuccess(true);
	                    }  
	                });  
	     builder.setNegativeButton(getResources().getString(R.string.date_cancelBt),   
	                new DialogInterface.OnClickListener() {  
	                    public void onClick(DialogInterface dialog, int which) {
	                    }  	              
	                });  	                  
	        builder.create().show();  
	}
	/**
	 * The offline check shows a toast instead of sending.
	 */
	private void GetSignSuccess(boolean bind)
	{
		if (!NetworkKit.isConnectingToInternet())// 网络不通的情况下
		{
			T.ShortToast(getString(R.string.not_network));
		} else {
			loadSuccess("http://erp.example:9101/app/api",bind);//签到网络请求
		}
	}
	/**
	 * Posts gh, the device id and the bind flag, the flag under the key "sign"; the progress
	 * dialog shown before sending is dismissed on every callback path.
	 */
	private void loadSuccess(final String sgeUrl,boolean bind) {
		Map<String, Object> data = new HashMap<String, Object>();
		 String deviceid=GetDeviceId();
		data.put("gh",gh);
		data.put("did",deviceid);
		data.put("sign",bind);
		String requestData = HttpTools.getRequestJson(data,"SUNON00007", "Android");// 请求参数拼接
		Log.i("ReqJson-Contacts", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		showProgressDialog();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response<Object> respons=JSON.parseObject(responseInfo.result, Response.class);
							if(respons.getHeader().getSuccflag()==1){
								getResultSucess(respons);
								dismissProgressDialog();
							}else{
								T.ShortToast(Constant.errorCode.get(respons.getHeader().getErrorcode()));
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
						T.ShortToast(resKit.getResId("httpError","string"));
					}
				});
	}

	/**
	 * Increases the local counter instead of re-reading it, so ssign_num must hold a decimal
	 * number; "2" becomes "3". The server's trdate is cached as "SignTime" so that getResult can
	 * show it next time.
	 */
	private void getResultSucess(Response response) {
		ssign_num = (Integer.parseInt(ssign_num) + 1) + "";
		sign_num.setText(ssign_num);
		String head = JSON.toJSONString(response.getHeader());
		SignHeadResponse signHeadResponse = JSON.parseObject(head, SignHeadResponse.class);
		if (signHeadResponse.getTrdate() != null) {
			String dateTime = signHeadResponse.getTrdate();
			timeVisible(dateTime);
			setCacheStr("SignTime", dateTime);
		}
	}

	/**
	 * Expects "yyyy-MM-dd HH:mm:ss": the part before the space goes to sign_date and the part
	 * after it to sign_time. If parsing fails, the rows become visible but keep their previous
	 * text.
	 */
	private void timeVisible(String s) {
		sign_date.setVisibility(View.VISIBLE);
		sign_date2.setVisibility(View.VISIBLE);
		sign_time.setVisibility(View.VISIBLE);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(s);
			sign_date.setText(s.split(" ")[0]);
			sign_date2.setText(GetWeekDay(date));
			sign_time.setText(s.split(" ")[1]);
		} catch (ParseException e) {
		}
	}

	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
	 * from Sunday at 0; Wednesday gives 4, index 3, which is 星期三.
	 */
	private String GetWeekDay(Date date) {
		String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五","星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return weekDaysName[intWeek];
	}

	/**
	 * This telephony id is the key compared with the bound devices and sent with every check-in.
	 */
	private String GetDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid= telephonyManager.getDeviceId();
		return deviceid;
	}

}

/*
 * Base class for the plugin server's requests; its only constructor fills shared device and app
 * fields, and the rest is plain getters and setters.
 */
package com.zenlavia.trust.net;

import android.os.Build;

import com.zenlavia.libnetwork.BaseRequest;
import com.zenlavia.trust.PlugManager;

import org.tengxin.sv.F;
import org.tengxin.sv.H;
import org.tengxin.sv.R;
import org.tengxin.sv.T;

public class PlugBaseRequest extends BaseRequest {
	/**
	 * latitude and sign are not set by this class and stay null unless a setter is called.
	 */
	protected String model=null;
	protected String device_id=null;
	protected String network=null;
	protected String latitude=null;
	private String app_id;
	private String container_id;
	protected String _time=null;
	protected String sign=null;
	private boolean debug=false;
	public PlugBaseRequest()
	{
		super();
		// All setup sits in one try that only prints its exception, so a failure partway leaves
		// the later fields at null, or debug at false, and the object is still built.
		try {
			model=Build.MANUFACTURER+"_"+Build.MODEL;
			network=T.c(PlugManager.getInstance().getContext());
			_time=T.b(null);
			app_id=T.a(PlugManager.getInstance().getContext(), "zenlavia_appid");
			container_id=T.a(PlugManager.getInstance().getContext(), "zenlavia_containerid");
			setPublicKey(R.S);
			debug=R.P;
			// device_id is copied from H.D only when it is already set; otherwise F.d is called
			// with the context and R.S, and device_id stays null for this request.
			if(H.D!=null)
			{
				device_id=H.D;	
			}
			else
			{
				F.d(PlugManager.getInstance().getContext(), R.S);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getApp_id() {
		return app_id;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	public String getContainer_id() {
		return container_id;
	}
	public void setContainer_id(String container_id) {
		this.container_id = container_id;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getNetwork() {
		return network;
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String get_time() {
		return _time;
	}
	public void set_time(String _time) {
		this._time = _time;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public boolean isDebug() {
		return debug;
	}
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	
}

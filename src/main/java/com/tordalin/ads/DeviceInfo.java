/*
 * Gathers device and app identity into a plain holder and renders it as JSON. collectInfo fills
 * the fields from Build and the PackageManager. It records the first install time once into the
 * shared static AppStats and then calls AppStats.update. toString and toJsonObject combine the
 * instance fields with AppStats counters and Build.BRAND read at call time.
 */
package com.tordalin.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
	public String platform;
	public String deviceName;
	public String packageName;
	public String versionName;
	public String osVersion;
	public String sdkVersion;
	public String protocolVersion;
	public int versionCode;

	/**
	 * Each PackageManager lookup has its own catch, so a failed lookup leaves versionCode at 0 or
	 * versionName empty without losing the other fields. Any other exception is swallowed, and the
	 * partly filled object is still returned.
	 */
	public static DeviceInfo collectInfo(Context context) {
		DeviceInfo deviceInfo = new DeviceInfo();
		try {
			deviceInfo.platform = "android";
			deviceInfo.deviceName = Build.MODEL;
			deviceInfo.osVersion = Build.VERSION.RELEASE;
			deviceInfo.sdkVersion = String.valueOf(702);
			deviceInfo.protocolVersion = String.valueOf(1);
			deviceInfo.packageName = context.getPackageName();
			try {
				deviceInfo.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 16).versionCode;
			} catch (Throwable t) {
				deviceInfo.versionCode = 0;
			}
			try {
				deviceInfo.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 16).versionName;
			} catch (Throwable t) {
				deviceInfo.versionName = "";
			}
			// The install time is looked up only while the shared AppStats value is still 0, so it
			// is normally read once per process. A failed lookup stores 0, and the next call tries
			// again.
			if (AppStats.installTime == 0) {
				long installTime = 0;
				try {
					installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
				} catch (Exception e) {
					e.printStackTrace();
				}
				AppStats.installTime = installTime;
			}
			AppStats.update(context);
		} catch (Exception e) {
			TextUtils.isEmpty("Error initializing Tapjoy parameters.");
		}
		return deviceInfo;
	}

	@Override
	public String toString() {
		// On JSONException this falls through to the code after the catch and returns "{}" instead
		// of a partial object.
		JSONObject result;
		try {
			result = new JSONObject();
			// openCount, firstOpenTime and installTime come from static AppStats rather than from
			// this instance, so two DeviceInfo objects print the same counters.
			result.put("openCount", AppStats.openCount);
			result.put("firstOpenTime", AppStats.firstOpenTime);
			result.put("platform", this.platform);
			result.put("brand", Build.BRAND);
			result.put("deviceName", this.deviceName);
			result.put("osVersion", this.osVersion);
			result.put("sdkVersion", this.sdkVersion);
			result.put("", this.protocolVersion);
			result.put("packageName", this.packageName);
			result.put("vCode", this.versionCode);
			result.put("vName", this.versionName);
			result.put("insttime", AppStats.installTime);
			result.put("", 0);
			return result.toString();
		} catch (JSONException e) {
		}
		result = new JSONObject();
		return result.toString();
	}

	/**
	 * Builds from the same sources as toString but hands back the JSONObject itself. If building
	 * fails, it returns an empty object.
	 */
	public JSONObject toJsonObject() {
		JSONObject result;
		try {
			result = new JSONObject();
			result.put("", AppStats.openCount);
			result.put("", AppStats.firstOpenTime);
			result.put("brand", Build.BRAND);
			result.put("", this.deviceName);
			result.put("", this.osVersion);
			result.put("", this.sdkVersion);
			result.put("", this.protocolVersion);
			result.put("pkg", this.packageName);
			result.put("", this.versionCode);
			result.put("", this.versionName);
			result.put("insttime", AppStats.installTime);
			result.put("", 0);
			return result;
		} catch (JSONException e) {
		}
		result = new JSONObject();
		return result;
	}
}

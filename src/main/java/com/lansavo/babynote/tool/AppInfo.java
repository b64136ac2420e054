/*
 * Plain holder of the newest release, filled through setters. Only the version name, download URL
 * and APK size can be read back, so appId, appName, versionCode and flag are stored but never
 * returned by this class.
 */
package com.lansavo.babynote.tool;

/**
 * The newest release as the update server describes it.
 */
public class AppInfo {
	private String appId;
	private String appName;
	private int versionCode;
	private String versionName;
	private String appUrl;
	private int flag;
	private int apkSize;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getApkSize() {
		return apkSize;
	}

	public void setApkSize(int apkSize) {
		this.apkSize = apkSize;
	}
}

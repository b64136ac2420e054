/*
 * Shared keys, endpoints, SQL schema strings and app-wide settings, plus HTTP helpers for fetching
 * data and checking for app updates. getData and postData each build a new HttpClient configured
 * by setDefaultParam. getNewVersion posts to UpdateUrl through postData and parses the JSON reply
 * into an AppInfo. getBaseDir chooses the image folder on external storage when it is mounted and
 * under the data directory otherwise.
 */
package com.lansavo.babynote.tool;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * @description 常量类代码相关的信息
 * 
 */
public class Constant {
	// 是否是商务，是否是 tab 首页。
	public static final String IS_MAIN_ENT = "isMainEnt";
	public static final String IS_MAIN_VIEW = "isMainView";

	/** 加载时间 */
	public static final String LOAD_TIME = "loadTime";

	/** 广告图片 */
	public static final String ADVE_IMG = "/adverimg.jpg";

	/** 应用更新相关参数 */
	public static String AppName = "babynote.apk";
	public static String UpdateUrl = "http://app.health-portal.example/app/update.action";

	/** 保存应用信息和广告参数的 */
	public static String SPreferences_ADV = "AdvMsg";

	public static final String AID_DEFAULT = "0";
	/** 广告兑换信息 */
	public static final String ADVE_IMG_AID = "avdeimgAid";
	public static final String ADVE_IMG_URL = "avdeimgurl";
	public static final String AVDE_IMG_TITLE = "avdetitle";
	public static final String AVDE_IMG_LINK = "avdeimglink";
	public static final String ADVE_REFUSE_URL = "http://www.health-portal.example";

	public static final String URL_WOMEN_IMG = "http://3g.health-portal.example/zxapp/baby/focus_img_api.js";
	public static final String URL_WOMEN_TXT_MAIN = "http://3g.health-portal.example/zxapp/baby/focus_article_api";
	public static final String URL_WOMEN_TXT_END = ".js";
	/** arg */
	public static final String ARG = "arg";
	/**
	 * TITLE_CHANNEL carries the optional page title that ContentWapActivity reads, and ARG above
	 * carries the NewsItem.
	 */
	public static final String TITLE_CHANNEL = "channl";

	/** 孕育助手 */

	public static final int IS_IMAGE = 0;
	public static final int IS_TXT = 1;

	/** 数据库相关参数。 */
	public static final String FOCUS_TABLE = "CacheWomen";
	public static final String DB_NAME = "babynote.db";
	public static final int DB_VERSION = 2;
	/** 提醒设置页面的参数项 */
	public static final String REMIND_SET_TYPE = "remind_set_type";

	public static final String ALREADYREAD_TABLE = "AlreadyRead";
	/**
	 * IF NOT EXISTS makes each CREATE statement harmless to run again on an existing database.
	 * AlreadyRead has no unique constraint on aid.
	 */
	public static final String CREATE_ALREADYREAD_TABLE = "CREATE TABLE IF NOT EXISTS AlreadyRead "
			+ " ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, aid TEXT )";

	public static final String CREATE_FOCUS_TABLE = " CREATE TABLE IF NOT EXISTS CacheWomen "
			+ " (  _id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  imagecontent TEXT  ,txtcontent TEXT )";

	public static final String CREATE_REMIND_TABLE = "create table IF NOT EXISTS AlarmClock ( "
			+ "id integer primary key autoincrement,name varchar(50),repeat varchar(20) ,startdate varchar(20),starttime varchar(20) ,"
			+ "on_off varchar(5) , notice_time varchar(1000),peopleid varchar(10),remark varchar(50));";
	/** 例假创建数据表 */
	public static final String CREATE_CALENDEVENT_TABLE = "create table IF NOT EXISTS CalendaEvent(id integer primary key autoincrement,jingqibiaozhi varchar(8),ismakelove "
			+ "varchar(8),anquancuoshi varchar(8),eventDate varchar(20),tiwen varchar(10),remark varchar(500))";

	/**
	 * Both timeouts are in milliseconds, 15 seconds each, and the buffer size is in bytes;
	 * setDefaultParam applies all three.
	 */
	private static final int DEF_CONNECTION_TIMEOUT = 15000;
	private static final int DEF_SO_TIMEOUT = 15000;
	private static final int DEF_SOCKET_BUFFER_SIZE = 1024;

	public static int versionCode;
	public static String versionName;
	public static String curVersionName;
	public static String AppId = "YOUR_APP_ID";
	public static String ApkType = "application/vnd.android.package-archive";

	/**
	 * Evaluated once when the class loads, so a later change in storage state is not reflected
	 * here.
	 */
	public static File AppPath = Environment.getExternalStorageDirectory();
	/** 广告账号参数 */
	public static String adUser = "YOUR_AD_USER";
	public static String adPasswd = "YOUR_AD_PASSWORD";

	public static final String URL_GET_ADVERTISER = "http://3g.health-portal.example/zxapp/ad/yqbb/ad_list.js";

	/**
	 * Returns the response body only for status 200. Any other status, or a protocol or I/O error
	 * (printed), yields null. The caller reads and closes the returned stream.
	 */
	public static InputStream getData(String url) {
		HttpClient client = new DefaultHttpClient(setDefaultParam());
		HttpGet request = new HttpGet(url);

		InputStream in = null;
		try {
			HttpResponse response;
			response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200)
				in = response.getEntity().getContent();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * Any failure from request to parsing, including postData throwing or a missing JSON key,
	 * falls into the catch and still returns an AppInfo. Fields set before the failure stay: if
	 * "flag" is missing, appName, versionCode, versionName and appUrl were already set, then the
	 * catch sets appId, resets appUrl to "" and versionName to "0".
	 */
	public static AppInfo getNewVersion(String phonenum, String versionName) {
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		AppInfo appInfo = new AppInfo();
		try {
			reader = new BufferedReader(new InputStreamReader(postData(phonenum,
					AppId, versionName)));

			// Lines are joined without their line breaks, which the JSON parser does not need.
			String tmp = reader.readLine();
			while (tmp != null) {
				sb.append(tmp);
				tmp = reader.readLine();
			}

			JSONObject jsonObj = new JSONObject(sb.toString());
			appInfo.setAppName(jsonObj.getString("appName"));
			appInfo.setVersionCode(jsonObj.getInt("versionCode"));
			appInfo.setVersionName(jsonObj.getString("versionName"));
			appInfo.setAppUrl(jsonObj.getString("appUrl"));
			appInfo.setFlag(jsonObj.getInt("flag"));
			appInfo.setApkSize(jsonObj.getInt("apkSize"));
		} catch (Exception e) {
			appInfo.setAppId(AppId);
			appInfo.setAppUrl("");
			appInfo.setVersionName("0");
			e.printStackTrace();
		}

		finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return appInfo;
	}

	/**
	 * Sends appid, phonenum and versionname as a URL-encoded form body. The response body is
	 * returned whatever the status code, and any failure propagates as an exception.
	 */
	public static InputStream postData(String phonenum, String appid,
			String versionName) throws Exception {
		HttpClient client = new DefaultHttpClient(setDefaultParam());
		HttpPost post = new HttpPost(UpdateUrl);

		List<NameValuePair> nvp = new ArrayList<NameValuePair>(2);
		nvp.add(new BasicNameValuePair("appid", appid));
		nvp.add(new BasicNameValuePair("phonenum", phonenum));
		nvp.add(new BasicNameValuePair("versionname", versionName));
		post.setEntity(new UrlEncodedFormEntity(nvp));
		HttpResponse httpResponse = client.execute(post);
		return httpResponse.getEntity().getContent();
	}

	public static HttpParams setDefaultParam() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params,
				DEF_CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, DEF_SO_TIMEOUT);
		HttpConnectionParams
				.setSocketBufferSize(params, DEF_SOCKET_BUFFER_SIZE);
		// Redirects are followed automatically. A new params object is built on every call, so no
		// two clients share one.
		HttpClientParams.setRedirecting(params, true);
		return params;
	}

	public static String getBaseDir() {
		String sd = "";
		// For example, with external storage mounted at /storage/emulated/0 this returns
		// /storage/emulated/0/babynote/imgs; otherwise it returns the data directory path plus the
		// same suffix.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sd = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ Constant.IMG_SDCARD_PATH;
		} else {
			sd = Environment.getDataDirectory().toString() + IMG_SDCARD_PATH;
		}
		System.out.println("sd------" + sd);
		return sd;
	}

	/**
	 * Declared below getBaseDir, but as a compile-time constant it already has its value when
	 * getBaseDir runs.
	 */
	public static final String IMG_SDCARD_PATH = "/babynote/imgs";

}

/*
 * Fetches the advert list on an IntentService worker thread and uses only the first entry. An id
 * of "0" clears the stored advert. Otherwise it downloads the image, unless the same image URL is
 * already saved on disk, recompresses it to a JPEG of about 100 KB or less in a temp file, and
 * renames that file to adverimg.jpg. It then records the id, image URL, link and title in the
 * advert preferences that AdvertActivity reads. Either all four values are written from the feed
 * or all four are reset.
 */
package com.lansavo.babynote.baby;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lansavo.babynote.tool.Constant;
import com.lansavo.babynote.tool.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementService extends IntentService {
	private static final String TAG = "AdvertisementService";
	/**
	 * getAdvert fills these fields from the feed, and downImage and commitSPF read them, so the
	 * parse has to happen first.
	 */
	private String aId;
	private String imgDownUrl;
	private String imgLinkUrl;
	private String imgTitle;
	
	public AdvertisementService() {
		 super(" ");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		getAdvert();
	}
	
	public void getAdvert(){
		String json = "";
		try {
			json = NetUtil.postDataByGet("http://3g.healthsite.example/zxapp/ad/yqbb/ad_list.js");
		} catch (Exception e1) {
			Log.e(TAG, e1.toString());
			return;
		}
		try {
			// The response may carry text before the JSON array. For example, "var a=[{...}]"
			// becomes "[{...}]" after the substring. When there is no "[" at all, the preferences
			// are left untouched.
			if(-1==json.indexOf("[")){
				Log.e(TAG, json);
				return;
			}
			json = json.substring(json.indexOf("["));
			JSONArray array =new JSONArray(json);
			// An empty array makes get(0) throw a JSONException, which is caught above. optString
			// gives "" for any missing key.
			JSONObject obj = (JSONObject) array.get(0);
			aId = obj.optString("Aid").trim();
			imgDownUrl = obj.optString("tAndroid").trim();
			imgLinkUrl = obj.optString("link").trim();
			imgTitle = obj.optString("title").trim();
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
			return;
		}
		// Clearing the values leaves an empty link, so AdvertActivity skips the advert even if an
		// old image file remains.
		if("0".equals(aId)){
			commitSPF(false);
		}else{
			downImage();
		}
	}
	
	private void downImage(){
		String baseDir = Constant.getBaseDir();
		String tmpName = Constant.getBaseDir()+ "/adverimg.jpg" + ".temp";
		// Without a base directory nothing is downloaded and the stored values stay as they were.
		if(baseDir==null || "" == baseDir){
			Log.v(TAG, "not sdcard");
			return;
		}else{
			if(!new File(baseDir).exists()){
				new File(baseDir).mkdirs();
			}
			baseDir = baseDir+ "/adverimg.jpg";
		}
		File advFile = new File(baseDir);
		String lastUrl = getSPFImgUrl();
		// When the image URL matches the last saved one and the file exists, there is no download.
		// Only the new id, link and title are committed.
		if(lastUrl.equals(imgDownUrl) && advFile.exists()){
			commitSPF(true);
		}else{
			File tmpFile = new File(tmpName);
			ByteArrayOutputStream outStream = null;
			String sUri = imgDownUrl;
			// Only the request URL is rewritten to the other host. imgDownUrl keeps the original,
			// so the cache check above still matches on the next run.
			if(imgDownUrl.indexOf("http://pimg.healthsite.example")!=-1){
				sUri = imgDownUrl.replaceAll("http://pimg.healthsite.example", "http://npimg.healthsite.example");
			}
			try {
				outStream = new ByteArrayOutputStream();
				URL myUrl = new URL(sUri);
				Log.e(TAG,"------准备下载");
				HttpURLConnection con =(HttpURLConnection) myUrl.openConnection();
				con.connect();
				InputStream is = con.getInputStream();
	            byte[] buf = new byte[1024];
	            int read=0;
	            while((read=is.read(buf, 0, buf.length))>0){
	                outStream.write(buf, 0, read);
	            }
	            outStream.close();
	            is.close();
			} catch (Exception e) {
				Log.v(TAG, e.toString());
				outStream = null;
			}
			if(outStream != null){
				// If the bytes are not an image, the bitmap is null and compressBmpToFile catches
				// the failure without writing the temp file. The old file is still deleted, the
				// rename fails, and the advert is cleared.
				Bitmap bmp = BitmapFactory.decodeByteArray(outStream.toByteArray(), 0, outStream.toByteArray().length);
				compressBmpToFile(bmp,tmpFile);
				if(advFile.exists()){
					advFile.delete();
				}
				if(tmpFile.renameTo(advFile)){
					commitSPF(true);
				}else{
					commitSPF(false);
				}
			}
		}
	}
	
	public void compressBmpToFile(Bitmap bmp,File file){   
		try{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			// JPEG quality starts at 80 and drops by 10 on each pass. The KB check uses integer
			// division, so 103,000 bytes counts as 100 KB and is accepted.
			int options = 80;
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
			while(baos.toByteArray().length / 1024>100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩         
				baos.reset();//重置baos即清空baos  
				options -= 10;//每次都减少10  
				bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中   
			}   
			FileOutputStream fos = new FileOutputStream(file);     
			fos.write(baos.toByteArray());
			fos.flush();     
			fos.close();  
		}catch(Exception e){
			e.printStackTrace();
		}  
	}
	
	/**
	 * Success writes all four feed fields together. Failure writes "0" and empty strings, which
	 * AdvertActivity's link check treats as no advert. commit writes synchronously, which is fine
	 * on the worker thread.
	 */
	private void commitSPF(boolean isSuccess){
		SharedPreferences.Editor editor = getSPF().edit();
		if(isSuccess){
			editor.putString("avdeimgAid", aId);
			editor.putString("avdeimgurl", imgDownUrl);
			editor.putString("avdeimglink", imgLinkUrl);
			editor.putString("avdetitle", imgTitle);
		}else{
			editor.putString("avdeimgAid", "0");
			editor.putString("avdeimgurl", "");
			editor.putString("avdeimglink", "");
			editor.putString("avdetitle", "");
		}
		editor.commit();
	}
	
	/**
	 * The default of "" means the first run has no saved URL to match, so it downloads.
	 */
	private String getSPFImgUrl(){
		SharedPreferences sp = getSPF();
		return sp.getString("avdeimgurl", "");
	}
	
	private SharedPreferences getSPF(){
		return getSharedPreferences(Constant.SPreferences_ADV, Context.MODE_PRIVATE);
	}
}

/*
 * Reads and writes the prebuilt content database that DBHelper.openDatabase rebuilds, covering the
 * baby, gravida, cookbook, collect and remind tables. getInstance creates one shared DataDao whose
 * constructor opens that file once. Every method then runs a raw query on the same db handle and
 * copies columns by position into string maps keyed by field name. The baby list is read seven
 * rows at a time by offset, and the three size methods report how many seven-row pages each table
 * holds.
 */
package com.lansavo.babynote.tool;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataDao {

	/**
	 * The placeholder is the row offset, and the page length is fixed at seven, matching the
	 * divisor in the size methods.
	 */
	private static final String BABY_SQL = "select * from baby limit ?,7"; 
	private static final String BABY_SUM_SQL="select count(*) from baby";
	private static final String GRIVIDA_SQL="select * from gravida where week = ?"; 
	private static final String GRIVIDA_SUM_SQL="select count(*) from gravida";
	private static final String COOKBOOK_SQL="select * from cookbook where week = ?";
	private static final String COOKBOOK_SUM_SQL="select count(*) from cookbook";
	private static final String GRIVIDAS_SQL="select * from gravida";
	private static final String BABYS_SQL="select * from baby ";
	private static final String COOKBOOKS_SQL="select * from cookbook";
	private static final String ISEXIST_COLLECT="select * from collect where ckid = ?";
	private static final String COOKBOOK_COLLECT="insert into collect(title,content,ckid) values(?,?,?)";
	private static final String DELETE_COLLECT="delete from collect where ckid = ?";
	/**
	 * PARAM is a textual slot, replaced with one ? per id in getCookbookBylist, so the ids
	 * themselves are still bound as arguments.
	 */
	private static final String SELECT_COLLECT="select * from cookbook where id in (PARAM)";
	private static final String SELECT_COLLECTS="select * from collect";
	private static final String SELECT_REMIND="select * from remind where week = ?";
	private static final String SELECT_REMINDS="select * from remind";
	/**
	 * Built by the constructor rather than taken from DBHelper.getInstance, so this helper is
	 * separate from the shared one.
	 */
	DBHelper dbhelper;
	/**
	 * Null if openDatabase failed, in which case every query method throws NullPointerException.
	 */
	SQLiteDatabase db;  //打开数据库
	private static DataDao instance;
	
	private DataDao(){}
	
	private DataDao(Context context, CursorFactory factory, int version){
		dbhelper = new DBHelper(context);
		// The rebuild in openDatabase happens here, only when the shared instance is first
		// created.
		db = dbhelper.openDatabase();
	}
	
	/**
	 * The first caller's context decides which files directory is opened; arguments on later calls
	 * have no effect.
	 */
	public static DataDao getInstance(Context context, CursorFactory factory, int version){
		if(instance == null){
			instance = new DataDao(context, factory, version);
		}
		return instance;
	}
	
	/**
	 * param is a row offset, not a page number: param 14 returns rows 15 through 21 in the table's
	 * default order. Column 0 is skipped, and columns 1–3 become title, content and week.
	 */
	public List<Map<String, String>> getBaby(int param){
			Cursor cursor = db.rawQuery(BABY_SQL, new String[]{param+""});
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			while(cursor.moveToNext()){
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", cursor.getString(1));
				map.put("content", cursor.getString(2));
				map.put("week", cursor.getString(3));
				list.add(map);
			}
			cursor.close();
			return list;
	}
	
	public List<Map<String, String>> getAllBabys(){
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = db.rawQuery(BABYS_SQL, new String[]{});
		while(cursor.moveToNext()){
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", cursor.getString(1));
			map.put("content", cursor.getString(2));
			map.put("week", cursor.getString(3));
			list.add(map);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Returns every gravida row for the given week, with columns 1–4 mapped to number, week, title
	 * and content; the all-rows variant below uses the same mapping.
	 */
	public List<Map<String, String>> getGrivida(int param){
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		Cursor cursor = db.rawQuery(GRIVIDA_SQL, new String[]{param+""});
		while(cursor.moveToNext()){
			Map<String, String> map = new HashMap<String, String>();
			map.put("number", cursor.getString(1));
			map.put("week", cursor.getString(2));
			map.put("title", cursor.getString(3));
			map.put("content", cursor.getString(4));
			list.add(map);
		}
		cursor.close();
		return list;
	}
	
	public List<Map<String, String>> getAllGrividas(){
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		Cursor cursor = db.rawQuery(GRIVIDAS_SQL, new String[]{});
		while(cursor.moveToNext()){
			Map<String, String> map = new HashMap<String, String>();
			map.put("number", cursor.getString(1));
			map.put("week", cursor.getString(2));
			map.put("title", cursor.getString(3));
			map.put("content", cursor.getString(4));
			list.add(map);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Cookbook rows keep the id from column 0, so callers can pass it back as the ckid for
	 * insertCollect or in the list for getCookbookBylist; columns 1–7 follow in order.
	 */
	public List<Map<String, String>> getCookbook(int param){
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		Cursor cursor = db.rawQuery(COOKBOOK_SQL, new String[]{param+""});
		while(cursor.moveToNext()){
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", cursor.getString(0));
			map.put("number", cursor.getString(1));
			map.put("week", cursor.getString(2));
			map.put("title", cursor.getString(3));
			map.put("advice", cursor.getString(4));
			map.put("material", cursor.getString(5));
			map.put("cookery", cursor.getString(6));
			map.put("value", cursor.getString(7));
			list.add(map);
		}
		cursor.close();
		return list;
	}
	
	public List<Map<String, String>> getCookbookBylist(String param){
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		// 逗号分隔的 id 逐个作为参数绑定
		String[] ids = param.split(",");
		StringBuilder placeholders = new StringBuilder();
		for(int k = 0; k < ids.length; k++){
			ids[k] = ids[k].trim();
			placeholders.append(k == 0 ? "?" : ",?");
		}
		Cursor cursor = db.rawQuery(SELECT_COLLECT.replace("PARAM", placeholders.toString()), ids);
		while(cursor.moveToNext()){
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", cursor.getString(0));
			map.put("number", cursor.getString(1));
			map.put("week", cursor.getString(2));
			map.put("title", cursor.getString(3));
			map.put("advice", cursor.getString(4));
			map.put("material", cursor.getString(5));
			map.put("cookery", cursor.getString(6));
			map.put("value", cursor.getString(7));
			list.add(map);
		}
		cursor.close();
		return list;
	}
	
	public List<Map<String, String>> getAllCookbooks(){
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		Cursor cursor = db.rawQuery(COOKBOOKS_SQL, new String[]{});
		while(cursor.moveToNext()){
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", cursor.getString(0));
			map.put("number", cursor.getString(1));
			map.put("week", cursor.getString(2));
			map.put("title", cursor.getString(3));
			map.put("advice", cursor.getString(4));
			map.put("material", cursor.getString(5));
			map.put("cookery", cursor.getString(6));
			map.put("value", cursor.getString(7));
			list.add(map);
		}
		cursor.close();
		return list;
	}
	
	public int getGravidaSize(){
		Cursor cursor =db.rawQuery(GRIVIDA_SUM_SQL, new String[]{});
		int size = -1;
		if(cursor.moveToFirst()){
			int count = cursor.getInt(0);
			// The page count is the row count divided by seven, rounded up: 15 rows give 15/7+1 =
			// 3, 14 rows give 2, and an empty table gives 0. The -1 default is returned only when
			// the count query yields no row.
			size = (count%7==0)?(count/7):(count/7+1);
		}
		cursor.close();
		return size;
	}
	
	/**
	 * Same seven-row page count, applied to baby; with size pages, the last offset worth passing
	 * to getBaby is (size-1)*7.
	 */
	public int getBabySize(){
		Cursor cursor =db.rawQuery(BABY_SUM_SQL, new String[]{});
		int size = -1;
		if(cursor.moveToFirst()){
			int count = cursor.getInt(0);
			size = (count%7==0)?(count/7):(count/7+1);
		}
		cursor.close();
		return size;
	}
	
	public int getCookbookSize(){
		Cursor cursor =db.rawQuery(COOKBOOK_SUM_SQL, new String[]{});
		int size = -1;
		if(cursor.moveToFirst()){
			int count = cursor.getInt(0);
			size = (count%7==0)?(count/7):(count/7+1);
		}
		cursor.close();
		return size;
	}
	
	/**
	 * param must hold title, content and ckid in that order, matching COOKBOOK_COLLECT. param[2]
	 * is looked up first, and the insert runs only when no collect row has that ckid. Returns true
	 * only when the insert was issued.
	 */
	public boolean insertCollect(String[] param){
		boolean flag = false;
		Cursor cursor = db.rawQuery(ISEXIST_COLLECT, new String[]{param[2]});
		if(!cursor.moveToNext()){
			cursor.close();
			cursor = db.rawQuery(COOKBOOK_COLLECT, param);
			// rawQuery does not execute the statement until the cursor is stepped, so this move is
			// what performs the insert.
			cursor.moveToNext();
			flag = true;
		}
		cursor.close();
		return flag;
	}
	
	/**
	 * Reads positions 0–2 directly as title, content and ckid, unlike the other readers, which
	 * skip position 0.
	 */
	public List<Map<String, String>> getCollects(){
		Cursor cursor = db.rawQuery(SELECT_COLLECTS, new String[]{});
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		while(cursor.moveToNext()){
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", cursor.getString(0));
			map.put("content", cursor.getString(1));
			map.put("ckid", cursor.getString(2));
			list.add(map);
		}
		cursor.close();
		return list;
	}
	
	public void deleteCollects(int param){
		// The DELETE also goes through rawQuery, so the following move step is what executes it;
		// param is bound as its decimal string and matched against ckid.
		Cursor cursor = db.rawQuery(DELETE_COLLECT, new String[]{param+""});	
		cursor.moveToNext();
		cursor.close();
	}
	
	public Map<String, String> selectRemind(int weeks){
		// Only the first row for the week is used; null means no reminder is stored for it, so
		// callers must check before reading keys.
		Cursor cursor = db.rawQuery(SELECT_REMIND, new String[]{weeks+""});
		Map<String, String> map=null;
		if(cursor.moveToNext()){
			 map = new HashMap<String, String>();
			map.put("week", cursor.getString(1));
			map.put("content", cursor.getString(2));
			map.put("isuser", cursor.getString(3));
		}
		cursor.close();
		return map;
	}
	
	/**
	 * Same column mapping as selectRemind, applied to every row of remind.
	 */
	public List<Map<String, String>> selectReminds(){
		Cursor cursor = db.rawQuery(SELECT_REMINDS, new String[]{});
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		while(cursor.moveToNext()){
			Map<String, String> map = new HashMap<String, String>();
			map.put("week", cursor.getString(1));
			map.put("content", cursor.getString(2));
			map.put("isuser", cursor.getString(3));
			list.add(map);
		}
		cursor.close();
		return list;
	}
}

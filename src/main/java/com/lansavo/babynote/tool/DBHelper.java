/*
 * Manages two SQLite stores. The first is the helper-managed database named by Constant.DB_NAME,
 * whose CacheWomen and AlreadyRead tables it creates and serves. The second is a prebuilt file
 * under the app's files directory, which openDatabase stages from a raw resource and rebuilds
 * through readDB. The cache and read-state methods share one handle in sql, opened lazily on first
 * use and tracked by isopen; close() releases it so the next call reopens it. getInstance hands
 * out one shared helper, while DataDao builds its own helper to reach the prebuilt file.
 */
package com.lansavo.babynote.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lansavo.babynote.activity.R;
import com.lansavo.babynote.vo.NewsCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 存取数据库
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Handle shared by the cache and read-state methods; stays null until one of them opens it
	 * through getWritableDatabase.
	 */
	private SQLiteDatabase sql = null;
	/**
	 * Shared instance returned by getInstance; the Context passed on the first call is the one it
	 * keeps.
	 */
	private static DBHelper dbHelper;
	private boolean isopen = false;						//用来判断数据库是否已经打开
	/**
	 * Staged copy of the raw resource; written only when the main file is missing, and always used
	 * as readDB's source.
	 */
	private final String REDATABASE_FILENAME="shujuku"; //.db的名字   
	/**
	 * File that openDatabase rebuilds and opens; its absence is what triggers copying the raw
	 * resource.
	 */
	private final String DATABASE_FILENAME = "baby" ;       
    /**
     * Set by the constructor to the app's private files directory, so both files live there rather
     * than in the databases directory the helper uses for Constant.DB_NAME.
     */
    private  String DATABASE_PATH="";                        //.db 存放的文件路径                        
	private final Context context;							//上下文内容
	
	/**
	 *  创建  Dbhelper  ,生成数据库
	 * @param context
	 */
	public DBHelper(Context context) {
		super(context, Constant.DB_NAME, null, Constant.DB_VERSION);
		DATABASE_PATH = context.getFilesDir().getPath();
		this.context = context;
 	}
	 
	public static DBHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
		return dbHelper;
	} 
	
	/**
	 * Returns a connection to the prebuilt file, or null if any step throws (the message is
	 * printed). The raw resource is copied only when the main file is absent, but readDB runs on
	 * every call. Each call therefore deletes the main file and rebuilds it from the staged copy,
	 * replacing whatever it held.
	 */
	public SQLiteDatabase openDatabase() {
	        try {
	            String databaseFilename=DATABASE_PATH + "/" + REDATABASE_FILENAME;        
	            String databaseFilenamek = DATABASE_PATH + "/" + DATABASE_FILENAME;
	                                             
	            System.out.println("路径啊："+databaseFilenamek);
	            	File dir=new File(DATABASE_PATH);
	            	if(!dir.exists()) {
	            		dir.mkdir();
	            	}
	            if (!(new File(databaseFilenamek)).exists()) {  
	                InputStream is = context.getResources().openRawResource(  
	                        R.raw.shujuku);   
	                FileOutputStream fos = new FileOutputStream(databaseFilename);   
	                byte[] buffer = new byte[8192];  
	                int count = 0;  
	                while ((count = is.read(buffer)) > 0) {     
	                    fos.write(buffer, 0, count);  
	                }  
	                fos.close();    
	                is.close();  
	            }  
	            // 标记块：首字节为 2，其余为 0
	            byte[] buff=new byte[1024];
	            buff[0]=2;
	            // The marker is compared as decoded text, and readDB decodes each chunk into a
	            // String the same way before comparing.
	            String str=new String(buff);
	            readDB(databaseFilename, databaseFilenamek,str);
	            return SQLiteDatabase.openOrCreateDatabase(databaseFilenamek, null);
	        } catch (Exception e) {  
	        	System.out.println(e.getMessage());
	        }  
	        return null ;  
	 }
	/**
	 * Copies source_name to dest_name in 1024-byte chunks, dropping every chunk whose decoded text
	 * equals s. Checks run before any stream opens: a missing or unreadable source, a destination
	 * that is a directory, or a missing or unwritable parent directory each raise
	 * RuntimeException. An existing destination file is deleted first so the copy starts empty.
	 */
	private void readDB(String source_name,String dest_name,String s) throws IOException{
		File source_file=new File(source_name);
		File dest_file=new File(dest_name);
		FileInputStream source = null;
		FileOutputStream dest=null;
		try {
			if(!source_file.exists() || !source_file.isFile()) {
				throw new RuntimeException("源文件不存在!");
			}
			if(!source_file.canRead()) {
				throw new RuntimeException("源文件不可读!");
			}
			if(dest_file.exists()) {
				if(dest_file.isFile()) {
					dest_file.delete();
				}else {
					throw new RuntimeException("目标是目录而不是文件");
				}
			}else {
				File parentdir=new File(dest_file.getParent());
				if(!parentdir.exists()) {
					throw new RuntimeException("目标路径不存在");
				}else {
					if(!parentdir.canWrite()) 
						throw new RuntimeException("目标路径不可写");
				}
			}
			source=new FileInputStream(source_file);
			dest=new FileOutputStream(dest_file);
			int i=0;
			int n=0;
			byte[] buff=new byte[1024];
			while(true) {
				n=source.read(buff);
				if(n==-1){
					System.out.print(1);
					break;
				}
				// 跳过与标记块相同的数据块
				String str=new String(buff);
				if(str.equals(s)) {
					i++;
					continue;
				}
				// Writes only the n bytes read this time, so a short final chunk is copied at its
				// true length.
				dest.write(buff,0,n);
			}	
		}
		finally {
			if(source!=null) {
				try {
					source.close();
				}catch(IOException e) {
					
				}
			}
			if(dest!=null) {
				try {
					dest.close();
				}catch(Exception e){
					
				}
			}
		}
	}
	/**
	 * 文件删除
	 * 
	 *            根据路径删除指定的目录或文件，无论存在与否
	 */
	public void del(String filepath) throws IOException {
		Log.i("fany", "删除");
		File f = new File(filepath);// 定义文件路径
		// For a directory, each child directory is emptied recursively and every child is deleted.
		// The call on filepath then repeats with the directory now empty, takes the first branch
		// and deletes it. The final delete removes a plain file and does nothing when the path is
		// already gone.
		if (f.exists() && f.isDirectory()) {// 判断是文件还是目录
			if (f.listFiles().length == 0) {// 若目录下没有文件则直接删除
				f.delete();
			} else {// 若有则把文件放进数组，并判断是否有下级目录
				File delFile[] = f.listFiles();
				int i = delFile.length;
				for (int j = 0; j < i; j++) {
					if (delFile[j].isDirectory()) {
						del(delFile[j].getAbsolutePath());// 递归调用del方法并取得子目录路径
					}
					delFile[j].delete();// 删除文件
				}
			}
			del(filepath);// 递归调用
		}
		f.delete();
	}
	
	
	/***
	 * 首页图片 插入
	 * 
	 * @param index
	 * @param value
	 */
	public void insertFocusImage(int index, String value) {
		// Keeps a single cached row: the first call inserts it, and later calls update the row
		// with _id 1. Only the column chosen by index is written (Constant.IS_IMAGE to
		// imagecontent, Constant.IS_TXT to txtcontent), so the other column keeps its value. Any
		// exception is logged and dropped.
		try {
			//判断数据库是否打开
			if (!isopen) {
				isopen = true;
				sql = getWritableDatabase();
			}
			ContentValues cvs = new ContentValues();
			if(Constant.IS_IMAGE == index){
				cvs.put("imagecontent", value);
			}else if(Constant.IS_TXT == index){
				cvs.put("txtcontent", value);
			}
			Cursor cursor = sql.query("CacheWomen", null, null, null, null,
					null, null);
			if (cursor.getCount() == 0) {
				sql.insert("CacheWomen", null, cvs);
			} else {
				sql.update("CacheWomen", cvs, "_id = ?",new String[] { "1" });
			}
			cursor.close();
		} catch (Exception e) {
			Log.v("insertFocusImage", "err");
		}
	}
	
	/**
	 * With several rows the last one read wins; with none the NewsCache comes back unfilled; on
	 * any exception the result is null.
	 */
	public NewsCache queryJson() {
		NewsCache lst = null;
		try {
			lst =  new NewsCache();
			
			if (!isopen) {
				isopen = true;
				sql = getWritableDatabase();
			}
			Cursor cursor = sql.query("CacheWomen", new String[] { "_id",
					"imagecontent","txtcontent" }, null, null,
					null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				lst.setImageJson(cursor.getString(cursor
						.getColumnIndex("imagecontent")));
				lst.setTxtJson(cursor.getString(cursor
						.getColumnIndex("txtcontent")));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			lst = null;
		}
		return lst;
		
	}
	
	

	/***
	 * 已 读 新 闻 插入
	 * 
	 * @param aid
	 */
	public void insertAlready(String aid) {
		// Adds a row for aid on each call, so repeated calls store duplicate rows, then closes the
		// shared handle so the next call reopens it.
		try {
			// 判断数据库是否打开
			if (!isopen) {
				isopen = true;
				sql = getWritableDatabase();
			}
			Cursor cursor = sql.query("AlreadyRead", null, "aid = ?",
					new String[] { aid}, null, null, null);
			
			ContentValues cvs = new ContentValues();
			cvs.put("aid", aid);  
			sql.insert("AlreadyRead", null, cvs);
			cursor.close();
			close();
		}  catch (Exception e) {
			Log.e("Dbhelper", e.toString() + "");
		}
	}
	
	/***
	 * 
	 * 新闻状态查询
	 * 
	 * @param aid
	 * @return
	 */
	public boolean queryAlreadyOne(String aid) {
		// True when at least one AlreadyRead row has this aid, and only that branch closes the
		// shared handle; an error returns false, the same as not found.
		try {
			// 判断数据库是否打开
			if (!isopen) {
				isopen = true;
				sql = getWritableDatabase();
			}
			Cursor cursor = sql.query("AlreadyRead", new String[] { "_id" },
					"aid = ?", new String[] { aid }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.close();
				close();
				return true;
			} else {
				cursor.close();
				return false;
			}
			

		} catch (Exception e) {
			return false;
		}

	}

	@Override
	public void close() {
		// Guarded by isopen, so closing twice or before any use does nothing; clearing the flag
		// makes the next helper call reopen through getWritableDatabase.
		if (isopen) {
			sql.close();
			isopen = false;
		}
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Both statements use IF NOT EXISTS, which lets onUpgrade call this again without failing
		// on tables that already exist.
		StringBuffer sql = new StringBuffer();
		//加载首页 数据缓存表 
		sql.append(" CREATE TABLE IF NOT EXISTS CacheWomen  ");
		sql.append("(  _id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
		sql.append(" imagecontent TEXT "); //图片缓存数据
		sql.append(" ,txtcontent TEXT )");  //文本缓存数据
		
		db.execSQL(sql.toString()); // -- 执行建表
		
		//已读新闻表
		StringBuffer sql1 = new StringBuffer();
		sql1.append("CREATE TABLE IF NOT EXISTS AlreadyRead  ");
		sql1.append("( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, aid TEXT )");
		db.execSQL(sql1.toString()); // -- 执行建表
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Re-running the create statements keeps existing tables and their rows; a version change
		// adds missing tables but never alters existing ones.
		onCreate(db);
	}
	
}

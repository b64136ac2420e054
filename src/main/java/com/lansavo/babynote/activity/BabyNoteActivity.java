/*
 * Hosts five child activities inside one ActivityGroup, each started through the
 * LocalActivityManager and shown as one page of a ViewFlipper, with tab buttons that switch the
 * page and the highlighted tab backgrounds together. Before the pages are built it checks the
 * "babynote" preferences for a stored first date and, if there is none, starts the date entry
 * screen. A background thread then reads the installed version name and phone number, asks
 * Constant for the newest version, and posts STARTUPDATE when an update is found. mHandler reacts
 * to these message codes on the thread that created it, showing the update dialog, updating the
 * download progress dialog and launching the installer once the download thread reports success.
 */
package com.lansavo.babynote.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lansavo.babynote.baby.BabyActivity;
import com.lansavo.babynote.tool.AppInfo;
import com.lansavo.babynote.tool.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BabyNoteActivity extends ActivityGroup {

	private ImageButton tab_1, tab_2, tab_3, tab_4, tab_5;
	private ViewFlipper viewFlipper;
	private static final String TAG = "HealthAssist";
	/**
	 * Message codes passed through sendMsg and switched on in mHandler.handleMessage.
	 */
	private static final int STOPSPLASH = 0;
	private static final int STARTANIM = 1;
	private static final int STARTUPDATE = 3;
	private static final int ENDUPDATE = 4;
	private static final int UPDATEERROR = 2;
	private static final int UPDATEPROGRESS = 5;
	private LocalActivityManager activityManager;
	/**
	 * Download percentage from 0 to 100, written by the download thread and read by the handler on
	 * UPDATEPROGRESS.
	 */
	private int downloadProgress = 0;
	private AppInfo newAppInfo;
	private ProgressDialog pBar;
	private String versionName;
	private String APKPath;
	private MyApplication myapp;
	private int status = 0;
	/**
	 * Empty until getDeviceInfo replaces it with the line number, before checkUpdate sends it with
	 * the version query.
	 */
	private String phoneNum = "";
	/**
	 * Set to true only by checkUpdate; the start-up thread reads it afterwards to decide whether
	 * to post STARTUPDATE.
	 */
	private boolean isNewVersion = false;
	private SharedPreferences preferences;
	private Thread thread;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Reads the stored first date before any tab page is built; if it is missing, the date
		// entry screen is started.
		setFirstDay();

		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// 初始化按钮

		tab_1 = (ImageButton) findViewById(R.id.tab_1);

		tab_2 = (ImageButton) findViewById(R.id.tab_2);

		tab_3 = (ImageButton) findViewById(R.id.tab_3);

		tab_4 = (ImageButton) findViewById(R.id.tab_4);

		tab_5 = (ImageButton) findViewById(R.id.tab_5);

		viewFlipper = (ViewFlipper) findViewById(R.id.fliper);
		// 初始化标签窗体
		activityManager = getLocalActivityManager();
		// Each child is started under its own id and its decor view inserted at a fixed index; tab
		// n must stay at index n-1, because BindListener and onActivityResult call
		// setDisplayedChild with those indexes.
		viewFlipper.addView(activityManager.startActivity(

		"grivida", new Intent(this, GuideActivity.class)).getDecorView(), 0);
		viewFlipper.addView(activityManager.startActivity(
				"baby",
				new Intent(this, BabyGuideActivity.class))
				.getDecorView(), 1);
		viewFlipper.addView(activityManager.startActivity(
				"cookbook",
				new Intent(this, CookbookActivity.class))
				.getDecorView(), 2);
		viewFlipper.addView(activityManager.startActivity("women", new Intent(this, BabyActivity.class))
				.getDecorView(), 3);
		viewFlipper.addView(activityManager.startActivity("other", new Intent(this, OtherActivity.class))
				.getDecorView(), 4);
		// 初始化标签状态
		changeTab(1);
		// Tab 1 highlighted together with child 0 gives a consistent starting state.
		viewFlipper.setDisplayedChild(0);
		viewFlipper.setLongClickable(true);

		// 按钮事件

		BindListener();

		// 检测新版本
		thread = new Thread() {
			public void run() {
				getPackageInfo();
				getDeviceInfo();
				checkUpdate();
				if (isNewVersion) {
					sendMsg(STARTUPDATE, 0);
				}
			}
		};
		thread.start();
	}

	private void setFirstDay() {
		myapp = (MyApplication) getApplication();

		preferences = getSharedPreferences(
				"babynote",
				MODE_PRIVATE);

		String time = preferences.getString("firstdate", null);

		// A null or blank value both count as "no date stored yet".
		if (time == null || time.trim().equals("")) {
			// 记录分娩时间
			myapp.setFirstDate(time);

			Intent intent = new Intent(this, ModifyDateActivity.class);
			// Marks this launch with the extra first=1 for the date entry screen.
			intent.putExtra("first", 1);
			startActivity(intent);
		}
	}

	// 按钮事件

	public void BindListener() {
		tab_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				changeTab(1);
				viewFlipper.setDisplayedChild(0);
			}
		});
		tab_2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				changeTab(2);
				viewFlipper.setDisplayedChild(1);
			}
		});
		tab_3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				changeTab(3);
				viewFlipper.setDisplayedChild(2);
			}
		});
		tab_4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				changeTab(4);
				viewFlipper.setDisplayedChild(3);
			}
		});
		tab_5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				changeTab(5);
				viewFlipper.setDisplayedChild(4);
			}
		});
	}

	// 覆写back按钮

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens the exit confirmation instead of calling super.onKeyDown, and every key is
		// reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog();
		}
		return false;
	}

	// 切换标签

	private void changeTab(int tabid) {

		// Each case sets all five backgrounds, so only the chosen tab shows its pressed image; a
		// tabid outside 1 to 5 changes nothing.
		switch (tabid) {
		case 1:

			tab_1.setBackgroundResource(R.drawable.mgrivida_press);
			tab_2.setBackgroundResource(R.drawable.mbaby);
			tab_3.setBackgroundResource(R.drawable.mcookbook);
			tab_4.setBackgroundResource(R.drawable.mbabybtn);
			tab_5.setBackgroundResource(R.drawable.mother);
			break;
		case 2:

			tab_1.setBackgroundResource(R.drawable.mgrivida);
			tab_2.setBackgroundResource(R.drawable.mbaby_press);
			tab_3.setBackgroundResource(R.drawable.mcookbook);
			tab_4.setBackgroundResource(R.drawable.mbabybtn);
			tab_5.setBackgroundResource(R.drawable.mother);
			break;
		case 3:

			tab_1.setBackgroundResource(R.drawable.mgrivida);
			tab_2.setBackgroundResource(R.drawable.mbaby);
			tab_3.setBackgroundResource(R.drawable.mcookbook_press);
			tab_4.setBackgroundResource(R.drawable.mbabybtn);
			tab_5.setBackgroundResource(R.drawable.mother);

			break;
		case 4:

			tab_1.setBackgroundResource(R.drawable.mgrivida);
			tab_2.setBackgroundResource(R.drawable.mbaby);
			tab_3.setBackgroundResource(R.drawable.mcookbook);
			tab_4.setBackgroundResource(R.drawable.mbabybtn_press);
			tab_5.setBackgroundResource(R.drawable.mother);

			break;
		case 5:

			tab_1.setBackgroundResource(R.drawable.mgrivida);
			tab_2.setBackgroundResource(R.drawable.mbaby);
			tab_3.setBackgroundResource(R.drawable.mcookbook);
			tab_4.setBackgroundResource(R.drawable.mbabybtn);
			tab_5.setBackgroundResource(R.drawable.mother_press);

			break;
		}

	}

	// Dialog对话框设置代码

	private void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("确定要退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Finishing this activity closes the whole tab group along with its child pages.
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	// 处理Acitity返回值事件
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A collected recipe that was tapped returns CollectActivity.RESULTCODE, and the group
		// then moves to the cookbook tab at child index 2.
		if (requestCode == OtherActivity.REQUESTCODE && resultCode == CollectActivity.RESULTCODE) {
			changeTab(3);
			viewFlipper.setDisplayedChild(2);
		}

	}

	// 判断网络是否可用

	public static boolean isNetworkAvailable(Activity mActivity) {

		// Returns true as soon as any network reports CONNECTED; it returns false if there is no
		// connectivity service or no network list.
		Context context = mActivity.getApplicationContext();

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {

			NetworkInfo[] info = connectivity.getAllNetworkInfo();

			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// 检测最新版本
	private void checkUpdate() {

		newAppInfo = Constant.getNewVersion(this.phoneNum, this.versionName);
		// A new version requires a non-empty server version name that differs from the installed
		// one (ignoring case) and a non-empty download URL; for example, installed "1.0" with
		// server "1.1" and a URL gives true, while a server name of "" gives false.
		if (!newAppInfo.getVersionName().equalsIgnoreCase("")) {
			if (!this.versionName.equalsIgnoreCase(newAppInfo.getVersionName())
					&& !newAppInfo.getAppUrl().equalsIgnoreCase("")) {
				this.isNewVersion = true;
			}
		}
	}

	// 更新提示
	private void Update() {

		Dialog dialog = new AlertDialog.Builder(this).setTitle("系统更新")
				.setMessage("发现新版本，请更新！").setPositiveButton("确定",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// pBar is created here, before downFile shows it, because the
								// handler later cancels it on UPDATEERROR and ENDUPDATE.
								pBar = new ProgressDialog(BabyNoteActivity.this);
								pBar.setTitle("正在下载");
								pBar.setMessage("请稍候...");
								pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								downFile(newAppInfo.getAppUrl());
							}
						}).setNegativeButton("取消",// 设置取消按钮
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();// 创建
		// The dialog is not shown if the activity is already finishing.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	// 下载文件
	private void downFile(final String url) {
		pBar.show();

		new Thread() {
			public void run() {
				// Resets the shared percentage and the bar to 0 out of 100 for this download.
				downloadProgress = 0;
				pBar.setMax(100);
				pBar.setProgress(downloadProgress);

				InputStream is = null;
				FileOutputStream fos = null;

				try {
					is = Constant.getData(url);
				} catch (Exception e) {
					// 如果下载失败
					sendMsg(UPDATEERROR, 0);
				}

				if (is != null) {
					try {
						// Writes to the same Constant.AppPath/Constant.AppName location that
						// install() later opens.
						File resultFile = new File(Constant.AppPath,
								Constant.AppName);
						fos = new FileOutputStream(resultFile);

						byte[] buffer = new byte[1024];

						int len = 0;
						int total = 0;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
							// Progress is total*100/apkSize in integer arithmetic; for example,
							// 512000 of 1024000 bytes gives 50, and the handler cancels the bar
							// when the value reaches exactly 100.
							total += len;
							// 显示当前下载进度
							downloadProgress = total * 100
									/ newAppInfo.getApkSize();
							// Sends one progress message for each chunk of up to 1024 bytes.
							sendMsg(UPDATEPROGRESS, 0);
						}
						fos.flush();

					} catch (IOException e) {
						e.printStackTrace();
						sendMsg(UPDATEERROR, 0);
						// Returning here skips ENDUPDATE after the finally block has closed both
						// streams, so no install is attempted after a write failure.
						return;
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载完成自动安装
					sendMsg(ENDUPDATE, 0);
				} else {
					sendMsg(UPDATEERROR, 0);
				}

			}
		}.start();
	}

	// 更新消息handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created mHandler, so the dialogs, toasts and install intent
			// are all handled there rather than on the worker threads.
			switch (msg.what) {
			case STOPSPLASH:
				if (status == 1) {
				}
				break;
			case STARTANIM:
				break;
			case UPDATEERROR:
				pBar.cancel();
				Toast.makeText(getApplicationContext(), "更新失败!",
						Toast.LENGTH_SHORT).show();
				break;
			case STARTUPDATE:
				Update();
				break;
			case ENDUPDATE:
				pBar.cancel();
				install();
				break;
			case UPDATEPROGRESS:
				pBar.setProgress(downloadProgress);
				// 当下载完成后，自动取消对话框
				if (downloadProgress == 100) {
					pBar.cancel();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 发送消息
	private void sendMsg(int what, int time) {
		// time is the delay in milliseconds; every call in this class passes 0.
		Message msg = new Message();
		msg.what = what;
		mHandler.sendMessageDelayed(msg, time);
	}

	// 安装apk
	private void install() {
		// Hands the downloaded file to the system with ACTION_VIEW and the MIME type from
		// Constant.ApkType, so the installer opens it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File apkFile = new File(Constant.AppPath, Constant.AppName);
		intent.setDataAndType(Uri.fromFile(apkFile), Constant.ApkType);
		startActivity(intent);
	}

	// 获取系统版本信息
	private void getPackageInfo() {
		PackageManager pm = this.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			// If the package lookup fails, versionName is left unset.
			this.versionName = pi.versionName;
			this.APKPath = this.getApplication().getApplicationInfo().sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 获取手机信息
	private void getDeviceInfo() {
		TelephonyManager phoneMgr = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// getLine1Number may return null or an empty string, and that value is passed on
		// unchanged.
		this.phoneNum = phoneMgr.getLine1Number();
	}

}

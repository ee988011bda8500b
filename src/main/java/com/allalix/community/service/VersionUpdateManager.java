/*
 * Checks the server for a newer APK and drives dialogs and navigation from the answer. The
 * constructor stores the context and the auto-update flag and asks for storage permission, then
 * checkUpdate posts to the version endpoint. The response callback parses the result into mUpdate,
 * compares its version with the installed one, and passes a code of -1, 0 or 1 to
 * handleVersionUpdateResult, which picks the dialog. In auto mode, every outcome except a declined
 * update schedules a jump to MainActivity after 5000 ms and finishes the current screen. The
 * context must be an Activity because it is cast to one.
 */
package com.allalix.community.service;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.allalix.community.MyApplication;
import com.allalix.community.http.OkHttpClientManager;
import com.allalix.community.http.ResponseResult;
import com.allalix.community.ui.activity.MainActivity;
import com.allalix.community.utils.ApiConstants;
import com.allalix.community.utils.ApkDownLoad;
import com.allalix.community.utils.DialogHelp;
import com.allalix.community.utils.TDevice;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Type;

public class VersionUpdateManager {
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Both storage permissions are requested together, but only the write permission is checked
	 * before asking.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * When true, the check runs without user prompts for the normal outcomes and moves on to
	 * MainActivity. When false, the user is told the result in a dialog and the screen stays put.
	 */
	boolean isAutoUpdate = true;
	ProgressDialog _waitDialog;
	Context mContext;
	/**
	 * Passed as the cancel action of the update dialog. It is read when that dialog is built, so
	 * it must be set before the response arrives.
	 */
	DialogInterface.OnClickListener cancleUpdateListener;

	public void setCancleUpdateListener(DialogInterface.OnClickListener cancleUpdateListener) {
		this.cancleUpdateListener = cancleUpdateListener;
	}

	/**
	 * Checks if the app has permission to write to device storage
	 * 
	 * If the app does not has permission then the user will be prompted to
	 * grant permissions
	 * 
	 * @param mContext
	 */
	public static void verifyStoragePermissions(Context mContext) {
		// Check if we have write permission
		int permission = ActivityCompat.checkSelfPermission(mContext,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions((Activity) mContext,
					PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		}
	}

	/**
	 * Requesting permission here means the storage prompt can appear before any check starts.
	 */
	public VersionUpdateManager(Context context, boolean isAutoUpdate) {
		this.mContext = context;
		this.isAutoUpdate = isAutoUpdate;
		// 这里来检测写的权限
		verifyStoragePermissions(context);
	}

	/**
	 * 转向跳转Activity
	 * 
	 * @param toClass
	 */
	public void readyGoThenKill(@SuppressWarnings("rawtypes") Class toClass) {
		// The activity is started before finish, so the old screen closes only after the next one
		// is launched.
		Intent _intent = new Intent(mContext, toClass);
		mContext.startActivity(_intent);
		((Activity) mContext).finish();
	}

	/**
	 * 显示网络异常对话框
	 */
	private void showFaileDialog() {
		DialogHelp.getMessageDialog(mContext, "网络异常，无法获取新版本信息")
				.show();
	}

	/**
	 * 显示检测对话框
	 */
	private void showCheckDialog() {
		if (_waitDialog == null) {
			_waitDialog = DialogHelp.getWaitDialog(mContext, "正在获取新版本信息...");
		}
		_waitDialog.show();

	}

	/**
	 * 隐藏检测对话框
	 */
	private void hideCheckDialog() {
		// Waits two seconds on the calling thread before dismissing. It does nothing if the wait
		// dialog was never created.
		if (_waitDialog != null) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			_waitDialog.dismiss();
		}
	}

	/**
	 * 检测版本是否更新 0 无新版本 -1 服务器异常 1 显示新版本信息
	 * 
	 * @param retCode
	 */
	private void handleVersionUpdateResult(int retCode) {
		switch (retCode) {
		// Network failure or bad response: auto mode moves on quietly after 5 s, and manual mode
		// shows an error instead.
		case -1:
			hideCheckDialog();
			if (!isAutoUpdate) {
				showFaileDialog();
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						readyGoThenKill(MainActivity.class);
					}
				}, 5000);
			}

			break;
		// No newer version: the wait dialog is not hidden on this path, because onResponse already
		// hid it.
		case 0:
			if (!isAutoUpdate) {
				showLatestDialog();
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						readyGoThenKill(MainActivity.class);
					}
				}, 5000);
			}

			break;
		// A newer version exists and mUpdate is known to be non-null here.
		case 1:
			showUpdateInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示版本更新信息
	 */
	private void showUpdateInfo() {
		if (mUpdate != null) {
			AlertDialog.Builder dialog = DialogHelp.getConfirmDialog(mContext,
					"发现新版本", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT)
									.show();
							// The download uses the application context rather than mContext, so
							// it is not tied to the activity that is about to finish.
							new ApkDownLoad(MyApplication.getmContext(),
									mUpdate.getApkurl(), "皆知", "版本升级")
									.execute();
							// Only auto mode leaves the screen, 5 s after the download starts.
							if (isAutoUpdate) {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {
										readyGoThenKill(MainActivity.class);
									}
								}, 5000);
							}

						}
					}, cancleUpdateListener);
			dialog.setTitle("更新提示");
			dialog.show();
		}
	}

	/**
	 * 提示已是最新版本
	 */
	private void showLatestDialog() {
		DialogHelp.getMessageDialog(mContext, "已经是新版本了").show();
	}

	/**
	 * Filled from the server response. It is null when the response carried no data, and that
	 * counts as no update.
	 */
	Update mUpdate;

	private void onFinshCheck() {
		if (haveNew()) {
			handleVersionUpdateResult(1);
		} else {
			handleVersionUpdateResult(0);
		}
	}

	/**
	 * 是否有新版
	 * 
	 * @return
	 */
	public boolean haveNew() {
		if (mUpdate == null) {
			return false;
		} else {
			boolean flag = false;
			int curVersionCode = TDevice.getVersionCode();
			// The result is true only if the installed code is strictly lower, for example 5
			// against 6. At 6 against 6 it is false, which leads to code 0.
			if (curVersionCode < mUpdate.getApkversion())
				flag = true;
			return flag;
		}
	}

	public void checkUpdate() {
		OkHttpClientManager
				.postAsyn(ApiConstants.Urls.CHECK_VERSION, callback);
	}

	/**
	 * Shared by all checkUpdate calls. Each response overwrites mUpdate.
	 */
	OkHttpClientManager.StringCallback callback = new OkHttpClientManager.StringCallback() {

		@Override
		public void onFailure(Request request, IOException e) {
			handleVersionUpdateResult(-1);
		}

		@Override
		public void onResponse(String response) {
			// Hidden first, so every later branch starts with the wait dialog gone.
			hideCheckDialog();
			Gson gson = OkHttpClientManager.getGson();
			ResponseResult result = ResponseResult.parse(response);
			// Only status 200 counts as a valid answer. A null parse or any other status falls to
			// the failure branch.
			if (result != null && result.getStatus() == 200) {
				JsonElement element = result.getData();
				if (element == null) {
					mUpdate = null;
				} else {
					Type objectType = new TypeToken<Update>() {
					}.getType();
					mUpdate = gson.fromJson(result.getData(), objectType);
				}
				onFinshCheck();
			} else {
				// Unlike code -1, this failure shows the dialog even in auto mode before moving
				// on.
				showFaileDialog();
				if (isAutoUpdate) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							readyGoThenKill(MainActivity.class);
						}
					}, 5000);
				}
			}
		}

	};

	/**
	 * The field names must match the keys in the server JSON, because Gson fills them by name.
	 */
	public class Update {
		private String apkpackage;
		private String apkurl;
		private Integer apkversion;

		public String getApkpackage() {
			return apkpackage;
		}

		public void setApkpackage(String apkpackage) {
			this.apkpackage = apkpackage;
		}

		public String getApkurl() {
			return apkurl;
		}

		public void setApkurl(String apkurl) {
			this.apkurl = apkurl;
		}

		public Integer getApkversion() {
			return apkversion;
		}

		public void setApkversion(Integer apkversion) {
			this.apkversion = apkversion;
		}

	}
}

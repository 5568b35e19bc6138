/*
 * Static helpers that open an app-store page, share text, show alert dialogs and toasts, and
 * vibrate. init() must run first: it stores the activity in app and creates mCallback, which are
 * static and null before then. goAppShop, share and showAlertDialog post their work to the UI
 * thread and report outcomes through mCallback with a result code. Dialog button results are
 * handed back through runOnGLThread.
 */
package org.cocos2dx.javascript.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.plugin.CallbackContext;

public class CustomNative extends SDKClass {

	public static CustomNative context;
	public static AppActivity app;
	public static CallbackContext mCallback;

	public static void goAppShop(final String pkgName, final String targetPackage) {

		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null or empty package name fails at once with OpenMarketFailed and starts no
				// intent.
				if (TextUtils.isEmpty(pkgName)) {
					mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.OpenMarketFailed, "No PkgName");
					return;
				}
				try {
					Uri uri = Uri.parse("market://details?id=" + pkgName);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// 跳转到指定市场
					if (!TextUtils.isEmpty(targetPackage)) {
						intent.setPackage(targetPackage);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					app.startActivity(intent);
					// Success is sent as soon as startActivity returns, not when the store page
					// has loaded.
					mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.OpenMarketSucceed, targetPackage);
				} catch (Exception e) {
					// startActivity throws when no activity handles the market: URI, for example
					// when targetPackage names a store that is not installed; that case is
					// reported as OpenMarketFailed with targetPackage.
					mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.OpenMarketFailed, targetPackage);
				}
			}
		});
	}

	public static void showNotification(final String title, final String content, final int delay) {
	}

	public static void share(final String title, final String text) {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");

				intent.putExtra(Intent.EXTRA_TEXT, text);

				// title becomes the chooser's heading and is not added to the shared text. The
				// NativeShare result is sent right after the chooser opens, whether or not the
				// user shares anything.
				app.startActivity(Intent.createChooser(intent, title));
				mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.NativeShare, "Share" + title);
			}
		});
	}


	public static void showAlertDialog(final String title, final String message, final int mode, final String text1, final String text2, final String text3) {

		Log.w("Error", "showAlertDialog:" + title + message+mode + text1 + text2 + text3);

		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(app).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				// mode sets how many buttons appear: 1 gives positive only, 2 adds negative with
				// text2, and 3 or more adds neutral with text3. Mode 0 or below shows a dialog
				// with no buttons.
				if (mode >= 1) {
					alertDialog.setButton(alertDialog.BUTTON_POSITIVE, text1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The click arrives on the UI thread; the result is posted through
							// runOnGLThread instead of being sent from here.
							app.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.AlertDialogButtonPositive, "BUTTON_POSITIVE");
								}
							});
						}
					});
				}
				if (mode >= 2) {
					alertDialog.setButton(alertDialog.BUTTON_NEGATIVE, text2, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							app.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.AlertDialogButtonNegative, "BUTTON_NEGATIVE");
								}
							});
						}
					});
				}
				if (mode >= 3) {
					alertDialog.setButton(alertDialog.BUTTON_NEUTRAL, text3, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							app.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.AlertDialogButtonNeutral, "BUTTON_NEUTRAL");
								}
							});
						}
					});
				}
				alertDialog.show();
			}
		});
	}
	public static void showToastDialog(String filename, final int seconds) {

		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
						// seconds only picks the length: above 2 gives LENGTH_LONG, so 3 is long
						// and 2 is short.
						Toast.makeText(app, "你好!", seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}
	public static void vibrate(int milliseconds) {
		Vibrator vibrator=(Vibrator)app.getSystemService(app.VIBRATOR_SERVICE);
		// This runs on the calling thread, not the UI thread.
		vibrator.vibrate(milliseconds);
	}

	@Override
	public void init(Context context) {
		super.init(context);
		Log.w("Error", "app init?");
		// The cast requires an AppActivity; any other Context throws ClassCastException here.
		app = (AppActivity) context;
		// This writes the static field, so the last instance to run init() is the one kept.
		this.context = this;
		mCallback = new CallbackContext("Native", CallbackContext.CALLBACK_TYPE.Native, app);
	}
}

/*
 * Reports results from native Android code back to the Cocos2d-x JavaScript layer. A context holds
 * a callback id, a callback type and the hosting AppActivity. Each send method builds a JS call
 * from the type's handler name, the result code's ordinal and an escaped message, and evalString
 * queues it on the GL thread.
 */
package org.cocos2dx.javascript.service.plugin;

import android.content.Context;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CallbackContext {

	private static final String LOG_TAG = "ExceteJS";

	/**
	 * Only returned by getCallbackId; the sent scripts do not include it.
	 */
	private String callbackId;
	private CALLBACK_TYPE type;
	protected boolean finished;
	private AppActivity app;

	public CallbackContext(String callbackId, CALLBACK_TYPE type, Context context) {
		this.callbackId = callbackId;
		this.type = type;
		// Throws ClassCastException if the given Context is not an AppActivity.
		this.app = (AppActivity)context;
	}



	/**
	 * The bridge is called from the GL thread rather than the caller's thread, so this returns
	 * before the script runs.
	 */
	public void evalString(final String script) {
		this.app.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(script);
			}
		});
	}

	public String getCallbackId() {
		return callbackId;
	}

	/**
	 * Only four of the ten types map to a handler; every other type falls back to "cc.error".
	 */
	public String getTypeString() {
		String typeString = "cc.error";
		switch (type) {
			case Ads:
				typeString = "sdk.ads.onMessage";
				break;
			case Social:
				typeString = "sdk.social.onMessage";
				break;
			case Native:
				typeString = "sdk.native.onMessage";
				break;
			case Share:
				typeString = "sdk.share.onMessage";
				break;
			default:
				break;
		}

		return typeString;
	}

	public boolean isFinished() {
		return finished;
	}

	// Escapes a value so it stays inside a single-quoted JS string literal.
	private static String escapeJs(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * The handler comes from this context's type, not from the method, so calling this on a Social
	 * context calls sdk.social.onMessage. For example, VideoClose with msg it's on an Ads context
	 * sends sdk.ads.onMessage(5,'it\'s'). A null msg is sent as ''.
	 */
	public void sendAdsResult(ADS_RESULT_CODE code, String msg) {
		msg = (msg == null) ? "" : msg;
		evalString(getTypeString()+"("+code.ordinal()+",'"+escapeJs(msg)+"')");
	}

	public void sendNativeResult(NATIVE_RESULT_CODE code, String msg) {
		msg = (msg == null) ? "" : msg;
		evalString(getTypeString()+"("+code.ordinal()+",'"+escapeJs(msg)+"')");
	}

	public void sendShareResult(SHARE_RESULT_CODE code, String msg) {
		msg = (msg == null) ? "" : msg;
		evalString(getTypeString()+"("+code.ordinal()+",'"+escapeJs(msg)+"')");
	}

	public void sendSocialResult(SOCIAL_RESULT_CODE code, String msg) {
		msg = (msg == null) ? "" : msg;

		evalString(getTypeString()+"("+code.ordinal()+",'"+escapeJs(msg)+"')");
	}

	public enum CALLBACK_TYPE {
		USER, IAP, Analytics, Share, Ads, Social, Push, Crash, REC, Native
	}

	/**
	 * Ordinals are the numeric codes JS receives, so reordering or inserting constants in any of
	 * these result enums changes them.
	 */
	public enum ADS_RESULT_CODE {
		 InitSucceed, InitFail, VideoReceived, VideoShow, VideoFail, VideoClose, VideoCancel, FullScreenReceived, FullScreenShow, FullScreenFail, FullScreenClose, BannerReceived, BannerShow, BannerFail, UnknownError;
	}

	public enum NATIVE_RESULT_CODE {
		AlertDialogButtonPositive, AlertDialogButtonNegative, AlertDialogButtonNeutral, NativeShare, OpenMarketSucceed, OpenMarketFailed, OpenUrlSucceed, OpenUrlFailed;
	}

	public enum SHARE_RESULT_CODE {
		ShareSuccess, ShareFail, ShareCancel, ShareNetworkError, ShareExtension;
	}

	public enum SOCIAL_RESULT_CODE {
		ScoreSubmitSucceed, ScoreSubmitFail, HighScoresGetSucceed, HighScoresGetFail, LeaderBoardShowSucceed, LeaderBoardShowFail, AchShowSucceed, AchShowFail, AchUnlockSucceed, AchUnlockFail, AchGetSucceed, AchGetFail, AchModifySucceed, AchModifyFail, SocialSignInSucceed, SocialSignInFail, SocialSignOutSucceed, SocialSignOutFail, SocialGetUserInfoSucceed, SocialGetUserInfoFail, SocialGetGameFriends, SocialGetFriendsInfoSuccess, SocialGetFriendsInfoFail, SocialAlreadySubscription, SocialNoSubscription, SocialSubscriptionFail, SocialExtensionCode;
	}
}

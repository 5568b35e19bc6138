/*
 * Drives the app's native services through a Robolectric-built AppActivity and checks what they
 * visibly do: started intents, dialogs, toasts, vibration, and the script lines and analytics
 * events they log. Calls that reach the game go through the bridge's evalString, which the stub
 * logs under its tag. The logged helper first idles the main looper, where the stub's
 * runOnGLThread posts work, and then reads and clears the log. Each assertion therefore sees only
 * lines logged since the previous read, so every read must come after the calls it checks.
 */
package org.cocos2dx.javascript.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.plugin.CallbackContext;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The app's services, run through AppActivity as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    private AppActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so whatever AppActivity
        // hands to the services at start-up is in place before each test.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The lines logged under the tag since the last call, after the main looper has run. */
    private static List<String> logged(String tag) {
        // Runs the posted runnables first; without this, callbacks queued by runOnGLThread would
        // not yet have logged anything.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        // This clears every tag, not only the one read, so the next read sees only newer lines.
        ShadowLog.clear();
        return lines;
    }

    private static List<String> js() {
        return logged(Cocos2dxJavascriptJavaBridge.TAG);
    }

    @Test
    public void startInitialisesTheSdkClasses() throws Exception {
        assertEquals("org.cocos2dx.javascript", activity.getPackageName());
        assertSame(activity, CustomNative.app);
        // app is a private static field of UMeng, so it is read by reflection with a null target.
        Field umengApp = UMeng.class.getDeclaredField("app");
        umengApp.setAccessible(true);
        assertSame(activity, umengApp.get(null));
    }

    @Test
    public void goAppShopOpensTheMarketOrReportsWhy() {
        CustomNative.goAppShop("com.example.game", "com.android.vending");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.game", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        assertEquals(Arrays.asList("sdk.native.onMessage(4,'com.android.vending')"), js());

        // An empty package name starts nothing and reports code 5 with the text No PkgName.
        CustomNative.goAppShop("", "com.android.vending");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("sdk.native.onMessage(5,'No PkgName')"), js());

        // From here startActivity throws when nothing resolves the intent, as nothing does here,
        // and that failure is reported as code 5 with an empty message.
        shadowOf(activity.getApplication()).checkActivities(true);
        CustomNative.goAppShop("com.example.game", null);
        assertEquals(Arrays.asList("sdk.native.onMessage(5,'')"), js());
    }

    @Test
    public void shareOpensAChooserOfPlainText() {
        CustomNative.share("Title", "Play with me");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Title", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList("sdk.native.onMessage(3,'ShareTitle')"), js());
    }

    @Test
    public void alertDialogShowsModeButtonsAndReportsTaps() {
        // Mode 3 shows all three buttons; taps report codes 0, 1 and 2, each with its button's
        // name.
        CustomNative.showAlertDialog("Quit?", "Sure", 3, "Yes", "No", "Later");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(Arrays.asList("sdk.native.onMessage(0,'BUTTON_POSITIVE')",
                "sdk.native.onMessage(1,'BUTTON_NEGATIVE')", "sdk.native.onMessage(2,'BUTTON_NEUTRAL')"), js());

        // Mode 1 keeps only the positive button; the other two are GONE, not just blank.
        CustomNative.showAlertDialog("Note", "Saved", 1, "OK", "", "");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void toastShowsForTheDurationGiven() {
        // The toast text asserted below does not come from the first argument, and a duration of 1
        // gives LENGTH_SHORT.
        CustomNative.showToastDialog("tip.png", 1);
        assertEquals("你好!", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void vibrateRunsForTheLengthGiven() {
        CustomNative.vibrate(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void callbackResultsReachTheHandlerOfTheirType() {
        // Escaping trace: the message it's a\b, newline, c, carriage return comes out as it\'s
        // a\\b\nc\r, so quotes and backslashes are escaped and line breaks become escape
        // sequences; VideoShow is code 3.
        new CallbackContext("a", CallbackContext.CALLBACK_TYPE.Ads, activity)
                .sendAdsResult(CallbackContext.ADS_RESULT_CODE.VideoShow, "it's a\\b\nc\r");
        // A null message becomes an empty quoted string.
        new CallbackContext("s", CallbackContext.CALLBACK_TYPE.Social, activity)
                .sendSocialResult(CallbackContext.SOCIAL_RESULT_CODE.ScoreSubmitFail, null);
        new CallbackContext("h", CallbackContext.CALLBACK_TYPE.Share, activity)
                .sendShareResult(CallbackContext.SHARE_RESULT_CODE.ShareCancel, "x");
        // An IAP context sending a native result ends in cc.error, with OpenUrlFailed as code 7.
        new CallbackContext("i", CallbackContext.CALLBACK_TYPE.IAP, activity)
                .sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.OpenUrlFailed, "y");
        assertEquals(Arrays.asList("sdk.ads.onMessage(3,'it\\'s a\\\\b\\nc\\r')", "sdk.social.onMessage(1,'')",
                "sdk.share.onMessage(2,'x')", "cc.error(7,'y')"), js());
    }

    @Test
    public void analyticsEventsCarryTheirParameters() {
        // The expected parameters are in key order because the analytics stub sorts the keys.
        UMeng.onBuy("sword", 2, 1.5);
        UMeng.onEvent("open", "menu");
        UMeng.onEventValue("coins", 7);
        UMeng.onMapEvent("shop", "coin,5,map,2");
        // The value argument overrides the map's own value pair, so 9 becomes 3.
        UMeng.onMapEventValue("bonus", "value,9,kind,gem", 3);
        // A key with no following value is dropped, as is the empty piece after a trailing comma.
        UMeng.onMapEvent("odd", "coin,5,map");
        UMeng.onMapEventValue("trail", "coin,5,", 1);
        UMeng.startLevel("1-1");
        // failLevel and finishLevel both log level_end, told apart by success.
        UMeng.failLevel("1-1");
        UMeng.finishLevel("1-2");
        UMeng.setPlayerLevel(4);
        assertEquals(Arrays.asList(
                "buy item_amount=2 item_name=sword price=1.5",
                "open label=menu",
                "coins value=7",
                "shop coin=5 map=2",
                "bonus kind=gem value=3",
                "odd coin=5",
                "trail coin=5 value=1",
                "level_start level_name=1-1",
                "level_end level_name=1-1 success=false",
                "level_end level_name=1-2 success=true",
                "level_up level=4"), logged(FirebaseAnalytics.TAG));
    }
}

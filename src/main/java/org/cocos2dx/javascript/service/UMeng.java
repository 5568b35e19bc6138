/*
 * Sends game analytics to Firebase Analytics as named events with Bundle parameters. init(Context)
 * must run before any method that logs, since it stores the activity and the FirebaseAnalytics
 * instance in static fields; called earlier, those methods find mFirebaseAnalytics null. Level
 * progress maps to level_start, level_end with a success flag, and level_up, purchases map to buy,
 * and comma-separated strings become string parameters. Several methods have empty bodies and log
 * nothing.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class UMeng extends SDKClass {

    private static FirebaseAnalytics mFirebaseAnalytics;
    private static AppActivity app;
    private static String UMID = "YOUR_UMENG_APP_KEY";

    static void setSessionContinueMillis(Long sessionTimeMill) {
    }

    static void logError(String errorStr) {
    }

    static void onPay(double money, double coins, int source) {
    }

    static void onBonus(int coins, int source) {
    }

    static void onBonus(String item, int count, double price, int source) {
    }

    static void onBuy(String itemName, int itemAmount, double price) {
        // Parameter keys are fixed: item_amount is stored as an int and price as a double.
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);
        bundle.putInt("item_amount", itemAmount);
        bundle.putDouble("price", price);
        mFirebaseAnalytics.logEvent("buy", bundle);
    }

    static void onUse(String item, int count, double price) {
    }

    static void onExchange(double amount, String currency, double coins, int channel, int type) {
    }

    static void onProfileSignIn(String userId) {
    }

    static void onProfileSignIn(String provider, String userId) {
    }

    static void onProfileSignOff() {
    }

    static void onEvent(String eventName) {
        // A null bundle logs the event with no parameters.
        mFirebaseAnalytics.logEvent(eventName, null);
    }

    static void onEventValue(String eventName, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", value);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    // params holds comma-separated key,value pairs
    static void onMapEventValue(String eventName, String params, int value) {
        // A null params throws NullPointerException from split; it is not an Error, so it passes
        // the catch and reaches the caller.
        try {
          // Items pair up as key,value: "coin,5,map,2" gives coin="5" and map="2". With an odd
          // count, including one from a trailing comma that split drops, the last key has no value
          // and is left out.
          String[] kv = params.split(",");
          Bundle bundle = new Bundle();
          for (int i = 0; i + 1 < kv.length; i += 2) {
            // Values stay strings, so "5" is logged as text. A repeated key keeps its last value:
            // "coin,1,coin,2" gives coin="2".
            bundle.putString(kv[i], kv[i + 1]);
          }
          // Added after the pairs, so a pair keyed value is replaced by this int: "value,9" with
          // value 3 logs value=3.
          bundle.putInt("value", value);
          mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Error e) {
            throw e;
        }
    }

    static void onEvent(String eventName, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    // params holds comma-separated key,value pairs
    static void onMapEvent(String eventName, String params) {
        try {
          // Same pairing rule as onMapEventValue; with an odd count the last key is left out.
          String[] kv = params.split(",");
          Bundle bundle = new Bundle();
          for (int i = 0; i + 1 < kv.length; i += 2) {
            bundle.putString(kv[i], kv[i + 1]);
          }
            // An empty params string splits into one empty item, so no pair is added and the
            // bundle is empty.
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Error e) {
            throw e;
        }
    }

    static void setFirstLaunchEvent(Context cxt, String list) {
        // list is split before the try, so a null list throws NullPointerException from this line.
        String[] kv = list.split(",");
        try {
            List<String> vl = new ArrayList();
            for (int i = 0; i < kv.length; ++i) {
                vl.add(kv[i]);
            }
        } catch (Error e) {
            throw e;
        }
    }

    public static void init() {
    }

    static void startLevel(String levelName) {
        Bundle bundle = new Bundle();
        bundle.putString("level_name", levelName);
        // level_start carries only the name; level_end adds success, so start and end events can
        // be matched by level_name.
        mFirebaseAnalytics.logEvent("level_start", bundle);
    }

    static void failLevel(String levelName) {
        Bundle bundle = new Bundle();
        bundle.putString("level_name", levelName);
        // failLevel and finishLevel log the same level_end event and differ only in the success
        // flag.
        bundle.putBoolean("success", false);
        mFirebaseAnalytics.logEvent("level_end", bundle);
    }

    static void finishLevel(String levelName) {
        Bundle bundle = new Bundle();
        bundle.putString("level_name", levelName);
        bundle.putBoolean("success", true);
        mFirebaseAnalytics.logEvent("level_end", bundle);
    }

    static void setPlayerLevel(int level) {
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        // The level goes under the key level as an int.
        mFirebaseAnalytics.logEvent("level_up", bundle);
    }

    @Override
    public void init(Context appActivity) {
        app = (AppActivity) appActivity; //获得主activity
        // The instance is stored statically and shared by every logging method, so the first
        // init() makes them usable.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(app);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

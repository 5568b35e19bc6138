// Stand-in for the cocos2d-x engine's JavaScript VM: evalString logs the script that the game
// would evaluate.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "JSBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}

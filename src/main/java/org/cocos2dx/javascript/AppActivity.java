/*
 * Forwards the activity's lifecycle to the listed SDK objects in list order: each gets init with
 * the activity after the base onCreate, and onResume and onPause after the base versions.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.service.CustomNative;
import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.javascript.service.UMeng;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Built when the activity object is constructed, before onCreate runs.
     */
    private final List<SDKClass> sdkClasses = Arrays.asList(new CustomNative(), new UMeng());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (SDKClass sdkClass : sdkClasses) {
            sdkClass.init(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (SDKClass sdkClass : sdkClasses) {
            sdkClass.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (SDKClass sdkClass : sdkClasses) {
            sdkClass.onPause();
        }
    }
}

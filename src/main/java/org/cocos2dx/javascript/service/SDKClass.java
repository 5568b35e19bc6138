package org.cocos2dx.javascript.service;

import android.content.Context;

/**
 * Base of the SDK classes that AppActivity creates: it calls init once the activity is created
 * and hands its onResume and onPause on; each hook does nothing unless a subclass overrides it.
 */
public class SDKClass {

    /**
     * AppActivity passes itself, so the context here is the activity.
     */
    public void init(Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}

/*
 * Sends a custom event through the Facebook AppEventsLogger: each call logs a
 * "fb_mobile_content_view" event whose parameters carry an integer content-type code and a
 * free-text payload. The constants are the codes callers pass as contentType.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public class FbEventsLoger {
    public static final int CONTENT_TYPE_RESPONSE = 0;
    public static final int CONTENT_TYPE_FINISH_CLICK = 1;
    public static final int CONTENT_TYPE_DEEP_CLICK = 2;
    public static final int CONTENT_TYPE_BRANCH_SDK_RESPONSE = 3;
    public static final int CONTENT_TYPE_BRANCH_SDK_ERROR = 4;

    /**
     * A null context returns without logging. A new logger is created on every call.
     */
    public static void logCustomEvent(Context context, int contentType, String contentData) {
        if(context==null) return;
        AppEventsLogger logger = AppEventsLogger.newLogger(context);

        Bundle params = new Bundle();
        params.putInt("fb_content_type", contentType);
        params.putString("fb_content", contentData);

        logger.logEvent("fb_mobile_content_view", params);
    }
}

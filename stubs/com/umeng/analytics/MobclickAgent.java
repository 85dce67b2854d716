// Stand-in for the Umeng analytics SDK: records the events and page resumes/pauses it is given.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public static final List<String> events = new ArrayList<>();

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static synchronized void onResume(Context context) {
        events.add("resume:" + context.getClass().getName());
    }

    public static synchronized void onPause(Context context) {
        events.add("pause:" + context.getClass().getName());
    }
}

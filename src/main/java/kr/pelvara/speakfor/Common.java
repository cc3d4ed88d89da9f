/*
 * Keeps one process-wide Context; initialize must run before getContext or isDebug, which reads
 * the app's flags and is true when the debuggable bit is set.
 */
package kr.pelvara.speakfor;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * APP 에서 SINGLETON 으로 관리해야할 Info 를 담은 Class
 *
 */
public class Common {
    private static final int DEBUG_MODE = ApplicationInfo.FLAG_DEBUGGABLE;
    private static Context context;
    public static void initialize(Context context) {
        Common.context = context;
    }
    public static Context getContext() {
        return context;
    }
    public static boolean isDebug() {
        return DEBUG_MODE == (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }
}

// Stand-in for the old support library's ActivityCompat (v4): runtime permission requests, done
// by the framework's Activity.requestPermissions.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Calls the framework method, which exists only from API 23 on. The support class answers
        // through a callback on older versions.
        activity.requestPermissions(permissions, requestCode);
    }
}

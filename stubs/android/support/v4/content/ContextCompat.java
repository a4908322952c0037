// Stand-in for the old support library's ContextCompat (v4): the permission check, done by the
// framework's Context.checkSelfPermission.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23's Context.checkSelfPermission. The support class also works below that.
        return context.checkSelfPermission(permission);
    }
}

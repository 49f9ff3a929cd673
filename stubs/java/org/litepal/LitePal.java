// Stand-in for LitePal, which no registry here serves: the app only initialises it, so this keeps
// the context that later database calls would use.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context;
    }
}

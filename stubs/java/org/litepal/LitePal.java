// Stand-in for LitePal, which no registry here serves: it keeps the context, as the app only
// initialises it.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context;
    }
}

package com.lanrilia.reduce_weight.tools;

import android.app.ProgressDialog;
import android.content.Context;

public class MaskUtil {
    /**
     * Shows a progress dialog with the message; the caller dismisses it.
     */
    public static ProgressDialog showProgressDialog(String msg, Context context) {
        return ProgressDialog.show(context, null, msg);
    }
}

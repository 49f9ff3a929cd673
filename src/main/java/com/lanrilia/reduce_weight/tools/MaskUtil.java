/*
 * Shows an untitled progress dialog with the given message and returns it for the caller to
 * dismiss.
 */
package com.lanrilia.reduce_weight.tools;

import android.app.ProgressDialog;
import android.content.Context;

public class MaskUtil {
    public static ProgressDialog showProgressDialog(String msg, Context context) {
        return ProgressDialog.show(context, null, msg);
    }
}

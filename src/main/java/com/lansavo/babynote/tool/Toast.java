/*
 * Shows a short-duration platform toast in one call, from either a string or a string resource id.
 */
package com.lansavo.babynote.tool;

import android.content.Context;

public class Toast {

	public static void makeText(Context context, String msg) {
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}
	public static void makeText(Context context, int msgId) {
		android.widget.Toast.makeText(context, context.getResources().getString(msgId), android.widget.Toast.LENGTH_SHORT).show();
	}
}

/*
 * Stand-in for the Umeng feedback SDK, which is not rebuilt here: opening it only logs.
 */
package com.feedback;

import android.content.Context;
import android.util.Log;

public class UMFeedbackService {
	public static void openUmengFeedbackSDK(Context context) {
		Log.i("UMFeedbackService", "feedback opened from " + context);
	}
}

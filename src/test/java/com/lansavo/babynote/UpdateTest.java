/*
 * Robolectric tests of the update prompt: with a saved date thirty days back, starting the main
 * activity shows a dialog titled "系统更新". Accepting it downloads the APK from the stub server and
 * starts an install intent, or toasts "更新失败!" when the server is down. Once the installed
 * versionName is "1.1", no dialog appears.
 */
package com.lansavo.babynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.lansavo.babynote.activity.BabyNoteActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** App update. */
public class UpdateTest extends Device {

	private AlertDialog updateDialog() throws Exception {
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统更新", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		serve();
		saveDate(daysAgo(30));
		final BabyNoteActivity main = startMain();
		// Pops the activity already started at launch, so the later peek sees only the install
		// intent.
		shadowOf(main).getNextStartedActivity();
		updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "babynote.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		// The saved file must hold exactly the bytes the stub server serves for that path.
		assertEquals(new String(Files.readAllBytes(new File(STUB_WWW, "app.health-portal.example/app/babynote.apk").toPath())),
				new String(Files.readAllBytes(apk.toPath())));
	}

	@Test
	public void failedDownloadIsToldAndSameVersionAsksNothing() throws Exception {
		serve();
		saveDate(daysAgo(30));
		startMain();
		AlertDialog dialog = updateDialog();
		// With the server stopped, the accepted download has nothing to fetch and must fail.
		server.stop();
		server = null;
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> "更新失败!".equals(ShadowToast.getTextOfLatestToast()));

		serve();
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.1";
		ShadowAlertDialog.reset();
		startMain();
		// Settling ten times gives the update check time to run before asserting that no dialog
		// was shown.
		for (int i = 0; i < 10; i++) {
			settle();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

/*
 * Activity with no layout of its own that hands QR scanning to an external scanner app by intent
 * and acts on the text it returns. onCreate launches the scan once, and onActivityResult opens
 * http or https results in a viewer or shows any other text in a dialog. The activity finishes on
 * every path, after the dialog is dismissed when one is shown.
 */
package com.Tools.QRCode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 扫一扫: scans a QR code with the installed barcode scanner (ZXing intent)
 * and opens the result when it is a link, else shows its text.
 */
public class CaptureActivity extends Activity {

	private static final int REQUEST_SCAN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped when the activity is recreated from saved state, so a rotation does not launch a
		// second scan.
		if (savedInstanceState == null) {
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
			try {
				startActivityForResult(intent, REQUEST_SCAN);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "请先安装二维码扫描应用", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled scans, other request codes and missing result data close the activity without
		// showing anything.
		if (requestCode != REQUEST_SCAN || resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		String result = data.getStringExtra("SCAN_RESULT");
		if (result == null) {
			finish();
		} else if (result.startsWith("http://") || result.startsWith("https://")) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
			} catch (ActivityNotFoundException e) {
				// If no app can view the link, the raw text is shown as a toast instead.
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			}
			finish();
		} else {
			new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(result)
					.setPositiveButton("确定", null)
					.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});
		}
	}
}

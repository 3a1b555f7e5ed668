/*
 * Acts as a pass-through entry screen: on creation, and again after a back press, it starts
 * ErgHomeActivity with this activity's incoming extras and then finishes itself.
 */
package gov.nih.nlm.erg2012;

import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.view.Menu;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgHomeActivity;

public class Erg2024Launcher extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		launchERG();

		//THIS IS FOR DEBUGGING WEBVIEW
		if (Debug.isDebuggerConnected ())
			WebView.setWebContentsDebuggingEnabled(true);
	}

	private void launchERG() {
		Intent aIntent = new Intent("android.intent.action.MAIN");
		aIntent.setClass(this, ErgHomeActivity.class);
		// Copies the extras from the launching intent, so any launch parameters reach the home
		// screen unchanged.
		aIntent.putExtras(getIntent());
		startActivity(aIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		launchERG();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no menu items.
		return true;
	}
}

/*
 * Builds the about screen in code: one padded text view filled from a string template with the
 * application name and the build's version name.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.about;

import android.os.Bundle;
import android.widget.TextView;

import gov.nih.nlm.erg2012.BuildConfig;
import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.guiLayer.util.DbActionBarActivity;

/**
 * The about screen: the application's name and version.
 */
public class AboutActivity extends DbActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.ergtool_list_about);
		TextView text = new TextView(this);
		// Converts 16 density-independent pixels to pixels. For example, at density 2.0 this gives
		// 32.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setText(getString(R.string.about_text, getString(R.string.app_name), BuildConfig.VERSION_NAME));
		setContentView(text);
	}
}

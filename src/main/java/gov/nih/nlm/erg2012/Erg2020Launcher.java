package gov.nih.nlm.erg2012;

import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.view.Menu;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgHomeActivity;

/**
 * The Main Activity for Erg2020 App.
 *
 */
public class Erg2020Launcher extends AppCompatActivity {
    /**
     * The activities are usually launched by intents, but in this
     * app the activity only forwards the intent extras, so onCreate()
     * simply runs the ERG code.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Run the ERG, passing the intent.
        launchERG();
        // Web content debugging is switched on only while a debugger is attached, so release runs
        // never expose WebView contents.
        if (Debug.isDebuggerConnected())
            WebView.setWebContentsDebuggingEnabled(true);
    }


    /**
     * Starts the ErgHomeActivity.
     * Note the new intent contains the startIntent so
     * any parameters can be accessed in ErgHomeActivity.
     */
    private void launchERG() {
        Intent startErgIntent = new Intent(Intent.ACTION_MAIN);
        startErgIntent.setClass(this, ErgHomeActivity.class);
        // Copies every extra from the launching intent, so ErgHomeActivity sees the same
        // parameters this activity was started with.
        startErgIntent.putExtras(getIntent());
        startActivity(startErgIntent);
        // finish else when back button pressed from erg screen, it will loop between this activity and erg
        finish();
    }


    /**
     * Performs the default back handling and then relaunches the ERG side.
     */
    @Override
    public void onBackPressed() {
        // Launch the ERG side again instead of the main screen
        super.onBackPressed();
        // Runs after the default back handling, which finishes this activity, so back reopens the
        // ERG screen instead of leaving the app.
        launchERG();
    }


    /**
     * Override to leave the options menu empty so that this app will do nothing.  The menu would only appear if
     * you press the settings/menu button.  If you implement this using a toolbar this does not apply.
     *
     * @param menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added leaves the options menu empty.
        return true;
    }
}

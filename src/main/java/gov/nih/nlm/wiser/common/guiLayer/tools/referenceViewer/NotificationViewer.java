/*
 * Hosts a notification list in a basic frame layout. On first creation the activity builds a
 * NotificationSelectFragment, gives it the launching intent's extras as its arguments and adds it
 * to the frame container in one fragment transaction.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.guiLayer.util.DbActionBarActivity;

public class NotificationViewer extends DbActionBarActivity {
    public static final String TOPIC_TYPE_NAME_TAG = "topicType";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_frame_view);
        if (savedInstanceState == null) {
            displayNotificationListFragment();
        }
    }

    public void displayNotificationListFragment() {
        NotificationSelectFragment builtFragment = new NotificationSelectFragment();
        // Whatever extras the launching intent carries become the fragment's arguments; a launch
        // with no extras passes null.
        builtFragment.setArguments(getIntent().getExtras());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Adds a new fragment; onCreate calls this only on first creation, since after recreation
        // the manager already holds a restored one.
        ft.add(R.id.basic_frame, builtFragment);
        ft.commit();
    }
}

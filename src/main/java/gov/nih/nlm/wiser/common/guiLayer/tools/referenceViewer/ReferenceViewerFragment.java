package gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer;

import androidx.fragment.app.Fragment;

/**
 * This class is the parent class of the suite of fragments used to implement the reference viewer.
 * 
 */
public abstract class ReferenceViewerFragment extends Fragment {

	/**
	 * Shared log tag for subclasses.
	 */
	protected static final String TAG = "ReferenceViewerFragment";
}

/*
 * Lets the user set the wind direction by touching a wind rose image. The angle of the touch
 * around the arrow's center becomes the direction stored in the activity-scoped
 * WindDirectionViewModel. The ViewModel observer and setWindDirection keep the arrow and labels in
 * step with changes made here or by other fragments of the activity.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import gov.nih.nlm.wiser.common.R;

import java.util.Locale;

public class WindManualFragment extends Fragment {
    /**
     * Close to a quarter turn in radians.
     */
    private static final double RADIAN_USE_CORRECTION = 1.57;
    private ImageView mWindArrow;
    private TextView mDegreeTv, mDirTv;
    public FragmentPagerAdapter pagerAdapter;
    private WindDirectionViewModel windDirectionViewModel;

    /**
     * Writes and redraws only when the normalized value differs, so the observer's own call back
     * into this method does nothing.
     */
    public void setWindDirection(int newDirection) {
        newDirection = MapUtilities.translateAngle360(newDirection);
        if(!(newDirection == windDirectionViewModel.getWindDirection())) {
            windDirectionViewModel.setWindDirection(newDirection);
            updateWindComponents();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        windDirectionViewModel = ViewModelProviders.of(getActivity()).get(WindDirectionViewModel.class);
        windDirectionViewModel.getLiveWindDirection().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer newDirection) {
                setWindDirection(newDirection);
                updateWindComponents();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.wind_manual, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        mWindArrow =  getView().findViewById(R.id.windArrow);
        ImageView windRose =  getView().findViewById(R.id.windRose);
        mDegreeTv =	 getView().findViewById(R.id.degreeTv);
        mDirTv =	 getView().findViewById(R.id.dirTv);

        windRose.setOnTouchListener(new ImageView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                // Down and move events are consumed, so dragging keeps updating the direction;
                // other actions pass on.
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_MOVE) {
                    consumed = true;
                    updateWindFromTouch(event);
                }
                return consumed;
            }
        });

        updateWindComponents();

    }

    /**
     * Touch coordinates are relative to the rose, while the center comes from the arrow's size.
     * Screen y grows downward, so atan2 gives 0 to the right and grows clockwise, and adding 1.57
     * makes 0 point up. Touches right of, below and left of the center give 90, 180 and 270, and a
     * touch directly above gives 0.
     */
    private void updateWindFromTouch(MotionEvent event) {
        double xDiff = (event.getX() - (mWindArrow.getWidth() / 2.0d) );
        double yDiff = (event.getY() - (mWindArrow.getHeight() / 2.0d) );

        // rotate so that zero degrees points up instead of to the right
        double angleInRadians = Math.atan2( yDiff, xDiff ) + RADIAN_USE_CORRECTION;
        int degrees = (int) (Math.round( Math.toDegrees(angleInRadians)));
        setWindDirection(degrees);
    }

    /**
     * Zero duration lets the arrow follow the finger without lag.
     */
    private void updateWindComponents() {
        mWindArrow.animate()
                .rotation(windDirectionViewModel.getWindDirection())
                .setDuration(0)
                .start();
        mDegreeTv.setText(String.format(Locale.getDefault(),
                getContext().getString(R.string.SimpleDecimalFormat), windDirectionViewModel.getWindDirection()));
        mDirTv.setText(MapUtilities.convertWindDirection(windDirectionViewModel.getWindDirection()));

    }
}

/*
 * Lets the user pick a wind direction by pointing the device, showing the live compass heading
 * next to the selected direction. Accelerometer and magnetometer readings are smoothed, combined
 * into an azimuth, and used to rotate the compass dial. The select button copies that heading into
 * the activity-scoped WindDirectionViewModel, which other fragments of the same activity share.
 * Sensors are registered in onResume and released in onPause, and the screen is held in portrait
 * between the two. Views are looked up in onStart, so updateWindComponents needs onStart to have
 * run.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import gov.nih.nlm.wiser.common.R;

import java.util.Locale;

public class WindCompassFragment extends Fragment implements SensorEventListener {
    /**
     * Weight given to each new sensor sample in the smoothing filter.
     */
    private static final float SMOOTH_ALPHA = 0.1f;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private Sensor mMagnetometer;
    /**
     * Both flags must be set before a heading is computed, since the rotation matrix needs both
     * readings.
     */
    private boolean mAccSet = false;
    private boolean mMagnetSet = false;

    private float[] mAccVal = new float[3];
    private float[] mMagnetVal = new float[3];

    private float[] mRotationMatrixR =  new float[9];
    private float[] mOrientation = new float[3];

    /**
     * Most recent heading in degrees; selectWind reads it.
     */
    private int mLastCompassAngleDegrees;
    private LinearLayout mInterferenceWarning;
    private ImageView mSelectedWindArrow;
    private RelativeLayout mCompassLayout;
    private TextView mCurrentDegreeTv, mCurrentDirTv, mSelectedDegreeTv, mSelectedDirTv;

    private static final long WIND_SELECT_ANIM_DUR = 500;
    /**
     * Orientation request saved in onResume and restored in onPause.
     */
    private int previousRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    private WindDirectionViewModel windDirectionViewModel;
    /**
     * Normalizes through translateAngle360 and writes only on a change, which stops the observer
     * from writing back the value it just received.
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
        // LiveData calls this only while the fragment is at least started, which is after onStart
        // has looked up the views that updateWindComponents touches.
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
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        View view = inflater.inflate(R.layout.wind_compass, container, false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // View lookups happen here rather than in onCreateView, and each onStart repeats them and
        // restarts the wind animations.
        mCompassLayout = getView().findViewById(R.id.compassLayout);
        mSelectedWindArrow = getView().findViewById(R.id.currentWindArrow);

        mCurrentDegreeTv =	 getView().findViewById(R.id.currentDegreeTv);
        mCurrentDirTv =	 getView().findViewById(R.id.currentDirTv);
        mSelectedDegreeTv =	 getView().findViewById(R.id.selectedDegreeTv);
        mSelectedDirTv =	 getView().findViewById(R.id.selectedDirTv);
        mInterferenceWarning = getView().findViewById(R.id.interferenceWarning);
        Button selectButton =  getView().findViewById(R.id.selectWindButton);
        selectButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWind();
            }
        });

        animateWind((ImageView) getView().findViewById(R.id.windDownLeft));
        animateWind((ImageView) getView().findViewById(R.id.windDownRight));
        updateWindComponents();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this, mAccelerometer);
        mSensorManager.unregisterListener(this, mMagnetometer);
        // restore the previous screen orientation setting
        Activity activity = getActivity();
        if(activity != null)
            activity.setRequestedOrientation(previousRequestedOrientation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // SENSOR_DELAY_GAME gives frequent updates so the dial turns smoothly.
        mSensorManager.registerListener(this,mAccelerometer,
                SensorManager.SENSOR_DELAY_GAME);

        mSensorManager.registerListener(this,mMagnetometer,
                SensorManager.SENSOR_DELAY_GAME);
        // lock the screen to portrait while the compass is shown
        Activity activity = getActivity();
        if(activity != null) {
        previousRequestedOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if(event.sensor.equals(mAccelerometer)){
            // Both vectors start at zero, so the first readings climb toward the true values over
            // several samples.
            mAccVal = lowPassFilter(event.values, mAccVal);
            System.arraycopy(mAccVal, 0, mAccVal, 0, mAccVal.length);
            mAccSet = true;
        }
        else if(event.sensor.equals(mMagnetometer)){
            mMagnetVal = lowPassFilter(event.values, mMagnetVal);
            System.arraycopy(mMagnetVal, 0, mMagnetVal, 0, mMagnetVal.length);
            mMagnetSet = true;
        }

        if(mAccSet && mMagnetSet){
            // The inclination output is not needed, so null is passed for it.
            SensorManager.getRotationMatrix(mRotationMatrixR, null, mAccVal, mMagnetVal);
            SensorManager.getOrientation(mRotationMatrixR, mOrientation);

            // Orientation index 0 is the azimuth in radians, from -pi to pi. For example, -0.5236
            // rad becomes -30, which translateAngle360 then normalizes.
            mLastCompassAngleDegrees = MapUtilities.translateAngle360(Math.round((float)Math.toDegrees(mOrientation[0])));
            mCurrentDegreeTv.setText(String.format(Locale.getDefault(),
                    getContext().getString(R.string.SimpleDecimalFormat), mLastCompassAngleDegrees));

            mCurrentDirTv.setText(MapUtilities.convertWindDirection(mLastCompassAngleDegrees));

            // Rotating the dial by the negative heading keeps its north mark pointing north; a
            // heading of 30 turns the dial -30 degrees. Zero duration lets the dial follow every
            // sensor event without lag.
            mCompassLayout.animate()
                    .rotation(-mLastCompassAngleDegrees)
                    .setDuration(0)
                    .start();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Any accuracy below medium from either sensor, such as low or unreliable, shows the
        // interference warning.
        if (accuracy != SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM
                && accuracy != SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
            mInterferenceWarning.setVisibility(View.VISIBLE);
        else
            mInterferenceWarning.setVisibility(View.GONE);
    }

    private void selectWind() {
        setWindDirection(mLastCompassAngleDegrees);
    }

    private void updateWindComponents() {
        // Animates the selected-wind arrow to the ViewModel's direction over WIND_SELECT_ANIM_DUR
        // ms, then refreshes the degree and compass-point labels.
        mSelectedWindArrow.animate()
                .rotation(windDirectionViewModel.getWindDirection())
                .setDuration(WIND_SELECT_ANIM_DUR)
                .start();
        mSelectedDegreeTv.setText(String.format(Locale.getDefault(),
                getContext().getString(R.string.SimpleDecimalFormat), windDirectionViewModel.getWindDirection()));
        mSelectedDirTv.setText(MapUtilities.convertWindDirection(windDirectionViewModel.getWindDirection()));
    }

    /**
     * Smooths in place: each output value moves 10% of the way toward its input. Starting from 0
     * with an input of 10, it reads 1.0, then 1.9. A null output returns the input array
     * unchanged.
     */
    private float[] lowPassFilter( float[] input, float[] output ) {
        if ( output == null ) return input;

        for ( int i=0; i<input.length; i++ ) {
            output[i] = output[i] + SMOOTH_ALPHA * (input[i] - output[i]);
        }
        return output;
    }

    /**
     * Each call loads its own animator set from resources and starts it on the given arrow.
     */
    private void animateWind(ImageView windDown) {
        AnimatorSet windAnim = (AnimatorSet)
                (AnimatorInflater.loadAnimator(getActivity(), R.animator.wind_down));
        windAnim.setTarget(windDown);
        windAnim.start();
    }
}

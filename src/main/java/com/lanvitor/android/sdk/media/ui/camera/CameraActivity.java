/*
 * Each picture the fragment reports through onEditSucess is wrapped as an image entity and
 * counted. Reaching the maximum, or tapping done, passes a copy of the list to
 * PickerActivity.deliver, which finishes this screen. Both paths share the delivering flag, which
 * stops a second delivery from starting.
 */
package com.lanvitor.android.sdk.media.ui.camera;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.PhoenixOption;
import com.lanvitor.android.sdk.media.core.model.CarModel;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.ui.picker.PickerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera screen: the camera view (CameraFragment) takes pictures until the allowed number is
 * reached or the user taps done; with car templates on, the title names the angle to take next.
 * The pictures are uploaded when the option says so, then handed to the option's listener.
 */
public class CameraActivity extends AppCompatActivity implements OnPictureEditListener {

    private final List<MediaEntity> taken = new ArrayList<>();
    private PhoenixOption option;
    private TextView title;
    private TextView done;
    /**
     * Set once a delivery starts and never cleared, because delivery finishes the activity.
     */
    private boolean delivering;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phoenix_activity_camera);
        option = SCPicker.with();
        title = (TextView) findViewById(R.id.phoenix_title);
        done = (TextView) findViewById(R.id.phoenix_done);
        findViewById(R.id.phoenix_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!taken.isEmpty() && !delivering) {
                    delivering = true;
                    PickerActivity.deliver(CameraActivity.this, option, new ArrayList<>(taken));
                }
            }
        });
        // After recreation the fragment manager restores the fragment, so it is added only on
        // first creation. commitNow makes it findable by tag on the next line, and the listener is
        // attached on every creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.phoenix_camera, new CameraFragment(), CameraFragment.TAG)
                    .commitNow();
        }
        ((CameraFragment) getSupportFragmentManager().findFragmentByTag(CameraFragment.TAG)).setOnPictureEditListener(this);
        showState();
    }

    private int maxNumber() {
        // Never below 1: an option of 0 gives 1, so the first picture delivers at once.
        return Math.max(1, option.getMaxPictureNumber());
    }

    private void showState() {
        List<CarModel> models = option.getCarModels();
        // The next angle is offset by the pictures already taken: with index 2 and one picture,
        // models.get(3) names the title. Past the end of the list, the title is blank.
        int next = option.getCarModelIndex() + taken.size();
        if (option.isEnableCameraModel() && next < models.size()) {
            title.setText(models.get(next).getName());
        } else {
            title.setText("");
        }
        done.setText(getString(R.string.phoenix_done_count, taken.size(), maxNumber()));
        // Done stays disabled until the first picture, matching the check in its click handler.
        done.setEnabled(!taken.isEmpty());
    }

    @Override
    public void onEditSucess(String path) {
        // A picture arriving after delivery began is dropped, so the handed-over list stays
        // complete.
        if (delivering) {
            return;
        }
        taken.add(MediaEntity.newBuilder().fileType(MimeType.ofImage()).localPath(path).build());
        // With a maximum of 3, the third picture delivers without a tap on done.
        if (taken.size() >= maxNumber()) {
            delivering = true;
            PickerActivity.deliver(this, option, new ArrayList<>(taken));
            return;
        }
        showState();
    }
}

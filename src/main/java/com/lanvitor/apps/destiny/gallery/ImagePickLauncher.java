package com.lanvitor.apps.destiny.gallery;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the system picker for any image type.
 */
public class ImagePickLauncher {

    public void launch(Activity activity, int requestCode){
        launch(activity,null,requestCode);
    }

    public void launch(Fragment fragment, int requestCode){
        launch(null,fragment,requestCode);
    }

    public void launch(Activity activity, Fragment fragment, int requestCode){
        Intent intent = createPickIntent();
        if (fragment != null) {
            // Starts from the host activity, not the fragment, so the result is delivered to the
            // activity's onActivityResult.
            fragment.getActivity().startActivityForResult(intent,requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent,requestCode);
        }
    }


    private Intent createPickIntent(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }
}

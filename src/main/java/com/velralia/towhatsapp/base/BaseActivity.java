package com.velralia.towhatsapp.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements DialogInterface.OnCancelListener {

    private static final String TAG = "BaseActivity";

    @Override
    protected void onResume() {
        super.onResume();
        checkAppRequirements();
    }

    /**
     * Runs on every resume, so onAppIsReady can fire several times in one activity lifetime.
     */
    private void checkAppRequirements() {
        // check google play services
        int playServicesStatues = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // Only an update-required status holds startup back; every other status still reaches
        // onAppIsReady.
        if (playServicesStatues == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            Log.e(TAG, GoogleApiAvailability.getInstance().getErrorString(playServicesStatues));
            // Cancelling this dialog calls onCancel below, which finishes the activity.
            GoogleApiAvailability.getInstance().getErrorDialog(this, playServicesStatues, 1, this).show();
        }
        // all is fine we can run app now
        else {
            onAppIsReady();
        }
    }

    /**
     * Hook for subclasses; called only after the Play services check passes.
     */
    protected void onAppIsReady() {

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }
}

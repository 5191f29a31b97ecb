/*
 * Asks the user to enable the app's device administrator, MyAdminReceiver, as soon as the screen
 * is created, then closes with a toast once the system dialog returns. onCreate sends the system
 * add-admin request with an explanation, and onActivityResult matches request code 15 to report
 * success or failure.
 */
package com.telvinix.backbutton.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvinix.backbutton.R;
import com.telvinix.backbutton.receiver.MyAdminReceiver;

public class LockPermiActivity extends AppCompatActivity {
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;
    /**
     * Request code matched in onActivityResult; results that carry any other code are ignored and
     * the activity stays open.
     */
    private static final int ADMIN_INTENT = 15;
    private static final String description = "Some Description About Your Admin";
    public static boolean isAdmin;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockscreen);
        mDevicePolicyManager =
                (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

        mComponentName = new ComponentName(this, MyAdminReceiver.class);

        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, description);
        // Opens the system confirmation screen, and its answer arrives in onActivityResult.
        startActivityForResult(intent, ADMIN_INTENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADMIN_INTENT) {

            // Any result other than RESULT_OK, including the user cancelling, counts as failure,
            // and both branches finish.
            if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Lock screen activated", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Failed to register as Admin", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}

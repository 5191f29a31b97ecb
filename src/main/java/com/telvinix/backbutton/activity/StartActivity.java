/*
 * Home screen that sends a tap on the start card to PermissionActivity and a tap on the settings
 * card to SettingActivity, playing the same press animation on the tapped card first. Back does
 * not close the screen directly; it hands over to ConstantMethod's exit dialog.
 */
package com.telvinix.backbutton.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.telvinix.backbutton.R;
import com.telvinix.backbutton.Utils.ConstantMethod;

/**
 * Home screen: start the floating button, or open the settings menu
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    CardView cv_start_button, cv_settings;
    Animation myAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getSupportActionBar().hide();
        ConstantMethod.BottomNavigationColor(this);

        // Loaded once here and reused for every click, so onClick only restarts it on whichever
        // card was tapped.
        myAnim = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        cv_start_button = findViewById(R.id.cv_start_button);
        cv_start_button.setOnClickListener(this);
        cv_settings = findViewById(R.id.cv_settings);
        cv_settings.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(myAnim);
        switch (view.getId()) {
            case R.id.cv_start_button:
                startActivity(new Intent(StartActivity.this, PermissionActivity.class));
                break;
            case R.id.cv_settings:
                startActivity(new Intent(StartActivity.this, SettingActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so the activity finishes only if the dialog's confirm button
        // finishes it.
        ConstantMethod.ExitDialog(this, this);
    }
}

/*
 * Lets the user pick one of three models by button, stores the chosen index in preferences, then
 * opens MainActivity and closes itself.
 */
package com.bravevel.hbeqchart_application.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.eq.core.util.PrefsUtil;

import com.bravevel.hbeqchart_application.R;

public class SplashActivity extends Activity {
    private Button[] modelButtons;
    /**
     * Array order sets the stored model number: the first button saves 0 and the third saves 2.
     */
    private static final int[] modelButtonIds = new int[]{
            R.id.btn_model_1, R.id.btn_model_2, R.id.btn_model_3};

    @Override
    protected void onCreate( Bundle bundle ) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        modelButtons = new Button[modelButtonIds.length];
        for (int i = 0; i < modelButtonIds.length; ++i) {
            modelButtons[i] = findViewById( modelButtonIds[i] );
            modelButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Store the chosen model index, then open the main screen
                    for (int i = 0; i < modelButtonIds.length; ++i) {
                        // The inner loop finds the clicked button by reference, because the outer
                        // loop counter changes and so cannot be captured here.
                        if ( view == modelButtons[i] ) {
                            PrefsUtil.putInt(SplashActivity.this, "app_data",
                                    "model", i);
                            Intent intent = new Intent( SplashActivity.this, MainActivity.class );
                            startActivity(intent);
                            // finish removes the splash screen from the back stack, so pressing
                            // Back on the main screen does not return here.
                            finish();
                        }
                    }
                }
            });
        }
    }
}

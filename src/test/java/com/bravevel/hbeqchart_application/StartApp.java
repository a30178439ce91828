/*
 * A runnable Robolectric check that starts the app from its manifest launcher, picks a model on
 * the first screen and dumps the next screen's text. The model number comes from a system property
 * and is turned into a button id by its name.
 */
package com.bravevel.hbeqchart_application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here: mvn -B test -Dtest=StartApp [-Dmodel=N]. Starts the
 * launcher activity, presses model button N (default 1), starts the activity that it opened and
 * prints the texts of that screen. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Finds the launcher activity's class name from the manifest instead of naming the class.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch)
                .setup().get();
        // getIdentifier returns 0 when no btn_model_N id exists.
        int button = splash.getResources().getIdentifier(
                "btn_model_" + System.getProperty("model", "1"), "id", splash.getPackageName());
        splash.findViewById(button).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next activity's class is taken from the intent's component, so whichever screen the
        // button opens is the one built.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Reached " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first: a view's own text first, then its children in order; Button extends TextView,
     * so button labels print too.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Robolectric helpers shared by the tests. startMain reaches MainActivity through the splash,
 * settle runs pending main-looper work, and drawFrame and field reach private members by
 * reflection.
 */
package com.bravevel.hbeqchart_application;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.bravevel.hbeqchart_application.activity.MainActivity;
import com.bravevel.hbeqchart_application.activity.SplashActivity;
import com.bravevel.hbeqchart_application.chart.ChartView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.robolectric.Robolectric;

/** Test helper: reaches MainActivity as the app does, and stands in for the chart's render thread. */
public class AppStart {
    /** Starts the splash, presses the model button and starts the MainActivity that it opened. */
    public static MainActivity startMain(int modelButtonId) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(modelButtonId).performClick();
        // MainActivity is built with the intent the splash sent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // setup() runs create, start and resume, and the settle after it lets the first layout
        // run, which is when MainActivity creates its points.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /** Runs what the main looper has due within a second: layouts, item animations. */
    public static void settle() {
        // Advances the paused main looper's clock by one second, running every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Draws one frame of the chart on a bitmap, as its render thread does on the surface. */
    public static Bitmap drawFrame(ChartView chart) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        // drawFrame is private, so it is found by name and made accessible.
        Method drawFrame = ChartView.class.getDeclaredMethod("drawFrame", Canvas.class);
        drawFrame.setAccessible(true);
        drawFrame.invoke(chart, new Canvas(bitmap));
        return bitmap;
    }

    public static Object field(Object object, String name) throws Exception {
        // getDeclaredField finds only fields declared in the object's own class, not inherited
        // ones.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}

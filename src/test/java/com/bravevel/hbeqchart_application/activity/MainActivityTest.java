/*
 * Drives MainActivity's chart with synthetic touches after a model is chosen on the splash, and
 * checks the text that the chart's callbacks put in tv_value.
 */
package com.bravevel.hbeqchart_application.activity;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.TextView;

import com.bravevel.hbeqchart_application.AppStart;
import com.bravevel.hbeqchart_application.R;
import com.bravevel.hbeqchart_application.chart.ChartView;
import com.bravevel.hbeqchart_application.chart.TracerPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Selects band point 3 and drags it sideways on the chart; returns the value shown. */
    private static String dragSideways(int modelButtonId) throws Exception {
        MainActivity main = AppStart.startMain(modelButtonId);
        ChartView chart = main.findViewById(R.id.chart);
        // Draws one frame on a bitmap before any touch.
        AppStart.drawFrame(chart);
        main.findViewById(R.id.btn_point_3).performClick();
        // tracers is read from the chart by reflection; index 2 is the point that btn_point_3
        // selects.
        TracerPoint point = ((TracerPoint[]) AppStart.field(chart, "tracers"))[2];
        // Plot positions count from the plot's bottom left. Adding the 60 px left padding and
        // flipping y against the 40 px bottom padding gives view coordinates on the point.
        float x = 60 + point.getPosX();
        float y = chart.getHeight() - 40 - point.getPosY();
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 100 px move to the right; what it changes depends on the EQ mode.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        return ((TextView) main.findViewById(R.id.tv_value)).getText().toString();
    }

    /**
     * Covers both models in one test; each call starts a fresh MainActivity.
     */
    @Test
    public void storedModelSetsEqModeAndDragShowsValue() throws Exception {
        // Model 2 is stored as 1: EQ mode 1 moves the point in frequency and shows Hz
        assertEquals("1334 Hz", dragSideways(R.id.btn_model_2));
        // Model 1 is stored as 0: the point keeps its frequency and shows its gain
        assertEquals("0.0 dB", dragSideways(R.id.btn_model_1));
    }
}

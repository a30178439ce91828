/*
 * Robolectric tests that open MainActivity on the second model, draw the chart once and then check
 * it through its own tracer arrays, the value text view and the pixels of a drawn frame. Touches
 * are sent to onTouchEvent in view pixels, built from plot positions as x = left + posX and y =
 * bottom - posY, so the plot's y grows upwards while the view's grows down. Each test first
 * selects a point with its button, because the drags only move a selected point.
 */
package com.bravevel.hbeqchart_application.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bravevel.hbeqchart_application.AppStart;
import com.bravevel.hbeqchart_application.R;
import com.bravevel.hbeqchart_application.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The chart as MainActivity sets it up, in EQ mode 1 (the second model). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest
{
	private MainActivity main;
	private ChartView chart;
	private TracerPoint[] tracers;
	private FilterTracerPoint[] filterTracers;
	/**
	 * Plot origin in view pixels: x offset 60, and bottom is 40 pixels above the view's lower
	 * edge.
	 */
	private float left = 60;
	private float bottom;

	@Before
	public void setUp() throws Exception
	{
		main = AppStart.startMain(R.id.btn_model_2);
		chart = main.findViewById(R.id.chart);
		// One drawn frame lays the view out, so that getHeight, used for bottom below, is no
		// longer 0.
		AppStart.drawFrame(chart);
		// Field reads return the chart's own arrays, so the points seen here are the ones the
		// touch handler moves.
		tracers = (TracerPoint[]) AppStart.field(chart, "tracers");
		filterTracers = (FilterTracerPoint[]) AppStart.field(chart, "filterTracers");
		bottom = chart.getHeight() - 40;
	}

	private void touch(int action, float x, float y)
	{
		// Down time, event time and meta state are 0, and the event goes straight to the chart
		// without dispatch.
		chart.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private String shownValue()
	{
		return ((TextView) main.findViewById(R.id.tv_value)).getText().toString();
	}

	private int color(int id)
	{
		return main.getResources().getColor(id);
	}

	@Test
	public void selectedBandPointFollowsATenthOfTheDragInsideThePlot()
	{
		TracerPoint point = tracers[2];
		float x = left + point.getPosX();
		float y = bottom - point.getPosY();
		float posX = point.getPosX();
		float posY = point.getPosY();
		main.findViewById(R.id.btn_point_3).performClick();

		// The first move is measured from the down on the point itself
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + 10, y - 50);
		// Dragging 50 pixels up raises the point 5 and the 10 pixels sideways leave posX
		// unchanged; at 110 pixels it moves 10.
		assertEquals(posY + 5, point.getPosY(), 0.001);
		assertEquals(posX, point.getPosX(), 0.001);
		// The expected value puts 24 dB across bottom - 20 pixels, so 5 pixels give 5 * 24 /
		// (bottom - 20) dB.
		assertEquals(5 * 24 / (bottom - 20), point.getValueY(), 0.001);

		touch(MotionEvent.ACTION_MOVE, x + 110, y - 40);
		assertEquals(posX + 10, point.getPosX(), 0.001);
		assertEquals(String.format("%.0f Hz", point.getValueX()), shownValue());

		// A drag far below the plot clamps posY to 0, which reads as -12 dB.
		touch(MotionEvent.ACTION_MOVE, x + 110, y + 100000);
		assertEquals(0, point.getPosY(), 0);
		assertEquals(-12, point.getValueY(), 0.001);
		touch(MotionEvent.ACTION_UP, x, y);

		// Unselected by the lift, the point no longer follows
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y - 1000);
		assertEquals(0, point.getPosY(), 0);
	}

	@Test
	public void filterPointMovesInFrequencyAndLNeverLeftOfH()
	{
		FilterTracerPoint l = filterTracers[0];
		FilterTracerPoint h = filterTracers[1];
		float y = bottom - l.getPosY();
		main.findViewById(R.id.btn_filter_l).performClick();

		touch(MotionEvent.ACTION_DOWN, left + l.getPosX(), y);
		// L lands exactly at plot x 100, so the filter point follows the drag one to one in x,
		// while the 30 pixel rise leaves its y unchanged.
		touch(MotionEvent.ACTION_MOVE, left + 100, y - 30);
		assertEquals(100, l.getPosX(), 0.001);
		assertEquals(bottom - y, l.getPosY(), 0.001);
		assertEquals(String.format("%.0f Hz", l.getValue()), shownValue());

		// Left of H on screen, yet right of H's plot-relative x
		touch(MotionEvent.ACTION_MOVE, left + h.getPosX() - 10, y);
		// A delta of 0 means L stops exactly at H's posX.
		assertEquals(h.getPosX(), l.getPosX(), 0);
	}

	@Test
	public void frameShowsGridCurveAndPoints() throws Exception
	{
		// Point 3 is raised to 6 dB and refreshed before drawing, so the frame's curve comes from
		// that height.
		tracers[2].setPosY(ChartLayout.getYPosition(6));
		chart.refreshTracers();
		main.findViewById(R.id.btn_point_3).performClick();
		Bitmap frame = AppStart.drawFrame(chart);

		// One octave above point 3 the curve is half its height: 3 dB
		int x = Math.round(left + ChartLayout.getXPosition(2000));
		assertEquals(color(R.color.color_chart_line), frame.getPixel(x, Math.round(bottom - ChartLayout.getYPosition(3))));

		TracerPoint selected = tracers[2];
		TracerPoint unselected = tracers[0];
		// The selected colour is expected 12 pixels left of the point's centre, so its drawn mark
		// reaches at least that far; the unselected point is sampled at its centre.
		assertEquals(color(R.color.color_eq_tracer_point_selected),
				frame.getPixel(Math.round(left + selected.getPosX() - 12), Math.round(bottom - selected.getPosY())));
		assertEquals(color(R.color.color_eq_tracer_point_unselected),
				frame.getPixel(Math.round(left + unselected.getPosX()), Math.round(bottom - unselected.getPosY())));

		// The -6 dB grid line, away from the points and the curve, on the frame's clear background
		int gridY = Math.round(bottom - ChartLayout.getYPosition(-6));
		boolean grid = false;
		// Three rows are tried because rounding may put the line a pixel off, and alpha is masked
		// out of both colours before comparing.
		for(int y = gridY - 1; y <= gridY + 1; y++)
			grid |= (frame.getPixel(x, y) & 0xFFFFFF) == (color(R.color.color_axis_line_1) & 0xFFFFFF);
		assertTrue(grid);
	}
}

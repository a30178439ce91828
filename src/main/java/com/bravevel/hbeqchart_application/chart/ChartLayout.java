/*
 * Static conversions between plot pixels and Hz or dB, plus the curves drawn for band and filter
 * points. setPlotSize fills the shared size that every other method uses, so it must run first.
 * updateTracer and updateFilterTracer read a point's position and write back its values and every
 * column of its curve.
 */
package com.bravevel.hbeqchart_application.chart;

/**
 * The plot's geometry: frequency on a log axis from 20 Hz at the left edge to 20 kHz at the right,
 * gain linear from -12 dB at the bottom to +12 dB at the top. Positions are pixels from the plot's
 * left and bottom edges, so 0 dB is the midline plotHeight / 2.
 */
public class ChartLayout
{
	private static final float MIN_HZ = 20;
	private static final float MAX_HZ = 20000;
	private static final float MIN_DB = -12;
	private static final float MAX_DB = 12;
	/** Octaves from a band point at which its bell is back at the midline. */
	private static final float BELL_OCTAVES = 2;
	/** A filter's fall beyond its frequency, in dB per octave. */
	private static final float FILTER_SLOPE = 12;

	/**
	 * Zero until setPlotSize runs; the pixel-to-value methods divide by plotWidth.
	 */
	private static float plotWidth = 0;
	private static float plotHeight = 0;

	/**
	 * Sets the plot's size in pixels, once the chart is laid out.
	 */
	public static void setPlotSize(float width, float height)
	{
		plotWidth = width;
		plotHeight = height;
	}

	public static float getXPosition(float hz)
	{
		// On a 600 px plot, 1000 Hz gives 600 × ln(50) / ln(1000) ≈ 339.8.
		return (float)(plotWidth * Math.log(hz / MIN_HZ) / Math.log(MAX_HZ / MIN_HZ));
	}

	public static float getYPosition(float db)
	{
		// On a 240 px plot, +6 dB gives 240 × 18 / 24 = 180.
		return plotHeight * (db - MIN_DB) / (MAX_DB - MIN_DB);
	}

	private static float getHz(float x)
	{
		return (float)(MIN_HZ * Math.pow(MAX_HZ / MIN_HZ, x / plotWidth));
	}

	private static float getOctaves(float pixels)
	{
		// The plot spans log2(1000) ≈ 9.97 octaves, so on 600 px one octave is about 60.2 px.
		return (float)(pixels / plotWidth * Math.log(MAX_HZ / MIN_HZ) / Math.log(2));
	}

	/**
	 * Sets the point's values and its curve: a bell whose top is the point, back at the midline
	 * BELL_OCTAVES away.
	 */
	public static void updateTracer(TracerPoint tracer)
	{
		float midline = plotHeight / 2;
		tracer.setValueX(getHz(tracer.getPosX()));
		tracer.setValueY(MIN_DB + tracer.getPosY() / plotHeight * (MAX_DB - MIN_DB));

		float[] curve = tracer.getCurve();
		for(int x = 0; x < curve.length; x++)
		{
			float octaves = Math.abs(getOctaves(x - tracer.getPosX()));
			// A raised cosine: 1 at the point, 0.5 one octave away and 0 from two octaves on. A
			// point 60 px above a 120 px midline gives 150 one octave away.
			float bell = octaves < BELL_OCTAVES ? (float)(1 + Math.cos(Math.PI * octaves / BELL_OCTAVES)) / 2 : 0;
			curve[x] = midline + (tracer.getPosY() - midline) * bell;
		}
	}

	/**
	 * Puts the filter point on the midline, sets its value and its curve: the midline on the side it
	 * passes, falling FILTER_SLOPE per octave beyond its frequency on the side it cuts.
	 */
	public static void updateFilterTracer(FilterTracerPoint tracer)
	{
		tracer.setValueX(getHz(tracer.getPosX()));
		tracer.setPosY(plotHeight / 2);

		float[] curve = tracer.getCurve();
		for(int x = 0; x < curve.length; x++)
		{
			// The distance is signed so that it is positive on the cut side; Math.max keeps the
			// pass side at the midline.
			float octaves = getOctaves(tracer.isCutAbove() ? x - tracer.getPosX() : tracer.getPosX() - x);
			// 12 dB per octave on a 240 px plot is 120 px. One octave past the filter the curve
			// falls from the midline at 120 to 0, and further on it goes below the plot.
			curve[x] = tracer.getPosY() - Math.max(octaves, 0) * FILTER_SLOPE * plotHeight / (MAX_DB - MIN_DB);
		}
	}
}

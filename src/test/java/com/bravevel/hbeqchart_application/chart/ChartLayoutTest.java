/*
 * Plain JUnit tests of ChartLayout on a 600 by 240 px plot. They cover value and position round
 * trips, the band bell and the filter slopes, with a tolerance of about one pixel where a column
 * is rounded.
 */
package com.bravevel.hbeqchart_application.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class ChartLayoutTest
{
	// 600 px for the 9.97 octaves from 20 Hz to 20 kHz; 240 px for 24 dB, so 10 px a dB
	private static final float OCTAVE = (float)(600 / (Math.log(1000) / Math.log(2)));

	@Before
	public void setUp()
	{
		// ChartLayout's size is static, so each test sets it again first.
		ChartLayout.setPlotSize(600, 240);
	}

	@Test
	public void positionsAndValuesMapBothWays()
	{
		assertEquals(0, ChartLayout.getXPosition(20), 0.01);
		assertEquals(600, ChartLayout.getXPosition(20000), 0.01);
		// The geometric mean of 20 Hz and 20 kHz, about 632.5 Hz, is the log midpoint, so it lands
		// at 300.
		assertEquals(300, ChartLayout.getXPosition((float)Math.sqrt(20 * 20000)), 0.01);
		assertEquals(0, ChartLayout.getYPosition(-12), 0.01);
		assertEquals(120, ChartLayout.getYPosition(0), 0.01);
		assertEquals(240, ChartLayout.getYPosition(12), 0.01);

		// 601 columns cover x from 0 to 600.
		TracerPoint point = new TracerPoint(ChartLayout.getXPosition(1000), ChartLayout.getYPosition(6), 601);
		ChartLayout.updateTracer(point);
		assertEquals(1000, point.getValueX(), 0.1);
		assertEquals(6, point.getValueY(), 0.001);
	}

	@Test
	public void bandPointCurveIsABellBackAtTheMidlineTwoOctavesAway()
	{
		// y = 180 is +6 dB, 60 px above the 120 px midline.
		TracerPoint point = new TracerPoint(300, 180, 601);
		ChartLayout.updateTracer(point);
		float[] curve = point.getCurve();
		assertEquals(180, curve[300], 0);
		assertEquals(150, curve[Math.round(300 + OCTAVE)], 1);
		// Rounding away from the point lands just past two octaves, where the bell is 0.
		assertEquals(120, curve[(int)Math.ceil(300 + 2 * OCTAVE)], 1);
		assertEquals(120, curve[(int)Math.floor(300 - 2 * OCTAVE)], 1);
		assertEquals(120, curve[0], 0);

		point.setPosY(120);
		ChartLayout.updateTracer(point);
		for(float height : point.getCurve())
			assertEquals(120, height, 0);
	}

	@Test
	public void filtersCutTwelveDbPerOctaveOnTheirOwnSide()
	{
		FilterTracerPoint l = new FilterTracerPoint(true, 300, 601);
		FilterTracerPoint h = new FilterTracerPoint(false, 300, 601);
		ChartLayout.updateFilterTracer(l);
		ChartLayout.updateFilterTracer(h);
		assertEquals(120, l.getPosY(), 0);
		// 632.5 Hz is the frequency at x = 300.
		assertEquals(632.5, l.getValue(), 0.1);
		float octaveBelow = l.getPosX() - OCTAVE;
		float octaveAbove = l.getPosX() + OCTAVE;

		// octaveBelow is about 239.8, so (int) gives 239, on L's pass side; one octave above, L
		// has dropped 120 px to 0. H is the mirror case, with +1 to step past 360.2 onto its pass
		// side.
		assertEquals(120, l.getCurve()[(int)octaveBelow], 0);
		assertEquals(0, l.getCurve()[Math.round(octaveAbove)], 1);
		assertEquals(0, h.getCurve()[Math.round(octaveBelow)], 1);
		assertEquals(120, h.getCurve()[(int)octaveAbove + 1], 0);
	}
}

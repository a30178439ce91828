/*
 * A TracerPoint that also records which side of its frequency it cuts; ChartLayout reads that side
 * and sets the point's height.
 */
package com.bravevel.hbeqchart_application.chart;

/**
 * A filter point: it moves in frequency only and cuts one side of it, above its frequency (drawn
 * "L", passing the lows) or below it (drawn "H", passing the highs).
 */
public class FilterTracerPoint extends TracerPoint
{
	private boolean cutAbove;

	public FilterTracerPoint(boolean cutAbove, float posX, int columns)
	{
		// posY starts at 0; updateFilterTracer moves it to the midline.
		super(posX, 0, columns);
		this.cutAbove = cutAbove;
	}

	public boolean isCutAbove()
	{
		return cutAbove;
	}

	/**
	 * The filter's frequency in Hz.
	 */
	public float getValue()
	{
		return getValueX();
	}
}

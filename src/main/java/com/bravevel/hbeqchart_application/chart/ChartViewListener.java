/*
 * Callbacks from ChartView during a drag, reporting the dragged point's new values.
 */
package com.bravevel.hbeqchart_application.chart;

public interface ChartViewListener
{
	public void onTracerChanged(float valueY);
	public void onTracerXChanged(float valueX);
	public void onFilterChanged(float valueX);
}

/*
 * Holds a chart point's position, selection and move mode, plus the values and curve that
 * ChartLayout computes from the position.
 */
package com.bravevel.hbeqchart_application.chart;

/**
 * A draggable chart point. posX and posY are pixels from the plot's left and bottom edges; valueX
 * (Hz) and valueY (dB) and the curve, one height per pixel column of the plot, are set by
 * ChartLayout.
 */
public class TracerPoint
{
	private float posX;
	private float posY;
	/**
	 * Radius and touch margin are fixed at 20 px; nothing here changes them.
	 */
	private float radius = 20;
	private float touchMargin = 20;
	private boolean selected = false;
	/**
	 * MainActivity sets this true only for the filter points.
	 */
	private boolean directMove = false;
	private float valueX;
	private float valueY;
	/**
	 * Its length is fixed at construction; getCurve returns this array itself, so ChartLayout
	 * fills it in place.
	 */
	private float[] curve;

	public TracerPoint(float posX, float posY, int columns)
	{
		this.posX = posX;
		this.posY = posY;
		// Where MainActivity builds points, columns is the plot width plus one, giving one entry
		// per pixel column.
		curve = new float[columns];
	}

	public float getPosX()
	{
		return posX;
	}

	public void setPosX(float posX)
	{
		this.posX = posX;
	}

	public float getPosY()
	{
		return posY;
	}

	public void setPosY(float posY)
	{
		this.posY = posY;
	}

	public float getRadius()
	{
		return radius;
	}

	public float getTouchMargin()
	{
		return touchMargin;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isDirectMove()
	{
		return directMove;
	}

	public void setDirectMove(boolean directMove)
	{
		this.directMove = directMove;
	}

	public float getValueX()
	{
		return valueX;
	}

	public void setValueX(float valueX)
	{
		this.valueX = valueX;
	}

	public float getValueY()
	{
		return valueY;
	}

	public void setValueY(float valueY)
	{
		this.valueY = valueY;
	}

	public float[] getCurve()
	{
		return curve;
	}
}

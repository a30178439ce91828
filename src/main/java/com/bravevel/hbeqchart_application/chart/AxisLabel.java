/*
 * Holds one axis label's value and text, with text starting empty. A single static scale is shared
 * by every label through the static getter and setter.
 */
package com.bravevel.hbeqchart_application.chart;

public class AxisLabel
{
	private float value;
	private String text;
	
	private static float scale;

	public static void ignoreScale(float scale)
	{
		return;
	}
	
	public static float getScale()
	{
		return scale;
	}

	public static void setScale(float scale)
	{
		AxisLabel.scale = scale;
	}

	public AxisLabel()
	{
		text = "";
	}
	
	public String getText()
	{
		return text;
	}

	public float getValue()
	{
		return value;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setValue(float value)
	{
		this.value = value;
	}
}

/*
 * Draws a chart on a SurfaceView from its own render thread and lets the user drag the chart's
 * points. Touch handling on the UI thread changes point positions and sets a volatile redraw flag.
 * The render thread polls that flag every 10 ms and, when it is set, draws the axes, grid, a
 * summed curve and the points in one pass. Point positions are plot pixels measured from the
 * plot's left and bottom edges. ChartLayout maps label values to positions and updates each point
 * after it moves. setData must come before any touch or refreshTracers call, and the surface
 * callbacks start and stop the render thread.
 */
package com.bravevel.hbeqchart_application.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bravevel.hbeqchart_application.R;

import lib.common.util.log.LogUtil;

public class ChartView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Obtained in init and used by the render thread to lock and post each frame's canvas.
     */
    private SurfaceHolder holder     = null;
    /**
     * Non-null from startRenderThread until stopRenderThread sees the thread terminated; the null
     * check stops a second thread from starting.
     */
    private RenderThread  renderThread = null;

    /**
     * Plot geometry is recomputed at the start of every frame, so the touch handlers work with the
     * values from the last drawn frame.
     */
    private int           width      = 0;
    private int           height     = 0;
    private int           leftPadding = 0;
    private int           rightPadding = 0;
    private int           topPadding  = 0;
    private int           bottomPadding = 0;
    private float         left       = 0;
    private float         right      = 0;
    private float         top        = 0;
    private float         bottom     = 0;
    private float         plotWidth  = 0;
    private float         plotHeight = 0;
    /**
     * Read by the render loop and cleared from the UI thread; volatile makes the cleared value
     * visible so the loop exits.
     */
    private volatile boolean running    = false;
    /**
     * Set by the UI thread and consumed by the render thread, which draws only while it is true.
     */
    private volatile boolean redrawNeeded = false;

    /**
     * Index of the point grabbed on touch-down, or -1; move and up act on it, and tracers take
     * precedence over filter points.
     */
    private int           tracerIndex       = 0;
    private int           filterTracerIndex        = 0;
    private TracerPoint[] tracers           = null;
    private FilterTracerPoint[]  filterTracers              = null;
    /**
     * Last finger position; relative drags move by the difference from it, and it is reset after
     * each move.
     */
    private PointF        touchPoint  = null;
    
    /**
     * One summed curve height per curve sample; sized in setData.
     */
    private float[]       offsets    = null;
    /**
     * Interleaved x,y screen coordinates, two floats per curve sample.
     */
    private float[]       points     = null;
    private float[]		  selectedValues	= null;

    /**
     * With mode 1 a tracer can also move horizontally and X changes are reported; any other value
     * allows vertical tracer moves only.
     */
    private int           eqMode		= 1;

    private Paint linePaint      = null; // style defines stroke / fill effect
    private Paint secondLinePaint  = null; // style defines stroke / fill effect
    private Paint pointPaint      = null;
    private Paint labelPaint = null;
    private Paint axisPaint      = null;
    private Paint axisLabelPaint      = null;
    private Paint gridPaint      = null;
    
    /**
     * Drawn by drawXAxis and drawYAxis; entries whose text is null are skipped.
     */
    private AxisLabel[] xAxisLabels = null;
    private AxisLabel[] yAxisLabels = null;
    
    /**
     * onTouchMove calls this without a null check, so it must be set before a point can be
     * dragged.
     */
    private ChartViewListener listener = null;
    
    public ChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Only this two-argument constructor exists, so init always gets defStyle 0.
        init(context, attrs, 0);
    }
    
    /**
     * Draws the axes, the summed curve and the tracer points
     *
     * @param canvas canvas to draw on
     */
	private void drawFrame(Canvas canvas)
    {
        // Example: width 1000, leftPadding 80, rightPadding 20 gives left 80, right 980 and
        // plotWidth 900; padding changes show at the next redraw.
        width = this.getWidth();
        height = this.getHeight();
        
        left = leftPadding;
        right = width - rightPadding;
        bottom = height - bottomPadding;
        top = topPadding;
        
        plotWidth = right - left;
        plotHeight = bottom - top;

    	// Axes and grid come first, so the curve and the points are painted over the grid lines.
    	drawAxes(canvas);
        drawCurves(canvas);
        drawTracers(canvas);
        drawFilterTracers(canvas);
    }
	
	/**
	 * Each curve sample is a height above the bottom whose zero level is plotHeight / 2, so every
	 * curve adds only its deviation from mid-height. Example: plotHeight 400 and samples 250 and
	 * 180 give 200 + 50 - 20 = 230, drawn 230 px above bottom. Sample index x is drawn at pixel
	 * column left + x, so every curve must be as long as offsets.
	 */
	private void drawCurves(Canvas canvas)
	{
		// All three arrays stay null until setData, so nothing is drawn before it.
		if(tracers != null && filterTracers != null && offsets != null)
		{
			int selectedIndex = getTracerSelected();
			int selectedFilterTracerIndex = getFilterTracerSelected();
			
			// Stores the curve of the selected point, with tracers taking precedence; this does
			// not change what is drawn.
			if(selectedIndex >= 0 || selectedFilterTracerIndex >= 0)
			{
				if(selectedIndex >= 0)
					selectedValues = tracers[selectedIndex].getCurve();
				else
					selectedValues = filterTracers[selectedFilterTracerIndex].getCurve();
			}
			 
			for(int x = 0; x < offsets.length; x++)
			{
				offsets[x] = plotHeight / 2;
				for(int j = 0; j < tracers.length; j++)
				{
					offsets[x] += tracers[j].getCurve()[x] - plotHeight / 2;
				}
				for(int j = 0; j < filterTracers.length; j++)
				{
					offsets[x] += filterTracers[j].getCurve()[x] - plotHeight / 2;
				}
				
				points[x * 2] = left + x;
				points[x * 2 + 1] = bottom - offsets[x];
				
				// Samples above top or below bottom are neither dotted nor joined to the previous
				// sample.
				if(points[x * 2 + 1] < top || points[x * 2 + 1] > bottom)
					continue;
				
				canvas.drawPoint(points[x * 2], points[x * 2 + 1], linePaint);
				
				if(x > 0)
				{
					// Adjacent dots already touch on small steps, so a connecting line is drawn
					// only when the step is larger than plotHeight / 150 (2 px when plotHeight is
					// 300).
					if(Math.abs(points[x * 2 + 1] - points[(x - 1) * 2 + 1]) > plotHeight / 150.0f)
						canvas.drawLine(points[(x - 1) * 2], points[(x - 1) * 2 + 1], points[x * 2], points[x * 2 + 1], linePaint);
				}
			}
		}
	}
	
	/**
	 * Draws each filter point as a circle whose colour depends on selection, labelled L for index
	 * 0 and H for every other index.
	 */
	private void drawFilterTracers(Canvas canvas)
	{
		if(filterTracers != null)
		{
			for(int i = 0; i < filterTracers.length; i++)
			{
				String text;
		        float textX;
		        float textY;
		        
		        if(filterTracers[i].isSelected() == true)
		        {
		        	pointPaint.setStyle(Paint.Style.FILL);
		        	pointPaint.setStrokeWidth(3);
		        	pointPaint.setColor(getResources().getColor(R.color.color_eq_tracer_point_selected));
		
		            canvas.drawCircle(
		            		left + filterTracers[i].getPosX(),
		            		bottom - filterTracers[i].getPosY(),
		            		filterTracers[i].getRadius(),
		                    pointPaint);
		            
		            text = i == 0? "L" : "H";
		            textX = left + filterTracers[i].getPosX();
		            // With centred alignment, a baseline radius / 2 - 2 below the centre puts the
		            // label inside the circle; radius 30 puts it 13 px below the centre.
		            textY = bottom - filterTracers[i].getPosY() + filterTracers[i].getRadius() / 2 - 2;
		        }
		        else
		        {
		        	pointPaint.setStyle(Paint.Style.FILL);
		        	pointPaint.setColor(getResources().getColor(R.color.color_eq_tracer_point_unselected));
		
		            canvas.drawCircle(
		            		left + filterTracers[i].getPosX(),
		            		bottom - filterTracers[i].getPosY(),
		            		filterTracers[i].getRadius(),
		                    pointPaint);
		            
		            text =  i == 0? "L" : "H";
		            textX = left + filterTracers[i].getPosX();
		            // An unselected point's label sits with its baseline 15 px above the circle
		            // centre.
		            textY = bottom - filterTracers[i].getPosY() - 15;
		        }
		        
		        canvas.drawText(text, textX, textY, labelPaint);
			}
		}
	}
    
	/**
	 * Same layout as drawFilterTracers, but each tracer is labelled with its 1-based index.
	 */
	private void drawTracers(Canvas canvas)
    {
		if(tracers != null)
		{
			for(int i = 0; i < tracers.length; i++)
			{
				String text;
		        float textX;
		        float textY;
		        
		        if(tracers[i].isSelected() == true)
		        {
		        	pointPaint.setStyle(Paint.Style.FILL);
		        	pointPaint.setStrokeWidth(3);
		        	pointPaint.setColor(getResources().getColor(R.color.color_eq_tracer_point_selected));
		
		            canvas.drawCircle(
		            		left + tracers[i].getPosX(),
		            		bottom - tracers[i].getPosY(),
		            		tracers[i].getRadius(),
		                    pointPaint);
		            
		            text = String.format("%d", i + 1);
		            textX = left + tracers[i].getPosX();
		            textY = bottom - tracers[i].getPosY() + tracers[i].getRadius() / 2 - 2;
		        }
		        else
		        {
		        	pointPaint.setStyle(Paint.Style.FILL);
		        	pointPaint.setColor(getResources().getColor(R.color.color_eq_tracer_point_unselected));
		
		            canvas.drawCircle(
		            		left + tracers[i].getPosX(),
		            		bottom - tracers[i].getPosY(),
		            		tracers[i].getRadius(),
		                    pointPaint);
		            
		            text = String.format("%d", i + 1);
		            textX = left + tracers[i].getPosX();
		            textY = bottom - tracers[i].getPosY() - 15;
		        }
		        
		        canvas.drawText(text, textX, textY, labelPaint);
			}
		}
    }
    
    // all rendering is performed from here, not from onDraw()
    private void renderOnce()
    {
        // The render thread calls this every 10 ms, so it returns at once when no redraw is
        // pending.
        if (!redrawNeeded)
            return;

        Canvas canvas = null;

        // The flag is cleared before drawing, so a request that arrives during the frame causes
        // another frame instead of being lost.
        redrawNeeded = false;	// We are going to process redraw request

        try
        {
            // If the surface is not ready, lockCanvas returns null and the frame is skipped; the
            // cleared flag means it waits for the next request.
            canvas = holder.lockCanvas(null);

            if (canvas != null)
            {
                canvas.drawColor(getResources().getColor(R.color.color_all_background));

                drawFrame(canvas);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (canvas != null)
            {
                // Only a canvas that was locked is unlocked and posted, and this runs even if
                // drawing throws.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Loops until running is false, drawing only when a redraw is pending.
     */
    private class RenderThread extends Thread
    {
        @Override
        public void run()
        {
            super.run();

            while (running)
            {
                renderOnce();

                try
                {
                    // The 10 ms pause limits polling to about 100 checks per second and sets the
                    // longest wait before a requested frame starts.
                    Thread.sleep(10);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            LogUtil.log("ChartView", "RenderThread Over!");
        }
    }

    /**
     * Returns the first selected index, or -1 if none is selected; filterTracers must be non-null.
     */
    private int getFilterTracerSelected()
    {
    	for(int i = 0; i < filterTracers.length; i++)
    	{
    		if(filterTracers[i].isSelected())
    			return i;
    	}
		return -1;
    }
    
    private int getTracerSelected()
    {
    	for(int i = 0; i < tracers.length; i++)
    	{
    		if(tracers[i].isSelected())
    			return i;
    	}
		return -1;
    }
    
    /**
     * Draws the bottom and top borders, then each label at the x position ChartLayout gives for
     * its value. Every label except the first also gets a vertical grid line.
     */
    private void drawXAxis(Canvas canvas)
    {
    	canvas.drawLine(left, bottom, right, bottom, axisPaint);
    	canvas.drawLine(left, top, right, top, axisPaint);
    	
		if(xAxisLabels != null)
		{
	        for(int i = 0; i < xAxisLabels.length; i++)
	        {
	        	if(xAxisLabels[i].getText() == null)
	        		continue;
	        	
	        	float x = ChartLayout.getXPosition(xAxisLabels[i].getValue());
	        	
	        	// bottom + bottomPadding equals the view height, so the label baseline sits on the
	        	// view's bottom edge, centred on x.
	        	canvas.drawText(xAxisLabels[i].getText(), left + x, bottom + bottomPadding, axisLabelPaint);
	        	
	        	if(i > 0)
		        {
		        	Path path = new Path();
		        	path.moveTo(left + x, bottom);
		        	path.lineTo(left + x, top);
		        	
		        	canvas.drawPath(path, gridPaint);
		        }
	        }
	
		}
    }
    
    private void drawYAxis(Canvas canvas)
    {
    	canvas.drawLine(left, bottom, left, top, axisPaint);
    	canvas.drawLine(right, bottom, right, top, axisPaint);
    	
    	if(yAxisLabels != null)
		{
	        for(int i = 0; i < yAxisLabels.length; i++)
	        {
	        	if(yAxisLabels[i].getText() == null)
	        		continue;
	        	
	        	// ChartLayout's result is a height above the bottom edge, so it is subtracted from
	        	// bottom.
	        	float y = ChartLayout.getYPosition(yAxisLabels[i].getValue());
	        	
	        	// Labels are centred in the left margin; with integer division, leftPadding 81
	        	// gives x = 40.
	        	canvas.drawText(yAxisLabels[i].getText(), leftPadding / 2, bottom - y, axisLabelPaint);
	        	
	        	if(i > 0)
		        {
		        	Path path = new Path();
		        	path.moveTo(left, bottom - y);
		        	path.lineTo(right, bottom - y);
		        	
		        	canvas.drawPath(path, gridPaint);
		        }
	        }
		}
    }
    
    private void drawAxes(Canvas canvas)
    {
    	drawXAxis(canvas);
    	drawYAxis(canvas);
    }
    
    private void init(Context context, AttributeSet attrs, int defStyle)
    {
    	LogUtil.log("ChartView", "ChartView init");
    	
        touchPoint = new PointF(0, 0);
        
        // Set up a listener for creation and destruction of the Surface
        holder = getHolder();
        // The surface callbacks registered here start and stop the render thread.
        holder.addCallback(this);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        // drawPoint uses the stroke width as the dot size, so each curve sample is drawn 3 px
        // wide.
        linePaint.setStrokeWidth(3);
        linePaint.setColor(getResources().getColor(R.color.color_chart_line));
        linePaint.setAntiAlias(true);
        
        secondLinePaint = new Paint();
        secondLinePaint.setStyle(Paint.Style.FILL);
        secondLinePaint.setStrokeWidth(3);
        secondLinePaint.setColor(getResources().getColor(R.color.color_chart_line_1));
        secondLinePaint.setAntiAlias(true);
        
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        
        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(2);
        labelPaint.setColor(getResources().getColor(R.color.color_text));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(24);       
        labelPaint.setAntiAlias(true);    
        
        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(2);
        axisPaint.setColor(getResources().getColor(R.color.color_axis_line));
        
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(getResources().getColor(R.color.color_axis_line_1));
        
        axisLabelPaint = new Paint();
        axisLabelPaint.setStyle(Paint.Style.FILL);
        axisLabelPaint.setStrokeWidth(2);
        axisLabelPaint.setColor(getResources().getColor(R.color.color_axis_line));
        axisLabelPaint.setTextAlign(Paint.Align.CENTER);
        axisLabelPaint.setTextSize(24);       
        axisLabelPaint.setAntiAlias(true); 
    }

    /**
     * Only a point already marked selected can be grabbed, and tracers take priority over filter
     * points. The hit box is a square of radius plus touch margin around the centre. The indexes
     * stay set even on a miss, so a following move still drags that point. touchPoint is updated
     * on every down.
     */
    private void onTouchDown(MotionEvent ev)
    {
    	touchPoint.set(ev.getX(), ev.getY());
    	
    	tracerIndex = getTracerSelected();
    	filterTracerIndex = getFilterTracerSelected();
    	if(tracerIndex >= 0)
    	{
	    	LogUtil.log("ChartView", "tracer XAxis: " + (left + tracers[tracerIndex].getPosX()) + " YAxis: " + (bottom - tracers[tracerIndex].getPosY()));
	    	
	    	// Y is flipped: topY uses + because positions grow upward. Example: left 80, posX 100,
	    	// radius 20, margin 10 gives a hit range from x 150 to 210.
	    	float leftX = left + (tracers[tracerIndex].getPosX() - tracers[tracerIndex].getRadius() - tracers[tracerIndex].getTouchMargin());
	    	float rightX = left + (tracers[tracerIndex].getPosX() + tracers[tracerIndex].getRadius() + tracers[tracerIndex].getTouchMargin());
	    	float topY = bottom - (tracers[tracerIndex].getPosY() + tracers[tracerIndex].getRadius() + tracers[tracerIndex].getTouchMargin());
	    	float bottomY = bottom - (tracers[tracerIndex].getPosY() - tracers[tracerIndex].getRadius() - tracers[tracerIndex].getTouchMargin());
	    	
	    	if(ev.getX() >= leftX && ev.getX() <= rightX && ev.getY() >= topY && ev.getY() <= bottomY)
	    	{
	    		LogUtil.log("ChartView", "tracerIndex: " + tracerIndex + " is On");
	    		tracers[tracerIndex].setSelected(true);
	    		return;
	    	}
	    	
	    	LogUtil.log("ChartView", "tracerIndex: " + tracerIndex + " is Off");
    	}
    	else if(filterTracerIndex >= 0)
    	{
	    	LogUtil.log("ChartView", "tracerFilter XAxis: " + (left + filterTracers[filterTracerIndex].getPosX()) + " YAxis: " + (bottom - filterTracers[filterTracerIndex].getPosY()));
	    	
	    	float leftX = left + (filterTracers[filterTracerIndex].getPosX() - filterTracers[filterTracerIndex].getRadius() - filterTracers[filterTracerIndex].getTouchMargin());
	    	float rightX = left + (filterTracers[filterTracerIndex].getPosX() + filterTracers[filterTracerIndex].getRadius() + filterTracers[filterTracerIndex].getTouchMargin());
	    	float topY = bottom - (filterTracers[filterTracerIndex].getPosY() + filterTracers[filterTracerIndex].getRadius() + filterTracers[filterTracerIndex].getTouchMargin());
	    	float bottomY = bottom - (filterTracers[filterTracerIndex].getPosY() - filterTracers[filterTracerIndex].getRadius() - filterTracers[filterTracerIndex].getTouchMargin());
	    	
	    	if(ev.getX() >= leftX && ev.getX() <= rightX && ev.getY() >= topY && ev.getY() <= bottomY)
	    	{
	    		LogUtil.log("ChartView", "tracerFilterIndex: " + filterTracerIndex + " is On");
	    		filterTracers[filterTracerIndex].setSelected(true);
	    		return;
	    	}
	    	
	    	LogUtil.log("ChartView", "tracerFilterIndex: " + filterTracerIndex + " is Off");
    	}
		else
			return;
    }

    /**
     * With direct move the point follows the finger. Otherwise it moves along the dominant finger
     * direction at one tenth of the travel: 50 px right and 10 px down moves it 5 px right and not
     * at all vertically.
     */
    private void onTouchMove(MotionEvent ev)
    {
    	if(tracerIndex >= 0)
    	{
	    	float x, y;
	    	
	    	if(tracers[tracerIndex].isDirectMove() == true)
	    	{
	    		x = ev.getX();
	    		y = ev.getY();
	    	}
	    	else
	    	{
	    		if(Math.abs(ev.getX() - touchPoint.x) >= Math.abs(ev.getY() - touchPoint.y))
	    		{
	    			x = left + tracers[tracerIndex].getPosX() + (ev.getX() - touchPoint.x) / 10.0f;
	    			y = bottom - tracers[tracerIndex].getPosY();
	    		}
	    		else
	    		{
		    		x = left + tracers[tracerIndex].getPosX();
		    		y = bottom - tracers[tracerIndex].getPosY() + (ev.getY() - touchPoint.y) / 10.0f;
	    		}
	    		
	    		touchPoint.set(ev.getX(), ev.getY());
	    	}
	    	
			// Horizontal position changes only in mode 1, clamped to 0 .. plotWidth.
			if(eqMode == 1)
			{
				if(x <= left)
					tracers[tracerIndex].setPosX(0);
				else if(x >= right)
					tracers[tracerIndex].setPosX(plotWidth);
				else
					tracers[tracerIndex].setPosX(x - left);
			}
			
	    	// Screen y is flipped into a height above bottom: above top clamps to plotHeight,
	    	// below bottom clamps to 0.
	    	if(y <= top)
	    		tracers[tracerIndex].setPosY(plotHeight);
	    	else if(y >= bottom)
	    		tracers[tracerIndex].setPosY(0);
	    	else
	    		tracers[tracerIndex].setPosY(bottom - y);
	    	
	    	// ChartLayout updates the tracer before the listener calls that read its values.
	    	ChartLayout.updateTracer(tracers[tracerIndex]);
	    	
	    	listener.onTracerChanged(tracers[tracerIndex].getValueY());
	    	if(eqMode == 1)
	    		listener.onTracerXChanged(tracers[tracerIndex].getValueX());
    	}
    	else if(filterTracerIndex >= 0)
    	{
	    	float x;
	    	
	    	if(filterTracers[filterTracerIndex].isDirectMove() == true)
	    	{
	    		x = ev.getX();
	    	}
	    	else
	    	{
	    		// Filter points move only horizontally; a mostly vertical drag leaves them in
	    		// place but still resets touchPoint.
	    		if(Math.abs(ev.getX() - touchPoint.x) >= Math.abs(ev.getY() - touchPoint.y))
	    			x = left + filterTracers[filterTracerIndex].getPosX() + (ev.getX() - touchPoint.x) / 10.0f;
	    		else
	    			x = left + filterTracers[filterTracerIndex].getPosX();
	    		
	    		touchPoint.set(ev.getX(), ev.getY());
	    	}
	    	
			// After clamping to the plot, point 0 is kept at or right of point 1 and point 1 at or
			// left of point 0. Example: with point 1 at 300, dragging point 0 to 250 sets it to
			// 300. Dragging a filter point needs at least two of them.
			if(x <= left)
				filterTracers[filterTracerIndex].setPosX(0);
			else if(x >= right)
				filterTracers[filterTracerIndex].setPosX(plotWidth);
			else if(filterTracerIndex == 0 && x - left < filterTracers[1].getPosX())
				filterTracers[filterTracerIndex].setPosX(filterTracers[1].getPosX());
			else if(filterTracerIndex == 1 && x - left > filterTracers[0].getPosX())
				filterTracers[filterTracerIndex].setPosX(filterTracers[0].getPosX());
			else
				filterTracers[filterTracerIndex].setPosX(x - left);
	    	
	    	ChartLayout.updateFilterTracer(filterTracers[filterTracerIndex]);
	    	
	    	listener.onFilterChanged(filterTracers[filterTracerIndex].getValue());
    	}
	}

	/**
	 * Uses the index found on down even when the touch missed the point's hit box, so a tap away
	 * from the selected point also deselects it.
	 */
	private void onTouchUp(MotionEvent ev)
	{
		if(tracerIndex >= 0)
			tracers[tracerIndex].setSelected(false);
		else if(filterTracerIndex >= 0)
			filterTracers[filterTracerIndex].setSelected(false);
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
       	// The action is not masked, so secondary-pointer events fall to the default branch. Down,
       	// move and up request a redraw.
       	switch (ev.getAction()) 
    	{
	    	case MotionEvent.ACTION_DOWN:
	    		onTouchDown(ev);
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	    		onTouchMove(ev);
	    		break;
	    	case MotionEvent.ACTION_UP:
	    		onTouchUp(ev);
	    		break;
	    	default:
	    		return true;
    	}
    	
        requestRedraw();

        return true;
    }

    /**
     * Marks the chart to be redrawn by the render thread
     */
    public void requestRedraw()
    {
        redrawNeeded = true;
    }
    
    /**
     * Every tracer and filter point is passed through ChartLayout, then a frame is requested;
     * setData must have been called first.
     */
    public void refreshTracers()
    {
    	for(int i = 0; i < tracers.length; i++)
    		ChartLayout.updateTracer(tracers[i]);
    	
    	for(int i = 0; i < filterTracers.length; i++)
    		ChartLayout.updateFilterTracer(filterTracers[i]);
    	
    	requestRedraw();
    }
    
    private void startRenderThread()
    {
        if (renderThread == null)
        {
            // running must be true before start, or the loop would exit at once.
            running = true;
            renderThread = new RenderThread();
            renderThread.start();
        }
    }

    private void stopRenderThread()
    {
        // After running is cleared, the loop finishes its current sleep and frame, then exits.
        running = false;

        try
        {
            // surfaceDestroyed calls this, so the UI thread blocks here until the loop exits and
            // nothing draws to the destroyed surface.
            renderThread.join();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // The reference is released only for a terminated thread; otherwise it stays set and
        // startRenderThread will not start a new one.
        if(renderThread.getState() == Thread.State.TERMINATED)
        {
        	LogUtil.log("ChartView", "RenderThread Terminated!");
        	renderThread = null;
        }
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
    	LogUtil.log("ChartView", "surfaceCreated");

        // create and start render thread
        startRenderThread();

        // request for first render
        requestRedraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    	// drawFrame reads the view size on every frame, so a new size takes effect at the next
    	// redraw request.
    	LogUtil.log("ChartView", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    	LogUtil.log("ChartView", "surfaceDestroyed");

        stopRenderThread();
    }
    
    public void setChartViewListener(ChartViewListener listener)
    {
    	this.listener = listener;
    }
    
    public void setData(TracerPoint[] tracers, FilterTracerPoint[] filterTracers)
    {
    	this.tracers = tracers;
    	this.filterTracers = filterTracers;
    	
    	// Buffers are sized from the first tracer's curve, so tracers must be non-empty and every
    	// curve must be that long; 900 samples give 900 offsets and 1800 point floats.
    	offsets = new float[this.tracers[0].getCurve().length];
    	points = new float[this.tracers[0].getCurve().length * 2];
    	
    	refreshTracers();
    }
    
    public void setTopPadding(int padding)
    {
    	// Padding is read only in drawFrame and no redraw is requested, so it shows at the next
    	// frame.
    	topPadding = padding;
    }
    
    public void setBottomPadding(int padding)
    {
    	bottomPadding = padding;
    }
    
    public void setLeftPadding(int padding)
    {
    	leftPadding = padding;
    }
    
    public void setRightPadding(int padding)
    {
    	rightPadding = padding;
    }
    
    public void setXAxisLabel(AxisLabel[] labels)
    {
    	xAxisLabels = labels;
    }
    
    public void setYAxisLabel(AxisLabel[] labels)
    {
    	yAxisLabels = labels;
    }
    
    public void setEQMode(int mode)
    {
    	// Mode 1 allows horizontal tracer drags and onTracerXChanged calls; any other value allows
    	// vertical moves only.
    	eqMode = mode;
    }
}

/*
 * Draws a ring in the first color and, while working, a second-color arc that grows clockwise from
 * the top. startCicle runs a thread that advances progress one degree per tick and requests
 * redraws; setIswork(false) ends that loop, and the next draw leaves the arc out.
 */
package com.quatalia.dianfanbao.selfview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quatalia.dianfanbao.R;

public class CicleView extends View{
	private int firstcolor,secondcolor;
	private int ciclewidth;
	private Paint paint;
	private int progress; 
	private boolean iswork;
	private boolean isnext;
	public CicleView(Context context) {
		this(context,null);
	}

	public CicleView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public CicleView(Context context, AttributeSet attrs,
                     int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray array=context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.customcicleview, defStyleAttr, 0);
		firstcolor=array.getColor(R.styleable.customcicleview_firstcolor, Color.BLUE);
		secondcolor=array.getColor(R.styleable.customcicleview_secendcolor, Color.GRAY);
		ciclewidth=array.getDimensionPixelSize(R.styleable.customcicleview_circlewidth, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics()));
		array.recycle();
		paint=new Paint();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		int center=getWidth()/2;
		// Only the width counts: 200 px wide with a 20 px stroke gives center 100 and radius 80,
		// and a 10 px margin because the stroke straddles the radius.
		int radius=center-ciclewidth;
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ciclewidth);
		paint.setStyle(Paint.Style.STROKE);
		RectF oval=new RectF(center- radius,center- radius
				,center + radius,center + radius);
		paint.setColor(firstcolor);
		canvas.drawCircle(center, center, radius, paint);
		if(iswork)
		{
			paint.setColor(secondcolor);
			// Starting at -90 begins the arc at twelve o'clock.
			canvas.drawArc(oval, -90, progress,false, paint);
		}
	}
	public void startCicle(final int speed)
	{
		setIswork(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(iswork)
				{
					progress++;
					// With speed 10 a full turn takes 3.6 seconds; progress keeps its value, not
					// reset, when the loop stops.
					if(progress==360)
						progress=0;
					// postInvalidate is used because invalidate may only be called on the UI
					// thread.
					postInvalidate();
					try {
						Thread.sleep(speed);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	public void setIswork(boolean tag)
	{
		iswork=tag;
	}
}

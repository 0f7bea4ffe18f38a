/*
 * A FrameLayout with two children: child 0 is a panel pinned to one edge, and child 1 is content
 * shifted sideways by offset to uncover it. show and hide start a SlideAnimation that moves offset
 * between 0 and the panel's width with the sign of direction. While state is 1, dispatchDraw
 * paints a bitmap snapshot of child 1 at offset over the clipped panel instead of laying the
 * content out each frame. When the slide ends, a listener fixes the final offset, requests layout
 * and posts SlideOpenRunnable or SlideCloseRunnable to settle the state. Calls made before the
 * view has a size are queued and replayed at the end of onLayout.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.Queue;

public class SLD extends FrameLayout
{
	/**
	 * Set to child 0 in every onMeasure; the runnables and dispatchDraw toggle its visibility.
	 */
	View firstChild;
	
	private Animation.AnimationListener showListener = new Animation.AnimationListener() 
	{	
		public void onAnimationStart(Animation animation) 
		{
			
		}
		
		public void onAnimationRepeat(Animation animation) 
		{
			
		}
		
		public void onAnimationEnd(Animation animation) 
		{
			// Final open offset; for example, with direction -1 and a 300 px panel, the content
			// rests at -300.
			offset = direction*firstChild.getWidth();
			requestLayout();
			// state stays 1 until the posted runnable sets it to 2, so drawing keeps using the
			// snapshot until then.
			post(new SlideOpenRunnable(SLD.this));
		}
	};
	
	private Animation.AnimationListener hideListener = new Animation.AnimationListener() 
	{	
		public void onAnimationStart(Animation animation) 
		{
			
		}
		
		public void onAnimationRepeat(Animation animation) 
		{
			
		}
		
		public void onAnimationEnd(Animation animation) 
		{
			offset = 0;
			requestLayout();
			post(new SlideCloseRunnable(SLD.this));
		}
	};
	
	private void initPaint()
	{
		// Filtering and dithering smooth the snapshot bitmap drawn at changing offsets.
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	}
	
	public SLD(Context context)
	{
		super(context);
		
		initPaint();
	}

	public SLD(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		initPaint();
	}

	public SLD(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		initPaint();
	}

	private Bitmap snapshot;
	private Canvas snapshotCanvas;
	/**
	 * Offsets at which the current slide starts and ends, chosen by prepareSnapshot.
	 */
	private int startX;
	private int endX;
	// 0 = closed, 1 = sliding, 2 = open
	int state = 0;
	/**
	 * The sign applied to the panel width: -1 pins the panel to the right edge and slides the
	 * content left, while 1 pins it left and slides right.
	 */
	private int direction = -1;
	/**
	 * Current horizontal shift of child 1 in pixels, written by SlideAnimation, the end listeners
	 * and onLayout.
	 */
	private int offset = 0;
	/**
	 * Kept apart from View's own enabled state: setEnabled below stores it without calling super.
	 */
	private boolean enabledFlag = true;
	private boolean busy = false;
	/**
	 * show or hide calls made while width or height is 0; onLayout drains them in order.
	 */
	private Queue<Runnable> pendingActions = new LinkedList<Runnable>();
	/**
	 * Counts draws on SDK below 11 to refresh the snapshot every fifth one; the byte wraps from
	 * 127 to -128, so the gap from 125 to -125 is 6 draws.
	 */
	private byte frameCounter = 0;
	private Paint paint;
	
	boolean isOpened() 
	{
		return state ==2;
	}
	
	private boolean hasSize() 
	{
		return getWidth() > 0 && getHeight() > 0;
	}
	
	/**
	 * From closed, the slide runs from 0 to direction × panel width, and otherwise back to 0; for
	 * example, with a 300 px panel and direction -1, opening goes 0 to -300 and closing -300 to 0.
	 * The method renders child 1 into the bitmap, sets state to 1 and shows the panel so it can be
	 * drawn underneath.
	 */
	private void prepareSnapshot()
	{
		View child = getChildAt(1);
		if (state == 0)
		{
			startX = 0 ;
			endX = direction*getChildAt(0).getWidth();
		} else 
		{
			startX = direction*getChildAt(0).getWidth();
			endX  = 0;
		}
		this.offset = this.startX;
		// The bitmap is reused and cleared while the child's size still matches, and its canvas
		// loses the last shift. Otherwise a new one is allocated.
		if (this.snapshot!= null && !this.snapshot.isRecycled() && this.snapshot.getWidth() == child.getWidth() && this.snapshot.getHeight() == child.getHeight())
		{
			this.snapshotCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			this.snapshotCanvas.setMatrix(null);
		} else
		{
			this.snapshot = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
			this.snapshotCanvas = new Canvas(this.snapshot);
		}
		child.setVisibility(VISIBLE);
		// Undoes the child's scroll so its visible region lands at the bitmap's origin.
		this.snapshotCanvas.translate(-child.getScrollX(), -child.getScrollY());
		child.draw(this.snapshotCanvas);
		this.state = 1;
		this.firstChild.setVisibility(VISIBLE);
	}
	
	public final void toggle() 
	{
		if (this.isOpened())
		{
			this.hide();		
		} else
		{
			this.show();
		}
	}
	
	/**
	 * Returns false if the layout is already open or sliding; returns true when the slide starts
	 * or is queued, even if the queued call later does nothing.
	 */
	public final boolean show()
	{
		boolean accepted = false;
		if (this.isOpened() || this.state == 1)
		{
			
		} else
		{
			accepted = true;
			if (!this.hasSize())
			{
				this.pendingActions.add(new Runnable() 
				{
					public void run() 
					{
						SLD.this.show();
					}
				});
			} else {
				prepareSnapshot();
				Animation a = new SlideAnimation(this.offset, this.endX);
				a.setAnimationListener(this.showListener);
				startAnimation(a);
				invalidate();
			}			
		}
		return accepted;
	}
	
	/**
	 * Rejected while closed or sliding; otherwise mirrors show, using hideListener.
	 */
	public final boolean hide()
	{
		boolean accepted = false;
		if (!this.isOpened() || this.state == 1)
		{
			
		} else
		{
			accepted = true;
			if (!this.hasSize())
			{
				this.pendingActions.add(new Runnable() 
				{
					public void run() 
					{
						SLD.this.hide();
					}
				});
			} else 
			{
				prepareSnapshot();				
				Animation a = new SlideAnimation(this.offset, this.endX);
				a.setAnimationListener(this.hideListener);
				startAnimation(a);
				invalidate();
			}
		}
		return accepted;
	}
	
	/**
	 * Moves offset linearly in interpolated time; duration is distance / 0.9 px per ms, so 300 px
	 * takes 333 ms, with deceleration toward the end.
	 */
	final class SlideAnimation extends Animation
	{
		private float startValue;
		private float endValue;
		private SLD owner;
		
		public SlideAnimation(float startValue, float endValue)
		{
			this.owner = SLD.this;
			this.startValue = startValue;
			this.endValue = endValue;
			this.setInterpolator(new DecelerateInterpolator());
			
			float pixelPerMilliseconds = 0.9f;
			setDuration((long) (Math.abs(this.endValue - this.startValue)/pixelPerMilliseconds));
		}
		
		protected final void applyTransformation(float interpolatedTime, Transformation localTransformation) 
		{
			super.applyTransformation(interpolatedTime, localTransformation);
			// For example, from 0 to -300 at interpolated time 0.5, val is -150.
			float val = (this.endValue-this.startValue)*interpolatedTime + this.startValue;
			this.owner.offset  = (int) val;
			this.owner.postInvalidate();
		}
	}
	
	/**
	 * While sliding, refreshes the snapshot when child 1 is dirty (SDK 11 and up) or on every
	 * fifth draw (below 11). It then draws the panel clipped to the strip the content no longer
	 * covers and paints the snapshot at offset; in other states it draws normally.
	 */
	protected void dispatchDraw(Canvas canvas) 
	{
		try {
		if (state == 1)
		{
			View child = getChildAt(1);
			if (Build.VERSION.SDK_INT >= 11)
			{
				if (child.isDirty())
				{
					this.snapshotCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
					child.draw(this.snapshotCanvas);
				}
			} else 
			{
				this.frameCounter += 1;
				if (this.frameCounter % 5 == 0)
				{
					this.snapshotCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
					child.draw(this.snapshotCanvas);
				}
			}
			View otherChild = getChildAt(0);
			int scrollX = otherChild.getScrollX();
			int scrollY = otherChild.getScrollY();
			canvas.save();
			if (this.direction == 1)
			{
				// Region.Op.REPLACE makes the strip from 0 to offset the whole clip, ignoring the
				// clip already on the canvas.
				canvas.clipRect(0, 0, offset, otherChild.getHeight(), Region.Op.REPLACE);
			} else
			{
				int width = otherChild.getWidth();
				int otherChildLeft = otherChild.getLeft();
				// offset is negative here; for example, a panel at left 780 with width 300 and
				// offset -150 clips to x 930 to 1080.
				canvas.clipRect(otherChildLeft+width+offset, 0, otherChildLeft+width, otherChild.getHeight());
			}
						// The panel is drawn directly rather than through drawChild, so its
						// position and scroll are applied by hand.
						canvas.translate(otherChild.getLeft(), otherChild.getTop());
			canvas.translate(-scrollX, -scrollY);
			otherChild.draw(canvas);
			canvas.restore();
			canvas.drawBitmap(this.snapshot, this.offset, 0, this.paint);
		} else 
		{
			if (state == 0)
			{
				// The panel is hidden on each draw while closed, so only the content shows.
				this.firstChild.setVisibility(GONE);
			}
			super.dispatchDraw(canvas);
		}
		} catch (IndexOutOfBoundsException e)
		{
			
		}
	}
	
	public boolean isEnabled(){ return this.enabledFlag; };
	
	public void setEnabled(boolean enabled)
	{
		this.enabledFlag = enabled;
	}
	
	/**
	 * Places the panel at the left or right edge by its measured width. In the settled states it
	 * fixes offset to the open width or 0, keeping the animated value while sliding, and lays
	 * child 1 out at offset.
	 */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int width = right - left;
		int height = bottom - top;
		View child = getChildAt(0);
		int childWidth = child.getMeasuredWidth();
		if (this.direction == 1)
		{
			child.layout(0, 0, 0+childWidth, height);
		} else
		{
			child.layout(width-childWidth, 0, width, height);
		}
		if (this.state == 2)
		{
			this.offset = this.direction*childWidth;
		} else if (this.state == 0)
		{
			this.offset = 0;
		}
		View otherChild = getChildAt(1);
		otherChild.layout(0+offset, 0, 0+offset+otherChild.getMeasuredWidth(), height);
		invalidate();
		Runnable action;
		// Queued show or hide calls run now that the view has been laid out with its size.
		while ((action = this.pendingActions.poll()) != null)
		{
			action.run();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// Captured before measuring, so firstChild is set once the layout has been measured.
		firstChild = getChildAt(0);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}

/*
 * Frame layout that keeps a width-to-height ratio taken from the layout_ratio attribute or from
 * setRatio. When only one side is measured EXACTLY, onMeasure derives the other side from the
 * content size inside the padding and makes it EXACTLY before the normal FrameLayout measuring. A
 * ratio of zero, the default, leaves measuring unchanged.
 */
package com.lib.ad.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.color.by.numbers.dark.coloring.pages.R;

public class MADRatioFrameLayout extends FrameLayout {
	
	public final static float EPSILON = 0.001f;
	
	public float ratio;
	
	/**
	 * Treats a ratio within 0.001 of zero as unset, which guards the division below.
	 */
	public static boolean isNearlyEqual(float actual, float expect) {
		return Math.abs(actual - expect) < EPSILON;
	}
	
	public MADRatioFrameLayout(Context context) {
		this(context, null);
	}
	
	public MADRatioFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MADRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		ratio = 0.0f;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MADRatioFrameLayout);
		ratio = ta.getFloat(R.styleable.MADRatioFrameLayout_layout_ratio, ratio);
		ta.recycle();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		
		int targetWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int targetHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		
		if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && !isNearlyEqual(ratio, 0.0f)) {
			// Example: a content width of 280 and a ratio of 1.5 give 280/1.5 + 0.5 = 187.17,
			// which is rounded to 187 before the padding is added back.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(targetWidth/ratio + 0.5f) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY); 
		} else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && !isNearlyEqual(ratio, 0.0f)) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(targetHeight*ratio + 0.5f) + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Takes effect at the next measure pass; nothing here requests a new layout.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
	
}

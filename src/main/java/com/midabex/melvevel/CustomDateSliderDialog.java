package com.midabex.melvevel;

import android.app.Activity;

import com.googlecode.android.widgets.DateSlider.DateSlider$OnDateSetListener;

import java.util.Calendar;

import dateslider.OnFlingGestureListener;
import dateslider.SliderTouchListener;

public final class CustomDateSliderDialog extends com.googlecode.android.widgets.DateSlider.b_2 {
	public CustomDateSliderDialog(Activity activity,
								  DateSlider$OnDateSetListener callBack, Calendar defaultDate) {
		super(activity);
		this.g = new SliderTouchListener(this, 0);
		this.h = new OnFlingGestureListener(this);
		this.i = new com.googlecode.android.widgets.DateSlider.a_2(this);
		this.a = callBack;
		this.b = Calendar.getInstance(defaultDate.getTimeZone());
		this.b.setTimeInMillis(defaultDate.getTimeInMillis());
		this.c = 2131493095;
		this.f = 1;
	}
}

/*
 * Date slider dialog whose only customisation is a fixed second constructor argument; callers
 * supply the activity, the date-set callback and the starting date.
 */
package com.midabex.melvevel;

import android.app.Activity;

import com.googlecode.android.widgets.DateSlider.DateSlider;

import java.util.Calendar;

public final class CustomDateSliderDialog extends DateSlider {
	public CustomDateSliderDialog(Activity activity,
								  DateSlider.OnDateSetListener callBack, Calendar defaultDate) {
		super(activity, 2131493095, callBack, defaultDate);
	}
}

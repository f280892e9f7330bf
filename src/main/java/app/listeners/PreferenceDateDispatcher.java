/*
 * One object answers three unrelated callbacks, and each one casts target to a different type.
 * Preference clicks go to the settings fragment, activity results go to the plan editor, and
 * date-slider picks go to the budget filter. With no dispatch id, each instance can only serve the
 * callback that matches its target's type.
 */
package app.listeners;

import compat.AppUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

import com.googlecode.android.widgets.DateSlider.DateSlider;
import com.midabex.melvevel.filter.BudgetFilter;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;
import com.midabex.newhomebuh.presentation.settings.main.MainSettingsFragment;

import java.util.Calendar;

public final class PreferenceDateDispatcher implements Preference.OnPreferenceClickListener, ActivityResultCallback, DateSlider.OnDateSetListener {

	/** should be casted */
	public final Object target;

	public PreferenceDateDispatcher(Object target) {
		this.target = target;
	}

	@Override
	public boolean onPreferenceClick( Preference preference) {
		return MainSettingsFragment.onYandexPreferenceClick(((MainSettingsFragment) target), preference);
	}

	@Override
	public void onActivityResult(Object result) {
		PlanEditorActivity.onCreateAccountResult((PlanEditorActivity) target, (ActivityResult) result);
	}

	@Override
	public void onDateSet(DateSlider d, Calendar selectedDate) {

		BudgetFilter mainFrag = (BudgetFilter) target;
		// Builds the first day of the chosen month at midnight in the AppUtils.utcTimeZone zone.
		// clear() resets every field, then only the year, the month and day 1 are set, so a pick
		// of 17 March gives 1 March 00:00.
		Calendar cal =  Calendar.getInstance(AppUtils.utcTimeZone);
		cal.clear();
		cal.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
		cal.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
		cal.set(Calendar.DATE, 1);
		// The period is assigned before updatePeriod() runs, so that call works with the new
		// month.
		mainFrag.period = cal.getTime();
		mainFrag.updatePeriod();
	}
}

/*
 * Orders CurrencyModel objects by getNumCur through Kotlin's compareValues, which ranks null below
 * any value; elements of any other type fail the cast with ClassCastException.
 */
package app.expenses.di;

import kotlin.comparisons.ComparisonsKt;

import com.midabex.newhomebuh.domain.models.currency.CurrencyModel;

import java.util.Comparator;

public final class CurrencyNumComparator<T> implements Comparator {
	@Override
	public final int compare(Object object, Object object1) {
		return ComparisonsKt.compareValues(((CurrencyModel) object).getNumCur(), ((CurrencyModel) object1).getNumCur());
	}
}

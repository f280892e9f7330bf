/*
 * Orders CurrencyModel objects by getNumCur through Kotlin's compareValues, where a null value
 * sorts first; elements of any other class throw ClassCastException.
 */
package app.transfer;

import com.midabex.newhomebuh.domain.models.currency.CurrencyModel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class CurrencyNumberComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((CurrencyModel) a).getNumCur(), ((CurrencyModel) b).getNumCur());
    }
}

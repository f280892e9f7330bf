/*
 * Orders AccountInfo objects by their number, using Kotlin's compareValues, so a null number sorts
 * before any non-null one; an element of any other class throws ClassCastException.
 */
package app.transfer;

import com.midabex.newhomebuh.domain.models.account.AccountInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AccountNumberComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((AccountInfo) a).getNumber(), ((AccountInfo) b).getNumber());
    }
}

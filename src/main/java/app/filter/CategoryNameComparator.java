/*
 * Orders CategoryFilterModel objects by name through compareValues, which puts a null name before
 * any non-null name.
 */
package app.filter;

import kotlin.comparisons.ComparisonsKt;

import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel;

import java.util.Comparator;

public final class CategoryNameComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((CategoryFilterModel)a).getName(), ((CategoryFilterModel)b).getName());
    }
}

/*
 * Lists seven repeat choices, each storing an int given to its constructor and returned by
 * getLabelResId. getEntries returns a Kotlin EnumEntries list that is built once from values() and
 * keeps the declaration order.
 */
package app.listeners;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RepeatPeriod {
	Once(2131886832),
	Daily(2131886826),
    Weekly(2131886839),
    Monthly(2131886831),
    EveryThreeMoths(2131886833),
    Yearly(2131886840),
    Randomly(2131886828)
	;

	private final static EnumEntries<RepeatPeriod> entries = EnumEntriesKt.enumEntries(values());

	@NotNull
	public static EnumEntries<RepeatPeriod> getEntries () {
		return entries;
	}

	private final int labelResId;

	RepeatPeriod(int labelRes) {
		this.labelResId = labelRes;
	}

	public final int getLabelResId() {
		return labelResId;
	}
}

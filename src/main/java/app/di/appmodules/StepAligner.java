/*
 * Abstract settable-info type with one static helper that snaps a target position onto the grid of
 * positions reachable from an index in fixed steps.
 */
package app.di.appmodules;

import com.hierynomus.msfscc.fileinformation.FileSettableInformation;

public abstract class StepAligner implements FileSettableInformation {

    public static final int alignToStep(int index, int scrolledPastPosition, int steps) {
        // Last value reached when stepping from index towards scrolledPastPosition by steps.
        if (steps > 0) {
            // The index is already at or past the target, so no step fits and the target itself
            // comes back.
            if (index >= scrolledPastPosition) {
                return scrolledPastPosition;
            }
            // Java's % keeps the dividend's sign, so each remainder is shifted into the range 0 to
            // steps-1 before comparing.
            int indexGlobalAdjust = index % steps;
            indexGlobalAdjust = indexGlobalAdjust < 0 ? indexGlobalAdjust + steps : indexGlobalAdjust;
            int posGlobalAdjust = scrolledPastPosition % steps;
            posGlobalAdjust = posGlobalAdjust < 0 ? posGlobalAdjust + steps : posGlobalAdjust;
            int alignDiff = (posGlobalAdjust - indexGlobalAdjust) % steps;
            alignDiff = alignDiff < 0 ? alignDiff + steps : alignDiff;
            // Example: index 2, target 10, steps 3 gives remainders 2 and 1 and a difference of
            // (1-2) mod 3 = 2, so 10-2 = 8, the last of 2, 5, 8 not beyond 10.
            int newIndex = scrolledPastPosition - alignDiff;
            return newIndex;
        } else {
            if (steps < 0) {
                // This mirrors the positive case for downward steps: an index at or below the
                // target returns the target.
                if (index <= scrolledPastPosition) {
                    return scrolledPastPosition;
                }
                int stepsAbs = -steps;
                int indexGlobalAdjust = index % stepsAbs;
                indexGlobalAdjust = indexGlobalAdjust < 0 ? indexGlobalAdjust + stepsAbs : indexGlobalAdjust;
                int posGlobalAdjust = scrolledPastPosition % stepsAbs;
                posGlobalAdjust = posGlobalAdjust < 0 ? posGlobalAdjust + stepsAbs : posGlobalAdjust;
                int alignDiff = (indexGlobalAdjust - posGlobalAdjust) % stepsAbs;
                alignDiff = alignDiff < 0 ? alignDiff + stepsAbs : alignDiff;
                // Example: index 10, target 3, steps -3 gives remainders 1 and 0 and a difference
                // of 1, so 3+1 = 4, the last of 10, 7, 4 not below 3.
                int newIndex = scrolledPastPosition + alignDiff;
                return newIndex;
            } else {
                // A zero step would never move, so it is rejected.
                throw new IllegalArgumentException("Step is zero.");
            }
        }
    }

}

/*
 * Finds finder patterns in a BitMatrix: five alternating black, white, black, white, black runs in
 * a 1:1:3:1:1 width ratio. A caller that has collected five run lengths along a row passes them to
 * handlePossibleCenter, which re-measures the candidate vertically, horizontally and optionally
 * diagonally in the one shared crossCheckStates buffer. Each accepted candidate is merged into a
 * nearby entry of possibleCenters or appended and reported to the optional callback.
 * haveMultiplyConfirmedCenters then tells whether three or more centers were seen more than once
 * with consistent module sizes.
 */
package finder;

import com.google.zxing.ResultPointCallback;

import java.util.ArrayList;

import com.google.zxing.common.BitMatrix;

public final class FinderPatternFinder {
    /**
     * get(x, y) is read with the column first, and a set bit counts as black in every run below.
     */
    public final BitMatrix image;

    /**
     * Candidates accepted so far; handlePossibleCenter merges into or appends to this list, and
     * haveMultiplyConfirmedCenters reads it.
     */
    public final ArrayList<PatternCenter> possibleCenters;
    public boolean hasSkipped;

    /**
     * One five-slot run-length buffer shared by the vertical, horizontal and diagonal passes; each
     * pass zeroes it first, so its contents hold only until the next pass or call.
     */
    public final int[] crossCheckStates;
    /**
     * May be null; it is told only about newly appended centers, never about merges.
     */
    public final ResultPointCallback resultPointCallback;

    public FinderPatternFinder(BitMatrix bitMatrix, ResultPointCallback resultPointCallback) {
        this.image = bitMatrix;
        this.possibleCenters = new ArrayList<>();
        this.crossCheckStates = new int[5];
        this.resultPointCallback = resultPointCallback;
    }

    /**
     * Center of the middle run, given the position just past the last run: step back over runs 4
     * and 3, then half of run 2. For counts [1,1,3,1,1] ending at 10: 10 - 1 - 1 - 1.5 = 6.5.
     */
    public static float centerFromEnd(int[] stateCount, int end) {
        return (end - stateCount[4]) - stateCount[3] - stateCount[2] / 2.0f;
    }

    /**
     * Accepts five runs whose widths fit 1:1:3:1:1 within half a module each, one and a half for
     * the middle. Example: [2,2,6,2,2] sums to 14, module 2, tolerance 1, so it passes;
     * [2,2,6,2,4] fails since |2 - 4| is not below 1.
     */
    public static boolean foundPatternCross(int[] stateCount) {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            int count = stateCount[i];
            if (count == 0) {
                return false;
            }
            sum += count;
        }
        // Fewer than seven pixels cannot give each of the seven modules at least one pixel.
        if (sum < 7) {
            return false;
        }
        float moduleSize = sum / 7.0f;
        float maxVariance = moduleSize / 2.0f;
        return Math.abs(moduleSize - ((float) stateCount[0])) < maxVariance && Math.abs(moduleSize - ((float) stateCount[1])) < maxVariance && Math.abs((moduleSize * 3.0f) - ((float) stateCount[2])) < 3.0f * maxVariance && Math.abs(moduleSize - ((float) stateCount[3])) < maxVariance && Math.abs(moduleSize - ((float) stateCount[4])) < maxVariance;
    }

    /**
     * Zeroes the shared buffer and returns that same array.
     */
    public final int[] clearCrossCheckStates() {
        int[] states = this.crossCheckStates;
        states[0] = 0;
        states[1] = 0;
        states[2] = 0;
        states[3] = 0;
        states[4] = 0;
        return states;
    }

    /**
     * stateCount holds five runs found along row i, with j just past the last one. The candidate
     * is re-measured along its column, then along the refined row, then optionally along the
     * down-right diagonal; any failed pass returns false, and true means the center was merged or
     * added.
     */
    public final boolean handlePossibleCenter(int[] stateCount, int i, int j, boolean checkDiagonal) {
        float centerI;
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
        // Column of the middle of the horizontal runs, truncated to a pixel.
        int centerJ = (int) centerFromEnd(stateCount, j);
        // The horizontal middle run width caps the outer runs of every pass, so a run longer than
        // it stops the scan early instead of running on to the image edge.
        int maxCount = stateCount[2];
        BitMatrix bitMatrix = this.image;
        int height = bitMatrix.getHeight();
        int width = bitMatrix.getWidth();
        int[] verticalStates = this.crossCheckStates;
        verticalStates[0] = 0;
        verticalStates[1] = 0;
        verticalStates[2] = 0;
        verticalStates[3] = 0;
        verticalStates[4] = 0;
        // Vertical cross-check through the candidate column
        int row = i;
        while (row >= 0 && bitMatrix.get(centerJ, row)) {
            verticalStates[2] = verticalStates[2] + 1;
            row--;
        }
        // Reaching the top edge inside the center run leaves no room for the outer runs.
        if (row >= 0) {
            while (row >= 0 && !bitMatrix.get(centerJ, row) && verticalStates[1] <= maxCount) {
                verticalStates[1] = verticalStates[1] + 1;
                row--;
            }
            if (row < 0 || verticalStates[1] > maxCount) {
                centerI = Float.NaN;
            } else {
                while (row >= 0 && bitMatrix.get(centerJ, row) && verticalStates[0] <= maxCount) {
                    verticalStates[0] = verticalStates[0] + 1;
                    row--;
                }
                // The outermost black run may end at the top edge; only its length is checked.
                if (verticalStates[0] > maxCount) {
                    centerI = Float.NaN;
                } else {
                    // Downward from the row below i, so row i is not counted twice in run 2.
                    int lowerRow = i + 1;
                    while (lowerRow < height && bitMatrix.get(centerJ, lowerRow)) {
                        verticalStates[2] = verticalStates[2] + 1;
                        lowerRow++;
                    }
                    if (lowerRow == height) {
                        centerI = Float.NaN;
                    } else {
                        // Runs 3 and 4 stop at maxCount and fail on reaching it, while runs 0 and
                        // 1 fail only once they exceed it.
                        while (lowerRow < height && !bitMatrix.get(centerJ, lowerRow) && verticalStates[3] < maxCount) {
                            verticalStates[3] = verticalStates[3] + 1;
                            lowerRow++;
                        }
                        if (lowerRow == height || verticalStates[3] >= maxCount) {
                            centerI = Float.NaN;
                        } else {
                            while (lowerRow < height && bitMatrix.get(centerJ, lowerRow) && verticalStates[4] < maxCount) {
                                verticalStates[4] = verticalStates[4] + 1;
                                lowerRow++;
                            }
                            // Rejects when the vertical total differs from the horizontal total t
                            // by 40% or more, |v - t| * 5 >= 2t. With t = 14 a difference of 5
                            // passes (25 < 28) and 6 fails (30 >= 28).
                            if (verticalStates[4] >= maxCount || Math.abs((((((verticalStates[0] + verticalStates[1]) + verticalStates[2]) + verticalStates[3]) + verticalStates[4]) - stateCountTotal) * 5) >= stateCountTotal * 2 || !foundPatternCross(verticalStates)) {
                                centerI = Float.NaN;
                            } else {
                                centerI = centerFromEnd(verticalStates, lowerRow);
                            }
                        }
                    }
                }
            }
        } else {
            centerI = Float.NaN;
        }
        if (!Float.isNaN(centerI)) {
            float horizontalCenter;
            // The horizontal pass runs along the truncated refined row, starting from the same
            // column centerJ.
            int centerRow = (int) centerI;
            int maxCountHorizontal = stateCount[2];
            int[] horizontalStates = this.crossCheckStates;
            horizontalStates[0] = 0;
            horizontalStates[1] = 0;
            horizontalStates[2] = 0;
            horizontalStates[3] = 0;
            horizontalStates[4] = 0;
            // Horizontal cross-check through the vertical center
            int column = centerJ;
            while (column >= 0 && bitMatrix.get(column, centerRow)) {
                horizontalStates[2] = horizontalStates[2] + 1;
                column--;
            }
            if (column < 0) {
                horizontalCenter = Float.NaN;
            } else {
                while (column >= 0 && !bitMatrix.get(column, centerRow) && horizontalStates[1] <= maxCountHorizontal) {
                    horizontalStates[1] = horizontalStates[1] + 1;
                    column--;
                }
                if (column < 0 || horizontalStates[1] > maxCountHorizontal) {
                    horizontalCenter = Float.NaN;
                } else {
                    while (column >= 0 && bitMatrix.get(column, centerRow) && horizontalStates[0] <= maxCountHorizontal) {
                        horizontalStates[0] = horizontalStates[0] + 1;
                        column--;
                    }
                    if (horizontalStates[0] > maxCountHorizontal) {
                        horizontalCenter = Float.NaN;
                    } else {
                        int rightColumn = centerJ + 1;
                        while (rightColumn < width && bitMatrix.get(rightColumn, centerRow)) {
                            horizontalStates[2] = horizontalStates[2] + 1;
                            rightColumn++;
                        }
                        if (rightColumn == width) {
                            horizontalCenter = Float.NaN;
                        } else {
                            while (rightColumn < width && !bitMatrix.get(rightColumn, centerRow) && horizontalStates[3] < maxCountHorizontal) {
                                horizontalStates[3] = horizontalStates[3] + 1;
                                rightColumn++;
                            }
                            if (rightColumn == width || horizontalStates[3] >= maxCountHorizontal) {
                                horizontalCenter = Float.NaN;
                            } else {
                                while (rightColumn < width && bitMatrix.get(rightColumn, centerRow) && horizontalStates[4] < maxCountHorizontal) {
                                    horizontalStates[4] = horizontalStates[4] + 1;
                                    rightColumn++;
                                }
                                // Horizontal tolerance is tighter, 20%: |h - t| * 5 >= t. With t =
                                // 14 a difference of 2 passes (10 < 14) and 3 fails (15 >= 14).
                                if (horizontalStates[4] >= maxCountHorizontal || Math.abs((((((horizontalStates[0] + horizontalStates[1]) + horizontalStates[2]) + horizontalStates[3]) + horizontalStates[4]) - stateCountTotal) * 5) >= stateCountTotal || !foundPatternCross(horizontalStates)) {
                                    horizontalCenter = Float.NaN;
                                } else {
                                    horizontalCenter = centerFromEnd(horizontalStates, rightColumn);
                                }
                            }
                        }
                    }
                }
            }
            if (!Float.isNaN(horizontalCenter)) {
                if (checkDiagonal) {
                    // Diagonal cross-check through the found center
                    int centerColumn = (int) horizontalCenter;
                    int maxCountDiagonal = stateCount[2];
                    int[] diagonalStates = this.crossCheckStates;
                    diagonalStates[0] = 0;
                    diagonalStates[1] = 0;
                    diagonalStates[2] = 0;
                    diagonalStates[3] = 0;
                    diagonalStates[4] = 0;
                    // Up-left walk; offset 0 counts the refined center pixel itself, and both
                    // coordinates must stay non-negative.
                    int offset = 0;
                    while (centerRow >= offset && centerColumn >= offset && bitMatrix.get(centerColumn - offset, centerRow - offset)) {
                        diagonalStates[2] = diagonalStates[2] + 1;
                        offset++;
                    }
                    if (centerRow < offset || centerColumn < offset) {
                        return false;
                    }
                    while (centerRow >= offset && centerColumn >= offset && !bitMatrix.get(centerColumn - offset, centerRow - offset) && diagonalStates[1] <= maxCountDiagonal) {
                        diagonalStates[1] = diagonalStates[1] + 1;
                        offset++;
                    }
                    if (centerRow < offset || centerColumn < offset || diagonalStates[1] > maxCountDiagonal) {
                        return false;
                    }
                    while (centerRow >= offset && centerColumn >= offset && bitMatrix.get(centerColumn - offset, centerRow - offset) && diagonalStates[0] <= maxCountDiagonal) {
                        diagonalStates[0] = diagonalStates[0] + 1;
                        offset++;
                    }
                    if (diagonalStates[0] > maxCountDiagonal) {
                        return false;
                    }
                    // The down-right walk starts one step off the center, which the up-left walk
                    // already counted.
                    int step = 1;
                    while (centerRow + step < height && centerColumn + step < width && bitMatrix.get(centerColumn + step, centerRow + step)) {
                        diagonalStates[2] = diagonalStates[2] + 1;
                        step++;
                    }
                    if (centerRow + step >= height || centerColumn + step >= width) {
                        return false;
                    }
                    while (centerRow + step < height && centerColumn + step < width && !bitMatrix.get(centerColumn + step, centerRow + step) && diagonalStates[3] < maxCountDiagonal) {
                        diagonalStates[3] = diagonalStates[3] + 1;
                        step++;
                    }
                    if (centerRow + step >= height || centerColumn + step >= width || diagonalStates[3] >= maxCountDiagonal) {
                        return false;
                    }
                    while (centerRow + step < height && centerColumn + step < width && bitMatrix.get(centerColumn + step, centerRow + step) && diagonalStates[4] < maxCountDiagonal) {
                        diagonalStates[4] = diagonalStates[4] + 1;
                        step++;
                    }
                    // The diagonal total is compared without the factor of 5, so it fails only
                    // when it differs from t by at least 2t, for t = 14 a difference of 28.
                    if (diagonalStates[4] >= maxCountDiagonal || Math.abs((((((diagonalStates[0] + diagonalStates[1]) + diagonalStates[2]) + diagonalStates[3]) + diagonalStates[4]) - stateCountTotal)) >= stateCountTotal * 2 || !foundPatternCross(diagonalStates)) {
                        return false;
                    }
                }
                // Module size from the horizontal runs: seven modules span the pattern, so a total
                // of 14 gives 2.0.
                float estimatedModuleSize = stateCountTotal / 7.0f;
                int centersSize = this.possibleCenters.size();
                int index = 0;
                while (index < centersSize) {
                    PatternCenter center = this.possibleCenters.get(index);
                    float centerModuleSize = center.estimatedModuleSize;
                    float x = center.getX();
                    float y = center.getY();
                    // A candidate matches an existing center when both coordinates lie within one
                    // module of it and the module sizes differ by at most 1 or by at most the
                    // existing size.
                    if (Math.abs(centerI - y) <= estimatedModuleSize && Math.abs(horizontalCenter - x) <= estimatedModuleSize) {
                        float sizeDifference = Math.abs(estimatedModuleSize - centerModuleSize);
                        if (sizeDifference <= 1.0f || sizeDifference <= centerModuleSize) {
                            // Merge with the existing center as a weighted average
                            int newCount = center.count + 1;
                            // Example: existing x 10, y 20, size 2, count 1 merged with new x 11,
                            // y 20, size 2 gives count 2 at x 10.5, y 20, size 2.
                            float total = newCount;
                            float previous = (float) center.count;
                            this.possibleCenters.set(index, new PatternCenter((previous * x + horizontalCenter) / total, (previous * y + centerI) / total, ((center.estimatedModuleSize * previous) + estimatedModuleSize) / total, newCount));
                            return true;
                        }
                    }
                    index++;
                }
                // No match: appended as a new center seen once, and only this path reaches the
                // callback.
                this.possibleCenters.add(new PatternCenter(horizontalCenter, centerI, estimatedModuleSize, 1));
                ResultPointCallback resultPointCallback = this.resultPointCallback;
                if (resultPointCallback != null) {
                    resultPointCallback.foundPossibleResultPoint(this.possibleCenters.get(this.possibleCenters.size() - 1));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Needs at least three centers seen twice or more, then compares each center's module size
     * with an average and passes when the summed deviation is within 5% of the confirmed sizes'
     * sum.
     */
    public final boolean haveMultiplyConfirmedCenters() {
        int size = this.possibleCenters.size();
        int confirmedCount = 0;
        float totalDeviation = 0.0f;
        float totalModuleSize = 0.0f;
        for (int index = 0; index < this.possibleCenters.size(); index++) {
            PatternCenter center = this.possibleCenters.get(index);
            if (center.count >= 2) {
                confirmedCount++;
                totalModuleSize += center.estimatedModuleSize;
            }
        }
        if (confirmedCount < 3) {
            return false;
        }
        // The confirmed sum is divided by the count of all centers, and every center, confirmed or
        // not, adds to the deviation. Three confirmed centers of size 4 alone give average 4 and
        // deviation 0, a pass; one more unconfirmed size-4 center gives average 3 and deviation 4,
        // above 0.6, a fail.
        float average = totalModuleSize / size;
        for (int index = 0; index < this.possibleCenters.size(); index++) {
            totalDeviation += Math.abs(this.possibleCenters.get(index).estimatedModuleSize - average);
        }
        return totalDeviation <= totalModuleSize * 0.05f;
    }
}

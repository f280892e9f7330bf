package finder;

import com.google.zxing.ResultPoint;

/** A finder-pattern centre that FinderPatternFinder found: its point, the module size it estimated and how often it was seen. */
public final class PatternCenter extends ResultPoint {
    public final float estimatedModuleSize;
    public final int count;

    public PatternCenter(float x, float y, float estimatedModuleSize, int count) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = count;
    }
}

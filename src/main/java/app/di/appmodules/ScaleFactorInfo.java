/*
 * Queryable info whose scale method ignores the width and always returns 1.
 */
package app.di.appmodules;

import com.hierynomus.msfscc.fileinformation.FileQueryableInformation;

public class ScaleFactorInfo implements FileQueryableInformation {

    public float scale(float width) {
        return 1F;
    }

}

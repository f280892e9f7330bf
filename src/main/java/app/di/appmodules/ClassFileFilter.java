/*
 * Marker type for queryable file information and crypto service properties, with one static check
 * on a path's name.
 */
package app.di.appmodules;

import kotlin.text.r_2;

import galtadex.FilePath;
import galtadex.internal.PathConstants;

import com.hierynomus.msfscc.fileinformation.FileQueryableInformation;

import org.bouncycastle.crypto.CryptoServiceProperties;

public final class ClassFileFilter implements FileQueryableInformation, CryptoServiceProperties {

    public static final boolean isNotClassFile(FilePath path) {
        FilePath base = PathConstants.defaultPath;
        // The result is the negation of r_2.h applied to the name, ".class" and true.
        return !r_2.h(path.name(), ".class", true);
    }
}

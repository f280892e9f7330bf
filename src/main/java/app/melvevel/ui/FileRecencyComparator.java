package app.melvevel.ui;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first by their last-modified time.
 */
public final class FileRecencyComparator
        implements Comparator<File>
{
    @Override
    public int compare(File file1, File file2)
    {
        // Negating Long.compare puts larger timestamps, the newer files, first.
        return -Long.compare(file1.lastModified(), file2.lastModified());
    }
}

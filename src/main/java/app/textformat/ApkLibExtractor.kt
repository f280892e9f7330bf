package app.textformat

import java.io.File
import java.io.FileNotFoundException
import java.util.zip.ZipFile

/** Copies one entry of an APK (a zip) into a folder, under the entry's file name. */
object ApkLibExtractor {
    @JvmStatic
    fun extract(apkPath: String, entryName: String, destDir: String) {
        ZipFile(apkPath).use { zip ->
            val entry = zip.getEntry(entryName) ?: throw FileNotFoundException(entryName)
            zip.getInputStream(entry).use { input ->
                File(destDir, File(entryName).name).outputStream().use { input.copyTo(it) }
            }
        }
    }
}

/*
 * Implements several unrelated callback interfaces on one object with a single untyped target
 * field, which each method casts to the type it needs. The zip methods need a ZipModel,
 * addMigrations a LinkedHashMap, the session methods a J2_2, d and e a BottomAppBar,
 * onActivityResult a d0_2 and zza an X4_2. An instance works only with the methods that match what
 * target holds; the others fail on the cast. Session starts go through startSession, reached from
 * checkForegroundSession and beginSessionIfExpired, and updateFileHeaders reopens the archive
 * through openOutputFile.
 */
package app.data

import android.app.ActivityManager
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.b0_2
import androidx.fragment.app.d0_2
import com.google.android.gms.internal.measurement.Q3
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.zznw
import com.google.android.gms.internal.mlkit_vision_barcode.W4_2
import com.google.android.gms.internal.mlkit_vision_barcode.X4_2
import com.google.android.gms.internal.mlkit_vision_barcode.Z4_2
import com.google.android.gms.internal.mlkit_vision_barcode.a7_2
import com.google.android.gms.internal.mlkit_vision_barcode.n5_2
import com.google.android.gms.internal.mlkit_vision_barcode.zztw
import com.google.android.gms.measurement.internal.D0_2
import com.google.android.gms.measurement.internal.J2_2
import com.google.android.gms.measurement.internal.k1_2
import com.google.android.material.animation.TransformationCallback
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator
import app.progress.ProgressTracker
import app.net.DelegatingDataStore
import cancellation.CancelCallOnError
import coroutines.CompletableResult
import coroutines.Completables
import migration.SchemaMigration
import zipmodel.FileHeader
import zipmodel.ZipModel
import zipmodel.ZipParams
import ziputil.ArchiveEditor
import ziputil.ZipUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.TreeMap
import net.lingala.zip4j.exception.ZipException
import retrofit2.CallAdapter

class ComponentDelegate : CornerSizeUnaryOperator, ActivityResultCallback<Any?>, TransformationCallback<View>, zztw, CallAdapter<Any?, Any?> {

    /**
     * Public and mutable. It is set by the one-argument constructor or assigned directly, and
     * adapt is the only instance method that never reads it.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    constructor()

    companion object {

        // Rejects null parameters and any compression method other than 0 or 8; with method 8, the
        // level must lie in 0..9 inclusive. With encryption on, only method 99 with a non-empty
        // password passes. With encryption off, it changes p itself, resetting keyStrength and
        // encryptionMethod to -1.
        @JvmStatic
        @Throws(ZipException::class)
        fun validateZipParameters(p: ZipParams?) {
            if (p == null) {
                throw ZipException("cannot validate zip parameters")
            }

            if (p.compressionMethod != 0 && p.compressionMethod != 8) {
                throw ZipException("unsupported compression type")
            }

            if (p.compressionMethod == 8 && (p.compressionLevel < 0 || p.compressionLevel > 9)) {
                throw ZipException("invalid compression level. compression level dor deflate should be in the range of 0-9")
            }

            if (p.encryptFiles) {
                if (p.encryptionMethod != 99) {
                    throw ZipException("unsupported encryption method")
                }
                if (p.password == null || p.password!!.size <= 0) {
                    throw ZipException("input password is empty or null")
                }
            } else {
                p.keyStrength = -1
                p.encryptionMethod = -1
            }
        }
    }

    /**
     * Proportional sizes pass through unchanged. Any other size is wrapped with the negated stroke
     * inset, so an inset of 2 gives InsetCornerSize(-2, size).
     */
    override fun apply(size: CornerSize): CornerSize {
        if (size is ProportionalCornerSize) {
            return size
        }
        return InsetCornerSize(-(target as ShapeBackgroundDrawable).getStrokeInset(), size)
    }

    /**
     * target must be a Type or null, and it is returned as is.
     */
    override fun responseType(): Type? {
        return target as Type?
    }

    override fun onActivityResult(result: Any?) {
        result as ActivityResult

        val dfm = target as d0_2
        // pollFirst removes the first entry of D, so each delivered result uses up exactly one
        // entry. When D is empty the result is logged and dropped.
        val requestCodeToWho = dfm.D.pollFirst() as b0_2?
        if (requestCodeToWho == null) {
            Log.w(
                "FragmentManager",
                "No Activities were started for result for $this"
            )
            return
        }
        val who = requestCodeToWho.a
        val requestCode = requestCodeToWho.b
        // If who finds no fragment, the result is only logged, and its D entry has already been
        // removed.
        val frag = dfm.c.c(who)
        if (frag == null) {
            Log.w(
                "FragmentManager",
                "Activity result delivered for unknown Fragment $who"
            )
        } else {
            frag.onActivityResult(requestCode, result.a, result.b)
        }
    }

    /**
     * The interpolation follows the button's scaleY only while the button is visible and K0 is 1;
     * otherwise it is forced to 0. For example, a hidden button with scaleY 0.5 still gives 0.
     */
    override fun d(child: View) {
        val fab: FloatingActionButton = child as FloatingActionButton
        val bottomAppBar: BottomAppBar? = target as BottomAppBar?
        val fabCradle: ShapeBackgroundDrawable = bottomAppBar!!.F0
        fabCradle.setInterpolation(if (fab.visibility == View.VISIBLE && bottomAppBar!!.K0 == 1) fab.scaleY else 0f)
    }

    override fun e(child: View) {
        val fab: FloatingActionButton = child as FloatingActionButton
        val bottomAppBar: BottomAppBar? = target as BottomAppBar?

        val fabAlignmentMode = bottomAppBar!!.K0
        val bottomAppBarTopEdgeTreatment = BottomAppBar.A(bottomAppBar)

        // Any K0 other than 1 leaves the edge treatment and the interpolation untouched.
        if (fabAlignmentMode != 1) {
            return
        }
        val translationX = fab.translationX
        // The value is written and invalidateSelf is called only on a change, so repeated
        // callbacks with the same translation do not redraw.
        if (bottomAppBarTopEdgeTreatment.e != translationX) {
            bottomAppBarTopEdgeTreatment.e = translationX
            bottomAppBar.F0.invalidateSelf()
        }

        // Only upward movement counts: a translationY of -12 gives 12, while 5 clamps to 0.
        val cradleVerticalOffset =
            Math.max(0f, -fab.translationY)
        val fabMargin = BottomAppBar.A(bottomAppBar).d
        if (fabMargin != cradleVerticalOffset) {
            BottomAppBar.A(bottomAppBar).i(cradleVerticalOffset)
            bottomAppBar.F0.invalidateSelf()
        }
        val fabCradle: ShapeBackgroundDrawable = bottomAppBar!!.F0
        // Unlike d, the interpolation depends on visibility alone here, because K0 was already
        // checked above.
        fabCradle.setInterpolation(if (fab.visibility == View.VISIBLE) fab.scaleY else 0f)
    }

    override fun adapt(call: retrofit2.Call<Any?>?): Any? {
        // The future is returned at once. CancelCallOnError is attached before W hands the call a
        // DelegatingDataStore wrapping the same future. A null call throws only after the future
        // exists.
        val future: CompletableResult<Any?> = Completables.create()
        future.onCompletion(CancelCallOnError(future, call))
        call!!.W(DelegatingDataStore(future))
        return future
    }

    /**
     * Groups migrations by start version, then by end version, so 1→2 and 1→3 land in one inner
     * map under the keys 2 and 3. A second 1→2 is logged and replaces the first, so the last one
     * passed wins.
     */
    fun addMigrations(vararg migrations: SchemaMigration) {
        for (migration in migrations) {
            val start = migration.startVersion
            val end = migration.endVersion
            var targetMap: TreeMap<Int, SchemaMigration>? = null
            val treeMap = target as LinkedHashMap<Int, TreeMap<Int, SchemaMigration>?>
            val key = start
            val targetMap_ = treeMap[key]
            targetMap = targetMap_
            if (targetMap == null) {
                targetMap = TreeMap()
                treeMap[key] = targetMap
            }
            if (targetMap!!.containsKey(end)) {
                Log.w("ROOM", "Overriding migration ${targetMap[end]} with $migration")
            }
            targetMap[end] = migration
        }
    }

    @Throws(ZipException::class)
    fun openOutputFile(): RandomAccessFile {
        val zipModel = target as ZipModel
        val outPath = zipModel.zipFilePath
        if (!ZipUtils.hasText(outPath)) {
            throw ZipException("invalid output path")
        }
        try {
            val outFile = File(outPath)
            if (outFile.getParentFile() != null && !outFile.getParentFile().exists()) {
                outFile.getParentFile().mkdirs()
            }

            return RandomAccessFile(outFile, "rw")
        } catch (e: FileNotFoundException) {
            throw ZipException(e)
        }
    }

    // Removes existing entries for the given files and reopens the archive at the old central directory offset.
    @Throws(ZipException::class)
    fun updateFileHeaders(filesToUpdateHeader: ArrayList<File>?, parameters: ZipParams?, progress: ProgressTracker?) {
        val zipModel = target as ZipModel?
        if (zipModel?.centralDirectory == null || zipModel.centralDirectory!!.target == null || (zipModel.centralDirectory!!.target as ArrayList<FileHeader>).size <= 0) {
            return
        }

        var outputFileHandler: RandomAccessFile? = null
        try {
            // A null file list throws NullPointerException. parameters and progress must also be
            // non-null, and they are checked once per entry.
            for (i in filesToUpdateHeader!!.indices) {
                parameters!!.javaClass
                val fileName = ZipUtils.relativeFileName(filesToUpdateHeader.get(i).absolutePath)
                val fileHeader: FileHeader? = ZipUtils.findFileHeader(zipModel, fileName)
                if (fileHeader != null) {
                    // Any handle left open from an earlier entry is closed before removeEntry
                    // changes the archive, then opened again afterwards.
                    if (outputFileHandler != null) {
                        outputFileHandler.close()
                        outputFileHandler = null
                    }

                    progress!!.javaClass
                    val fileEntry =
                        ArchiveEditor.removeEntry(zipModel, fileHeader, progress)

                    if (outputFileHandler == null) {
                        outputFileHandler = openOutputFile()

                        // Seeks only when removeEntry reported offsetCentralDir and that value
                        // parses to a non-negative number; a non-numeric value becomes a
                        // ZipException.
                        if (fileEntry["offsetCentralDir"] != null) {
                            var currentPos: Long
                            try {
                                currentPos = java.lang.Long.parseLong(fileEntry["offsetCentralDir"] as String)
                            } catch (e: NumberFormatException) {
                                throw ZipException("NumberFormatException while parsing offset central directory. Cannot update already existing file header")
                            } catch (e: Exception) {
                                throw ZipException("Error while parsing offset central directory. Cannot update already existing file header")
                            }

                            if (currentPos >= 0) {
                                outputFileHandler.seek(currentPos)
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            throw ZipException(e)
        } finally {
            // Errors from close are ignored, so they cannot replace an exception that is already
            // propagating.
            if (outputFileHandler != null) {
                try {
                    outputFileHandler.close()
                } catch (e: IOException) {
                }
            }
        }
    }

    fun checkForegroundSession() {
        // t.g() runs before any session state is read.
        val t = target as J2_2
        t.g()

        val l = t.a
        val sessionState = l.h

        k1_2.i(sessionState)
        l.n.javaClass
        val currentTimeMillis = System.currentTimeMillis()
        // Stops unless n accepts the current time. When it does, k.a(true) is recorded before the
        // foreground check.
        if (!sessionState.n(currentTimeMillis)) {
            return
        }
        val sessionState2 = l.h
        k1_2.i(sessionState2)
        sessionState2.k.a(true)

        val info: ActivityManager.RunningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        // Only a process at IMPORTANCE_FOREGROUND starts a session. The session is marked as not
        // manual and uses a freshly read time, which can differ from the time checked above.
        if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return
        }

        val r = l.i
        k1_2.k(r)
        r.n.a("Detected application was in foreground")

        l.n.javaClass
        startSession(false, System.currentTimeMillis())
    }

    fun beginSessionIfExpired(isManualStart: Boolean, timestamp: Long) {
        val tracker = target as J2_2?
        tracker!!.g()
        tracker.k()

        val l = tracker!!.a
        val session = l.h
        k1_2.i(session)
        // When n accepts timestamp, k.a(true) is recorded, and l.o().m() also runs if flag D0_2.p0
        // is on. n.b(timestamp) below runs either way.
        if (session.n(timestamp)) {
            val session1 = l.h
            k1_2.i(session1)
            session1.k.a(true)
            k4_2.a()
            val removeExpiredConditionalUserProperties =
                l.g.p(
                    null,
                    D0_2.p0
                )
            if (removeExpiredConditionalUserProperties) {
                l.o().m()
            }
        }

        val session5 = l.h
        k1_2.i(session5)
        session5.n.b(timestamp)

        val session3 = l.h
        k1_2.i(session3)
        // startSession follows only when k.b() returns true.
        if (session3.k.b()) {
            startSession(isManualStart, timestamp)
        }
    }

    fun startSession(isManualStart: Boolean, timestamp: Long) {
        val tracker = target as J2_2?
        tracker!!.g()
        val l = tracker!!.a
        val isMeasurementEnabled = l.g()
        // When l.g() is false, nothing is written or logged.
        if (!isMeasurementEnabled) {
            return
        }
        val session = l.h
        k1_2.i(session)
        session.n.b(timestamp)

        l.n.javaClass
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val r = l.i
        k1_2.k(r)
        r.n.b("Session started, time", elapsedRealtime)

        // Truncating division converts milliseconds to whole seconds, so 12_345 becomes 12. That
        // value is stored as _sid and also sent in the _s event.
        val valueOf = timestamp / 1000
        val p = l.p
        k1_2.j(p)
        p.w(timestamp, valueOf, "auto", "_sid")

        val session1 = l.h
        k1_2.i(session1)
        session1.k.a(false)
        val eventParams = Bundle()
        eventParams.putLong("_sid", valueOf)

        // _aib is added only when flag D0_2.Z is on and the start was manual.
        if (l.g.p(
                null,
                D0_2.Z
            ) && isManualStart
        ) {
            eventParams.putLong("_aib", 1L)
        }

        val p1 = l.p
        k1_2.j(p1)
        p1.o("auto", "_s", eventParams, timestamp)

        (Q3.b.a.zza() as zznw).javaClass
        // With flag D0_2.c0 on, a non-empty value from s.b() is sent as _ffr in a separate _ssr
        // event with the same timestamp.
        if (l.g.p(
                null,
                D0_2.c0
            )
        ) {
            val session2 = l.h
            k1_2.i(session2)
            val referrerTimestampSeconds = session2.s.b()
            if (!TextUtils.isEmpty(referrerTimestampSeconds)) {
                val referrerParams = Bundle()
                referrerParams.putString("_ffr", referrerTimestampSeconds)
                val p2 = l.p
                k1_2.j(p2)
                p2.o("auto", "_ssr", referrerParams, timestamp)
            }
        }
    }

    /**
     * Chooses TYPE_THICK or TYPE_THIN from a_2.c(), wraps the target options in an m_2 holder
     * inside n5_2, and builds a7_2 with 0 as its second argument.
     */
    override fun zza(): a7_2 {
        val barcodeDetectorOptions = target as X4_2?
        val builder = Z4_2()
        builder.c =
            if (com.google.mlkit.vision.barcode.internal.a_2.c()) W4_2.TYPE_THICK else W4_2.TYPE_THIN
        val optionsHolder = com.google.android.gms.cloudmessaging.m_2()
        optionsHolder.a = barcodeDetectorOptions
        builder.e = n5_2(optionsHolder)
        return a7_2(builder, 0)
    }
}

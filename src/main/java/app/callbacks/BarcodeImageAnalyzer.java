/*
 * Turns each camera analysis frame into an InputImage, queues at most one image-construction log
 * event per 30 seconds, and submits the image to the barcode scanner. JPEG frames are decoded and
 * rotated into a Bitmap here, while YUV_420_888 frames are wrapped with their rotation carried
 * alongside. Results go to a DetectedBarcodeListener bound to the owning QrCameraBinder and
 * failures to MixedCallbackAdapter. On that path the frame proxy is handed to a ListenerDispatcher
 * instead of being closed.
 */
package app.callbacks;

import app.event.LoggingEvent;
import app.executor.LoggingExecutor;

import app.network.client.LibraryVersion;
import app.network.client.Preconditions;

import app.listeners.CallbackDispatcher;
import app.listeners.ListenerDispatcher;

import app.textformat.EventBuilder;
import app.textformat.EventLogger;
import app.textformat.EventType;
import app.textformat.ImageFormatType;
import app.textformat.ImageInfo;
import app.textformat.ImageInfoBuilder;
import app.textformat.ImageSource;
import app.textformat.LogEventTask;
import app.textformat.LoggerFactory;
import app.textformat.LoggingOptions;

import app.vision.InputImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.os.SystemClock;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.a0_2;

import com.google.android.gms.tasks.b_2;
import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class BarcodeImageAnalyzer implements ImageAnalysis.Analyzer {

    public final BarcodeScannerImpl scanner;
    public final QrCameraBinder owner;

    public BarcodeImageAnalyzer(QrCameraBinder owner, BarcodeScannerImpl scanner) {
        this.owner = owner;
        this.scanner = scanner;
    }

    @Override
    public final void a(a0_2 imageProxy) {
        QrCameraBinder binder = this.owner;
        BarcodeScannerImpl barcodeScanner = this.scanner;
        Image image = imageProxy.r0();
        // Only a frame whose r0() Image is null reaches the close call at the end; every other
        // frame returns before it.
        if (image != null) {
            int rotationDegrees = imageProxy.c.b();
            // Start time for the logged duration, which covers image conversion and the logger
            // lookup.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            InputImage.validateRotation(rotationDegrees);
            // Any other format throws IllegalArgumentException before a byte is read; the messages
            // name 256 as JPEG and 35 as YUV_420_888.
            Preconditions.checkArgument(image.getFormat() == 256 || image.getFormat() == 35, "Only JPEG and YUV_420_888 are supported now");
            Image.Plane[] planes = image.getPlanes();
            InputImage inputImage;
            int imageSize = 0;
            if (image.getFormat() == 256) {
                imageSize = image.getPlanes()[0].getBuffer().limit();
                Preconditions.checkArgument(image.getFormat() == 256, "Only JPEG is supported now");
                Image.Plane[] jpegPlanes = image.getPlanes();
                if (jpegPlanes == null || jpegPlanes.length != 1) {
                    throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
                }
                ByteBuffer buffer = jpegPlanes[0].getBuffer();
                // Rewinding to position 0 makes remaining the whole buffer, so the full JPEG is
                // copied even if the buffer was read before.
                buffer.rewind();
                int remaining = buffer.remaining();
                byte[] bytes = new byte[remaining];
                buffer.get(bytes);
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bytes, 0, remaining);
                int width = decodeByteArray.getWidth();
                int height = decodeByteArray.getHeight();
                if (rotationDegrees == 0) {
                    decodeByteArray = Bitmap.createBitmap(decodeByteArray, 0, 0, width, height);
                } else {
                    Matrix matrix = new Matrix();
                    // Rotation is applied to the pixels here, so a 640x480 frame at 90 degrees
                    // comes out 480x640 and the InputImage carries no separate rotation.
                    matrix.postRotate(rotationDegrees);
                    decodeByteArray = Bitmap.createBitmap(decodeByteArray, 0, 0, width, height, matrix, true);
                }
                inputImage = new InputImage(decodeByteArray);
            } else {
                for (Image.Plane plane : planes) {
                    ByteBuffer planeBuffer = plane.getBuffer();
                    if (planeBuffer != null) {
                        // Each plane is rewound so the scanner reads from its start; null buffers
                        // are skipped.
                        planeBuffer.rewind();
                    }
                }
                int width = image.getWidth();
                int height = image.getHeight();
                inputImage = new InputImage(image, width, height, rotationDegrees);
                // Estimated size is one and a half times the first plane's limit, for example
                // 307200 becomes 460800.
                imageSize = (image.getPlanes()[0].getBuffer().limit() * 3) / 2;
            }
            int format = image.getFormat();
            int imageHeight = image.getHeight();
            int imageWidth = image.getWidth();
            EventLogger logger;
            // The logger is fetched with fresh LoggingOptions while holding the LoggerFactory
            // class lock.
            synchronized (LoggerFactory.class) {
                byte setFlags = (byte) (((byte) 1) | 2);
                if (setFlags == 3) {
                    logger = LoggerFactory.getLogger(new LoggingOptions());
                } else {
                    StringBuilder sb = new StringBuilder();
                    if ((setFlags & 1) == 0) {
                        sb.append(" enableFirelog");
                    }
                    if ((setFlags & 2) == 0) {
                        sb.append(" firelogEventType");
                    }
                    throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
                }
            }
            long duration = SystemClock.elapsedRealtime() - elapsedRealtime;
            EventType eventType = EventType.INPUT_IMAGE_CONSTRUCTION;
            com.google.android.gms.tasks.p_2 task = logger.versionTask;
            long now = SystemClock.elapsedRealtime();
            // Last-log times live on the logger object, keyed by event type. The test is strict:
            // after a log at 10000 ms, a frame at 40000 ms is skipped and one at 40001 ms is
            // logged.
            HashMap hashMap = logger.lastLogTimes;
            // log this event at most once every 30 seconds
            if (hashMap.get(eventType) == null || now - ((Long) hashMap.get(eventType)).longValue() > TimeUnit.SECONDS.toMillis(30L)) {
                hashMap.put(eventType, Long.valueOf(now));
                ImageInfoBuilder infoBuilder = new ImageInfoBuilder();
                // Unlisted codes map to UNKNOWN_FORMAT, so JPEG frames (256) are recorded as
                // UNKNOWN_FORMAT and YUV frames (35) as YUV_420_888.
                infoBuilder.format = format != -1 ? format != 16 ? format != 17 ? format != 35 ? format != 842094169 ? ImageFormatType.UNKNOWN_FORMAT : ImageFormatType.YV12 : ImageFormatType.YUV_420_888 : ImageFormatType.NV21 : ImageFormatType.NV16 : ImageFormatType.BITMAP;
                infoBuilder.source = ImageSource.ANDROID_MEDIA_IMAGE;
                // Masking clears the sign bit so each field is non-negative, for example -1
                // becomes 2147483647; the duration uses the 64-bit mask the same way.
                infoBuilder.byteSize = imageSize & 0x7fffffff;
                infoBuilder.height = imageHeight & 0x7fffffff;
                infoBuilder.width = imageWidth & 0x7fffffff;
                infoBuilder.durationMs = 0x7fffffffffffffffL & duration;
                infoBuilder.rotationDegrees = rotationDegrees & 0x7fffffff;
                ImageInfo imageInfo = new ImageInfo(infoBuilder);
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.imageInfo = imageInfo;
                LoggingEvent event = new LoggingEvent(eventBuilder);
                // The version comes from logger.versionTask when its j() check passes, otherwise
                // from LibraryVersion for logger.libraryName. The event is then run on
                // LoggingExecutor, not on this thread.
                String version = task.j() ? (String) task.h() : LibraryVersion.instance.getVersion(logger.libraryName);
                LoggingExecutor.INSTANCE.execute(new LogEventTask(logger, event, version));
            }
            com.google.android.gms.tasks.p_2 result = barcodeScanner.c(inputImage);
            DetectedBarcodeListener barcodeListener = new DetectedBarcodeListener(binder);
            // Success results reach the binder through a CallbackDispatcher, and the failure path
            // goes to MixedCallbackAdapter, whose onFailure logs the exception; both use the
            // executor from b_2.a.
            CallbackDispatcher successListener = new CallbackDispatcher(1, barcodeListener);
            com.google.android.gms.tasks.o_2 executor = b_2.a;
            result.d(executor, successListener);
            result.c(executor, new MixedCallbackAdapter());
            // The proxy is passed to a ListenerDispatcher registered on result and is not closed
            // in this method.
            result.a(new ListenerDispatcher(1, imageProxy));
            return;
        }
        imageProxy.close();
    }

}

/*
 * Finds and decodes a QR code in a binarized image with zxing's Decoder. When the hints contain
 * PURE_BARCODE, the code is assumed to fill the image squarely. The module size is then measured
 * along the diagonal of the top-left finder pattern, and the modules are sampled straight from the
 * bounding box. Otherwise rows are scanned for finder patterns through a FinderPatternFinder, the
 * three best candidates fix size, version and corners, an alignment pattern is looked for, and the
 * grid is sampled through a perspective transform. Both paths end in the same Decoder call, and
 * the text, points and available metadata go into a Result.
 */
package app.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.detector.AlignmentPattern;
import com.google.zxing.qrcode.detector.Detector;
import finder.FinderPatternFinder;
import finder.PatternCenter;

import com.midabex.melvevel.provider.ProjectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode QR Codes in an image.
 */
public final class QrCodeReader implements Reader {
    /**
     * Points reported by the pure-barcode path, which locates no pattern centres.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    /**
     * Turns the sampled module matrix into a DecoderResult for both paths.
     */
    public final Decoder detector = new Decoder();

    @Override
    public final Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        // Null hints select the scanning path with neither pure-barcode handling nor trying
        // harder.
        return decode(image, null);
    }

    @Override
    public final Result decode(BinaryBitmap image, Map hints) throws FormatException, NotFoundException, ChecksumException {
        ResultPoint[] points;
        DecoderResult detectorResult;
        // Only the presence of the key matters; its value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            // pure barcode: sample the modules straight from the bounding box
            BitMatrix matrix = image.getBlackMatrix();
            int[] topLeftOnBit = matrix.getTopLeftOnBit();
            int width = matrix.getWidth();
            int[] bottomRightOnBit = matrix.getBottomRightOnBit();
            // A null corner means the matrix has no set pixel, so there is nothing to measure.
            if (topLeftOnBit == null || bottomRightOnBit == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            int height = matrix.getHeight();
            int left = topLeftOnBit[0];
            int top = topLeftOnBit[1];
            // Walks down the diagonal from the top-left set pixel, flipping inBlack on each colour
            // change. Through a finder pattern the runs are black 1, white 1, black 3, white 1,
            // black 1 modules, so the fifth change falls 7 modules from left. For example, with
            // 4-pixel modules and left 10, x stops at 38, giving a module size of 4.0.
            boolean inBlack = true;
            int transitions = 0;
            int x = left;
            int y = top;
            while (x < width && y < height) {
                if (inBlack != matrix.get(x, y)) {
                    if (++transitions == 5) {
                        break;
                    }
                    inBlack ^= true;
                }
                x++;
                y++;
            }
            // Hitting an image edge before five changes means no finder pattern was crossed.
            if (x == width || y == height) {
                throw NotFoundException.getNotFoundInstance();
            }
            float moduleSize = (x - left) / 7.0f;
            int right = bottomRightOnBit[0];
            int bottom = bottomRightOnBit[1];
            if (left >= right || top >= bottom) {
                throw NotFoundException.getNotFoundInstance();
            }
            // A QR code is square, so a box taller or wider than it is high gets its right edge
            // reset from the height; one that then runs past the image is rejected.
            if (bottom - top != right - left) {
                right = left + (bottom - top);
                if (right >= width) {
                    throw NotFoundException.getNotFoundInstance();
                }
            }
            // A box 84 pixels wide with 4-pixel modules gives 21 modules; width and height must
            // round to the same positive count.
            int matrixWidth = Math.round((right - left + 1) / moduleSize);
            int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            if (matrixHeight != matrixWidth) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Moves the sampling point to the middle of each module, 2 pixels for 4-pixel modules.
            int nudge = (int) (moduleSize / 2.0f);
            top += nudge;
            left += nudge;
            // If the last sample column would land past right, the start is pulled back, but only
            // by up to nudge. E.g. left 12 after nudging, 21 modules of 4 pixels and right 93 give
            // 12+80-93 = -1, so nothing moves.
            int nudgedTooFarRight = (left + ((int) ((matrixWidth - 1) * moduleSize))) - right;
            if (nudgedTooFarRight > 0) {
                if (nudgedTooFarRight > nudge) {
                    throw NotFoundException.getNotFoundInstance();
                }
                left -= nudgedTooFarRight;
            }
            int nudgedTooFarDown = (top + ((int) ((matrixHeight - 1) * moduleSize))) - bottom;
            if (nudgedTooFarDown > 0) {
                if (nudgedTooFarDown > nudge) {
                    throw NotFoundException.getNotFoundInstance();
                }
                top -= nudgedTooFarDown;
            }
            BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
            // Samples one pixel per module, at offsets truncated to whole pixels.
            for (int y2 = 0; y2 < matrixHeight; y2++) {
                int iOffset = top + ((int) (y2 * moduleSize));
                for (int x2 = 0; x2 < matrixWidth; x2++) {
                    if (matrix.get(left + ((int) (x2 * moduleSize)), iOffset)) {
                        bits.set(x2, y2);
                    }
                }
            }
            detectorResult = detector.decode(bits, hints);
            points = NO_POINTS;
        } else {
            BitMatrix matrix = image.getBlackMatrix();
            PatternDetector patternDetector = new PatternDetector(matrix);
            // The callback, when given, receives candidate points from the finder.
            ResultPointCallback callback = hints == null ? null
                    : (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            FinderPatternFinder finder = new FinderPatternFinder(matrix, callback);
            boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
            boolean pureBarcode = hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE);
            int maxI = matrix.getHeight();
            int maxJ = matrix.getWidth();
            // rows are scanned in steps, unless trying harder
            int iSkip = maxI * 3 / 228;
            if (iSkip < 3 || tryHarder) {
                iSkip = 3;
            }
            // Pixel run lengths for the five black, white, black, white, black runs; currentState
            // indexes the run being counted.
            int[] stateCount = new int[5];
            boolean done = false;
            // Same list object the finder fills in handlePossibleCenter, so the pruning below
            // edits the finder's candidates directly.
            ArrayList possibleCenters = finder.possibleCenters;
            // look for the 1:1:3:1:1 finder pattern ratio row by row
            for (int i = iSkip - 1; i < maxI && !done; i += iSkip) {
                stateCount[0] = 0;
                stateCount[1] = 0;
                stateCount[2] = 0;
                stateCount[3] = 0;
                stateCount[4] = 0;
                int currentState = 0;
                for (int j = 0; j < maxJ; j++) {
                    // A black pixel in a white run (odd state) starts the next black run.
                    if (matrix.get(j, i)) {
                        if ((currentState & 1) == 1) {
                            currentState++;
                        }
                        stateCount[currentState]++;
                    } else if ((currentState & 1) == 0) {
                        if (currentState == 4) {
                            if (FinderPatternFinder.foundPatternCross(stateCount)
                                    && finder.handlePossibleCenter(stateCount, i, j, pureBarcode)) {
                                // After one skip, scanning stops as soon as the finder reports
                                // enough multiply confirmed centres.
                                if (finder.hasSkipped) {
                                    done = finder.haveMultiplyConfirmedCenters();
                                } else {
                                    // skip ahead once two confirmed centers are known
                                    int rowSkip = 0;
                                    // Takes the first two centres confirmed at least twice and
                                    // estimates how far the third one can be. Centres at (100,100)
                                    // and (300,110) give (200-10)/2 = 95 pixels.
                                    if (possibleCenters.size() > 1) {
                                        ResultPoint firstConfirmedCenter = null;
                                        for (Object o : possibleCenters) {
                                            PatternCenter center = (PatternCenter) o;
                                            if (center.count >= 2) {
                                                if (firstConfirmedCenter != null) {
                                                    finder.hasSkipped = true;
                                                    rowSkip = (int) (Math.abs(firstConfirmedCenter.getX() - center.getX())
                                                            - Math.abs(firstConfirmedCenter.getY() - center.getY())) / 2;
                                                    break;
                                                }
                                                firstConfirmedCenter = center;
                                            }
                                        }
                                    }
                                    int centerWidth = stateCount[2];
                                    // If that distance exceeds the centre black run, e.g. 95
                                    // against 12, the row index jumps 81 further and j ends the
                                    // current row.
                                    if (rowSkip > centerWidth) {
                                        i += rowSkip - centerWidth - 2;
                                        j = maxJ - 1;
                                    }
                                }
                                // After a hit, counting restarts and later rows are scanned every
                                // 2 rows.
                                stateCount[0] = 0;
                                stateCount[1] = 0;
                                stateCount[2] = 0;
                                stateCount[3] = 0;
                                stateCount[4] = 0;
                                currentState = 0;
                                iSkip = 2;
                                continue;
                            }
                            // Not a pattern: the last black-white-black runs become the first
                            // three, and the current white pixel starts run 3 with a count of 1.
                            stateCount[0] = stateCount[2];
                            stateCount[1] = stateCount[3];
                            stateCount[2] = stateCount[4];
                            stateCount[3] = 1;
                            stateCount[4] = 0;
                            currentState = 3;
                        } else {
                            // A white pixel after a black run starts the next white run.
                            stateCount[++currentState]++;
                        }
                    } else {
                        stateCount[currentState]++;
                    }
                }
                // A pattern that reaches the right edge is tested with j set to the row width; a
                // hit sets the row step to the first run's length.
                if (FinderPatternFinder.foundPatternCross(stateCount) && finder.handlePossibleCenter(stateCount, i, maxJ, pureBarcode)) {
                    iSkip = stateCount[0];
                    if (finder.hasSkipped) {
                        done = finder.haveMultiplyConfirmedCenters();
                    }
                }
            }

            // keep the three patterns closest in module size
            int startSize = possibleCenters.size();
            // At least three finder patterns are needed to fix the corners.
            if (startSize < 3) {
                throw NotFoundException.getNotFoundInstance();
            }
            float totalModuleSize = 0.0f;
            // With more than three candidates, the mean and standard deviation of their module
            // sizes are computed, and the outliers are dropped furthest first while more than
            // three remain. Sizes 4, 4, 4, 8 give mean 5, deviation 1.73 and limit max(1.0, 1.73),
            // so the 8 (3 away) is removed. The k-- keeps the index on the element that moved into
            // the removed slot.
            if (startSize > 3) {
                float sum = 0.0f;
                float square = 0.0f;
                for (Object o : possibleCenters) {
                    float size = ((PatternCenter) o).estimatedModuleSize;
                    sum += size;
                    square += size * size;
                }
                float average = sum / startSize;
                float stdDev = (float) Math.sqrt(square / startSize - average * average);
                Collections.sort(possibleCenters, new FurthestFromAverageComparator(average));
                float limit = Math.max(0.2f * average, stdDev);
                for (int k = 0; k < possibleCenters.size() && possibleCenters.size() > 3; k++) {
                    if (Math.abs(((PatternCenter) possibleCenters.get(k)).estimatedModuleSize - average) > limit) {
                        possibleCenters.remove(k);
                        k--;
                    }
                }
            }
            // Any surplus is ranked by confirmations, then by closeness to the mean of the
            // survivors, and only the first three are kept.
            if (possibleCenters.size() > 3) {
                for (Object o : possibleCenters) {
                    totalModuleSize += ((PatternCenter) o).estimatedModuleSize;
                }
                float average = totalModuleSize / possibleCenters.size();
                Collections.sort(possibleCenters, new CenterComparator(average));
                possibleCenters.subList(3, possibleCenters.size()).clear();
            }

            PatternCenter[] patternCenters = {(PatternCenter) possibleCenters.get(0),
                    (PatternCenter) possibleCenters.get(1), (PatternCenter) possibleCenters.get(2)};
            // Rearranges the three so that index 0 is bottom-left, 1 top-left and 2 top-right, as
            // read below.
            ResultPoint.orderBestPatterns(patternCenters);

            PatternCenter bottomLeft = patternCenters[0];
            PatternCenter topLeft = patternCenters[1];
            PatternCenter topRight = patternCenters[2];
            float moduleSize = patternDetector.moduleSize(topLeft, topRight, bottomLeft);
            // A module smaller than one pixel cannot be sampled.
            if (moduleSize < 1.0f) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Finder centres sit 3.5 modules in from each edge, so the side length is their
            // distance in modules plus 7. A valid side is 1 mod 4: 14 gives 21 as is, 13 gives 20
            // and moves up to 21, 15 gives 22 and moves down to 21, and 16 gives 23, which is
            // rejected.
            int tltrCentersDimension = MathUtils.round(ResultPoint.distance(topLeft, topRight) / moduleSize);
            int tlblCentersDimension = MathUtils.round(ResultPoint.distance(topLeft, bottomLeft) / moduleSize);
            int centersDimension = (tlblCentersDimension + tltrCentersDimension) / 2;
            int dimension = centersDimension + 7;
            switch (dimension & 3) {
                case 0:
                    dimension = centersDimension + 8;
                    break;
                case 2:
                    dimension = centersDimension + 6;
                    break;
                case 3:
                    throw NotFoundException.getNotFoundInstance();
            }
            if (dimension % 4 != 1) {
                throw FormatException.getFormatInstance();
            }
            Version version;
            try {
                // A side of 21 gives version 1 and 25 gives version 2; sides outside the known
                // versions make getVersionForNumber throw, which is reported as a format error.
                version = Version.getVersionForNumber((dimension - 17) / 4);
            } catch (IllegalArgumentException e) {
                throw FormatException.getFormatInstance();
            }
            // Equals the side minus 7, e.g. 18 for version 2.
            int modulesBetweenCenters = (version.getVersionNumber() * 4) + 10;
            ResultPoint alignmentPattern = null;
            // Version 1 has no alignment pattern, so its list is empty and this search is skipped.
            if (version.getAlignmentPatternCenters().length > 0) {
                // estimate where the alignment pattern should be
                float correctionToTopLeft = 1.0f - (3.0f / modulesBetweenCenters);
                int estAlignmentX = (int) ProjectionUtil.project(topRight.getX() - topLeft.getX() + bottomLeft.getX(), topLeft.getX(),
                        correctionToTopLeft, topLeft.getX());
                int estAlignmentY = (int) ProjectionUtil.project(topRight.getY() - topLeft.getY() + bottomLeft.getY(), topLeft.getY(),
                        correctionToTopLeft, topLeft.getY());
                // Tries search regions with factors 4, 8 and 16; if all three fail,
                // alignmentPattern stays null and the corner estimate below is used instead.
                for (int allowanceFactor = 4; allowanceFactor <= 16; allowanceFactor <<= 1) {
                    try {
                        alignmentPattern = patternDetector.alignment(moduleSize, estAlignmentX, estAlignmentY, allowanceFactor);
                        break;
                    } catch (NotFoundException e) {
                        // retry with a larger search area
                    }
                }
            }
            // Module coordinate of the finder centres on the far sides, e.g. 21.5 for a side of
            // 25.
            float dimMinusThree = dimension - 3.5f;
            float bottomRightX;
            float bottomRightY;
            float sourceBottomRight;
            if (alignmentPattern != null) {
                bottomRightX = alignmentPattern.getX();
                bottomRightY = alignmentPattern.getY();
                // The alignment centre lies 3 modules further in than a corner finder centre
                // would, e.g. 18.5 for a side of 25.
                sourceBottomRight = dimMinusThree - 3.0f;
            } else {
                // Without an alignment pattern, the fourth corner completes a parallelogram from
                // the three finder centres.
                bottomRightX = (topRight.getX() - topLeft.getX()) + bottomLeft.getX();
                bottomRightY = (topRight.getY() - topLeft.getY()) + bottomLeft.getY();
                sourceBottomRight = dimMinusThree;
            }
            // The transform maps module coordinates onto image pixels, so each module is read at
            // its centre in the image.
            BitMatrix bits = GridSampler.getInstance().sampleGrid(matrix, dimension, dimension,
                    PerspectiveTransform.quadrilateralToQuadrilateral(3.5f, 3.5f, dimMinusThree, 3.5f,
                            sourceBottomRight, sourceBottomRight, 3.5f, dimMinusThree,
                            topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(), bottomRightX, bottomRightY,
                            bottomLeft.getX(), bottomLeft.getY()));
            // The alignment pattern is reported as a fourth point only when it was found.
            points = alignmentPattern == null
                    ? new ResultPoint[]{bottomLeft, topLeft, topRight}
                    : new ResultPoint[]{bottomLeft, topLeft, topRight, alignmentPattern};
            detectorResult = detector.decode(bits, hints);
        }
        int structuredAppendParity = detectorResult.getStructuredAppendParity();
        Object other = detectorResult.getOther();
        if (other instanceof QRCodeDecoderMetaData) {
            // mirrored code: swap the first and third points
            if (points.length >= 3) {
                ResultPoint temp = points[0];
                points[0] = points[2];
                points[2] = temp;
            }
        }
        // The Result carries the decoded text, the raw bytes, the located points and the QR_CODE
        // format.
        Result result = new Result(detectorResult.getText(), detectorResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
        List byteSegments = detectorResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = detectorResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // Structured-append metadata is added only when both the parity and the sequence number
        // are non-negative.
        if (structuredAppendParity >= 0) {
            int sequenceNumber = detectorResult.getStructuredAppendSequenceNumber();
            if (sequenceNumber >= 0) {
                result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, Integer.valueOf(sequenceNumber));
                result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, Integer.valueOf(structuredAppendParity));
            }
        }
        return result;
    }

    /**
     * Does nothing; the finder and pattern detector are created anew in every decode call.
     */
    @Override
    public final void reset() {
    }

    /** zxing's Detector with the two measuring steps this reader calls. */
    private static final class PatternDetector extends Detector {
        PatternDetector(BitMatrix image) {
            super(image);
        }

        /**
         * Estimates the module size from the pixel runs between the three finder centres.
         */
        float moduleSize(ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft) {
            return calculateModuleSize(topLeft, topRight, bottomLeft);
        }

        /**
         * Searches a region around (x, y) whose size scales with allowanceFactor, and throws
         * NotFoundException when no alignment pattern is there.
         */
        AlignmentPattern alignment(float moduleSize, int x, int y, float allowanceFactor) throws NotFoundException {
            return findAlignmentInRegion(moduleSize, x, y, allowanceFactor);
        }
    }

    /** Orders the candidates by how far their module size lies from the average, furthest first. */
    private static final class FurthestFromAverageComparator implements Comparator<Object> {
        private final float average;

        FurthestFromAverageComparator(float average) {
            this.average = average;
        }

        @Override
        public int compare(Object a, Object b) {
            // Arguments are swapped so larger distances sort first; with average 5, a size of 8
            // comes before a size of 4.
            return Float.compare(Math.abs(((PatternCenter) b).estimatedModuleSize - average),
                    Math.abs(((PatternCenter) a).estimatedModuleSize - average));
        }
    }

    /** Orders the candidates by how often they were confirmed, then by closeness to the average size. */
    private static final class CenterComparator implements Comparator<Object> {
        private final float average;

        CenterComparator(float average) {
            this.average = average;
        }

        @Override
        public int compare(Object a, Object b) {
            // Counts compare in reverse, so more confirmed centres come first; ties put the size
            // closer to the average first.
            int byCount = Integer.compare(((PatternCenter) b).count, ((PatternCenter) a).count);
            return byCount != 0 ? byCount : Float.compare(Math.abs(((PatternCenter) a).estimatedModuleSize - average),
                    Math.abs(((PatternCenter) b).estimatedModuleSize - average));
        }
    }
}

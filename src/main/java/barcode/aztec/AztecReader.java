/*
 * Decodes an Aztec symbol from a binarized image with ZXing's detector and decoder, trying normal
 * detection first and mirrored detection only if that fails. The result carries the decoded text,
 * raw bytes, bit count, corner points and the current time, with byte segments and
 * error-correction level added as metadata when the decoder supplies them. If both attempts fail,
 * an exception from the first attempt is the one thrown.
 */
package barcode.aztec;

import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;

import com.google.zxing.common.DecoderResult;

public final class AztecReader implements Reader {
    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map map) throws NotFoundException, FormatException {
        DecoderResult decoderResult;
        // One Detector on the black matrix serves both attempts; getBlackMatrix can throw
        // NotFoundException itself, and that escapes before any retry.
        Detector detector = new Detector(image.getBlackMatrix());
        NotFoundException notFoundException = null;
        // These keep the first attempt's failure so it can be rethrown in preference to the
        // retry's.
        FormatException exp = null;
        ResultPoint[] points = null;
        try {
            AztecDetectorResult detectorResult = detector.detect(false);
            // points come from the latest successful detection, even when decoding that detection
            // then fails.
            points = detectorResult.getPoints();
            decoderResult = new Decoder().decode(detectorResult);
        } catch (NotFoundException notFound) {
            notFoundException = notFound;
            decoderResult = null;
        } catch (FormatException formatError) {
            exp = formatError;
            decoderResult = null;
        }
        // Retry with the mirrored detection if the first attempt failed
        if (decoderResult == null) {
            try {
                AztecDetectorResult mirroredResult = detector.detect(true);
                points = mirroredResult.getPoints();
                decoderResult = new Decoder().decode(mirroredResult);
            } catch (NotFoundException | FormatException retryException) {
                // Throw order is the first attempt's NotFoundException, then its FormatException,
                // and only then the retry's own exception.
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (exp != null) {
                    throw exp;
                }
                throw retryException;
            }
        }
        if (map != null) {
            ResultPointCallback callback = (ResultPointCallback) map.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        }
        // The timestamp is taken when this Result is built, after decoding has finished.
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), decoderResult.getNumBits(), points, BarcodeFormat.AZTEC, System.currentTimeMillis());
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String errorCorrectionLevel = decoderResult.getECLevel();
        if (errorCorrectionLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
        }
        return result;
    }

    /**
     * The reader keeps no state between calls, so reset has nothing to clear.
     */
    @Override
    public void reset() {
    }
}

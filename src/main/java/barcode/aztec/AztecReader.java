package barcode.aztec;

import androidx.appcompat.app.g0_2;

import java.util.List;
import java.util.Map;

import t8.c_2;
import t8.g_2;
import t8.j_2;
import t8.l_2;
import t8.n_2;
import t8.o_2;
import t8.p_2;

import barcode.aztec.a_2;

import x8.e_2;

public final class AztecReader implements l_2 {
    @Override
    public n_2 a(c_2 image, Map map) throws j_2, g_2 {
        e_2 decoderResult;
        w8.a_2 detector = new w8.a_2(image.a());
        j_2 notFoundException = null;
        g_2 exp = null;
        p_2[] points = null;
        try {
            a_2 detectorResult = detector.a(false);
            points = detectorResult.b();
            decoderResult = new v8.a_2().c(detectorResult);
        } catch (j_2 notFound) {
            notFoundException = notFound;
            decoderResult = null;
        } catch (g_2 formatError) {
            exp = formatError;
            decoderResult = null;
        }
        // Retry with the mirrored detection if the first attempt failed
        if (decoderResult == null) {
            try {
                a_2 mirroredResult = detector.a(true);
                points = mirroredResult.b();
                decoderResult = new v8.a_2().c(mirroredResult);
            } catch (j_2 | g_2 retryException) {
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (exp != null) {
                    throw exp;
                }
                throw retryException;
            }
        }
        // A null hints map is allowed and skips this lookup.
        if (map != null) {
            g0_2.a(map.get(t8.e_2.NEED_RESULT_POINT_CALLBACK));
        }
        // The timestamp is taken when the result is built, after any retry.
        n_2 result = new n_2(decoderResult.h(), decoderResult.e(), decoderResult.c(), points, t8.a_2.AZTEC, System.currentTimeMillis());
        List<byte[]> byteSegments = decoderResult.a();
        // Optional metadata is attached only when the decoder supplied it.
        if (byteSegments != null) {
            result.h(o_2.BYTE_SEGMENTS, byteSegments);
        }
        String errorCorrectionLevel = decoderResult.b();
        if (errorCorrectionLevel != null) {
            result.h(o_2.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
        }
        return result;
    }
}

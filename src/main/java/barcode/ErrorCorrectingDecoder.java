/*
 * Reads codeword bytes from a bit matrix, runs Reed-Solomon correction on them in place, and
 * gathers the corrected data codewords into one array for BitStreamParser. A fixed 20-byte primary
 * block (10 data, 10 error-correction) is corrected first, because its first byte carries the
 * mode. The mode then sets how the remaining block is split: modes 2, 3 and 4 use 84 data and 40
 * error-correction bytes, mode 5 uses 68 and 56, and any other mode throws FormatException. That
 * second block is corrected as two interleaved halves, even positions first and then odd.
 */
package barcode;

import java.util.Map;

import common.BitMatrix;
import common.DecoderResult;

import decoding.ChecksumException;
import decoding.FormatException;

import reedsolomon.GaloisField;
import reedsolomon.ReedSolomonDecoder;
import reedsolomon.ReedSolomonException;

public final class ErrorCorrectingDecoder {
    private final ReedSolomonDecoder reedSolomonDecoder = new ReedSolomonDecoder(GaloisField.CODEWORD_FIELD);

    // interleave 0 corrects all codewords, 1 and 2 correct the even or the odd ones
    private void correctInterleaved(byte[] bytes, int start, int dataCount, int ecCount, int interleave) throws ChecksumException {
        int total = dataCount + ecCount;
        int divisor = interleave == 0 ? 1 : 2;
        // Each interleaved half holds half the codewords, e.g. a 124-byte block gives 62 entries.
        int[] codewords = new int[total / divisor];
        for (int i = 0; i < total; i++) {
            // Interleave 1 takes even offsets (i % 2 == 0) and interleave 2 takes odd ones, each
            // packed densely at i / 2.
            if (interleave == 0 || i % 2 == interleave - 1) {
                // Masking with 255 turns the signed byte into its unsigned codeword value 0..255.
                codewords[i / divisor] = bytes[i + start] & 255;
            }
        }
        try {
            // Each half carries half the error-correction codewords, e.g. 40 / 2 = 20 for modes 2
            // to 4.
            this.reedSolomonDecoder.decode(codewords, ecCount / divisor);
            // Only data positions are written back; the error-correction bytes in the array keep
            // their uncorrected values.
            for (int i = 0; i < dataCount; i++) {
                if (interleave == 0 || i % 2 == interleave - 1) {
                    bytes[i + start] = (byte) codewords[i / divisor];
                }
            }
        } catch (ReedSolomonException e) {
            throw ChecksumException.create();
        }
    }

    public DecoderResult decode(BitMatrix bitMatrix, Map map) throws ChecksumException, FormatException {
        byte[] codewords = new ByteReader(bitMatrix).readBytes();
        // The primary block must be corrected before its first byte is read as the mode.
        correctInterleaved(codewords, 0, 10, 10, 0);
        byte firstByte = codewords[0];
        byte[] dataBytes;
        int mode = firstByte & 15;
        if (mode != 2 && mode != 3 && mode != 4) {
            if (mode == 5) {
                correctInterleaved(codewords, 20, 68, 56, 1);
                correctInterleaved(codewords, 20, 68, 56, 2);
                // 10 primary data bytes plus 68 secondary data bytes gives 78.
                dataBytes = new byte[78];
            } else {
                throw FormatException.create();
            }
        } else {
            correctInterleaved(codewords, 20, 84, 40, 1);
            correctInterleaved(codewords, 20, 84, 40, 2);
            // 10 primary data bytes plus 84 secondary data bytes gives 94.
            dataBytes = new byte[94];
        }
        System.arraycopy(codewords, 0, dataBytes, 0, 10);
        // Skips offsets 10..19, the primary error-correction bytes, and takes the secondary data
        // from offset 20 onwards.
        System.arraycopy(codewords, 20, dataBytes, 10, dataBytes.length - 10);
        return BitStreamParser.decode(dataBytes, mode);
    }
}

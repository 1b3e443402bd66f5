/*
 * Packs a list of entries into one BitArray of 12-bit fields, in list order. The first entry gives
 * only its right value, and each later entry gives its left value and then its right value when it
 * has one.
 */
package encoding;

import com.google.zxing.common.BitArray;

import java.util.List;

abstract class MaskEncoder {
    // Writes every value as 12 bits, most significant bit first.
    static BitArray buildMask(List list) {
        // The field count is one for the first entry and two for each later entry, less one when
        // the last entry has no right value. With three entries and a null right on the last, that
        // is 6 - 2 = 4 fields, or 48 bits.
        int size = ((MaskEntry) list.get(list.size() - 1))
            .getRight() == null
            ? (list.size() << 1) - 2
            : (list.size() << 1) - 1;
        BitArray bitArray = new BitArray(size * 12);
        int bitIndex = 0;
        // The first entry's left value is never read, and only bits 0 to 11 of any value are
        // copied.
        int firstValue = ((MaskEntry) list.get(0)).getRight()
            .getValue();
        for (int bit = 11; bit >= 0; bit--) {
            if ((firstValue & (1 << bit)) != 0) {
                bitArray.set(bitIndex);
            }
            bitIndex++;
        }
        for (int index = 1; index < list.size(); index++) {
            MaskEntry maskEntry = (MaskEntry) list.get(index);
            int leftValue = maskEntry.getLeft()
                .getValue();
            for (int bit = 11; bit >= 0; bit--) {
                if ((leftValue & (1 << bit)) != 0) {
                    bitArray.set(bitIndex);
                }
                bitIndex++;
            }
            if (maskEntry.getRight() != null) {
                int rightValue = maskEntry.getRight()
                    .getValue();
                for (int bit = 11; bit >= 0; bit--) {
                    if ((rightValue & (1 << bit)) != 0) {
                        bitArray.set(bitIndex);
                    }
                    bitIndex++;
                }
            }
        }
        return bitArray;
    }
}

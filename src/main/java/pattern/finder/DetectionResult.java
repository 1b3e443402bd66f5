/*
 * Pairs the binary matrix that was searched, which may be a rotated copy, with the list of
 * eight-slot point arrays found in it.
 */
package pattern.finder;

import java.util.List;

import com.google.zxing.common.BitMatrix;

public final class DetectionResult
{

    private final BitMatrix bitMatrix;
    private final List points;

    public DetectionResult(BitMatrix bitMatrix, List points)
    {
        this.bitMatrix = bitMatrix;
        this.points = points;
    }

    public BitMatrix getBitMatrix()
    {
        return bitMatrix;
    }

    public List getPoints()
    {
        return points;
    }
}

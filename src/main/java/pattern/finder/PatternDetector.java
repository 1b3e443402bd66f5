/*
 * Searches a binary image for vertical runs of a start pattern and a stop pattern, each a fixed
 * sequence of relative bar and space widths, and returns their corner points. detect tries the
 * image as given and, if nothing is found, a copy turned 180 degrees. collectPatternRows steps
 * through the image with locateRowPoints, which runs findCandidatePoints once per pattern. That
 * method matches one row through findRangeWithRatio and then stretches the match upwards and
 * downwards, with computeRatioError scoring each run of pixel counts.
 */
package pattern.finder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.zxing.NotFoundException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public abstract class PatternDetector
{

    // Result slots filled by the start pattern search
    private static final int[] EVEN_PATTERN_ORDER = new int[] { 0, 4, 1, 5 };

    // Result slots filled by the stop pattern search
    private static final int[] ODD_PATTERN_ORDER = new int[] { 6, 2, 7, 3 };

    /**
     * Widths of alternating runs, starting with black, in relative units. computeRatioError scales
     * them to the observed pixel total, so only their proportions matter. The start pattern totals
     * 17 units and the stop pattern 18.
     */
    private static final int[] START_PATTERN_WIDTHS = new int[] { 8, 1, 1, 1, 1, 1, 1, 3 };

    private static final int[] STOP_PATTERN_WIDTHS = new int[] { 7, 1, 1, 3, 1, 1, 1, 2, 1 };

    /**
     * Copies the four corners (top left, top right, bottom left, bottom right) into the slots that
     * order lists.
     */
    private static void scatterPoints(ResultPoint[] destination, ResultPoint[] source, int[] order)
    {
        for (int i = 0; i < order.length; i++)
            destination[order[i]] = source[i];
    }

    private static List collectPatternRows(boolean useNeighbors, BitMatrix matrix)
    {
        List results = new ArrayList();
        int y = 0;
        int startColumn = 0;
        boolean skipped = false;
        while (y < matrix.getHeight())
        {
            ResultPoint points[] = locateRowPoints(matrix, y, startColumn);
            // Slot 0 is the start pattern's top left and slot 3 the stop pattern's bottom right,
            // so both null means that neither pattern was found.
            if (points[0] == null && points[3] == null)
            {
                if (!skipped)
                    break;
                // Nothing more in this row: restart from the first column below the lowest match so far
                skipped = false;
                startColumn = 0;
                for (ResultPoint prevPoints[] : (List<ResultPoint[]>) results)
                {
                    if (prevPoints[1] != null)
                        y = (int)Math.max(y, prevPoints[1].getY());
                    if (prevPoints[3] != null)
                        y = Math.max(y, (int)prevPoints[3].getY());
                }
                // Resumes below the lowest bottom corner seen so far. With y at 40 and earlier
                // bottoms at 120 and 131, the search restarts at row 136, column 0.
                y += 5;
                continue;
            }
            results.add(points);
            if (!useNeighbors)
                break;
            // Continues to the right of this match: from the stop pattern's top right corner if
            // there is one, otherwise from the start pattern's.
            if (points[2] != null)
            {
                startColumn = (int)points[2].getX();
                y = (int)points[2].getY();
            } else
            {
                startColumn = (int)points[4].getX();
                y = (int)points[4].getY();
            }
            skipped = true;
        }

        return results;
    }

    /**
     * When flag is false, only the first match is kept. When it is true, collectPatternRows keeps
     * looking for more.
     */
    public static DetectionResult detect(BinaryBitmap matrix, Map map, boolean flag) throws NotFoundException
    {
        BitMatrix image = matrix.getBlackMatrix();
        List results = collectPatternRows(flag, image);
        if (results.isEmpty())
        {
            // Cloning leaves the caller's matrix unrotated. The result carries whichever matrix
            // the points refer to. If neither orientation matches, the result simply holds an
            // empty list.
            image = image.clone();
            image.rotate180();
            results = collectPatternRows(flag, image);
        }
        return new DetectionResult(image, results);
    }

    private static int[] findRangeWithRatio(BitMatrix matrix, int x, int y, int row, boolean fix, int[] patternWidths, int counts[])
    {
        boolean isWhite = fix;
        Arrays.fill(counts, 0, counts.length, 0);
        // Steps left over at most three black pixels, so a bar that starts just before x is
        // measured from its start.
        for (int leadingPixel = 0; matrix.get(x, y) && x > 0 && leadingPixel++ < 3; x--);
        int patternStart = x;
        int length = patternWidths.length;
        int index = 0;
        // Each run of one colour fills one slot of counts. When all slots are full and the ratio
        // fails, the window slides by one black and one white run. For 8 slots, counts 2 to 7 move
        // to 0 to 5 and the scan carries on in slot 6.
        for (; x < row; x++)
        {
            boolean currentPixel = matrix.get(x, y);
            if (currentPixel != isWhite)
            {
                counts[index]++;
                continue;
            }
            if (index == length - 1)
            {
                if (computeRatioError(counts, patternWidths, 0.8F) < 0.42F)
                    return (new int[] {
                        patternStart, x
                    });
                // The two dropped runs move the start forward by their widths, so the start stays
                // on a black run.
                patternStart += counts[0] + counts[1];
                int i = index - 1;
                System.arraycopy(counts, 2, counts, 0, i);
                counts[i] = 0;
                counts[index] = 0;
                index--;
            } else
            {
                index++;
            }
            counts[index] = 1;
            isWhite ^= true;
        }

        // A pattern that runs up to the row limit is accepted as well, with its range ending at
        // the last column checked.
        if (index == length - 1 && computeRatioError(counts, patternWidths, 0.8F) < 0.42F)
            return (new int[] {
                patternStart, x - 1
            });
        else
            return null;
    }

    private static ResultPoint[] findCandidatePoints(BitMatrix matrix, int roi, int roiWidth, int startRow, int startColumn, int patternWidths[])
    {
        int left = startRow;
        ResultPoint result[] = new ResultPoint[4];
        int widths[] = new int[patternWidths.length];
        boolean found = false;
        // Only every fifth row is tried until a first match, and the climb upwards then finds the
        // true top row.
        for (; left < roi; left += 5)
        {
            int range[] = findRangeWithRatio(matrix, startColumn, left, roiWidth, false, patternWidths, widths);
            if (range != null)
            {
                found = true;
                int nextMatch[];
                int row;
                // Move up while the row above still contains the pattern
                for (row = left; row > 0 && (nextMatch = findRangeWithRatio(matrix, startColumn, row - 1, roiWidth, false, patternWidths, widths)) != null;)
                {
                    range = nextMatch;
                    row--;
                }

                left = row;
                result[0] = new ResultPoint(range[0], left);
                result[1] = new ResultPoint(range[1], left);
                break;
            }
        }

        int stopRow = left + 1;
        if (found)
        {
            int patternRange[] = {
                (int)result[0].getX(), (int)result[1].getX()
            };
            int pos = 0;
            // Follow the pattern downwards, tolerating up to 25 missing rows
            for (; stopRow < roi; stopRow++)
            {
                int r[] = findRangeWithRatio(matrix, patternRange[0], stopRow, roiWidth, false, patternWidths, widths);
                // A row counts only if both of its ends lie within 4 pixels of the last matched
                // row, so the edges may drift slowly from row to row.
                if (r != null && Math.abs(patternRange[0] - r[0]) < 5 && Math.abs(patternRange[1] - r[1]) < 5)
                {
                    patternRange = r;
                    pos = 0;
                    continue;
                }
                if (pos > 25)
                    break;
                pos++;
            }

            // Steps back over the trailing misses to the last matched row. If the last match was
            // at row 200, the loop breaks at 227 with pos 26, and 227 - 27 gives 200.
            stopRow -= pos + 1;
            result[2] = new ResultPoint(patternRange[0], stopRow);
            result[3] = new ResultPoint(patternRange[1], stopRow);
        }
        // A span under 10 rows, or no match at all, leaves every point null, which is what callers
        // test for.
        if (stopRow - left < 10)
            Arrays.fill(result, null);
        return result;
    }

    private static ResultPoint[] locateRowPoints(BitMatrix matrix, int roi, int row)
    {
        int roiHeight = matrix.getHeight();
        int roiWidth = matrix.getWidth();
        ResultPoint result[] = new ResultPoint[8];
        int leftRow = roi;
        // roi is the starting row and row the starting column.
        ResultPoint points[] = findCandidatePoints(matrix, roiHeight, roiWidth, leftRow, row, START_PATTERN_WIDTHS);
        scatterPoints(result, points, EVEN_PATTERN_ORDER);
        // Slot 4 is the start pattern's top right. When it is found, the stop pattern is searched
        // from there, on the same rows and to its right.
        if (result[4] != null)
        {
            row = (int)result[4].getX();
            leftRow = (int)result[4].getY();
        }
        points = findCandidatePoints(matrix, roiHeight, roiWidth, leftRow, row, STOP_PATTERN_WIDTHS);
        // The start pattern fills slots 0, 4, 1 and 5 and the stop pattern slots 6, 2, 7 and 3.
        // Slots 0 to 3 therefore hold the outer corners of the whole region.
        scatterPoints(result, points, ODD_PATTERN_ORDER);
        return result;
    }

    private static float computeRatioError(int counts[], int widths[], float inivalue)
    {
        int n = counts.length;
        int totalCount = 0;
        int totalWidth = 0;
        for (int i = 0; i < n; i++)
        {
            totalCount += counts[i];
            totalWidth += widths[i];
        }

        // Fewer pixels than width units means that some run would be under one pixel per unit, so
        // no match is possible.
        if (totalCount < totalWidth)
            return (1.0F / 0.0F);
        // weight is pixels per unit. Each run may differ from its expected width by at most
        // inivalue units, otherwise the result is infinite. The sum of the differences is returned
        // per pixel. For example, start counts 17,2,2,2,2,2,2,5 total 34, so weight is 2 and the
        // limit is 1.6. The expected widths 16,2,2,2,2,2,2,6 give differences of 1 and 1, so the
        // error is 2/34, about 0.06, which is under 0.42.
        float weight = (float)totalCount / (float)totalWidth;
        float threshold = inivalue * weight;
        float error = 0.0F;
        for (int i = 0; i < n; i++)
        {
            float expected = (float)widths[i] * weight;
            float count = (float)counts[i];
            float diff;
            if (count > expected)
                diff = count - expected;
            else
                diff = expected - count;
            if (diff > threshold)
                return (1.0F / 0.0F);
            error += diff;
        }

        return error / (float)totalCount;
    }
}

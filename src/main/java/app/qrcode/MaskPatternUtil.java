/*
 * Scores a grid of byte cells, where 1 counts as dark and any other value as not dark, with four
 * penalty functions, and decides per cell whether a numbered mask pattern applies. The calculate
 * methods read the grid through getGrid without changing it and do not depend on each other, so
 * they can be called in any order and their results added to compare candidate grids. isMasked
 * depends only on its arguments.
 */
package app.qrcode;

/**
 * mask pattern 工具类
 */
abstract class MaskPatternUtil {

  /**
   * @return characteristic 总和
   */
  static int calculateRunPenalty(BitMatrix matrix) {
    // Rows and columns are scored by the same routine, and the two totals are added.
    return calculateRunPenaltyForAxis(matrix, true) + calculateRunPenaltyForAxis(matrix, false);
  }

  private static int calculateRunPenaltyForAxis(BitMatrix matrix, boolean xAxis) {
    // When xAxis is true, i walks rows and j walks the cells of a row (matrixBits[i][j]);
    // otherwise the roles swap so that each column is scanned from top to bottom.
    int numCheckingAxis = xAxis ? matrix.getHeight() : matrix.getWidth();
    int numPerpAxis = xAxis ? matrix.getWidth() : matrix.getHeight();
    byte[][] matrixBits = matrix.getGrid();
    int penalty = 0;
    //横向/纵向 迭代
    for (int i = 0; i < numCheckingAxis; i++) {
      // Starting at -1 makes the first cell open a new run, unless that cell also holds -1.
      byte prevAxis = -1;
      int decayVal = 0;

      for (int j = 0; j < numPerpAxis; j++) {
        byte targetAxis = xAxis ? matrixBits[i][j] : matrixBits[j][i];
        if (targetAxis == prevAxis) {
          decayVal++;
        } else {
          // A finished run of n equal cells costs n - 2 once n is at least 5; for example, a run
          // of 7 adds 7 - 5 + 3 = 5, and shorter runs add nothing.
          if (decayVal >= 5) {
            penalty += decayVal - 5 + 3;
          }
          prevAxis = targetAxis;
          decayVal = 1;
        }
      }
      // The last run of a line has no later change of value to close it, so it is scored here.
      if (decayVal >= 5) {
        penalty += decayVal - 5 + 3;
      }
    }
    return penalty;
  }

  /**
   * @return block penalty 总和
   */
  static int calculateBlockPenalty(BitMatrix matrix) {
    byte[][] matrixBytes = matrix.getGrid();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int penalty = 0;
    // Each 2x2 square whose four cells are equal counts once, and overlapping squares all count,
    // so a uniform 3x3 area gives 4 squares and 12 points. The loops stop one short of each edge
    // so that i + 1 and j + 1 stay in range.
    for (int i = 0; i < height - 1; i++) {
      byte[] listI = matrixBytes[i];
      for (int j = 0; j < width - 1; j++) {
        byte val = listI[j];
        if (val == listI[j + 1] && val == matrixBytes[i + 1][j] && val == matrixBytes[i + 1][j + 1]) {
          penalty++;
        }
      }
    }
    return 3 * penalty;
  }

  /**
   * @return finder pattern penalty 总和
   */
  static int calculateFinderPenalty(BitMatrix matrix) {
    byte[][] matrixBytes = matrix.getGrid();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int numPenalties = 0;
    for (int i = 0; i < height; i++) {
      for (int j = 0; j < width; j++) {
        byte[] listI = matrixBytes[i];
        // Matches 1,0,1,1,1,0,1 starting at column j, with four cells before or after it holding
        // no 1. The clear-range checks clip their bounds, so near an edge fewer cells are checked;
        // at j = 0 the range before the pattern is empty and counts as clear.
        if (j + 6 < width && listI[j] == 1 && listI[j + 1] == 0 && listI[j + 2] == 1 && listI[j + 3] == 1
                && listI[j + 4] == 1 && listI[j + 5] == 0 && listI[j + 6] == 1
                && (rowRangeClear(listI, j - 4, j) || rowRangeClear(listI, j + 7, j + 11))) {
          numPenalties++;
        }
        // Applies the same test down column j starting at row i; i + 6 < height keeps the seven
        // reads inside the grid.
        if (i + 6 < height && matrixBytes[i][j] == 1 && matrixBytes[i + 1][j] == 0 && matrixBytes[i + 2][j] == 1
                && matrixBytes[i + 3][j] == 1 && matrixBytes[i + 4][j] == 1 && matrixBytes[i + 5][j] == 0
                && matrixBytes[i + 6][j] == 1
                && (columnRangeClear(matrixBytes, j, i - 4, i) || columnRangeClear(matrixBytes, j, i + 7, i + 11))) {
          numPenalties++;
        }
      }
    }
    return numPenalties * 40;
  }

  /**
   * @return dark ratio penalty
   */
  static int calculateDarkRatioPenalty(BitMatrix matrix) {
    byte[][] matrixBytes = matrix.getGrid();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int darkCount = 0;
    for (int y = 0; y < height; y++) {
      byte[] line = matrixBytes[y];
      for (int x = 0; x < width; x++) {
        if (line[x] == 1) {
          darkCount++;
        }
      }
    }
    int totalBits = matrix.getHeight() * matrix.getWidth();
    // Measures how far the dark share is from one half, in whole tenths, times 10. For example, 62
    // dark cells out of 100 give |124 - 100| = 24, then 24 * 10 / 100 = 2 after integer division,
    // so the penalty is 20.
    return 10 * (Math.abs((darkCount << 1) - totalBits) * 10 / totalBits);
  }

  /**
   * @param maskPattern maskPattern
   * @param x           x
   * @param y           y
   * @return is masked
   */
  static boolean isMasked(int maskPattern, int x, int y) {
    // Returns true when the selected formula gives 0 for column x and row y; for example, pattern
    // 2 at x = 3 gives 3 % 3 = 0. In case 5 the sum is 0 only when both terms are 0. Any pattern
    // outside 0 to 7 throws.
    int intermediate;
    switch (maskPattern) {
      case 0:
        intermediate = (y + x) & 0x1;
        break;
      case 1:
        intermediate = y & 0x1;
        break;
      case 2:
        intermediate = x % 3;
        break;
      case 3:
        intermediate = (y + x) % 3;
        break;
      case 4:
        intermediate = ((y / 2) + (x / 3)) & 0x1;
        break;
      case 5:
        int temp = y * x;
        intermediate = (temp & 0x1) + (temp % 3);
        break;
      case 6:
        temp = y * x;
        intermediate = ((temp & 0x1) + (temp % 3)) & 0x1;
        break;
      case 7:
        intermediate = ((((y * x) % 3) + ((y + x) & 0x1)) & 0x1);
        break;
      default:
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
    return intermediate == 0;
  }

  /**
   * @return arr[from .. to) 是否不含 1
   */
  private static boolean rowRangeClear(byte[] arr, int from, int to) {
    // Clamping means a negative start or an end past the array only shortens the check, and an
    // empty range returns true.
    from = Math.max(from, 0);
    to = Math.min(to, arr.length);
    for (int i = from; i < to; i++) {
      if (arr[i] == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * @return arr[from .. to)[x] 是否不含 1
   */
  private static boolean columnRangeClear(byte[][] arr, int x, int from, int to) {
    // from and to index rows, so they are clamped to the number of rows, and x selects the column.
    from = Math.max(from, 0);
    to = Math.min(to, arr.length);
    for (int i = from; i < to; i++) {
      if (arr[i][x] == 1) {
        return false;
      }
    }
    return true;
  }
}

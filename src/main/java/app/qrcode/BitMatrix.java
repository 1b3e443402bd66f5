package app.qrcode;

import java.util.Arrays;

/**
 * byte 替换 bit 存储数据
 */
public final class BitMatrix {

  private final byte[][] grid;

  private final int width;

  private final int height;

  /**
   * @param width  The width of the matrix
   * @param height The height of the matrix
   */
  public BitMatrix(int width, int height) {
    // The grid is stored row-major: the first index is y and the second is x. A negative size
    // throws NegativeArraySizeException.
    this.grid = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  /**
   * Sets all of bytes to val.
   */
  public void fill(byte val) {
    for (byte[] bytes : grid) {
      Arrays.fill(bytes, val);
    }
  }

  /**
   * Gets the requested value.
   *
   * @param x The horizontal component (i.e. which column)
   * @param y The vertical component (i.e. which row)
   */
  public byte get(int x, int y) {
    return grid[y][x];
  }

  /**
   * This returns the live array, so writes through it change this matrix.
   */
  public byte[][] getGrid() {
    return grid;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  /**
   * Sets the given cell to val.
   *
   * @param x The horizontal component (i.e. which column)
   * @param y The vertical component (i.e. which row)
   */
  public void set(int x, int y, int val) {
    // The int is narrowed to a byte and keeps its low 8 bits, so 256 is stored as 0.
    grid[y][x] = (byte) val;
  }

  public void setBoolean(int x, int y, boolean val) {
    grid[y][x] = (byte) (val ? 1 : 0);
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; y++) {
      byte[] gridY = grid[y];
      for (int x = 0; x < width; x++) {
        switch (gridY[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          // Any value other than 0 or 1 prints as two spaces, which keeps the columns aligned.
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }
}

/*
 * Finds the four corners of a black shape around a sample point in a binary image. The constructor
 * fixes a starting square centred on the sample point and rejects it if any edge lies outside the
 * image. detect grows that square side by side until a full pass meets no black on any edge, then
 * probes diagonals inward from each corner of the grown box for the first black pixel. It hands
 * the four hits to expandCorners, which shifts each by one pixel. Failures surface as
 * NotFoundException.
 */
package app.detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

public final class PatternFinder {

  private final BitMatrix image;
  private final int top;
  private final int left;
  private final int bottom;
  private final int right;
  private final int width;
  private final int height;

  public PatternFinder(BitMatrix image) throws NotFoundException {
    // Defaults to a 10-pixel square at the image centre; a 100x80 image gives left 45, right 55,
    // top 35, bottom 45.
    this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
  }

  public PatternFinder(BitMatrix image, int size, int sample_x, int sample_y) throws NotFoundException {
    this.image = image;
    height = image.getHeight();
    width = image.getWidth();

    int half = size / 2;

    left = sample_x - half;
    right = sample_x + half;
    top = sample_y - half;
    bottom = sample_y + half;

    if (top < 0 || left < 0 || bottom >= height || right >= width) throw NotFoundException.getNotFoundInstance();
  }

  /**
   @return {@link ResultPoint}[] of the corners of the region, order is top left, bottom left, top right, bottom right.
   @throws NotFoundException
   If the region reaches the image border or a corner cannot be found
   */
  public ResultPoint[] detect() throws NotFoundException {

    /* Work on copies of the initial region bounds */
    int left = this.left;
    int right = this.right;
    int top = this.top;
    int bottom = this.bottom;

    boolean leftBlack, rightBlack, topBlack, bottomBlack;
    boolean expand = true;
    int size;

    boolean sizeExceeded = false;

    // Until a side first meets black, it keeps moving outward through white lines too, so the box
    // can reach a shape that does not cover the sample point.
    boolean increaseRight = false;
    boolean increaseBottom = false;
    boolean increaseLeft = false;
    boolean increaseTop = false;

    /* Keep expanding a side while it contains black pixels; until a side has met black pixels once it keeps growing anyway.
       Stop when a pass finds no black pixels on any side, or when a side reaches the image border */
    while (expand) {
      // Only growth caused by black sets expand, so a pass where every side stops on white ends
      // the outer loop.
      expand = false;

      rightBlack = true;
      while ((rightBlack || !increaseRight) && right < width) {

          // Checks the column at right from top to bottom inclusive; once black has been met, the
          // first all-white column stops this side.
          rightBlack = hasBlackRun(top, bottom, right, false);
          if (rightBlack) {
            right++;
            increaseRight = true;
            expand = true;
          } else if (!increaseRight) {
            right++;
          }
      }
      // Touching the border ends the search with an error instead of returning a clipped box.
      if (right >= width) {
        sizeExceeded = true;
        break;
      }

      bottomBlack = true;
      while ((bottomBlack || !increaseBottom) && bottom < height) {

        bottomBlack = hasBlackRun(left, right, bottom, true);
        if (bottomBlack) {
          bottom++;
          increaseBottom = true;
          expand = true;
        } else if (!increaseBottom) {
          bottom++;
        }
      }
      if (bottom >= height) {
        sizeExceeded = true;
        break;
      }

      leftBlack = true;
      while ((leftBlack || !increaseLeft) && left >= 0) {

        leftBlack = hasBlackRun(top, bottom, left, false);
        if (leftBlack) {
          left--;
          increaseLeft = true;
          expand = true;
        } else if (!increaseLeft) {
          left--;
        }
      }
      if (left < 0) {
        sizeExceeded = true;
        break;
      }

      topBlack = true;
      while ((topBlack || !increaseTop) && top >= 0) {

        topBlack = hasBlackRun(left, right, top, true);
        if (topBlack) {
          top--;
          increaseTop = true;
          expand = true;
        } else if (!increaseTop) {
          top--;
        }
      }
      if (top < 0) {
        sizeExceeded = true;
        break;
      }
    }

    if (sizeExceeded) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint left_left = null;
    ResultPoint left_bottom = null;
    ResultPoint right_bottom = null;
    ResultPoint right_right = null;

    /* Initialise starting positions */
    int diagonal = 1;
    /* Length of the side of the box */
    size = right - left;
    // Probes are capped by the box width, even for the vertical extent; left 40 and right 60 give
    // size 20 and diagonals 1 to 19.
    int maxcount = size - diagonal;

    while (diagonal <= maxcount && left_bottom == null) { // Bottom left
      // Each probe runs from the left edge, diagonal pixels above bottom, to the bottom edge,
      // diagonal pixels right of left. Growing diagonal sweeps away from the corner, so the first
      // hit is a black pixel close to it.
      left_bottom = findBlackPoint(left, bottom - diagonal, left + diagonal, bottom);
      diagonal++;
    }
    if (left_bottom == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    diagonal = 1; // Top left
    while (diagonal <= maxcount && left_left == null) {
      left_left = findBlackPoint(left, top + diagonal, left + diagonal, top);
      diagonal++;
    }
    if (left_left == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    diagonal = 1; // Top right
    while (diagonal <= maxcount && right_right == null) {
      right_right = findBlackPoint(right, top + diagonal, right - diagonal, top);
      diagonal++;
    }
    if (right_right == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    diagonal = 1; // Bottom right
    while (diagonal <= maxcount && right_bottom == null) {
      right_bottom = findBlackPoint(right, bottom - diagonal, right - diagonal, bottom);
      diagonal++;
    }
    if (right_bottom == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    // Arguments go in the order bottom right, bottom left, top right, top left, which fixes the
    // slots expandCorners fills.
    return expandCorners(right_bottom, left_bottom, right_right, left_left);
  }

  private ResultPoint findBlackPoint(float src_x, float src_y, float dst_x, float dst_y) {
    // Samples dist rounded points from src toward dst, stopping short of dst itself; src (0,10) to
    // dst (10,0) gives dist 14 and steps of about 0.71 per axis.
    int dist = MathUtils.round(MathUtils.distanceF(src_x, src_y, dst_x, dst_y));
    float inc_x = (dst_x - src_x) / dist;
    float inc_y = (dst_y - src_y) / dist;

    for (int i = 0; i < dist; i++) {
      int x = MathUtils.round(src_x + (i * inc_x));
      int y = MathUtils.round(src_y + (i * inc_y));
      if (image.get(x, y)) {
        return new ResultPoint(x, y);
      }
    }
    return null;
  }

  private ResultPoint[] expandCorners(ResultPoint pt_rb, ResultPoint pt_lb, ResultPoint pt_rr, ResultPoint pt_lr) {
    float alx = pt_rb.getX();
    float aly = pt_rb.getY();
    float blx = pt_lb.getX();
    float bly = pt_lb.getY();
    float rrx = pt_rr.getX();
    float rry = pt_rr.getY();
    float lrx = pt_lr.getX();
    float lry = pt_lr.getY();

    // The branch depends on whether the first point lies left of the image's vertical centre line;
    // both branches move every point one pixel on each axis but assign inputs to slots
    // differently.
    if (alx < (width / 2.0f)) {
      pt_rb = new ResultPoint((lrx - 1), (lry + 1));
      pt_lb = new ResultPoint((blx + 1), (bly + 1));
      pt_rr = new ResultPoint((rrx - 1), (rry - 1));
      pt_lr = new ResultPoint((alx + 1), (aly - 1));
    } else {
      pt_rb = new ResultPoint((lrx + 1), (lry + 1));
      pt_lb = new ResultPoint((blx + 1), (bly - 1));
      pt_rr = new ResultPoint((rrx - 1), (rry + 1));
      pt_lr = new ResultPoint((alx - 1), (aly - 1));
    }

    ResultPoint[] result = new ResultPoint[4];
    result[0] = pt_rb;
    result[1] = pt_lb;
    result[2] = pt_rr;
    result[3] = pt_lr;

    return result;
  }

  /**
   * Both ends are inclusive, so start 3 and finish 5 test three pixels.
   */
  private boolean hasBlackRun(int start, int finish, int position, boolean horizontal) {
    /* Checks a row (horizontal) or column segment for a black pixel */
    if (horizontal) {
      for (int a = start; a <= finish; a++) {
        if (image.get(a, position)) {
          return true;
        }
      }
    } else {
      for (int a = start; a <= finish; a++) {
        if (image.get(position, a)) {
          return true;
        }
      }
    }

    return false;
  }
}

package app.detector;

public abstract class MathUtils {

  /** Rounds its argument to the nearest int, where x.5 rounds away from zero. */
  public static int round(float d) {
    // The cast truncates toward zero, so the offset takes the argument's sign: 2.5 gives 3, -2.5
    // gives -3.
    return (int) (d + (d < 0.0f ? -0.5f : 0.5f));
  }

  /**
   * @param aX point A x coordinate
   * @param aY point A y coordinate
   * @param bX point B x coordinate
   * @param bY point B y coordinate
   * @return Euclidean distance between points A and B
   */
  public static float distance(int aX, int aY, int bX, int bY) {
    double xDiff = aX - bX;
    double yDiff = aY - bY;
    // The squares are summed in double, so they cannot overflow int.
    return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
  }

  /**
   * @param aX point A x coordinate
   * @param aY point A y coordinate
   * @param bX point B x coordinate
   * @param bY point B y coordinate
   * @return Euclidean distance between points A and B
   */
  public static float distanceF(float aX, float aY, float bX, float bY) {
    double xDiff = aX - bX;
    double yDiff = aY - bY;
    return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
  }

  /**
   * @param a values to add up
   * @return the sum of all values
   */
  public static int sum(int[] a) {
    int sum = 0;
    for (int i : a) {
        // Wraps silently on int overflow. An empty array sums to 0.
        sum += i;
    }
    return sum;
  }

}

/*
 * A single-method contract for objects that report an int size.
 */
package metrics;

public interface Sized  {
    int size();
}

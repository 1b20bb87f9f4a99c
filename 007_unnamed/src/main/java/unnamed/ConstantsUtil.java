package unnamed;

/** Hands out increasing numbers, so that no two
* of them share value.
*/
public class ConstantsUtil {
  public static int counter = 0;
  public static int next() {
    // The first call returns 1, and each later call returns one more.
    return ++counter;
  }
}

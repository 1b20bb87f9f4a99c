package unnamed;

/**
 * SKELETON Script2.
 */
public class Script2 {
}

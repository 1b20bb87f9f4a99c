package unnamed;

/**
 * SKELETON UnnamedClass.
 */
public class UnnamedClass {
}

package unnamed;

/**
 * SKELETON ProgressBase.
 */
public class ProgressBase {
}

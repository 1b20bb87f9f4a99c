package unnamed;

/**
 * SKELETON ScanSource.
 */
public class ScanSource {
}

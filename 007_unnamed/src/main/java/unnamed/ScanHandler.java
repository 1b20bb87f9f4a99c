package unnamed;

/**
 * SKELETON ScanHandler.
 */
public class ScanHandler {
}

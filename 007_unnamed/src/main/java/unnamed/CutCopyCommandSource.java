package unnamed;

/**
 * SKELETON CutCopyCommandSource.
 */
public class CutCopyCommandSource {
}

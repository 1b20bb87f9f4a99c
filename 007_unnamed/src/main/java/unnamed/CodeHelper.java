package unnamed;

/**
 * SKELETON CodeHelper.
 */
public class CodeHelper {
}

package unnamed;

/**
 * SKELETON CppTokenSource.
 */
public class CppTokenSource {
}

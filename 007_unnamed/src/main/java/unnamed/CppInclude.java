package unnamed;

/**
 * SKELETON CppInclude.
 */
public interface CppInclude {
}

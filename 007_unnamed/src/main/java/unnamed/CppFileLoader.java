package unnamed;

/**
 * SKELETON CppFileLoader.
 */
public abstract class CppFileLoader {
}

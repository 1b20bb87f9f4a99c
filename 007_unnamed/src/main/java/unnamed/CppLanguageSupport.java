package unnamed;

/**
 * SKELETON CppLanguageSupport.
 */
public interface CppLanguageSupport {
}

package unnamed;

/**
 * Marks a language of the C++ family (C++ and the IDL dialects built on its language support).
 */
public interface CppModel {
}

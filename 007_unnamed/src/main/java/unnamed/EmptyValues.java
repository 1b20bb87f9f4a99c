/*
 * Holds shared empty values, a string, an Enumeration and zero-length arrays, as interface
 * constants that callers can return instead of allocating new empty ones.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Interface to store constant EMPTY values
 *
 */
public interface EmptyValues {
    final String EMPTY_STRING = "";
    final char EMPTY_CHARS[] = new char[0];
    final Enumeration EMPTY_ENUMERATION = new EmptyEnumeration2();
    final AskTag EMPTY_ASK_TAGS[] = new AskTag[0];
    final ClassSymbol EMPTY_CLASS_SYMBOLS[] = new ClassSymbol[0];
    final TypeSymbol EMPTY_TYPE_SYMBOLS[] = new TypeSymbol[0];
    final SourceSymbol EMPTY_SYMBOLS[] = new SourceSymbol[0];
}

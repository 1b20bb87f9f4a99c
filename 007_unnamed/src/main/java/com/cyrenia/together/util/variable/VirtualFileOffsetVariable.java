package com.cyrenia.together.util.variable;

/**
 * {@linkplain VirtualFileOffsetVariable} interface represents
 * {@linkplain VirtualFileVariable} focused on some offset.
 *
 */
public interface VirtualFileOffsetVariable extends VirtualFileVariable, OffsetVariable {
}

package com.cyrenia.openapi.sci;

/**
 * One exception of the throws list of a function.
 */
public interface SciThrowSpecifier extends SciElement, SciReference {
}

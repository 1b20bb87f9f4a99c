package com.cyrenia.openapi.sci;

/**
 * SKELETON SciThrowSpecifier.
 */
public interface SciThrowSpecifier {
}

package com.cyrenia.openapi.sci;

/**
 * SKELETON SciUtil.
 */
public abstract class SciUtil {
}

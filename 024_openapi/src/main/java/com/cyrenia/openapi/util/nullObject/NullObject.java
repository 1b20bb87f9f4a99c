package com.cyrenia.openapi.util.nullObject;

/**
 * SKELETON NullObject.
 */
public interface NullObject {
}

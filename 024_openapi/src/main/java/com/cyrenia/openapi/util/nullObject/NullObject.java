package com.cyrenia.openapi.util.nullObject;

/**
 * Marks an object that stands for "nothing": it keeps the interface of its kind and
 * does nothing when called.
 */
public interface NullObject {
}

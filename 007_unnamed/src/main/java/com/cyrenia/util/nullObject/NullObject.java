package com.cyrenia.util.nullObject;

/**
 * Marks an object that stands for "nothing": it accepts every call and does nothing.
 */
public interface NullObject {
}

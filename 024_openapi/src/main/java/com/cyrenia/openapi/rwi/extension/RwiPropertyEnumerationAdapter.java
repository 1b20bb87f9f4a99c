package com.cyrenia.openapi.rwi.extension;

/**
 * SKELETON RwiPropertyEnumerationAdapter.
 */
public class RwiPropertyEnumerationAdapter {
}

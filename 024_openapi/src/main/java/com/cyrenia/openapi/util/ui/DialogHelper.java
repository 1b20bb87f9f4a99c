package com.cyrenia.openapi.util.ui;

/**
 * SKELETON DialogHelper.
 */
public abstract class DialogHelper {
}

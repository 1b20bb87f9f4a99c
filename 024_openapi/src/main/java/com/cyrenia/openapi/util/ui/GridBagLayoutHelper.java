package com.cyrenia.openapi.util.ui;

/**
 * SKELETON GridBagLayoutHelper.
 */
public abstract class GridBagLayoutHelper {
}

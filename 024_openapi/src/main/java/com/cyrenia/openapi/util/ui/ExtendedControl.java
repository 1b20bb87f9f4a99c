package com.cyrenia.openapi.util.ui;

/**
 * SKELETON ExtendedControl.
 */
public class ExtendedControl {
}

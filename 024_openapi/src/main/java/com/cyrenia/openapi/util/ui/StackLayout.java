package com.cyrenia.openapi.util.ui;

/**
 * SKELETON StackLayout.
 */
public class StackLayout {
}

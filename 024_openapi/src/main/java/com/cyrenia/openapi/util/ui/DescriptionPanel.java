package com.cyrenia.openapi.util.ui;

/**
 * SKELETON DescriptionPanel.
 */
public class DescriptionPanel {
}

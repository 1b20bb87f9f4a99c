package com.cyrenia.openapi.util.ui;

/**
 * SKELETON PopupTriggerHandler.
 */
public abstract class PopupTriggerHandler {
}

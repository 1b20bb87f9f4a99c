package com.cyrenia.openapi.expert.util;

/**
 * SKELETON ExpertComponentAdapter.
 */
public class ExpertComponentAdapter {
}

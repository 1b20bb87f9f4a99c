package com.cyrenia.util.service.search;

/**
 * The entry points a search user interface offers: find, replace and search again, each with a
 * support check.
 */
public interface SearchUI
{
  void find();

  boolean isFindSupported();

  boolean isReplaceSupported();

  boolean isSearchAgainSupported();

  void replace();

  void searchAgain();
}

package com.cyrenia.util.service.search;

/**
 * Contract for a searchable component: it runs SearchCommands, reports the option bits it honors,
 * can replace, and accepts a SearchUI.
 */
public interface Searcher
{
  boolean find(SearchCommand findCommand);

  long getSupportedOptions();

  boolean isReplaceSupported();

void registerSearchUI(SearchUI searchUI);
  void replace(String replaceText);
}

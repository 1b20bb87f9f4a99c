package com.cyrenia.util.service.search;

/**
 * A Searcher that can also report its current find string.
 */
public interface SearcherEx extends Searcher
{
  String getFindString();
}

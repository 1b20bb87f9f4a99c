package com.cyrenia.modules.globalsearch;

/**
 *  Performs text searching and replacing
 */
public interface Finder
{
  /**
	 * Finds all occurences of a text represented by params parameter
	 * Returns SearchAndReplaceResult object
	 */
	public SearchAndReplaceResults find(SearchAndReplaceParams params,
    UserInteraction intr);

  /**
   * Search again, for a text represented by params parameter
   */
  public SearchAndReplaceResults findAgain(SearchAndReplaceParams params);

}

package com.cyrenia.modules.globalsearch;

/**
 *  This interface defines the method of
 *  interaction form finder to outside level
 *  for notification about the process start, 
 *  end, displays the process progress and
 *  approves of replacement.
 */
public interface UserInteraction
{
  /**
   * Is called to initiate process progress.
   */
  public void setSearchStep(int minSteps);
  
  /**
   * Stops the progress.
   */
  public void progressStop();
  
  /**
   * Stops the process running.
   */
  public void searchStopped(SearchAndReplaceResults srresults, int cancelType);
  
  /**
   * should be called at the begining of searching
   */
  public void searchStarted(SearchAndReplaceParams params);
  
  /**
   * asks user to make a conformation of replacing
   * with parameter representing the data of operation
   */
  public String requestReplacementConfirmation(String occurenceInfo);
  
  /**
   * returns true if user pushed cancel button
   * and false otherwise
   */
  public boolean isCancelRequested();
  
}

/*
 * Callbacks through which a process reports start, output text, stop with exit code, pause and
 * resume.
 */
package com.cyrenia.together.impl.debugger.process;

public interface ProcessListener {
  
  public void onStarted  (AProcess process);
  public void onOutput   (AProcess process, String text, boolean isError);
  public void onStopped  (AProcess process, int exitCode);
  public void onPaused   (AProcess process);
  public void onResumed  (AProcess process);
  
}

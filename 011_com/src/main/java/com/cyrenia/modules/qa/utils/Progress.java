package com.cyrenia.modules.qa.utils;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;

/**Progress class.
 * <br>
 */
public class Progress
{
  private String progressId;
  /**
   *@param id the id of progress to retrieve.
   */
  public Progress(String id) {
    progressId = id;
  }
  private IdeProgress getProgress() {
    IdeProgressIndicator indic = IdeAccess.getProgressIndicator();
    // Returns null when the indicator has no progress for this id.
    return indic.getProgress(progressId);
  }
  /**
   * Get cancel-requested status of progress.
   *
   *@return true if a cancel request have already been done by user
   */
  public boolean isCancelRequested() {
    IdeProgress progr = getProgress();
    if (progr!=null)
      return progr.isCancelRequested();
    // A missing progress reads as cancelled, so a loop polling this stops once the progress is
    // gone.
    return true;
  }
  /**
   * Start progress. Call at the beginning of long operation.
   *
   *@param progressTotal is total value when progress is completed
   */
  public void start(int progressTotal) {
    IdeProgressIndicator indic = IdeAccess.getProgressIndicator();
    indic.start(progressId, true, progressTotal, null);
  }
  /**
   * Stops progress. Call at the end of long operation.
   */
  public void stop() {
    IdeProgress progr = getProgress();
    if (progr!=null)
      progr.stop();
  }
  /**
   * Update progress. Call {@link Progress#isCancelRequested()} to
   * determine if operation is to be cancelled.
   *
   *@param progressCnt current value of progress
   *@param progressTotal is total value when progress is completed
   */
  public void update(int progressCnt, int progressTotal) {
    IdeProgress progr = getProgress();
    if (progr!=null) {
      // The progress checked for null is reused for both updates.
      progr.setCount(progressCnt);
      // progressTotal of zero throws ArithmeticException; for example 25 of 200 gives "Completed:
      // 12%" after integer division.
      progr.setStep(" Completed: "+(progressCnt*100/progressTotal)+"%");
    }
  }
}

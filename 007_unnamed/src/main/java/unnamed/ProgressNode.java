package unnamed;

import com.cyrenia.openapi.ide.progress.IdeProgress;

/**
 * A progress item linked to its parent: the parent hears when a child changes, updates or stops.
 */
public interface ProgressNode extends IdeProgress, ProgressModel {
   ProgressNode find(Object target);

   /** Starts counting: indeterminate or up to total steps, with the text format. */
   void startCounting(boolean indeterminate, int total, String format);
   
   String describeStep();
   
   void onChildChanged(ProgressNode child);
   
   void onChildUpdated(ProgressNode child);
   
   void onChildStopped(ProgressNode child);
}

package unnamed;

import com.cyrenia.openapi.ide.progress.IdeProgress;

/**
 * A progress item linked to its parent: the parent hears when a child changes, updates or stops.
 */
public interface ProgressNode extends IdeProgress, ProgressModel {
   ProgressNode find(Object target);
   
   String describeStep();
   
   void onChildChanged(ProgressNode child);
   
   void onChildUpdated(ProgressNode child);
   
   void onChildStopped(ProgressNode child);
}

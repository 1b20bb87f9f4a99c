package unnamed;

import com.cyrenia.openapi.ide.progress.IdeProgress;

/**
 * A progress item that can be linked to child and sibling nodes to form a tree.
 */
public interface ProgressNode extends IdeProgress, ProgressModel {
   ProgressNode setParameter(Object parameter);
   
   String getMessage();
   
   void report(boolean running, int current, String text);
   
   void addChild(ProgressNode child);
   
   void removeChild(ProgressNode child);
   
   void addSibling(ProgressNode sibling);
}

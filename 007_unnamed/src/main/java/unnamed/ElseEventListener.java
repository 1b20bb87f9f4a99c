/*
 * Implemented by events that can be given an else branch.
 */
package unnamed;

import com.cyrenia.together.service.sda.SdaElseEvent;

public interface ElseEventListener {
  
  public void setElseEvent(SdaElseEvent e);
  
}

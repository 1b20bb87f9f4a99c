/*
 * Presents an Activation as ElementBounds, reading start, duration and node from it; its size
 * follows the activation and cannot be set.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;

public class MessageGainInterval extends ElementBounds {

  public Activation control;

  public MessageGainInterval(Activation activation) {
    control = activation;
  }

  public int getDuration() {
    // Example: an activation with duration 40 and extension 5 that is not open-ended gives 45; one
    // without a duration gives 10.
    int duration = 0;
    if(control.hasDuration()) {
      duration = control.getDuration();
      if(!control.isOpenEnded())
        duration += control.getExtension().intValue();
      
    } else 
      duration = 10;
    
    return duration;
  }  

  public int getStart() {
    return control.getStartTime();    
  }

  public RwiNode getRwiNode() {
    return control.getRwiNode();
  }

  public int getMinimalDuration() {
    return getDuration();
  }

  public void setDuration(int duration) {
    throw new RuntimeException("Can't set duration to a message control gain interval.");
  }

  public void setMinimalDuration(int minDur) {
    throw new RuntimeException("Can't set minimal duration to a message control gain interval.");
  }

  /**
   * Moves the activation's start by delta, then passes delta on to the activation's own shiftBy.
   */
  public void shiftBy(int delta) {
    int start = getStart();
    control.setStart(start + delta);
    control.shiftBy(delta, 0);
  }
}

package com.cyrenia.together.util.actionSystem;

/** Interface for all the Java Swing Components showing a list of objects,
 *  used by actions, depending on their available/unavailable status. All
 *  Java Swing Components used by actions should implement this interface.
 */
public interface ClientHolder {
  /** "Protocol" for updating the GUI of a client component to the model
   *  of the action.
   */
  void refreshClient();
}

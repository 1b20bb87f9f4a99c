/*
 * Maps a source diagram node to its lifeline node through a Hashtable created by the first
 * SetLifeLine call; any lookup before that returns null.
 */
package com.cyrenia.together.impl.gdi.gde.octopus.SYSEQLayouter;

import com.cyrenia.together.impl.gdi.gde.DiagramNode;

import java.util.Hashtable;

public class SetOfLifeLines {

  public Hashtable myLifeLines = null;

  // --------------------------------------------------

  public DiagramNode GetLifeLine(DiagramNode source) {
    if (myLifeLines == null) return null;
    return (DiagramNode)myLifeLines.get(source);
  }

  /**
   * A second call with the same source replaces the earlier target; Hashtable rejects null keys
   * and values.
   */
  public void SetLifeLine(DiagramNode source, DiagramNode target) {
    if (myLifeLines == null) myLifeLines = new Hashtable();
    myLifeLines.put(source, target);
  }

}

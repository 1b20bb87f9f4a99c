/*
 * Callbacks passed to GdiDiagram.enableActionMode to check and act on event targets.
 */
package com.cyrenia.together.service.gdi;

public interface GdiActionInteractor {

  public boolean canBeActionTarget(GdiDiagramEvent event);

  public boolean isValidActionTarget(GdiDiagramEvent event);

  public void actionPerformed(GdiDiagramEvent event);
}

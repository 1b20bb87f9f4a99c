/*
 * Callbacks passed to GdiDiagram.enableDrawLinkMode to check link sources and destinations and get
 * the drawn link.
 */
package com.cyrenia.together.service.gdi;

public interface GdiDrawLinkInteractor {
    
  public boolean canBeLinkSource(GdiDiagramEvent event);

  public boolean isValidLinkSource(GdiDiagramEvent event);

  public boolean canBeLinkDestination(GdiDiagramEvent event);

  public boolean isValidLinkDestination(GdiDiagramEvent event);

  public void linkDrawn(GdiDiagramEvent event);
}

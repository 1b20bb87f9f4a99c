package unnamed;

import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;

public abstract class DiagramManagerSetup extends IdeDiagramManagerAccess {

  /**
   * Installs a new DiagramTabs (the IDE diagram manager) each call, replacing any previous one.
   */
  public static void initDiagramManager() {
      IdeDiagramManagerAccess.setDiagramManager(
          new DiagramTabs());
  }
}

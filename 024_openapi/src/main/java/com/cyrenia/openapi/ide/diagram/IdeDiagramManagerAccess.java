package com.cyrenia.openapi.ide.diagram;

/**
 * Gives access to the diagram manager, which the IDE sets at start.
 */
public abstract class IdeDiagramManagerAccess {

    private static IdeDiagramManager myDiagramManager = null;

    /**
     * Returns the diagram manager, or null before the IDE set it.
     * @return the diagram manager
     */
    public static IdeDiagramManager getDiagramManager() {
        return myDiagramManager;
    }

    /**
     * Sets the diagram manager.
     * @param diagramManager the diagram manager
     */
    protected static void setDiagramManager(IdeDiagramManager diagramManager) {
        myDiagramManager = diagramManager;
    }
}

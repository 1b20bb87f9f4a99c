package com.cyrenia.openapi.ide.diagram;

import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramEnumeration;
import com.cyrenia.openapi.rwi.RwiDiagram;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Manages the diagrams open in the diagram pane.
 */
public interface IdeDiagramManager {

    /**
     * Opens a diagram, or finds it if it is open.
     * @param rwiDiagram the model diagram
     * @param append true to add a new tab, false to reuse the current one
     * @return the open diagram
     */
    IdeDiagram openDiagram(RwiDiagram rwiDiagram, boolean append);

    /**
     * Closes a diagram.
     * @param diagram the diagram
     */
    void closeDiagram(IdeDiagram diagram);

    /**
     * Finds the open diagram that shows a model diagram.
     * @param rwiDiagram the model diagram
     * @return the open diagram, or null
     */
    IdeDiagram findDiagram(RwiDiagram rwiDiagram);

    /**
     * Returns the open diagrams.
     * @return the open diagrams
     */
    IdeDiagramEnumeration diagrams();

    /**
     * Returns the diagram shown in front.
     * @return the active diagram, or null if none is open
     */
    IdeDiagram getActiveDiagram();

    /**
     * Brings a diagram to the front.
     * @param diagram the diagram
     */
    void setActiveDiagram(IdeDiagram diagram);

    void addIdeDiagramListener(IdeDiagramListener listener);

    void removeIdeDiagramListener(IdeDiagramListener listener);

    /**
     * Writes a picture of a diagram.
     * @param rwiDiagram the model diagram
     * @param outputStream where the picture goes; it is not closed
     * @param type the image type, e.g. "gif"
     * @throws IOException when writing fails
     */
    void saveImage(RwiDiagram rwiDiagram, OutputStream outputStream, String type) throws IOException;

    /**
     * Hands the areas of the elements of a diagram to a map builder.
     * @param rwiDiagram the model diagram
     * @param builder the map builder
     */
    void createImagemap(RwiDiagram rwiDiagram, IdeMapBuilder builder);

    boolean isPaneVisible();

    void setPaneVisible(boolean visible);

    /**
     * Gives the keyboard focus to the diagram pane.
     */
    void requestFocus();
}

package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.configCore.ConfigCore;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A diagram with its options, the stored positions of its elements and the elements that link
 * to it.
 */
public interface RwiDiagramEx extends RwiDiagram, RwiElementEx {
    String getType();
    /**
     * The diagram's options: the config with the diagram's own "$diagram" level.
     */
    ConfigCore getOptions();
    boolean isFilterEnabled(RwiElement element);
    Enumeration hyperlinkSources();
    String getPosition(RwiElement element);
    void setPosition(RwiElement element, String position);
    void setPositions(Enumeration positions);
    boolean isPositionsEmpty();
    Enumeration positionKeys();
    void removePositions(Vector keys);
}

package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.service.gdi.GdiDiagram;

/** SKELETON-007COM (members not yet written). A diagram: its node tree, links, the manager that holds their items and the view. */
public class Diagram extends DiagramNode implements TwlDiagram, GdiDiagram {
}

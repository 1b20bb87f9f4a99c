package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.component.twl.TwlDiagram;

/** A diagram: its node tree, links, the manager that holds their items and the view. */
public class Diagram implements TwlDiagram {
}

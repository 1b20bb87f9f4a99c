package com.cyrenia.together.impl.gdi.gde;

/** Layouter of ordinary diagrams: hands the work to LayoutUtil. */
public class CommonDiagramLayouter implements DiagramLayouter {
}

/*
 * Contract for diagram layout engines: full, incremental, subtree-rooted, link-only, node-link,
 * move/resize, partial and selected-node layout. Several methods take a fix flag whose meaning is
 * left to implementations.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Item;

public interface DiagramLayouter {

    abstract public void doAllLinksLayout(Diagram diag);

    abstract public void doIncrementalLayout(Diagram diag, boolean fix);

    abstract public void doLayout(Diagram diag, Item layoutRoot, boolean fix);

    abstract public void doLayout(Diagram diag, boolean fix);

    abstract public void doLayoutNodeLinks(Diagram diag);

    abstract public void doMoveResizeLayout(Diagram diag);

    abstract public void doPartialLayout(Diagram diag);

    abstract public void doSelectedNodeLayout(Diagram diag);

}

package com.cyrenia.modules.sequence.generateSequenceDiagram.ui.treeTable;

/**
 * Tag class for private class <code>GsdTreeNodeData.GsdTreeCellDataImpl</code>.
 * @see GsdTreeNodeData.GsdTreeCellDataImpl
 */
class GsdTreeNodeDataTag {}

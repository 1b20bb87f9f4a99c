package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.util.LinkedTreeNode;

/** Node of a diagram's tree: a model element and the item that shows it. */
public class DiagramNode extends LinkedTreeNode implements TwlNode {
}

/*
 * Adds to a model tree element the links this package needs: its backing RWI tree element and a
 * lookup of its element in the tree's diagram.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.rwi.update.RwiTreeElement;

public interface ModelTreeElementBase extends ModelTreeElement {
  TwlElement findTwlElement();

  RwiTreeElement getRwiTreeElement();
}

/*
 * Runs each added rename processor in insertion order with the same factory and delete flag; a
 * processor added twice runs twice.
 */
package com.cyrenia.together.impl.sci.rename;

import COM.objectspace.jgl.Array;

public class CompositeRenameProcessor implements RenameProcessor {

  public Array myRenameProcessors;


  {
    myRenameProcessors = new Array();
  }

  public void add(RenameProcessor renameProcessor) {
    myRenameProcessors.add(renameProcessor);
  }

  public void processRename(RenamerFactory factory, boolean isDelete) {
    for (int i = 0; i < myRenameProcessors.size(); i++) {
      RenameProcessor renameProcessor = (RenameProcessor)myRenameProcessors.at(i);
      renameProcessor.processRename(factory, isDelete);
    }
  }
}

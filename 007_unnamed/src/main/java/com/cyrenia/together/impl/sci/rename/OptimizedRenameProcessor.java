/*
 * Confines reference renaming to the files the optimization enumerates. Each file is handed in
 * turn to the inherited per-file step, with the same factory and flag.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.sci.SciRenameOptimization;

import java.util.Enumeration;

public class OptimizedRenameProcessor extends FileRenameProcessor {
  public SciRenameOptimization myOptimization;

  public OptimizedRenameProcessor(SciRenameOptimization optimization) {
    myOptimization = optimization;
  }

  public void processRename(RenamerFactory renameFactory, boolean dryRun) {
    Enumeration files = myOptimization.filesToLookForReferences();
    while (files.hasMoreElements()) {
      VirtualFile file = (VirtualFile) files.nextElement();
      processRenameInFile(file, renameFactory, dryRun);
    }
  }
}

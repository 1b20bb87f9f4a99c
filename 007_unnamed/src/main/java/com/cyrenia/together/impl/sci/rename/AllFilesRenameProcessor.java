/*
 * Finds every file under the project's writable roots that some renamer can handle, then applies
 * the rename or delete to each file in turn while reporting progress. The filter built in
 * processRename decides which names are collected, addFilesToRename walks directories with it, and
 * the inherited processRenameInFile does the work for each file. All files are collected before
 * any is processed, so the progress total is known before the first file is handled.
 */
package com.cyrenia.together.impl.sci.rename;

import COM.objectspace.jgl.Array;

import com.cyrenia.together.impl.sci.Util;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileNameFilter;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.Enumeration;

import unnamed.Descriptor;
import unnamed.InstanceHolder;
import unnamed.ProgressBase;
import unnamed.ProgressTask;

public class AllFilesRenameProcessor extends FileRenameProcessor {

  /**
   * Depth-first walk; a subdirectory that is itself a project root is skipped, so its files are
   * collected only through its own root entry, and only when that root is writable.
   */
  private void addFilesToRename(Array result, VirtualFile f, VirtualFileNameFilter filter) {
    Enumeration en = f.children(filter);
    while (en.hasMoreElements()) {
      VirtualFile vf = (VirtualFile)en.nextElement();
      if (vf.isDirectory()) {
        if (!ProjectAccess.getProject().hasRoot(vf)) {
          addFilesToRename(result, vf, filter);
        }
      }
      else {
        result.add(vf);
      }
    }
  }

  @Override
  public void processRename(final RenamerFactory factory, boolean deleting) {
    Array files = new Array();

    ProgressTask progressTask = new ProgressTask((deleting ? "Deleting references" : "Renaming references"));
    // Without a progress host the task is still created and updated, but it is not attached to
    // one.
    if (ProgressBase.getInstance() != null) {
      ProgressBase.getInstance().setTask(progressTask);
    }
    progressTask.setRunning(true);

    VirtualFileNameFilter filter = new VirtualFileNameFilter() {
      @Override
      public boolean accept(VirtualFile dir, String name) {
        VirtualFileNameFilter defaultFilter = dir.getDefaultFilter();
        if (defaultFilter != null && !defaultFilter.accept(dir, name)) {
          return false;
        }

        int lastDot = name.lastIndexOf('.');
        if (lastDot >= 0) {
          String extension = name.substring(lastDot + 1);
          Descriptor fileDescriptor = InstanceHolder.getInstance().findFileEntry(extension);
          if (fileDescriptor != null) {
            // The file's language as processRenameInFile reads it (the descriptor of .idl files is
            // COM IDL's); a file of no language cannot be matched to a renamer and is rejected.
            String language = Util.getLanguage(name);
            if (language == null) {
              return false;
            }
            return factory.getRenamer(language) != null;
          }
        }

        // Names without a registered extension are kept only when they are child directories, so
        // the walk can descend; a plain file named "README" has no dot and is dropped.
        return dir.isChildDirectory(name);
      }
    };

    Enumeration en = ProjectAccess.getProject().roots();
    while (en.hasMoreElements()) {
      ProjectRoot pr = (ProjectRoot)en.nextElement();
      if (pr.getAccess().equals("writable")) {
        addFilesToRename(files, pr.getVirtualFile(), filter);
      }
    }

    progressTask.setTotal(files.size());

    for (int i = 0; i < files.size(); i++) {
      VirtualFile vf = (VirtualFile)files.at(i);
      processRenameInFile(vf, factory, deleting);
      progressTask.setProgress(i + 1);
    }

    progressTask.setRunning(false);
  }
}

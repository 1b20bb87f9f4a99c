package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.Vector;

/**
 * For a child of a package's directories: its source file, or null for subdirectories (kept in
 * dirs), files of no known language, and a name already given by an earlier directory (the
 * names given are kept in files).
 */
public final class SciPackageDirectoryImplClosure3 implements UnaryOperation {
  public final Vector files;
  public final Vector dirs;

  public SciPackageDirectoryImplClosure3(Vector files, Vector dirs) {
    this.files = files;
    this.dirs = dirs;
  }

  public Object execute(Object child) {
    VirtualFile vf = (VirtualFile) child;
    if (vf.isDirectory()) {
      dirs.addElement(vf);
      return null;
    }
    String name = vf.getShortName();
    if (files.contains(name)) {
      return null;
    }
    Object file = Factory.createFile(vf);
    if (file != null) {
      files.addElement(name);
    }
    return file;
  }
}

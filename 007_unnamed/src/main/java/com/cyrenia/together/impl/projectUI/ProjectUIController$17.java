package com.cyrenia.together.impl.projectUI;

import com.cyrenia.openapi.ide.window.IdeFileFilter;

import java.io.File;

 /**
  * Matches by name suffix only, and case-sensitively, so "X.TPR" is rejected.
  */
 public final class ProjectUIController$17 extends IdeFileFilter {
public boolean accept(File f) {
	  return (f.getName().endsWith(".tpr"));
      }
public String getMask() {
	return "*.tpr";
	}
public String getDescription() {
	return "Together project files";
	}
}

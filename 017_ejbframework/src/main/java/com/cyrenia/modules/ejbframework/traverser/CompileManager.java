/*
 * Compiles the given files against a source path, reporting failure as StepException.
 */
package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.StepException;

public interface CompileManager {
	public void compileFiles(String fileNames, String sourcePath) throws StepException;
}

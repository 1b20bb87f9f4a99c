package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.together.util.ProjectScanner;

/** 
 * Interface Traverser determines a common way to process the project elements
 */
public interface Traverser {
    /** 
     * Processes the elements picked out by the given "ProjectScanner"
     */
	public void doTraverse(ProjectScanner scanner) throws StepException;
}

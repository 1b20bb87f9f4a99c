package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.openapi.sci.SciClass;

/**
 * Interface ClassFilter specifies implementers capable of filtering classes.
 */
public interface ClassFilter {

	/**Decide whether class can be shown.*/    
	boolean showClass(SciClass sciClass);

	/**Decide whether class' implementation can be shown.*/    
	boolean showClassImplementation(SciClass sciClass);

}

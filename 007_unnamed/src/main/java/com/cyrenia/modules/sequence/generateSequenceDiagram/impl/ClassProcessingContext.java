/*
 * Processing context for a class; it behaves exactly like a code-block context.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

class ClassProcessingContext extends CodeBlockProcessingContext {

	public ClassProcessingContext(ProcessingContext parentContext) {
		super(parentContext);
	}
}

/*
 * Variable scope for one code block over a parent context; ordinary variables stay here, while the
 * others are handed upward.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

class CodeBlockProcessingContext extends ProcessingContext {
	
	public CodeBlockProcessingContext(ProcessingContext parentContext) {
    super(parentContext);
	}
  
  /**
   * The parent's putVariable is called in turn, so forwarding repeats through nested code-block
   * and class contexts until it reaches the first context of another kind.
   */
  public GsdVariable putVariable(GsdVariable variable) {    
    if(variable.isStatic() || variable.isSelfReference() || variable.isAnonymous()) {
      // static, self-reference and anonymous variables go to the parent context
      return getParentContext().putVariable(variable);
    } else {
      return super.putVariable(variable);
    }
  }

}

package com.cyrenia.together.impl.scriptLoader2.tcl;

import com.cyrenia.openapi.ide.IdeContext;

import tcl.lang.AssocData;
import tcl.lang.Interp;

/**
 * Attached to the interpreter as "ideContext" and exposed as ide_context, but only when a context
 * exists.
 */
public class IdeContextProxy implements AssocData {
	public IdeContext ideContext ;

	public IdeContextProxy(IdeContext ideContext){
		super();
		this.ideContext = ideContext ;

	}

	/**
	 * This method is call when we delete the interpreter. You do not have anything to do here.
	 */
	public void disposeAssocData( Interp interp ){

	}

	public IdeContext getIdeContext() {
		return ideContext;
	}

}

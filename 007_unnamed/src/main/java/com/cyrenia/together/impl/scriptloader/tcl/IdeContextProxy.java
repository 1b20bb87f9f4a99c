package com.cyrenia.together.impl.scriptloader.tcl;

import com.cyrenia.openapi.ide.IdeContext;

import tcl.lang.AssocData;
import tcl.lang.Interp;

/**
 * Package: com.cyrenia.together.impl.scriptloader.tcl
 * File name: IdeContextProxy.java
 */
public class IdeContextProxy implements AssocData {

    public IdeContext ideContext;

    /**
     * Holds the context given to the script so Tcl code can read it through the interpreter's
     * associated data.
     */
    public IdeContextProxy(IdeContext ideContext) {
        this.ideContext = ideContext;
    }

    /**
     * Nothing to release when the interpreter drops this data.
     */
    public void disposeAssocData(Interp interp) {
    }

    /**
     * @return the context the script was invoked with
     */
    public IdeContext getIdeContext() {
        return ideContext;
    }
}

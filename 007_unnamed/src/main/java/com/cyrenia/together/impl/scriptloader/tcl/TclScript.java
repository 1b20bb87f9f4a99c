/*
 * Runs one Tcl script file: each run builds a fresh interpreter, exposes the scripting API and the
 * invocation context to it, evaluates the file, and disposes of the interpreter. The API proxy is
 * registered under two assoc-data keys and as the variable together_api. The context is registered
 * as assoc data and as ide_context. Tcl errors go to the IDE's default message page.
 */
package com.cyrenia.together.impl.scriptloader.tcl;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.together.impl.scriptapi.APIManagerImpl;

import tcl.lang.Interp;
import tcl.lang.ResourceInterp;
import tcl.lang.ReflectObject;
import tcl.lang.TclException;

/**
 * Package: com.cyrenia.together.impl.scriptloader.tcl
 * File name: TclScript.java
 */
public class TclScript implements IdeScript {

    public String myScriptPath;

    public TclScript(String scriptPath) {
        myScriptPath = scriptPath;
    }

    /**
     * This method is called when the IDE script is run.
     *
     * @param scriptContext Contextual information about how the script was invoked.
     */
    public void run(IdeContext scriptContext) {
        try {
            Interp interp = new ResourceInterp();

            try {
                APIManagerImpl apiManager = new APIManagerImpl();
                // The context is set before wrapping, so API calls made from the script see this
                // invocation's context.
                apiManager.setIdeContext(scriptContext);
                APIManagerProxy apiManagerProxy = new APIManagerProxy(apiManager);

                interp.setAssocData("model", apiManagerProxy);
                interp.setAssocData("TogetherAPI", apiManagerProxy);

                // ReflectObject exposes the proxy typed as APIManagerProxy, so the script can call
                // its getters through the variable.
                interp.setVar("together_api", ReflectObject.newInstance(interp, APIManagerProxy.class, apiManagerProxy), 4);

                IdeContextProxy ideContextProxy = new IdeContextProxy(scriptContext);
                interp.setAssocData("ideContext", ideContextProxy);
                interp.setVar("ide_context", ReflectObject.newInstance(interp, IdeContextProxy.class, ideContextProxy), 4);

                interp.evalFile(myScriptPath);
            } catch (TclException e) {
                // The interpreter result holds the Tcl error text, and it must be read here before
                // finally disposes of the interpreter.
                String errorMessage = interp.getResult().toString();
                ((IdeMessageView) IdeAccess.getMessageManager().getDefaultPage()).printMessage(3, errorMessage);

            } finally {
                interp.dispose();
            }
        } catch (Exception e) {
            // Catches failures to create the interpreter and non-Tcl exceptions; these are only
            // printed, not shown in the IDE.
            e.printStackTrace();
        }
    }
}

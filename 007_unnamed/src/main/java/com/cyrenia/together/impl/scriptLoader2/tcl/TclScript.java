/*
 * Runs one Tcl file in a fresh ResourceInterp, which is disposed after each run. Before
 * evaluating, it stores a new APIManagerImpl, wrapped in APIManagerProxy, under two assoc-data
 * keys and as the variable together_api. With a non-null context, it also exposes that context as
 * ide_context. A TclException is printed to the IDE's default message page as an error. Any other
 * exception only produces a stack trace.
 */
package com.cyrenia.together.impl.scriptLoader2.tcl;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.together.impl.scriptapi.APIManagerImpl;

import tcl.lang.Interp;
import tcl.lang.ResourceInterp;
import tcl.lang.ReflectObject;
import tcl.lang.TclException;

public class TclScript implements IdeScript, IdeStartup{
  public String myScriptPath;

  public TclScript(String path){
    myScriptPath = path;
  }

  public void autorun() {
    run(null);
  }

  public void run(IdeContext context) {
    try {
      // A new interpreter per run means no variables or procs survive from one script run to the
      // next.
      Interp interp = new ResourceInterp();
      try {
        APIManagerImpl manager = new APIManagerImpl();
        if(context != null){
          manager.setIdeContext(context);
        }
        APIManagerProxy apiManagerProxy = new APIManagerProxy(manager) ;
        // The same proxy is registered under both "model" and "TogetherAPI", so lookups by either
        // key reach one manager.
        interp.setAssocData("model", apiManagerProxy);
        interp.setAssocData("TogetherAPI", apiManagerProxy);
        // The flag value 4 is passed through as given to setVar.
        interp.setVar("together_api", ReflectObject.newInstance(interp, APIManagerProxy.class, apiManagerProxy), 4);

        if(context != null){
          IdeContextProxy ideContextProxy = new IdeContextProxy(context) ;
          interp.setAssocData("ideContext", ideContextProxy);
          interp.setVar("ide_context", ReflectObject.newInstance(interp, IdeContextProxy.class, ideContextProxy), 4);
        }
        // The path is the Source property given to the constructor; evaluation happens only after
        // all bindings are in place.
        interp.evalFile(myScriptPath);
      } catch (TclException e) {
        // The interpreter's result holds the Tcl error text, so it must be read before dispose in
        // the finally block.
        String errorMessage = interp.getResult().toString();
        IdeMessageManager myMessageManager = IdeAccess.getMessageManager();
        IdeMessagePage myMessagePage =  myMessageManager.getDefaultPage();
        // severity 3 is an error message
        ((IdeMessageView)myMessagePage).printMessage(3,errorMessage);
      } finally {
        // This runs on success and on failure, so each interpreter is released.
        interp.dispose();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}

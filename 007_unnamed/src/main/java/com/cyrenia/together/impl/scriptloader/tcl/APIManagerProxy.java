package com.cyrenia.together.impl.scriptloader.tcl;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.command.IdeCommandManager;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.editor.IdeEditorManager;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.ide.undo.IdeUndoManager;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.scriptapi.APIManager;
import com.cyrenia.openapi.uml.UMLModel;
import com.cyrenia.openapi.uml.UmlModelAccess;

import tcl.lang.AssocData;
import tcl.lang.Interp;

/**
 * Package: com.cyrenia.together.impl.scriptloader.tcl
 * File name: APIManagerProxy.java
 */
public class APIManagerProxy implements AssocData {

    /**
     * Passed in by the caller; this proxy never creates or replaces it.
     */
    public APIManager apiManager;

    /**
     * Wraps the manager so a Tcl interpreter can hold it as associated data and reach the IDE
     * services through reflection.
     */
    public APIManagerProxy(APIManager apiManager) {
        this.apiManager = apiManager;
    }

    /**
     * Nothing is released here; the wrapped manager's lifetime is not tied to the interpreter.
     */
    public void disposeAssocData(Interp interp) {
    }

    /**
     * @return a reference to the wrapped 'APIManager' service.
     */
    public APIManager getAPIManager() {
        return apiManager;
    }

    /**
     * @return reference to the 'IdeCommandManager' service.
     */
    public IdeCommandManager getCommandManager() {
        // The service getters below look up the current IDE instance on every call rather than
        // caching it, so scripts always see the live service.
        return IdeAccess.getCommandManager();
    }

    /**
     * @return a reference to the 'IdeConfigManager' service.
     */
    public IdeConfigManager getConfigManager() {
        return IdeAccess.getConfigManager();
    }

    /**
     * @return a reference to the 'IdeDiagramManager' service
     */
    public IdeDiagramManager getDiagramManager() {
        return IdeAccess.getDiagramManager();
    }

    /**
     * @return reference to the 'IdeEditorManager' service.
     */
    public IdeEditorManager getEditorManager() {
        return IdeAccess.getEditorManager();
    }

    /**
     * @return reference to the 'IdeManager' service.
     */
    public IdeManager getIdeManager() {
        return IdeAccess.getIdeManager();
    }

    /**
     * @return reference to the 'IdeMessageManager' service.
     */
    public IdeMessageManager getMessageManager() {
        return IdeAccess.getMessageManager();
    }

    /**
     * @return reference to the 'IdeProgressIndicator' service.
     */
    public IdeProgressIndicator getProgressIndicator() {
        return IdeAccess.getProgressIndicator();
    }

    /**
     * @return a reference to the 'IdeProjectManager' service.
     */
    public IdeProjectManager getProjectManager() {
        return IdeAccess.getProjectManager();
    }

    /**
     * @return a reference to the 'RwiModel' service.
     */
    public RwiModel getRwiModel() {
        return RwiModelAccess.getModel();
    }

    /**
     * @return a reference to the 'SciModel' service.
     */
    public SciModel getSciModel() {
        return SciModelAccess.getModel();
    }

    /**
     * @return a reference to the 'UMLModel' service.
     */
    public UMLModel getUmlModel() {
        return UmlModelAccess.getModel();
    }

    /**
     * @return a reference to the 'IdeUndoManager' service.
     */
    public IdeUndoManager getUndoManager() {
        return IdeAccess.getUndoManager();
    }

    /**
     * @return reference to the 'IdeWindowManager' service.
     */
    public IdeWindowManager getWindowManager() {
        return IdeAccess.getWindowManager();
    }
}

/*
 * Holds the script API manager for a Tcl interpreter as associated data, so it can be stored with
 * setAssocData and published to scripts. Apart from getAPIManager, each getter ignores the stored
 * manager. Each one returns whatever the static IdeAccess, RwiModelAccess, SciModelAccess or
 * UmlModelAccess entry point returns at the moment it is called. Nothing is cached, so a script
 * always sees the current managers and models.
 */
package com.cyrenia.together.impl.scriptLoader2.tcl;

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

public class APIManagerProxy implements AssocData {

	/**
	 * Set once by the constructor and returned as given; it may be null if the caller passes null.
	 */
	public APIManager apiManager;

	public APIManagerProxy(APIManager apiManager){
		super();
		this.apiManager = apiManager;
	}

	/**
	 * This method is call when we delete the interpreter. You do not have anything to do here.
	 */
	public void disposeAssocData( Interp interp ){

	}

	public APIManager getAPIManager(){
		return apiManager ;
	}


	/**
	 * This getter and the ones after it do not go through apiManager. They fetch from IdeAccess on
	 * each call.
	 */
	public IdeCommandManager getCommandManager() {
		return IdeAccess.getCommandManager();
	}

	public IdeConfigManager getConfigManager() {
		return IdeAccess.getConfigManager();
	}

	public IdeDiagramManager getDiagramManager() {
		return IdeAccess.getDiagramManager();
	}

	public IdeEditorManager getEditorManager() {
		return IdeAccess.getEditorManager();
	}

	public IdeManager getIdeManager() {
		return IdeAccess.getIdeManager();
	}

	public IdeMessageManager getMessageManager() {
		return IdeAccess.getMessageManager();
	}

	public IdeProgressIndicator getProgressIndicator() {
		return IdeAccess.getProgressIndicator();
	}

	public IdeProjectManager getProjectManager() {
		return IdeAccess.getProjectManager();
	}

	/**
	 * The three model getters use their own static access classes and not IdeAccess.
	 */
	public RwiModel getRwiModel() {
		return RwiModelAccess.getModel();
	}

	public SciModel getSciModel() {
		return SciModelAccess.getModel();
	}

	public UMLModel getUmlModel() {
		return UmlModelAccess.getModel();
	}

	public IdeUndoManager getUndoManager() {
		return IdeAccess.getUndoManager();
	}

	public IdeWindowManager getWindowManager() {
		return IdeAccess.getWindowManager();
	}

}

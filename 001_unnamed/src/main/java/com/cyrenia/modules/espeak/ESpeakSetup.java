/*
 * Activates the integration module when the license feature allows: autorun builds the shared
 * manager once from the module's config directory, loads its core if needed, and registers a tools
 * menu item that runs ESpeakIntegrationScript on the current element context. The isActivated
 * flag, set by autorun and cleared by shutdown, drives the item's visibility through checkStatus.
 * shutdown updates the classpath when the libraries are ready and closes the core.
 */
package com.cyrenia.modules.espeak;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeActivatable;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.ide.command.IdeCommandAdapter;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.io.File;

import unnamed.ESpeakIntegrationScript;
import unnamed.ESpeakManagerImpl;
import unnamed.ESpeakManagerAccess;
import unnamed.ESpeakManager;

public class ESpeakSetup extends ESpeakManagerAccess implements IdeActivatable
{
	public boolean isActivated = false;

	/**
	 * Places the menu item under the tools category.
	 */
	public IdeCommandConstraints constraints =
		new IdeCommandConstraints("parent = _toolsCategory");

	public IdeCommandItem item = null;

	/**
	 * Without the license feature the method returns before anything is set up, so the flag stays
	 * false and the item stays hidden.
	 */
	public void autorun()
	{
		if (!IdeLicenseAccess.getBooleanFeature("license.espeak"))
			return;
		
		// The manager is shared through ESpeakManagerAccess and created only once, from the module's
		// config directory.
		if (ESpeakManagerAccess.getManager() == null) {
			String espeakModuleDir = IdeAccess.getIdeManager().getModuleHomeDirectory(getClass());
			String configDir = espeakModuleDir + File.separator + "config";
			ESpeakManagerAccess.setManager(new ESpeakManagerImpl(configDir));
		}
			
		if (!ESpeakManagerAccess.getManager().getCore().isInitialized()) {
			ESpeakManagerAccess.getManager().getCore().load();
			ESpeakManagerAccess.getManager();
			
			// Any error info other than OK_INFO after loading is traced, but activation goes on.
			if (!ESpeakManager.OK_INFO.equals(getManager().getCore().getErrorInfo()))
				IdeLocalDiagnostic.trace(getManager().getCore().getErrorInfo().getMessage());
		}

		isActivated = true;
		
		// The item is created only once, so repeated activation does not add duplicate menu
		// entries.
		if (item == null) {
			item = IdeAccess.getCommandManager().createItem(
					"_hpespeak", constraints, createMenuItem());
			
			((IdeCommandItemBase)item).setText("HP E-Speak Integration");
		}
		
		IdeMessageManagerAccess.getMessageManager().setPaneVisible(true);
		IdeMessageManagerAccess.printMessage(1, "HP E-Speak Integration activated");
	}

	private IdeCommandListener createMenuItem() {
		return new IdeCommandAdapter() {
			public void actionPerformed(IdeCommandEvent event) {
				ESpeakIntegrationScript aRunner = new ESpeakIntegrationScript();
				aRunner.run(event.getElementContext());
			}
			
			// Visibility follows isActivated each time the IDE checks the command's status.
			public void checkStatus(IdeCommandEvent event) {
				if (event.getCommandItem() != null) {
					((IdeCommandItemBase)event.getCommandItem()).setVisible(isActivated());
				}
			}
		};
	}

	final boolean isActivated() {
		return isActivated;
	}

	public void shutdown()
	{
		isActivated = false;

		// The manager may be missing when autorun returned early for lack of a license.
		if (ESpeakManagerAccess.getManager() !=null) {
			if (ESpeakManagerAccess.getManager().getLibraries().isReady())
					ESpeakManagerAccess.getManager().getLibraries().updateClasspath();
			ESpeakManagerAccess.getManager().getCore().close();
		}

		IdeMessageManagerAccess.getMessageManager().setPaneVisible(true);
		IdeMessageManagerAccess.printMessage(1, "HP E-Speak Integration deactivated");
	}
}

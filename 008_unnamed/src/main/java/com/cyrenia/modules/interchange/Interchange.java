/*
 * Registers import and export commands with the IDE command manager, and shows or hides them as
 * the module is activated or shut down. autorun builds four listeners. It then creates an Import
 * group holding XMI and Rose import items and an Export group holding an XMI export item, both
 * under the tools category. Every listener's checkStatus reads the shared isActivated flag, so the
 * commands follow the module's state. The export item and both groups are also disabled while no
 * project is open.
 */
package com.cyrenia.modules.interchange;

import com.cyrenia.modules.interchange.xmi.xmiexport.StartXMIExport;
import com.cyrenia.modules.interchange.xmi.xmiimport.StartXMIImport;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeActivatable;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandGroup;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.command.IdeCommandManager;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;

import unnamed.RoseImport;

/**
 * Interchange module: import and export commands.
 */
public class Interchange  implements IdeActivatable
{
    // Groups and respective items
    public IdeCommandGroup importGrp;
    /**
     * Filled on the first autorun and kept afterwards; shutdown and later autorun calls reuse
     * these references to hide or show the groups.
     */
    public IdeCommandGroup exportGrp;
    public IdeCommandItem importFromXMIItem;
    public IdeCommandItem importFromRRItem;
    public IdeCommandItem exportToXMIItem;

    // The activation status of all the commands for this module
    public boolean isActivated = false;

    /**
	 * Module-specific initialization.
	 */
	public void autorun() {
		// Activate all the commands
		isActivated = true;

		// Create the command listeners
		if ( importGrp == null ) {
			// Reached only while importGrp is still null, so a repeated autorun does not register
			// the commands a second time and just makes the existing groups visible again.
			IdeCommandListener listenerXMIImport = new IdeCommandListener() {
				public void actionPerformed(IdeCommandEvent event) {
					Object objectContext = event.getElementContext();
					StartXMIImport startXMIImport = new StartXMIImport();		
					// A new importer object is created on every invocation, so no state from an
					// earlier import carries over.
					startXMIImport.start();
				}
				
				/**
				 * Called by Together to determine whether commands are visible.
				 */
				public void checkStatus( IdeCommandEvent event ) {
					IdeCommandItemBase item = (IdeCommandItemBase) event.getCommandItem();
					// Only visibility is set here, so the import items stay enabled even when no
					// project is active.
					item.setVisible( isActivated() );
				}											
			};
						
			IdeCommandListener listenerRoseImport = new IdeCommandListener() {
				public void actionPerformed(IdeCommandEvent event) {
					Object objectContext = event.getElementContext();
					RoseImport roseImport = new RoseImport();
					roseImport.start();
					}
				
				/**
				 * Called by Together to determine whether commands are visible.
				 */
				public void checkStatus( IdeCommandEvent event ) {
					IdeCommandItemBase item = (IdeCommandItemBase) event.getCommandItem();
					item.setVisible( isActivated() );					
				}
			};
			
			IdeCommandListener listenerXMIExport = new IdeCommandListener() {
				public void actionPerformed(IdeCommandEvent event) {
					Object objectContext = event.getElementContext();
					StartXMIExport startXMIExport = new StartXMIExport();
					startXMIExport.start();
					}

				/**
				 * Called by Together to determine whether commands are enabled.
				 */
				public void checkStatus( IdeCommandEvent event ) {
					IdeCommandItemBase item = (IdeCommandItemBase) event.getCommandItem();
					item.setVisible( isActivated() );
					// Enablement is decided on every status check rather than once, so the command
					// becomes usable as soon as a project is opened and greyed out when it is
					// closed.
					if ( IdeAccess.getProjectManager().getActiveProject() == null ) {
						
						((IdeCommandItemBase) event.getCommandItem()).setEnabled(false);
					}
					else {
						((IdeCommandItemBase) event.getCommandItem()).setEnabled(true);									
					}					

				}
			};

			// Shared by both groups. Its empty actionPerformed means choosing a group does nothing
			// itself; it only drives visibility and enablement of the group entries.
			IdeCommandListener listenerGroup = new IdeCommandListener() {
				public void actionPerformed(IdeCommandEvent event) {
					}
		
				/**
				 * Called by Together to determine whether group-level commands are enabled.
				 */
				public void checkStatus( IdeCommandEvent event ) {
					IdeCommandItemBase item = (IdeCommandItemBase) event.getCommandItem();
					item.setVisible( isActivated() );
					if ( IdeAccess.getProjectManager().getActiveProject() == null ) {
						
						((IdeCommandItemBase) event.getCommandItem()).setEnabled(false);
					}
					else {
						((IdeCommandItemBase) event.getCommandItem()).setEnabled(true);									
					}					
				}
			};
				
			//Create the groups and the individual commands
			IdeCommandManager commandManager = IdeCommandManagerAccess.getCommandManager();

			// The id given here must match the "parent = _importGroup" constraint of the items
			// below, and the group is created before them so that the parent exists when they are
			// placed.
			importGrp = commandManager.createGroup( "_importGroup",
						  new IdeCommandConstraints("parent=_toolsCategory"),
						  listenerGroup );
			((IdeCommandItemBase) importGrp).setText("Import");		
			((IdeCommandItemBase) importGrp).setSeparatorBefore(true);				
		
			importFromXMIItem = commandManager.createItem( "_xmiImport",
						  new IdeCommandConstraints("parent = _importGroup"),
						  listenerXMIImport );
			((IdeCommandItemBase) importFromXMIItem).setText("Import from XMI...");

			importFromRRItem = commandManager.createItem( "_roseImport",
						  new IdeCommandConstraints("parent = _importGroup"),
						  listenerRoseImport );
			((IdeCommandItemBase) importFromRRItem).setText("Import from Rational Rose...");

			exportGrp = commandManager.createGroup( "_exportGroup",
						  new IdeCommandConstraints("parent=_toolsCategory"),
						  listenerGroup );
			((IdeCommandItemBase) exportGrp).setText("Export");
			((IdeCommandItemBase) exportGrp).setSeparatorAfter(true);

			exportToXMIItem = commandManager.createItem( "_xmiExport",
						  new IdeCommandConstraints("parent = _exportGroup"),
						  listenerXMIExport );
			((IdeCommandItemBase) exportToXMIItem).setText("Export to XMI...");
			

		}
			((IdeCommandItemBase)importGrp).setVisible(true);				
			((IdeCommandItemBase)exportGrp).setVisible(true);				
	}

	/**
	 * Called by Together to check activation status.
	 * @return true if the module is activated
	 */
	public boolean isActivated() {
		// Read by every listener's checkStatus through the enclosing instance, which is how
		// autorun and shutdown reach commands already registered.
		return isActivated;
	}

	/**
	 * Module-specific cleanup.
	 */
	public void shutdown() {
		// Clearing the flag hides the individual items at their next status check, while the two
		// groups are hidden immediately below.
		isActivated = false;
		((IdeCommandItemBase)importGrp).setVisible(false);				
		((IdeCommandItemBase)exportGrp).setVisible(false);				
	}
}

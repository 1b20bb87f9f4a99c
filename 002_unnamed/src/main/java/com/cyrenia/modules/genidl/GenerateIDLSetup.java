/*
 * Turns the IDL export on and off in the IDE. When the license feature is present, autorun enables
 * and registers the inspector builder and then loads generateIDL.config from the module home. If
 * that file is missing or fails to load, setup stops with a message, with the builder already
 * registered. Otherwise it creates a "Generate IDL ..." command once, which loads the script by
 * class name on first use and runs it with the event's element context. shutdown disables the
 * builder and hides the item.
 */
package com.cyrenia.modules.genidl;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeActivatable;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.command.IdeCommandAdapter;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.io.File;

import unnamed.InspectorBuilder;

public class GenerateIDLSetup implements IdeActivatable {

	public IdeCommandItem menuItem;

  /**
   * The script is loaded with Class.forName, so this string must match the script's fully
   * qualified class name.
   */
  public static final String GENERATE_IDL_SCRIPT =  "com.cyrenia.modules.genidl.GenerateIDL";

	
	public void autorun() {
    if (!IdeLicenseAccess.getBooleanFeature("license.export.idl")) {
      return;
    }  
    IdeInspectorManager im = IdeInspectorManagerAccess.getInspectorManager();
    inspectorBuilder.setEnabled(true);
    
    im.addInspectorBuilder(inspectorBuilder);
    
    
    try {	
				String moduleHome = IdeAccess.getIdeManager().getModuleHomeDirectory(this.getClass());
				File configFile = new File(moduleHome, "generateIDL.config");
				// A missing file is turned into an exception so that it takes the same path as a
				// failed load: a message, then abort.
				if(configFile.exists()){
					IdeAccess.getConfigManager().createModuleConfig(this.getClass(), moduleHome).loadFile("generateIDL.config");
				}
				else{
					throw new Exception();
				}
    } catch (Exception e) {
      ((IdeMessageView) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).printMessage(4, "Generate IDL: Cannot locate generateIDL.config. Setup aborted");//$NON-NLS-1$
      return;
    }
    if (!IdeLicenseAccess.getBooleanFeature("license.export.idl")) {
      return;
    }  
    // The command is created only once; a later autorun only makes the existing item visible
    // again.
    if ( menuItem == null){
        menuItem = IdeAccess.getCommandManager().createItem("Generate IDL ...", new IdeCommandConstraints("parent = _idlGroup"), new IdeCommandAdapter() {
					public IdeScript script = null;
  				public void actionPerformed(IdeCommandEvent event) {
            // The script is created on the first click and then reused; if creation fails, it
            // stays null and the next click tries again.
            if (script == null) {
              try {
                Class theClass = Class.forName(GENERATE_IDL_SCRIPT);
                if (!IdeLicenseAccess.getBooleanFeature("license.export.idl")) {
                  return;
                }  
                script = (IdeScript)theClass.newInstance();
              } catch (Exception e){
                ((IdeMessageView) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).printMessage(4, "Generate IDL: Cannot find script.");//$NON-NLS-1$
                return;
              }
            }
            
              script.run(event.getElementContext());
  				}
  				
					// Keeps the item enabled only while a project is open.
					public void checkStatus(IdeCommandEvent event){
						if(IdeAccess.getProjectManager().getActiveProject() == null){
							((IdeCommandItemBase) menuItem).setEnabled(false);
						}
						else{
							((IdeCommandItemBase) menuItem).setEnabled(true);
						}
					}
				});
			}
			
			setMenuEnabled(true);
			IdeMessageManagerAccess.printMessage(1, "IDL Export activated.");
		}
	
  /**
   * Only visibility changes here; the enabled state is handled by checkStatus.
   */
  private void setMenuEnabled(boolean enable){
		((IdeCommandItemBase) menuItem).setVisible(enable);	
	}

	public InspectorBuilder inspectorBuilder = 	new InspectorBuilder();

	public void shutdown() {
    inspectorBuilder.setEnabled(false);
    // menuItem is still null when autorun returned before creating it, so it is checked first.
    if (menuItem != null) {
      setMenuEnabled(false);
    }
    IdeMessageManagerAccess.printMessage(1, "IDL Export deactivated.");
  }
}

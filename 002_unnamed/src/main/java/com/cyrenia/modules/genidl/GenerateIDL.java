/*
 * Runs an IDL export from the IDE. After license and open-project checks, it loads export settings
 * from the project configuration and registers them with the IDL support classes. It then fills in
 * a default output folder and asks the user through a dialog for COM or CORBA mode and for the
 * scope. The scope becomes an ElementFilter, which is passed with a root package to the factory's
 * createModel. listPackages is called on the resulting walker, and the walker's OutputTarget is
 * then given the output directory and the one-file-per-module flag and reset. The public fields at
 * the end hold the settings state that run sets.
 */
package com.cyrenia.modules.genidl;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.io.File;

import unnamed.IdlExportSettings;
import unnamed.IdlSettingsHolder;
import unnamed.IdlAccess;
import unnamed.IdlInitializer;
import unnamed.IdlExportDialog;
import unnamed.ElementFilter;
import unnamed.ElementFinder;
import unnamed.OutputTarget;

/*
 * Generate IDL script
 */
public class GenerateIDL implements IdeScript {

	
	/**
	 * Builds the default output folder as <IDE home>/out/idl/<project name without its last
	 * extension>. A project name with no '.' is used whole.
	 */
	public String getIdlOutputPath() {
		// Example: a project named "shop.tpr" gives the folder "shop", and "a.b.tpr" gives "a.b",
		// since only the last extension is cut. An open project is expected, and run calls this
		// only after its own null check.
		String projName = IdeProjectManagerAccess.getProjectManager().getActiveProject().getName();
	 return  IdeAccess.getIdeManager().getHomeDirectory() + File.separator +
				 "out" + File.separator +
				 "idl" + File.separator +
				 projName.substring(0, projName.lastIndexOf(".") < 0 ? projName.length() : projName.lastIndexOf("."));
	}
 
	/**
	 * Script entry point. The export runs only if the license feature is present and a project is
	 * open. Any exception is printed and reported as a failure instead of "Process complete.".
	 */
	public void run(IdeContext ideContext) {
    try {
      // The license is checked before anything else, so without the feature no "Generating IDL..."
      // message is printed and nothing is exported.
      if (!IdeLicenseAccess.getBooleanFeature("license.export.idl")) {
        IdeLicenseAccess.showLimitedMessage();
        return;
      }  
      
		    
			if ( IdeProjectManagerAccess.getProjectManager().getActiveProject() == null){
				IdeMessageManagerAccess.printMessage(259, "No open project");
				return;
			}
			
			IdeMessageManagerAccess.printMessage(1, "Generating IDL...");
			
			// The fields are overwritten on each run, and the settings are always built with the
			// "java" language value.
			language = "java";
   
			configManager = IdeConfigManagerAccess.getConfigManager();
			// Settings are read from the project-level configuration named "$project".
			projectConfig = configManager.getConfig("$project");

			exporter = new IdlExportSettings(language, projectConfig);
			exporter.reload();
			IdlSettingsHolder.setSettings(exporter);
		
			// The factory is initialized only when IdlAccess has none yet, so later runs reuse it;
			// createModel below needs it to be non-null.
			if (IdlAccess.getFactory() == null){
     IdlInitializer.initialize();
			}
      
			IdlAccess.setSettings(exporter);

			// An empty output directory setting is replaced by the default path before the dialog
			// is built.
			if ( exporter.getOutputDirectory().length() == 0 ){
				   exporter.setOutputDirectory( getIdlOutputPath() );
			}
      
			IdlExportDialog dialog = new IdlExportDialog(this, exporter);
			// Cancelling ends the run here, without the "Process complete." message.
			if (!dialog.showDialog()){
				return;
			}  
      
			// The prefix is set after the dialog so that the user's COM or CORBA choice selects
			// the settings keys used by the export.
			if (dialog.isComSelected()){
				exporter.setPropertyPrefix("IDL.COM");
			} else{
				exporter.setPropertyPrefix("IDL.CORBA");
			}
			
			// Accepts every element, and is used only for the whole-project scope, where
			// createModel gets no root package.
			ElementFilter diagramFilter = new ElementFilter(){
				public boolean accept(RwiElement element){
					return true;
				}
			};
      
      ElementFilter theFilter = null;
			RwiPackage theRootPackage = null;

			// The scope comes from the package of the active diagram. With no diagram, or a
			// diagram without a package, the module scopes return silently.
			IdeDiagram activeDiagram = IdeAccess.getDiagramManager().getActiveDiagram();
			
			if (activeDiagram != null){
				// The diagram is cast to RwiContainer to reach its containing package.
				theRootPackage = ((RwiContainer) activeDiagram.getRwiDiagram()).getContainingPackage();
      }
			
			if (theRootPackage == null && (dialog.getSelectionType() == 0 || dialog.getSelectionType() == 1)){
        return;
      }
			
			ElementFinder walker = null;
			
			// 0: current module only, 1: current module and its submodules, otherwise everything
			if ( dialog.getSelectionType() == 0 ){
				// Copied into a final local so that the anonymous filter can capture it.
				final RwiPackage rootPackage = theRootPackage;
				theFilter = new ElementFilter(){
           public RwiPackage rootPackage_ = rootPackage;
           // Walks up the containing packages from p, comparing p and every ancestor,
           // including the outermost one, with the root.
           private boolean isInPackage(RwiPackage p, RwiPackage rootPackage) {
            RwiContainer theContainer = p;
            if (theContainer.equals(rootPackage)){
              return true;
            }
            
            // Example: for root R and package R.a.b, the loop climbs from b to a to R and returns
            // true at R; a package outside R climbs to the top and returns false.
            while (theContainer.getContainingPackage() != null){
              theContainer = theContainer.getContainingPackage();
              if (theContainer.equals(rootPackage)){
                return true;
              }
              
            }
            return false;
          }
          // With this false, a package is accepted only when it equals the root itself, so
          // elements of submodules are rejected.
          public boolean includeSubpackages_ = false;
					// Every element kind is reduced to a package and judged by the package branch:
					// nodes and members by their outermost containing node, diagrams by their
					// package, and links by their source. Null and any other kind are rejected.
					public boolean accept(RwiElement element){
						if (element == null) {
							return false;
            }

            if (element instanceof RwiPackage) {
              if (includeSubpackages_) {
                return isInPackage((RwiPackage)element, rootPackage_);
              }
              return element.equals(rootPackage_);
            }
						else if (element instanceof RwiNode ){
							// Climbs getContainingNode until it returns null, so that a nested
							// node is judged by the package of its outermost node.
							RwiNode node = ((RwiNode)element).getContainingNode();
              RwiNode prevNode = null;
              prevNode = (RwiNode)element;
              
              while (node != null){
                prevNode = node;
                node = prevNode.getContainingNode();
              }
							return accept(((RwiContainer) prevNode).getContainingPackage());
						} else if (element instanceof RwiDiagram){
							RwiDiagram diagram = (RwiDiagram)element;
							return accept(diagram.getContainingPackage());
						} else if (element instanceof RwiMember) {
              RwiMember member = (RwiMember) element;
              // A member is judged by the package of its outermost enclosing node, found with the
              // same climb as for nodes.
              RwiNode node = member.getContainingNode();
              RwiNode prevNode = null;
              
              while (node != null){
                prevNode = node;
                node = prevNode.getContainingNode();
              }
              return accept(((RwiContainer) prevNode).getContainingPackage());
            } else if (element instanceof RwiLink) {
              // A link is in scope when its source element is; its other end is not checked.
              return accept(((RwiLink) element).getSource());
            }
            
							return false;
					}		
				};
				walker = IdlAccess.getFactory().createModel(theRootPackage, theFilter);
			} else if ( dialog.getSelectionType() == 1 ){
          final RwiPackage rootPackage = theRootPackage;
          theFilter = new ElementFilter(){
             public RwiPackage rootPackage_ = rootPackage;
             private boolean isInPackage(RwiPackage p, RwiPackage rootPackage) {
              RwiContainer theContainer = p;
              if (theContainer.equals(rootPackage)){
                return true;
              }
              
              while (theContainer.getContainingPackage() != null){
                theContainer = theContainer.getContainingPackage();
                if (theContainer.equals(rootPackage)){
                  return true;
                }
                
              }
              return false;
            }
            // Same filter as the module-only case except for this flag, so packages nested at any
            // depth under the root are accepted too.
            public boolean includeSubpackages_ = true;
           	public boolean accept(RwiElement element){
              if (element == null) {
                return false;
              }
              
              if (element instanceof RwiPackage) {
                if (includeSubpackages_) {
                  return isInPackage((RwiPackage)element, rootPackage_);
                }
                return element.equals(rootPackage_);
              }
            else if (element instanceof RwiNode ){
  							RwiNode node = ((RwiNode)element).getContainingNode();
                RwiNode prevNode = null;
                prevNode = (RwiNode)element;
                
                while (node != null){
                  prevNode = node;
                  node = prevNode.getContainingNode();
                }
  							return accept(((RwiContainer) prevNode).getContainingPackage());
  						} else if (element instanceof RwiDiagram){
  							RwiDiagram diagram = (RwiDiagram)element;
  							return accept(diagram.getContainingPackage());
  						} else if (element instanceof RwiMember) {
                RwiMember member = (RwiMember) element;
                RwiNode node = member.getContainingNode();
                RwiNode prevNode = null;
                
                while (node != null){
                  prevNode = node;
                  node = prevNode.getContainingNode();
                }
                return accept(((RwiContainer) prevNode).getContainingPackage());
              } else if (element instanceof RwiLink) {
                return accept(((RwiLink) element).getSource());
              }
  							return false;
            	}
          };
				walker = IdlAccess.getFactory().createModel(theRootPackage, theFilter);
			} else {
				// Whole-project scope: there is no root package, and the accept-all filter is
				// used.
				walker = IdlAccess.getFactory().createModel(null, diagramFilter);
			}
			// listPackages is called before the output target is read from the walker.
			walker.listPackages();
			
			OutputTarget outputTarget = walker.getOutputTarget();

			  
			if ( IdeAccess.getProjectManager().getActiveProject() != null){ 
        // The license is checked again here, and if the feature is missing the run returns without
        // the completion message.
        if (!IdeLicenseAccess.getBooleanFeature("license.export.idl")) {
          return;
        }  
        
        File theOutputDirectory = new File( exporter.getOutputDirectory() );

              
				
				// The one-file-per-module setting switches the output target on or off, and reset
				// is called only after the directory has been set.
				outputTarget.setEnabled(exporter.isOneFileForModule());				
				outputTarget.setOutputDirectory(theOutputDirectory);
				
				outputTarget.reset();
			}
		} catch (Exception e) {
			// Any failure prints the stack trace and then a message with code 259, the same code
			// used for "No open project".
			e.printStackTrace();
			IdeMessageManagerAccess.printMessage(259, "IDL generation failed");
			return;
		}
    
		IdeMessageManagerAccess.printMessage(1, "Process complete.");
		
	}
	/**
	 * These are public and are reassigned at the start of each run; the dialog receives this
	 * script instance together with the settings.
	 */
	public String language;
	public IdeConfig projectConfig;
	public IdeConfigManager configManager;
	public IdlExportSettings exporter;
}

package com.cyrenia.modules.powertier;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.config.IdeModuleConfigAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.uml.UMLClass;
import com.cyrenia.openapi.uml.UMLClassifier;
import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLGeneralizableElement;
import com.cyrenia.openapi.uml.UMLModel;
import com.cyrenia.openapi.uml.UMLPackage;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.UmlModelAccess;
import com.cyrenia.openapi.uml.enum_.UMLClassEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

// The script class. Should define at least one class that implements IdeScript or IdeStartup
public class Powertier implements IdeScript, IdeStartup  {
	public static final String ACTIVATED_PROPERTY = PersistenceOptions.CONFIG_PREFIX + "activated";

	private boolean hasErrors = false;
	private Vector persistentClasses; // records of persistent classes
	private Vector projectRelationships; // records of relationships
	private PersistenceOptions persistenceOptions;
	private Complainer complainer = Complainer.getInstance();
	private IdeConfig myIdeConfig;
	private static boolean isActivated = false;

	public void autorun() {
		if (IdeLicenseAccess.getBooleanFeature("license.powertier") == false) {
			return;
   	} // end if

			loadConfig();
  } // end autorun()


	/**
	 * Option 1 exports the whole current diagram package. Option 4 exports only its selected
	 * classes.
	 */
	private void collectModelInfo(int option, String output) {
		UMLPackage pakkage = getUMLModel().getCurrentDiagram();

		// 1: export the whole package, 4: export the selected classes only
		if(option == 1){
			processPackage(pakkage, output, false);
		}
		else if(option == 4){
			processPackage(pakkage, output, true);
		}
		else {
			complainer.error("Should not happen");
		} // end if

	} // end collectModelInfo()


	/**
	 * Get the selected classes.
	 */
	private UMLClassEnumeration getSelectedClasses(UMLPackage pakkage){
		// Keeps only UMLClass elements from the selection, dropping every other selected element.
		Vector selected = new Vector();
		UMLElement el;

		for(UMLElementEnumeration selectedElements= pakkage.selectedElements();
			selectedElements.hasMoreElements(); ){
			el = selectedElements.nextUMLElement();
			if(el instanceof UMLClass){
				selected.addElement(el);
			}
		} // end for

		return new ClassEnumAdapter(selected.elements());

	} // end getSelectedClasses()


	/**
	 * Utility method.
	 */
	private UMLModel getUMLModel(){
		return UmlModelAccess.getModel();
	} // end getUMLModel()


	/**
	 * Check whether the script is activated.
	 */
	private boolean isActivated() {
		return true;
	} // end isActivated()


	private void loadConfig() {
		if(isActivated()) {
			setupConfigRoot();
			IdeModuleConfigAccess.loadConfigFile(getClass(), "*.config");
		} // end if
	} // end loadConfig()


  /**
   * Process a single UMLClass<br>
   */
  private boolean processClass (UMLClassifier klazz)
  {
    final ClassRecord cr = new ClassRecord(klazz, projectRelationships);

    if (cr.isConsiderable()) {
      persistentClasses.addElement(cr);
      Collector.getInstance().putClassRecord(cr);
			complainer.debug(2, "processClass", "Gathered information about persistent class " + cr.getName());
    }
	return cr.hasErrors();
  } // end processClass()


	/**
	 * Builds the whole .per text in memory and writes the file only if no class reported errors.
	 */
	private void processPackage(UMLPackage pakkage, String output, boolean processSelected){
		UMLClassEnumeration klassen;

		complainer.debug(1, "processPackage", "processing package " + pakkage.getName());

		// get the project name and do these tricks on it to be used as the filename root
		// for the .per to be generated

		String projectName = pakkage.getName();
		// Angle brackets are turned into spaces and trimmed so the name can serve as a file name
		// root.
		projectName = projectName.replace('<', ' ');
    projectName = projectName.replace('>', ' ');
		projectName = projectName.trim();
		if(projectName == null){
			projectName = "untitled";
		} // end if

		final StringBuffer packageBuffer = new StringBuffer();

		// Fresh lists for each run. Relationship records are added to them while classes are
		// processed.
		persistentClasses = new Vector(); // default capacity
		hasErrors = false;

		projectRelationships = new Vector();

		Buffer.setIndent("");
		Buffer.appendiln(packageBuffer, "Project " + projectName);
		Buffer.appendiln(packageBuffer, "{");
		Buffer.pushIndent();
		Buffer.setIndent(Buffer.getIndent() + "    ");

		// these options are for the project
		try {
			// Required project properties missing means nothing is generated at all.
			persistenceOptions = new PersistenceOptions(pakkage, myIdeConfig);
		}
		catch (IllegalArgumentException e) {
			complainer.error("Cannot generate PersistenceProperties block for project " +
			projectName + ", aborting");
			return;
		}

		// get all classes, because we need a complete table of persistent classes
		// before doing translation of class relationships and associations.

		if(processSelected){
			// Process only selected classes.
			klassen = getSelectedClasses(pakkage);
		}
		else {
			klassen = pakkage.classes();
		}

		// First pass to collect all persistent class and attribute info
		while (klassen.hasMoreElements()) {
         if (processClass(klassen.nextUMLClass())) {
				 hasErrors = true;
         }
    }


    // Output order is project options, then classes, then relationships, with blank lines only
    // between entries.
    persistenceOptions.printMe(packageBuffer); // project
	Buffer.appendln(packageBuffer);

	// Process Roots
	Enumeration collection = persistentClasses.elements();
		while (collection.hasMoreElements()) {
		Record rec = (Record)collection.nextElement();
		rec.printMe(packageBuffer);
		if (collection.hasMoreElements()) {
			Buffer.appendln(packageBuffer);
		} 
	} 

	// Process relationships
	Enumeration intercourses = projectRelationships.elements();
	if (intercourses.hasMoreElements()) {
		Buffer.appendln(packageBuffer);
	}
    	
	while (intercourses.hasMoreElements()) {
		Record rec = (Record)intercourses.nextElement();
		rec.printMe(packageBuffer);
		if (intercourses.hasMoreElements()) {
			Buffer.appendln(packageBuffer);
		}
	}

		Buffer.popIndent();
		Buffer.appendiln(packageBuffer, "}");

		// only write the file if no errors were found
		if (hasErrors) {
			return;
      }

		File outputFile = new File(output);
		if (outputFile == null) {
			return;
		}

		final File parent = outputFile.getParentFile();
		if (parent != null) {
			if (!parent.exists()) {
				parent.mkdirs();
			}
		}

		// A directory target, or a path ending in a separator, gets "<projectName>.per" inside it.
		if (outputFile.isDirectory() || output.endsWith(File.separator)) {
			outputFile.mkdirs();
			final String newOutput = projectName + ".per";
			outputFile = new File(outputFile, newOutput);
		}

		FileOutputStream fos = null;
		OutputStreamWriter osw = null;

		try {
			fos = new FileOutputStream(outputFile);
		} catch (final IOException ioe) {
			ioe.printStackTrace();
			complainer.error("Cannot open output file: " + outputFile.getPath());
			return;
		}

		// Uses the platform default encoding.
		osw = new OutputStreamWriter(fos);

		try {
			osw.write(packageBuffer.toString(), 0, packageBuffer.length());
			osw.close();
		}catch (final IOException e) {
			complainer.error("Cannot write to output file: " + output);
			try {
				osw.close();
			} catch (final IOException ce) {
				// nothing more can be done here
			}
		}

  } // end processPackage()


	/**
	 * Checks the license, activation and an open project before showing the export dialog.
	 */
	public void run(IdeContext context) {
	  if (IdeLicenseAccess.getBooleanFeature("license.powertier") == false) {
		  IdeMessageManagerAccess.printMessage(258,"Persistence Powertier Integration is not supported for this license.");
		  return;
	  }
	  complainer.debug(2, "script.run", "Persistence script started");
		IdeWindowManager ideWM = IdeWindowManagerAccess.getWindowManager();
		IdeProjectManager ideProjManager = IdeAccess.getProjectManager();
		IdeProject ideActiveProject = ideProjManager.getActiveProject();

		if(!isActivated()) {
			ideWM.showMessageDialog("Persistence Powertier Integration", 3, "The script was not activated. You can activate it by running \"ActivateScript\" item in the same folder");
			return;
		}// end if
		if(ideActiveProject == null ) {
			ideWM.showMessageDialog("Persistence PowerTier Integration", 3, "No project open");
			return;
		}// end if

		//  Get the project config and show the dialog, in which the user selects the export option and output
		IdeConfigManager configManager = IdeConfigManagerAccess.getConfigManager();
		// Types are reloaded from the project config on every run, so edits to it apply without a
		// restart.
		myIdeConfig = configManager.getConfig("$project");
		PersistenceType.loadTypes(myIdeConfig);
		PerDialog uiDialog = new PerDialog();
		if(uiDialog.invoke()) {
			collectModelInfo(uiDialog.getOption(), uiDialog.getOutputDirectory());
		}// end if
		else {
			complainer.notice("Script cancelled");
		}
	} // end run()


  private void setupConfigRoot ()
  {
    ///////////////////////////////////////////////////////////////////////////
    // Config
    ///////////////////////////////////////////////////////////////////////////
    IdeModuleConfigAccess.createModuleConfig(getClass(),
         IdeAccess.getIdeManager().getModuleHomeDirectory(getClass()));
  }

  ///////////////////////////////////////////////////////////////////////////
  // Utility Classes
  ///////////////////////////////////////////////////////////////////////////
  /**
    * Adapts a plain Enumeration of classes to a UMLClassEnumeration.
    */
  private class ClassEnumAdapter implements UMLClassEnumeration
  {
    private Enumeration myEnum;

    /**
     * Wraps a plain Enumeration. Every element must be a UMLClass, or the typed next methods throw
     * ClassCastException.
     */
    public ClassEnumAdapter (Enumeration myEnum)
    {
      this.myEnum = myEnum;
    }
    public void accept_to_all (UMLVisitor visitor)
    {
	  //This is just a stub
    }

    public boolean hasMoreElements ()
    {
      return myEnum.hasMoreElements();
    }

    public Object nextElement ()
    {
      return myEnum.nextElement();
    }

    /**
     * The classifier, element and generalizable variants all delegate here.
     */
    public UMLClass nextUMLClass ()
    {
      return (UMLClass)myEnum.nextElement();
    }

    public UMLClassifier nextUMLClassifier ()
    {
      return nextUMLClass();
    }

    public UMLElement nextUMLElement ()
    {
      return nextUMLClass();
    }

    public UMLGeneralizableElement nextUMLGeneralizableElement ()
    {
      return nextUMLClass();
    }

  } // class helper
} // class Powertier

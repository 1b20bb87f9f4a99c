/*
 * Runs a multi-page project wizard and turns its answers into a project. The constructor builds an
 * anonymous expert model that routes forward and backward between registered pages by scenario,
 * language and modeler mode. It registers eleven pages, all sharing one ProjectWizardSettings
 * object, and hooks action listeners that set or clear the committed flag. showDialog creates and
 * displays the wizard dialog, and the model needs that dialog when leaving the scenario page.
 * createProject reads the shared settings and, only when committed is true and a project path is
 * set, builds the project with source, diagram, C++ and import roots.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertAccess;
import com.cyrenia.openapi.expert.ExpertAction;
import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.expert.ExpertModel;
import com.cyrenia.openapi.expert.model.AbstractExpertModel;
import com.cyrenia.openapi.expert.util.ExpertComponentAdapter;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileManager;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectInterface;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ProjectOpener
{

	/* instance variables */
	public IdeDialog dialog;
	public Expert expert = null;
	/**
	 * The anonymous model built in the constructor; listeners read its current component through
	 * the static getModel.
	 */
	public ExpertModel model;
	/**
	 * Maps each key to its NewProjectExpertPage, the page objects themselves; the model keeps its
	 * own map of the same keys to ExpertComponent wrappers, and the activate, ready and reset
	 * helpers all look pages up here.
	 */
	public HashMap components = new HashMap();
	public ProjectWizardSettings settings;
	public ProjectInterface project = null;
	/**
	 * Set true by the listeners on the actions from expertActions(33) and false by those from
	 * expertActions(2); createProject builds nothing while it is false.
	 */
	public boolean committed = false;
	/**
	 * Fixed at construction from the IDE workspace name; when true, routing skips the source and
	 * placement pages where it can and ends the wizard before the import or include pages.
	 */
	public final boolean bModeler;

	/* variable keys */
	public final String scenarioKey = "scenario";
	/**
	 * Each key is both the page's name in the model and its key in the opener's map, and routing
	 * compares the current name against these strings.
	 */
	public final String newSourcePathKey = "new_source_path";
	public final String existSourcePathKey = "exist_source_path";	
	public final String archivePathKey = "archive_path";
	public final String separateDiagramKey = "separate_diagram";			
	public final String diagramPathKey = "diagram_path";
	public final String separateCppHeaderKey = "separate_cpp_header";		
	public final String cppHeaderPathKey = "cpp_header_path";
	public final String pkgPrefixKey = "pkg_prefix";	
	public final String initDiagramKey = "init_diagram";
	public final String javaImportKey = "java_import";
	public final String cppIncludeKey = "cpp_include";
	public final String prjLocationKey = "prj_location";

	/**
	 * Static forwarders that take the opener explicitly; the anonymous model and listener classes
	 * reach the opener's state and private helpers through these and their owner field.
	 */
	public static boolean isCommitted(ProjectOpener pr){
   		return pr.committed;
   	}
	
	public static void setCommitted(ProjectOpener pr, boolean b){
		pr.committed = b;
	}

	public static ExpertModel getModel(ProjectOpener pr){
		return pr.model;
	}
	
	public static void activateComponent(ProjectOpener pr, String s){
		pr.activateComponent(s);
	}

	public static IdeDialog getDialog(ProjectOpener pr){
		return pr.dialog;
	}

	public static boolean isComponentActive(ProjectOpener pr, String name) {
		return pr.isComponentActive(name);
	}

	public static boolean isComponentReady(ProjectOpener pr, String name){
		return pr.isComponentReady(name);
	}

	public static ProjectWizardSettings getSettings(ProjectOpener pr){
		return pr.settings;
	}
	
	public static boolean isBusinessModeler(ProjectOpener pr){
		return pr.bModeler;
	}

	public static void resetComponent(ProjectOpener pr, String name){
		pr.resetComponent(name);
	}

	/**
	 * Builds everything before any dialog exists: settings get the file's canonical URL as project
	 * path, the model and pages are created, and only after all pages are registered is the expert
	 * created from the model and handed to two pages.
	 */
	public ProjectOpener(VirtualFile file)
	{
		// Compared constant-first, so a null workspace name gives false instead of an exception.
		bModeler = "Business Modeler"
			.equals( ((IdeManagerEx)IdeAccess.getIdeManager()).getWorkspace() );

		settings = new ProjectWizardSettings();
		settings.setProjectPath(file.getCanonicalURL());

		model = new AbstractExpertModel()
		{

			// Shadows the opener's components field: inside this class it maps names to
			// ExpertComponent wrappers, not pages.
			public HashMap components = new HashMap();
			// Holds the enclosing opener so the static helpers can be passed it from inside this
			// class.
			final ProjectOpener owner = ProjectOpener.this;
			public void addExpertComponent(ExpertComponent component, Object constraints)
			{
				// Maps component name to component.
				components.add(component.getName(), component);
				// Set this component as selected if there is no one.
				if (getExpertComponent() == null) {
					setExpertComponent(component);
				}
			}

			public Enumeration expertComponents()
			{
				// enumerates components registered to the model
				return components.elements();
			}

			/** Overide from AbstractExpertModel because it also
			 * checks if this ProjectOpener considers the current 
			 * component active and ready.
			 */
			public int getEnabledExpertActionMask()
			{
				// Starts from bit 2 and ORs in 0x20 when the opener reports the current page
				// active and 8 when ready; for example an active, ready archive page passes all
				// three tests below and gives 2|0x20|8|0x10 = 58.
				int mask=2;
				ExpertComponent component = getExpertComponent();
				String name = component.getName();
				if (isComponentActive(name))
				{
					mask = mask|0x20;
				}
				if (isComponentReady(name))
				{
					mask = mask|8;
				}
				if (name != "scenario")
				{
					mask = mask|0x10;
				}
				return mask;
			}

			private ExpertComponent findComponent(String name)
			{
				return (ExpertComponent) components.get(name);				
			}

			//Return the next component, or null if end of chain
			public ExpertComponent getNextExpertComponent()
			{
				// Stays null unless a branch finds a page; null means the chain has ended.
				ExpertComponent result = null;

				// let the component clean up and take over data
				ExpertComponent comp = getExpertComponent();
				// Applies the page being left before anything below reads the settings; this runs
				// even when the method ends up returning the same page.
				String component = comp.getName();
				activateComponent(component);

				if (component.equals(scenarioKey))
				{
					// Leaving the scenario page requires the project file's folder to exist. If
					// the user declines to create it, the current page is returned and the wizard
					// stays where it is. A failed creation also keeps the wizard on the current page.
					VirtualFile file = getSettings(owner).getProjectFile();

					// No folder check is made while the settings hold no project file.
					if(file != null)
					{
						if (!file.getParent().existsPhysical())
						{
							// The answer is compared against the literal yes; any other returned
							// string keeps the wizard on this page.
							String answer = IdeAccess
								.getWindowManager().showConfirmDialog
								( 
								 getDialog(owner).getUIComponent(),//parent component 
								 "Project", // title
								 //question 
								 "Folder "+file.getParent().getCanonicalURL()+" doesn't exist. Create it?",
								 IdeButtonType.YES_NO_BUTTONS
								);
							if ("yes".equals(answer))
							{
								try
								{ 
									file.getParent().createPhysical(true, this); 
								} 
								catch (IOException e){ return comp; };
							}
							else
							{
								return comp;
							}
						}
					}
				}

				// Routes by scenario, then by the page being left. For example a new-source
				// project outside modeler mode, language cpp, separate headers and no separate
				// diagram goes scenario, new_source_path, separate_cpp_header, cpp_header_path,
				// separate_diagram, init_diagram, cpp_include, then null. A scenario value
				// matching no case leaves result null.
				switch (getSettings(owner).getScenario())
				{
					// create a new project
					case ProjectWizardSettings.SCENARIO_NEW_SOURCE: 
						if (component.equals(scenarioKey))
						{
							// In modeler mode the path jumps from the scenario page straight to
							// the initial-diagram page.
							if(isBusinessModeler(owner))
								result = findComponent(initDiagramKey);
							else
								result = findComponent(newSourcePathKey);
						} 
						else 
						if (component.equals(newSourcePathKey)) 
						{
							// Only cpp inserts the header placement pages; every other language
							// goes straight to diagram placement.
							if (getSettings(owner).getLanguage().equals("cpp"))
								result = findComponent(separateCppHeaderKey);
							else
								result = findComponent(separateDiagramKey);
						} 
						else 
						if (component.equals(separateDiagramKey)) 
						{
							// The diagram folder page appears only when separate diagrams are
							// chosen; otherwise placement leads directly to the initial-diagram
							// page.
							if (getSettings(owner).isSeparateDiagram())
								result = findComponent(diagramPathKey);
							else
								result = findComponent(initDiagramKey);
						} 
						else
						if (component.equals(diagramPathKey)) 
						{
							result = findComponent(initDiagramKey);
						} 
						else
						if (component.equals(separateCppHeaderKey)) 
						{
							// The header folder page is shown only for separate headers; both ways
							// then rejoin at diagram placement.
							if (getSettings(owner).isSeparateCppHeader())
								result = findComponent(cppHeaderPathKey);
							else
								result = findComponent(separateDiagramKey);
						} 
						else
						if (component.equals(cppHeaderPathKey)) 
						{
							result = findComponent(separateDiagramKey);
						} 
						else
						if (component.equals(initDiagramKey)) 
						{
							if(isBusinessModeler(owner))//bm expert
								result=null;
							else
							{
								String lang = getSettings(owner).getLanguage();
								// Here cpp, idl and comidl all lead to the include page; any other
								// language leads to the import page.
								if(lang.equals("cpp")||lang.equals("idl")||lang.equals("comidl"))
									result = findComponent(cppIncludeKey);
								else
									result = findComponent(javaImportKey);
								
							}
						} 
						else
							if (component.equals(javaImportKey)) 
							{
								result = null;
							} 
						else
							if (component.equals(cppIncludeKey)) 
							{
								result = null;
							} 
						else
						if (component.equals(prjLocationKey))
						{
							result = findComponent(initDiagramKey);
						}
						break;

						// initialize a project with new directory structure
					case ProjectWizardSettings.SCENARIO_EXISTING_SOURCE: 
						if (component.equals(scenarioKey)) 
						{
							result = findComponent(existSourcePathKey);
						} 
						else
						if (component.equals(existSourcePathKey)) 
							{
								if(isBusinessModeler(owner))//bm expert
									result = findComponent(initDiagramKey);
								else
									result = findComponent(separateDiagramKey);
							} 
						else
						if (component.equals(separateDiagramKey)) 
						{
							if (getSettings(owner).isSeparateDiagram())
								result = findComponent(diagramPathKey);
							else
								result = findComponent(initDiagramKey);
						} 
						else
						if (component.equals(diagramPathKey)) 
						{
							result = findComponent(initDiagramKey);
						} 
						else
						if (component.equals(initDiagramKey)) 
						{
							if(isBusinessModeler(owner))//bm expert
								result=null;
							else
							{
								// Unlike the new-source branch, only cpp leads to the include page
								// here, so idl or comidl go to the import page.
								if (getSettings(owner).getLanguage().equals("cpp")) 
									result = findComponent(cppIncludeKey);
								else
									result = findComponent(javaImportKey);
							}
						} 
						else
							if (component.equals(javaImportKey)) 
							{
								result = null;
							} 
						else
							if (component.equals(cppIncludeKey)) 
							{
								result = null;
							} 
						else
						if (component.equals(prjLocationKey)) 
						{
							result = findComponent(initDiagramKey);
						} 
						else
						if (component.equals(pkgPrefixKey)) 
						{
							result = findComponent(separateDiagramKey);
						}
						break;
					// Archive projects skip both placement pages: after the archive page comes the
					// diagram folder page unconditionally.
					case ProjectWizardSettings.SCENARIO_ARCHIVE: 
						// initialize a project using an archive file
						if (component.equals(scenarioKey)) 
						{
							result = findComponent(archivePathKey);
						} 
						else
						if (component.equals(archivePathKey)) 
						{
							result = findComponent(diagramPathKey);
						} 
						else 
						if (component.equals(diagramPathKey)) 
						{
							// In modeler mode the diagram folder page ends the archive path.
							if(isBusinessModeler(owner))//bm expert
								result=null;
							else
							{
								if (getSettings(owner).getLanguage().equals("cpp")) 
									result = findComponent(cppIncludeKey);
								else
									result = findComponent(javaImportKey);
							}
						} 
						else
							if (component.equals(javaImportKey)) 
							{
								result = null;
							} 
						else
							if (component.equals(cppIncludeKey)) 
							{
								result = null;
							} 
						else
						if (component.equals(prjLocationKey)) 
						{
							if (getSettings(owner).getLanguage().equals("cpp")) 
								result = findComponent(cppIncludeKey);
							else
								result = findComponent(javaImportKey);
						} 
						else
						if (component.equals(initDiagramKey)) 
						{
							if (getSettings(owner).getLanguage().equals("cpp")) 
								result = findComponent(cppIncludeKey);
							else
								result = findComponent(javaImportKey);
						}
						break;
				}
				// Reset runs only on the page being entered, after the page being left was
				// applied; a null result, including a key with no registered page, skips it.
				if (result != null) {
					// let the component reset its settings before it really gets activated
					resetComponent(result.getName());
				}
				return result;
			}

			//Return the previous component, or null if start of chain
			public ExpertComponent getPreviousExpertComponent()
			{
				ExpertComponent result=null;
				String component = getExpertComponent().getName();
				// Going back also applies the page being left, so its apply runs even though no
				// page is reset on the way back.
				activateComponent(component);
				// Mirrors the forward routing by recomputing the earlier page from current
				// settings, not from a history; for a new-source cpp project with separate
				// headers, going back from separate_diagram lands on cpp_header_path, and without
				// separate headers on separate_cpp_header.
				switch (getSettings(owner).getScenario()) {
					case ProjectWizardSettings.SCENARIO_NEW_SOURCE: 
						// create a new project
						if (component.equals(scenarioKey))
						{
							result = null;
						} 
						else
							if (component.equals(newSourcePathKey)) 
							{
								result = findComponent(scenarioKey);
							} 
						else
							if (component.equals(separateDiagramKey)) 
							{
								if(getSettings(owner).getLanguage().equals("cpp"))
								{
									// single source root ?
									if(getSettings(owner).isSeparateCppHeader())
										result = findComponent(cppHeaderPathKey);
									else
										result = findComponent(separateCppHeaderKey);
								}
								else
									result = findComponent(newSourcePathKey);
							} 
						else
						if (component.equals(diagramPathKey)) 
						{
							result = findComponent(separateDiagramKey);
						} 
						else
							if (component.equals(separateCppHeaderKey)) 
							{
								result = findComponent(newSourcePathKey);
							} 
						else
							if (component.equals(cppHeaderPathKey)) 
							{
								result = findComponent(separateCppHeaderKey);
							} 
						else
						if (component.equals(initDiagramKey)) 
						{
							// Matches the forward jump in modeler mode, returning straight to the
							// scenario page.
							if (isBusinessModeler(owner)) // bm expert
								result = findComponent(scenarioKey);
							else
							{
								// Returns to whichever diagram page the forward route passed
								// through, chosen again from the current separate-diagram setting.
								if (getSettings(owner).isSeparateDiagram())
									result = findComponent(diagramPathKey);
								else
									result = findComponent(separateDiagramKey);
							}
						} 
						else
							if (component.equals(javaImportKey)) 
							{
								result = findComponent(initDiagramKey);
							} 
						else
							if (component.equals(cppIncludeKey)) 
							{
								result = findComponent(initDiagramKey);
							} 
						else
						if (component.equals(prjLocationKey)) 
						{
							// single source root ?
							if(getSettings(owner).isSeparateDiagram())
								result = findComponent(diagramPathKey);
							else
								result = findComponent(separateDiagramKey);
						}
						break;

						// initialize a project with new directory structure
					case ProjectWizardSettings.SCENARIO_EXISTING_SOURCE: 
						if (component.equals(scenarioKey))
						{
							result = null;
						} 
						else
							if (component.equals(existSourcePathKey)) 
							{
								result = findComponent(scenarioKey);
							} 
						else
							if (component.equals(separateDiagramKey)) 
							{
								result = findComponent(existSourcePathKey);
							} 
						else
							if (component.equals(diagramPathKey)) 
							{
								result = findComponent(separateDiagramKey);
							} 
						else
							if (component.equals(initDiagramKey)) 
							{
								// In modeler mode the existing-source path returns straight to the
								// source path page, matching its forward jump.
								if (isBusinessModeler(owner)) // bm expert
									result = findComponent(existSourcePathKey);
								else
								{
									if (getSettings(owner).isSeparateDiagram())
										result = findComponent(diagramPathKey);
									else
										result = findComponent(separateDiagramKey);
								}
							} 
						else
							if (component.equals(javaImportKey)) 
							{
								result = findComponent(initDiagramKey);
							} 
						else
							if (component.equals(cppIncludeKey)) 
							{
								result = findComponent(initDiagramKey);
							} 
						else
						if (component.equals(prjLocationKey)) 
						{
							// single source root ?
							if(getSettings(owner).isSeparateDiagram())
								result = findComponent(diagramPathKey);
							else
								result = findComponent(separateDiagramKey);
						} 
						else
						if (component.equals(pkgPrefixKey)) 
						{
							result = findComponent(existSourcePathKey);
						}
						break;

						// initialize a project using an archive file
					case ProjectWizardSettings.SCENARIO_ARCHIVE: 
						if (component.equals(scenarioKey)) 
						{
							result = null;
						} 
						else
							if (component.equals(archivePathKey)) 
							{
								result = findComponent(scenarioKey);
							} 
						else
							if (component.equals(diagramPathKey)) 
							{
								result = findComponent(archivePathKey);
							} 
						else 
						if (component.equals(javaImportKey)) 
						{
							// In the archive path both the import and the include page return to
							// the diagram folder page, matching the forward route.
							result = findComponent(diagramPathKey);
						} 
						else
							if (component.equals(cppIncludeKey)) 
							{
								result = findComponent(diagramPathKey);
							} 
						else
						if (component.equals(prjLocationKey)) 
						{
							result = findComponent(diagramPathKey);
						}
						break;
				}
				return result;
			}

			public int getSupportedExpertActionMask()
			{
				// Equals 2|0x20|8|0x10, the union of every bit getEnabledExpertActionMask can set.
				return 58;
			}
		}; // anonymous subclass of AbstractExpertModel

		// create all expert components and register them
		NewProjectExpertPage scenarioPage = new ScenarioPage(settings);
		// The scenario page is registered first; the model override makes the first component it
		// receives the current one when none is set.
		registerComponent(scenarioPage,scenarioKey);
		registerComponent(new NewSourcePage(settings),newSourcePathKey);
		registerComponent(new SourcePrefixPage(settings),existSourcePathKey);
		NewProjectExpertPage archivePage = new ArchivePage(settings);
		registerComponent(archivePage,archivePathKey);
		registerComponent(new DiagramPlacementPage(settings),separateDiagramKey);
		registerComponent(new DiagramFolderPage(settings),diagramPathKey);
		registerComponent(new CppPlacementPage(settings),separateCppHeaderKey);
		registerComponent(new CppFolderPage(settings),cppHeaderPathKey);
		registerComponent(new NewDiagramPage(settings),initDiagramKey);
		registerComponent(new LibraryPathsPage(settings),javaImportKey);
		registerComponent(new CppIncludePage(settings),cppIncludeKey);

		// create expert containing all components and subscribe to its actions
		expert = ExpertAccess.getExpertFactory().createExpert(model,"newProjectWizard");

		// Only these two pages are handed the expert, and only after it is created from the
		// populated model.
		scenarioPage.setExpert(expert);
		archivePage.setExpert(expert);

		// Every action the expert returns for 2 clears committed, so a later createProject builds
		// nothing.
		Enumeration canceh = expert.expertActions(2);
		while (canceh.hasMoreElements()) {
			ExpertAction exeh = (ExpertAction)canceh.nextElement();
			exeh.addActionListener(new ActionListener() {
					final ProjectOpener owner = ProjectOpener.this; 
					public void actionPerformed(ActionEvent e) {
						// most recent editings have to be discarded avoiding commit
						ProjectOpener.setCommitted(owner,false); 
					}
				});
		}

		// Every action returned for 33 applies the current page before setting committed, so that
		// page's apply has run by the time createProject reads the settings.
		Enumeration finish = expert.expertActions(33);
		while (finish.hasMoreElements()) {
			ExpertAction exed = (ExpertAction)finish.nextElement();
			exed.addActionListener(new ActionListener() {
					final ProjectOpener owner = ProjectOpener.this; 
					public void actionPerformed(ActionEvent e) {
						// mark this is a finish action to commit the changes made!
						String component = ProjectOpener.getModel(owner).getExpertComponent().getName();
						ProjectOpener.activateComponent(owner, component);
						ProjectOpener.setCommitted(owner,true); 
					}
				});
		}
	}


	/**
	 * Adds a root for the config's directory and rebuilds its file types: writable types are
	 * removed, the config's types added, then diagram is removed or added depending on whether
	 * diagrams get their own root. When addRoot gives null, nothing is configured and null is
	 * returned.
	 */
	private ProjectRoot createRoot(RootConfig config,
			ProjectInterface project)
	{
		ProjectRoot root = project.addRoot(config.getDirectory());

		if (root != null)
		{
			root.setPackagePrefix(config.getPackagePrefix());
			root.setAccess(config.getAccess());

			StringEnumeration types = root.writableFileTypes();
			while (types.hasMoreElements()) {
				root.removeFileType(types.nextString());
			}

			Enumeration enum1 = config.getFileTypes();
			while (enum1.hasMoreElements())
			{
				root.addFileType((String) enum1.nextElement());
			}
			if (settings.isSeparateDiagram())
			{
				root.removeFileType("diagram"); // for diagrams 
			}
			else
			{
				root.addFileType("diagram"); // we want to combine both roots
			}
			// For cpp with a C++ root configured, this root's cpp_sources type is replaced by
			// cpp_headers.
			if (settings.getLanguage().equals("cpp") &&
				(settings.getRoot(ProjectWizardSettings.CPP_ROOT) != null))
			{
				root.removeFileType("cpp_sources");
				root.addFileType("cpp_headers");
			}
		}
		return root;
	} 

	/**
	 * Wraps the page's component in an adapter named by key and adds it to the model, then stores
	 * the page under the same key here, so model names and page lookups stay in step.
	 */
	private void registerComponent(NewProjectExpertPage page, String key)
	{
		ExpertComponent component =
			new ExpertComponentAdapter(page.getComponent(), null, key, false);
		model.addExpertComponent(component);
		//also keep in this (creating) class for later access
		components.add(key, page);
	}

	/**
	 * Looks the page up by name and runs its apply; an unknown name does nothing.
	 */
	private void activateComponent(String component)
	{
		NewProjectExpertPage page = (NewProjectExpertPage) components.get(component);
		if (page != null) {
			page.apply();
		}
	}

	/* public methods */

	public ProjectInterface createProject() 
	{
		// Both conditions are required; otherwise the method returns whatever project already
		// holds, which is null until a build succeeds.
		if(committed && (settings.getProjectPath() != null))
		{
			VirtualFileManager vm = VirtualFileAccess.getVirtualFileManager();

			try 
			{ 
				VirtualFile file = vm.getVirtualFile(settings.getProjectPath());
				// An IOException anywhere in this block sets project to null, discarding a partly
				// built project.
				project = ProjectAccess.getProjectFactory().newProjectInterface(file);

				// Record the initial settings as project properties.
				project.setProjectProperty("InitialDiagram",settings.getInitialDiagram()); 
				project.setProjectProperty("Language", settings.getLanguage()); 

				// Remove all roots that existed before in .prj ...
				Enumeration roots = project.roots();
				while (roots.hasMoreElements()) {
					project.removeRoot((ProjectRoot)roots.nextElement());
				}

				ProjectRoot root = null;
				// get and create the source root
				RootConfig config = settings.getRoot(ProjectWizardSettings.SOURCE_ROOT);
				// Without a configured source directory, only the new-source scenario gets a
				// default root; other scenarios leave root null, so no source root is added.
				if ((config==null) || (config.getDirectory() == null)) 
				{
					// the project's parent folder is the default source root location
					if(settings.getScenario() == ProjectWizardSettings.SCENARIO_NEW_SOURCE)
					{
						try 
						{	     
							// Re-fetches the project file's parent by canonical URL; an
							// IOException here only skips the default root, and the rest of the
							// build goes on.
							VirtualFile prjParent = vm.getVirtualFile(file.getParent().getCanonicalURL());

							// create the source root
							config = settings.createRoot(prjParent,ProjectWizardSettings.SOURCE_ROOT);
							// set the access mode and add allowed file types
							config.setAccess("writable");
							// createRoot copies the access and file types from this config onto
							// the project root; the default flag stays on the config.
							config.setDefault(true);

							// add the file types of the language and diagrams
							settings.addDiagramFileTypes(config);
							root = createRoot(config, project);                       
						}
						catch (java.io.IOException ignore){}
					}
				} 
				else 
				{
					root = createRoot(config, project);
				}

				// Handle the diagram root   
				RootConfig diagramConfig = settings.getRoot(ProjectWizardSettings.DIAGRAM_ROOT);
				// Three cases: no diagram directory adds nothing, a directory with the source
				// config's canonical URL adds diagrams to the source root, and any other directory
				// gets a root of its own holding the diagram config's types.
				if ((diagramConfig==null) || (diagramConfig.getDirectory()==null)) 
				{
					// ignore ...
				} 
				else if ((root != null) && diagramConfig.getDirectory().getCanonicalURL().equals(config.getDirectory().getCanonicalURL())) 
				{
					root.addFileType("diagram");
				} 
				else 
				{
					// create an extra root for the diagrams
					ProjectRoot extraRoot = project.addRoot(diagramConfig.getDirectory());
					if (extraRoot != null)
					{
						extraRoot.setAccess(diagramConfig.getAccess());
						StringEnumeration types = extraRoot.writableFileTypes();
						while (types.hasMoreElements()) {
							extraRoot.removeFileType(types.nextString());
						}
						Enumeration enum1 = diagramConfig.getFileTypes();
						while (enum1.hasMoreElements())
						{
							extraRoot.addFileType((String) enum1.nextElement());
						}
						// a separate diagram root uses the package prefix of the source root
						if (settings.isSeparateDiagram()) 
						{
							extraRoot.setPackagePrefix(settings.getRoot(ProjectWizardSettings.SOURCE_ROOT).getPackagePrefix());
						}
					}
				}

				// Handle the cpp root   
				RootConfig cppConfig = settings.getRoot(ProjectWizardSettings.CPP_ROOT);
				// Same three-way choice as for diagrams: no C++ directory, the source directory,
				// which gains cpp_sources, or a separate root holding only the C++ config's types.
				if ((cppConfig==null) || (cppConfig.getDirectory()==null)) 
				{
					// ignore ...
				} 
				else if ((root != null) && cppConfig.getDirectory().getCanonicalURL().equals(
							config.getDirectory().getCanonicalURL())) {
					root.addFileType("cpp_sources");
				} 
				else 
				{
					// create an extra root for the cpp files
					ProjectRoot extraRoot = project.addRoot(cppConfig.getDirectory());
					if (extraRoot != null)
					{
						extraRoot.setAccess(cppConfig.getAccess());
						StringEnumeration types = extraRoot.writableFileTypes();
						while (types.hasMoreElements()) {
							extraRoot.removeFileType(types.nextString());
						}
						Enumeration enum1 = cppConfig.getFileTypes();
						while (enum1.hasMoreElements())
						{
							extraRoot.addFileType((String) enum1.nextElement());
						}
					}
				} 
				// create import roots
				Enumeration enum1 = settings.getImportPaths();
				while (enum1.hasMoreElements()) 
				{
					VirtualFile path = vm.getVirtualFile((String) enum1.nextElement());
					root = project.addRoot(path);
					if (root != null)
					{
						root.setAccess("import");
					}
				}
			}
			catch (IOException ignore){ project = null; }
		}
		return project;
	}

	/**
	 * True only for a registered page that reports itself active; an unknown name gives false.
	 */
	private boolean isComponentActive(String component)
	{
		NewProjectExpertPage page = (NewProjectExpertPage) components.get(component);
		if ((page != null) && page.isActive()) 
		{
			return true;
		}
		return false;
	}

	/**
	 * True only for a registered page that reports itself ready; an unknown name gives false.
	 */
	private boolean isComponentReady(String component)
	{
		NewProjectExpertPage page = (NewProjectExpertPage) components.get(component);
		if ((page != null) && page.isReady()) 
		{
			return true;
		}
		return false;
	}

	/**
	 * Delegates to the settings' skip-setup flag.
	 */
	public boolean isAutoCreate()
	{
		return settings.isSkipSetup();
	}

	/**
	 * Runs reset on the named page; the model calls this for each page it moves forward to, and
	 * showDialog for the scenario page.
	 */
	private void resetComponent(String component)
	{
		NewProjectExpertPage page = (NewProjectExpertPage) components.get(component);
		if (page != null) {
			page.reset();
		}
	}

	public void showDialog()
	{
		// Creates the dialog that the scenario page's folder check uses as parent, so this must
		// run before any forward navigation.
		dialog = ((IdeDialog)
				(ExpertAccess.getExpertFactory().
				 createExpertDialog(expert,"New Project Expert")));
		NewProjectExpertPage page = (NewProjectExpertPage) components.get("scenario");
		resetComponent("scenario");
		// Every page gets the scenario page's minimum size as preferred and minimum size, and pack
		// then sizes the dialog to fit it.
		Dimension dim = page.getComponent().getMinimumSize();
		page.getComponent().setSize(dim);
		Enumeration elems = components.elements();
		while (elems.hasMoreElements()) {
			NewProjectExpertPage page2 = (NewProjectExpertPage)elems.nextElement();
			JComponent comp = (JComponent)page2.getComponent();

			comp.setPreferredSize(dim);
			comp.setMinimumSize(dim);
		}
		dialog.pack();

		try
		{ 
			// Waits until the show call has run on the event thread; any exception from the wait
			// is swallowed.
			SwingUtilities.invokeAndWait(new Runnable()
					{
					// Call Swing from the event dispatcher thread
					// to avoid possible deadlock situations!
						final ProjectOpener owner = ProjectOpener.this; 
						public void run() {
							ProjectOpener.getDialog(owner).setVisible(true);
						}
					});
		}
		catch(Exception e) {}
	}
}

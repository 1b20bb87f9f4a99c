/*
 * Keeps a model of the project's source code in step with the files on disk, and writes pending
 * edits back to those files. Listeners registered in the constructor put changed, created and
 * deleted files into three queues. Once a command transaction completes, refreshFiles() drains the
 * queues: it reparses files one language at a time and passes old and new class symbols to
 * Refreshing.refreshClass. Edits are queued through addFileToCommit and addObjectToCommit and are
 * written by commit. That happens on demand, before another component opens the file, or for all
 * queued files through commitAll while a transaction is completing. Changes are recorded in
 * myCurrentModelEvent and sent to listeners when the command queue is empty, and
 * SmartRenameOptimizer keeps a short history of recently touched files and objects.
 */
package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.DList;
import COM.objectspace.jgl.DListIterator;
import COM.objectspace.jgl.EqualTo;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashSet;
import COM.objectspace.jgl.Set;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPatternManager;
import com.cyrenia.openapi.sci.visitor.SciFileVisitor;
import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.openapi.util.EventMulticaster;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.EnumerationCopy;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.impl.sci.pattern.SciPatternManagerImpl;
import com.cyrenia.together.impl.sci.rename.RenameManager;
import com.cyrenia.together.impl.sci.rename.RenameManagerImpl;
import com.cyrenia.together.service.ask.AskField;
import com.cyrenia.together.service.command.CommandProcessorAdapter;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileAdapter;
import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.io.VirtualFileNameFilter;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectAdapter;
import com.cyrenia.together.service.project.ProjectEvent;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.service.project.ProjectRootAdapter;
import com.cyrenia.together.service.project.ProjectRootEvent;
import com.cyrenia.together.service.sci.SciBlueprintInfo;
import com.cyrenia.together.service.sci.SciModelChange;
import com.cyrenia.together.service.sci.SciModelContent;
import com.cyrenia.together.service.sci.SciRenameOptimization;
import com.cyrenia.together.service.sci.SciRenameOptimizer;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.SourceFormatter;
import unnamed.CommandEvent;
import unnamed.TaskScheduler;
import unnamed.LanguageRegistry;
import unnamed.LanguageSupport;
import unnamed.InstanceHolder;
import unnamed.Language;
import unnamed.SourceSymbol;
import unnamed.MemberContainer;
import unnamed.SourceFileSymbol;
import unnamed.TypeSymbol;
import unnamed.FileParseAdapter;
import unnamed.AskFile;
import unnamed.AskLocalMethod;
import unnamed.ClassSymbol;
import unnamed.SymbolManager;
import unnamed.BlueprintMatch;

/**
 * The queues and caches are public fields shared by the anonymous listeners in the constructor and
 * by the inner SmartRenameOptimizer. Construction needs a project and a task scheduler, because
 * the constructor registers listeners with both.
 */
public final class SciModelImpl extends SciModelBase {

	public RenameManager myRenameManager;
	public SciPatternManager myPatternManager;
	/**
	 * Maps a language name to its SciFactory; getFactory fills it on first request and stores each
	 * entry under the internalized language name.
	 */
	public HashMap myFactoryMap;
	/**
	 * Maps a language name to its SciGenericFactory; getGenericFactory fills it the same way,
	 * except that the design language is never stored.
	 */
	public HashMap myGenericFactoryMap;
	/**
	 * Assigned at the end of the constructor. The listener callbacks and clearAll call methods on
	 * it, so they rely on construction having finished first.
	 */
	public SmartRenameOptimizer mySmartRenameOptimizer;
	/**
	 * Stays null until setFileWriteRestriction is called, and that method accepts only one
	 * assignment.
	 */
	public UnaryPredicate myFileWriteRestriction;

	////////////////////////////////////////////////
	// generating model events

	public Set 		myFilesToRefresh = new HashSet( new EqualTo(), false, 20, 0.75f);
	/**
	 * Deleted files waiting for refreshFiles(). The deletion listener also takes the same file out
	 * of the add and refresh queues.
	 */
	public Set			myFilesToRemove = new HashSet( new EqualTo(), false, 20, 0.75f);
	/**
	 * Created files waiting for refreshFiles(). contentsChanged checks this set so that a file
	 * already queued here is not also queued for refresh.
	 */
	public Set 		myFilesToAdd = new HashSet( new EqualTo(), false, 20, 0.75f);

	/**
	* The map contains all files to be committed except
	* MyVirtualFile instances, which keep their file in user data.
	*/
	public HashMap myFilesToCommit = new HashMap();
	/**
	 * Lets commit() call commit on every Commitable registered for a file before the file itself
	 * is saved. The entry is removed after that commit, or when a readable or writable property
	 * change finds the file was not pending before.
	 */
	public HashMap myCommitableMap = new HashMap(); // file --> HashSet of Commitable objects
	/**
	 * Filled by addObjectToRelease. Every entry is released at once when a command transaction
	 * completes.
	 */
	public HashSet myObjectsToRelease = new HashSet();

	/**
	 * A MyVirtualFile holds its pending SourceFileSymbol under this key instead of in myFilesToCommit.
	 */
	public static final Object ASK_FILE_TO_COMMIT_KEY =
		new com.cyrenia.openapi.util.Key("SciModelImpl.ASK_FILE_TO_COMMIT_KEY");

	/**
	 * Each key is the definition class name, then '#', then the signature, both taken from Util. A
	 * later method with the same key replaces the earlier one, and releaseMemberDefinition removes
	 * an entry only while it still maps to the method being released.
	 */
	public HashMap myMemberDefinitionMap = new HashMap();
		// full-qualified signature --> AskMember in the current context

	public SciModelImpl() {
		myRenameManager = new RenameManagerImpl();
		myPatternManager = new SciPatternManagerImpl();
		myFactoryMap = new HashMap();
		myGenericFactoryMap = new HashMap();

		// The package manager is constructed only for its side effects; the reference is not kept.
		new SciPackageManagerImpl();
		// The first timestamp is taken before any listener is registered, so lastRootsUpdateTime()
		// has a value from the start.
		markRootsUpdated();
		// When a project opens, the model stamps a new root time, drops cached definitions,
		// packages and rename history, and asks for a total update through a user property on the
		// content variable. When a project closes, only the cached data is dropped.
		ProjectAccess.getProject().addProjectListener(new ProjectAdapter() {
			public void projectOpened(ProjectEvent event) {
				if(Diagnostic.isTraceEnabled()) Diagnostic.trace("projectOpened");
				SciModelImpl.this.markRootsUpdated();
				clearAll();
				myContentVariable.putUserProperty(SciModelChange.NEED_TOTAL_UPDATE_PROPERTY, "");
				// make sure all root are loaded & cached
				java.util.Enumeration roots = ProjectAccess.getProject().roots();
				while(roots.hasMoreElements()) {
					ProjectRoot root = (ProjectRoot) roots.nextElement();
					// The list of children is thrown away; only the loading done by children() is
					// wanted.
					root.getVirtualFile().children();
				}
			}
			public void projectClosed(ProjectEvent event) {
				if(Diagnostic.isTraceEnabled()) Diagnostic.trace("projectClosed");
				clearAll();
			}
			public void projectCloseQuery(ProjectEvent event) {
			}
		});
		// Adding, changing or removing any root invalidates everything. Each case gets the same
		// reset as opening a project, but roots are not preloaded.
		ProjectAccess.getProject().addProjectRootListener(new ProjectRootAdapter() {
			public void rootAdded(ProjectRootEvent event) {
				if(Diagnostic.isTraceEnabled()) Diagnostic.trace("rootAdded");
				markRootsUpdated();
				clearAll();
				myContentVariable.putUserProperty(SciModelChange.NEED_TOTAL_UPDATE_PROPERTY, "");
			}
			public void rootPropertyChanged(ProjectRootEvent event) {
				if(Diagnostic.isTraceEnabled()) Diagnostic.trace("rootPropertyChanged");
				markRootsUpdated();
				clearAll();
				myContentVariable.putUserProperty(SciModelChange.NEED_TOTAL_UPDATE_PROPERTY, "");
			}
			public void rootRemoved(ProjectRootEvent event) {
				if(Diagnostic.isTraceEnabled()) Diagnostic.trace("rootRemoved");
				markRootsUpdated();
				clearAll();
				myContentVariable.putUserProperty(SciModelChange.NEED_TOTAL_UPDATE_PROPERTY, "");
			}
		});
		// Starts recording changes. The command-queue listener closes each recording, sends it out
		// and starts a new one, so isModelChanged() always has a change set to ask.
		myCurrentModelEvent = (SciModelChangeImpl) myContentVariable.startSavingChanges();
		// The order of these callbacks matters. commitAll writes pending files while the
		// transaction is completing. Once it has completed, queued objects are released and queued
		// file events are applied. Events go out only when the queue is empty and something was
		// recorded.
		TaskScheduler.getInstance().addListener(new CommandProcessorAdapter() {
			public void commandQueueIsEmpty(CommandEvent event) {
				if(isModelChanged()) {
					myContentVariable.finishSavingChanges(myCurrentModelEvent);
					fireModelChangedEvent();
					myCurrentModelEvent = (SciModelChangeImpl) myContentVariable.startSavingChanges();
					// After each change set is sent, files that no longer exist and deleted
					// elements are removed from the rename history.
					mySmartRenameOptimizer.refresh();
				}
			}
			public void commandTransactionCompleted(CommandEvent event) {
				releaseObjects();
				refreshFiles();
			}
			public void commandTransactionCompleting(CommandEvent event) {
				commitAll();
			}
		});
		// An empty update variable stands for the file system. registerDependency makes
		// myContentVariable depend on it, and the file listeners call variableChanged on it
		// whenever they queue a file.
		final Variable vfsVariable = new Variable() {
			public void update() {
				// an input: it holds nothing to compute, changes are only announced
			}
		};
		TaskScheduler.getInstance().getUpdateManager().registerVariable(vfsVariable);
		TaskScheduler.getInstance().getUpdateManager().registerDependency(myContentVariable, vfsVariable);
		VirtualFileAccess.getVirtualFileManager().addAllVirtualFileListener(new VirtualFileAdapter() {

                        // Before any other component opens a file for reading, pending model edits
                        // to that file are written so the reader sees them. Opens requested by the
                        // model itself or by a SourceFileSymbol skip this step.
                        public void inputOpenQuery(VirtualFileEvent event){
                          if(!(event.getRequestor() instanceof SourceFileSymbol) && !(event.getRequestor() instanceof SciModel)){
                            commit(event.getVirtualFile());
                          }
                        }

			public void contentsChanged(VirtualFileEvent event) {
				// Writes made by a SourceFileSymbol or by the model are ignored, so the model's
				// own saves do not queue a reparse of the same file. Directories, files of unknown
				// language and files outside every project root are ignored as well.
				if( (event.getRequestor() instanceof SourceFileSymbol) ||
					(event.getRequestor() instanceof SciModel) ) {
						return;
				}
				VirtualFile virtualFile = event.getVirtualFile();
				if(virtualFile.isDirectory())
					return;
				String language = (Util.getLanguage(virtualFile));
				if(language == null)
					return;
				ProjectRoot root = ProjectAccess.getProject().findRoot(virtualFile);
				if(root == null)
					return;
				// A file already waiting to be added will be parsed from scratch anyway, so it is
				// not queued for refresh too.
				if(myFilesToAdd.get(virtualFile) == null) {
					myFilesToRefresh.add(virtualFile);
					TaskScheduler.getInstance().getUpdateManager().variableChanged(vfsVariable);
				}
				// Any outside edit, creation or deletion empties the rename history, because its
				// record of touched files is no longer complete.
				mySmartRenameOptimizer.clear();
			}
			public void propertyChanged(VirtualFileEvent event) {
				// A new short name on a directory that has a cached package marks that package
				// modified. Renames made by the model are skipped so that the model does not react
				// to its own change.
				if("shortName".equals(event.getPropertyName())) {
					if(!(event.getRequestor() instanceof SciModel)) { //prevent cycle
						VirtualFile virtualFile = event.getVirtualFile();
						SciPackage pkg =  SciPackageManager.getInstance().findCachedPackage(virtualFile);
						if(pkg != null)
							((SciPackageBase)pkg).markModified();
					}
				}
				else if("readable".equals(event.getPropertyName()) || "writable".equals(event.getPropertyName())) {
					// For a directory, the cached package is marked modified. For a source file
					// with a cached symbol, the whole file wrapper is marked modified so its
					// elements are read again.
					VirtualFile virtualFile = event.getVirtualFile();
					if(virtualFile.isDirectory()) {
						SciPackage pkg =  SciPackageManager.getInstance().findCachedPackage(virtualFile);
						if(pkg != null)
							((SciPackageBase)pkg).markModified();
						return;
					}
					String language = (Util.getLanguage(virtualFile));
					if(language == null)
						return;
					SourceFileSymbol file = getCachedFile(language, virtualFile);
					if(file == null)
						return;
					// Marking the file may register it for commit. If it was not pending before,
					// that registration is undone so that a permission change on its own does not
					// trigger a save.
					boolean oldModification = myFilesToCommit.get(virtualFile) != null;
					Util.markModifiedRecursively(Factory.createFile(file));
					if(oldModification == false) {
						myFilesToCommit.remove(virtualFile);
						myCommitableMap.remove(virtualFile);
					}
				}
			}
			public void virtualFileCreated(VirtualFileEvent event) {
				if( (event.getRequestor() instanceof SourceFileSymbol) ||
					(event.getRequestor() instanceof SciModel) )
						return;

				// A directory always passes this check; a file passes only if its extension maps
				// to a registered language.
				if(!event.getVirtualFile().isDirectory() && Util.getLanguage(event.getVirtualFile()) == null)
					return; //not registered file type

				ProjectRoot root = ProjectAccess.getProject().findRoot(event.getVirtualFile());
				if(root == null)
					return;

				//only visible (by default) files
				VirtualFile currentDirectory = event.getVirtualFile();
				// The walk goes from the new file up to its root. If any directory's default
				// filter rejects the name of the child below it, the file is treated as hidden and
				// not queued. A null parent ends the walk early, and the file is then accepted.
				while(!currentDirectory.equals(root.getVirtualFile())) {
					VirtualFile parent = currentDirectory.getParent();
					if(parent == null)
						break;
					if(!parent.getDefaultFilter().accept(parent, currentDirectory.getShortName()))
						return;
					currentDirectory = parent;
				}
				myFilesToAdd.add(event.getVirtualFile());
				TaskScheduler.getInstance().getUpdateManager().variableChanged(vfsVariable);
				mySmartRenameOptimizer.clear();
			}
			public void virtualFileDeleted(VirtualFileEvent event) {
				if( (event.getRequestor() instanceof SourceFileSymbol) ||
					(event.getRequestor() instanceof SciModel) )
				return;
				ProjectRoot root = ProjectAccess.getProject().findRoot(event.getVirtualFile());
				if(root == null)
					return;
				// Because the file is also taken out of the add and refresh queues, a file created
				// and then deleted within one transaction is only processed as a removal.
				myFilesToRemove.add(event.getVirtualFile());
				myFilesToAdd.remove(event.getVirtualFile());
				myFilesToRefresh.remove(event.getVirtualFile());
				TaskScheduler.getInstance().getUpdateManager().variableChanged(vfsVariable);
				mySmartRenameOptimizer.clear();
			}
		});
		// The delegate exposes only ASK_FILE_KEY. Reading it returns the file's cached symbol, and
		// a write takes effect only when it clears the key with null. Every other key reads as
		// null and cannot be written.
		VirtualFileAccess.getVirtualFileManager().addPropertyDelegate(new VirtualFileDelegate() {
			public Object getUserData(VirtualFile file, Object key){
				if(ASK_FILE_KEY.equals(key)) {
					return file.getUserData(ASK_FILE_KEY);
				}
				return null;
			}
	    public void setUserData(VirtualFile file, Object key,Object data){
				if(ASK_FILE_KEY.equals(key) && data == null) {
					file.setUserData(ASK_FILE_KEY, null);
				}
	    }
		});
		// After every parse, the listener handles two cases. Java files outside MyVirtualFile have
		// their package statement compared with the package name derived from their directory. C++
		// and Delphi files have their method definitions cached, and their classes are added to
		// the model when they sit under an import root.
		InstanceHolder.getInstance().addFileParseListener(new FileParseAdapter(){
			public void fileParsed(SourceFileSymbol file){
				if(file.getLanguageName() == "java"){
					if( file.getFile2() instanceof MyVirtualFile ) {
						return;
					}
					AskFile askFile = (AskFile) file;
					String packName = askFile.getPackageName();
					String pkgName = SciPackageManager.getInstance().getQualifiedPackageName(file.getFile2().getParent());
					if("".equals(pkgName))
						pkgName = null; // we treat empty package the same as no package
					// If the declared package name and the directory's package name differ, a
					// level-3 message is printed that gives the file's canonical URL twice, once
					// in the text and once as its own argument.
					if(!Comparing.equal(packName,pkgName)) {
						IdeMessageManagerAccess.printMessage(
							3,
							"Check Project Properties. File " + file.getFile2().getCanonicalURL() + " has wrong or missing package statement.",
							file.getFile2().getCanonicalURL(),
							null);
					}
				}
				else if(file.getLanguageName() == "cpp" || file.getLanguageName() == "delphi"){
					if( !(file.getFile2() instanceof MyVirtualFile)) {
						addIncludedFile2Model(file);
					}
					cacheMemberDefinitions(file);
				}
			}
		});
		// The optimizer is created only here, after all listeners are registered, and it is also
		// handed to the rename manager, which then consults it.
		myRenameManager.addRenameOptimizer(mySmartRenameOptimizer = new SmartRenameOptimizer());
	}

	/**
	 * This method and the other add, change and delete methods below pass straight through to the
	 * content variable, which records into the change set opened by startSavingChanges.
	 */
	public void addChangedClass(SciClass sciClass) {
		myContentVariable.addChangedClass(sciClass);
	}

	public void addChangedPackage(SciPackage sciPackage) {
		myContentVariable.addChangedPackage(sciPackage);
	}


	public void addDeletedClass(SciClass sciClass) {
		myContentVariable.addDeletedClass(sciClass);
	}

	public void addDeletedPackage(SciPackage sciPackage) {
		myContentVariable.addDeletedPackage(sciPackage);
	}

	/**
	 * The first SourceFileSymbol registered for a virtual file wins. MyVirtualFile keeps its own in
	 * user data instead of myFilesToCommit.
	 */
	public void addFileToCommit(SourceFileSymbol file) {
		// A symbol in a MyVirtualFile is stored in the file's user data and overwrites any earlier
		// one there. For other files, myFilesToCommit keeps the first symbol registered.
		VirtualFile virtualFile = file.getFile2();
		if(Diagnostic.isTraceEnabled())
			Diagnostic.trace("addFileToCommit : " + virtualFile.getURL());
		if (virtualFile instanceof MyVirtualFile) {
			virtualFile.setUserData(ASK_FILE_TO_COMMIT_KEY, file);
		}
		else {
			if (myFilesToCommit.get(virtualFile) == null)
				myFilesToCommit.put(virtualFile, file);
		}
		// Every file queued for commit also moves to the newest end of the rename history.
		mySmartRenameOptimizer.addModifiedFile(virtualFile);
	}

	/**
	 * Only files under a root whose access is "import" contribute classes here. Each class from
	 * getClasses is wrapped by Factory and reported to the content variable as new.
	 */
	private void addIncludedFile2Model(SourceFileSymbol file){
		VirtualFile virtualFile = file.getFile2();
		ProjectRoot root = ProjectAccess.getProject().findRoot(virtualFile);
		if(root == null || !"import".equals(root.getAccess()))
			return;
		if(Diagnostic.DEBUG) Diagnostic.out(
			"addIncludedFile2Model: "+virtualFile.getURL()+" / cached: "
			+(InstanceHolder
				.getInstance()
				.getLanguageByName(file.getLanguageName())
				.getSymbolManager()
				.findFile(virtualFile) != null));
		for(Enumeration e = file.getClasses();e.hasMoreElements();){
			SourceSymbol els = (SourceSymbol)e.nextElement();
			SciClass sciClass = Factory.createClass((ClassSymbol)els);
			if(Diagnostic.DEBUG) Diagnostic.out("     class: "+sciClass.getQualifiedName());
			addNewClass(sciClass);
		}
	}

	public void addNewClass(SciClass sciClass) {
		myContentVariable.addNewClass(sciClass);
	}

	public void addNewPackage(SciPackage sciPackage) {
		myContentVariable.addNewPackage(sciPackage);
	}

	/**
	 * New objects go into the rename history, which keeps only physical objects.
	 */
	public void addNewlyCreatedObject(com.cyrenia.openapi.sci.SciObject obj) {
		mySmartRenameOptimizer.addNewObject(obj);
	}

	/**
	 * Finds the source symbol of the object's containing file and queues it for commit. The object
	 * is then recorded in a per-file JGL HashSet, created on first use with room for 5 entries and
	 * duplicates not allowed, so that commit() can call the object's commit before the file is
	 * saved.
	 */
	public void addObjectToCommit(Commitable obj) {
		SourceFileSymbol file = ((SciFileBase)((SciObject)obj).getContainingFile()).getAskFile();
		addFileToCommit(file);
		HashSet objects = (HashSet)myCommitableMap.get(file.getFile2());
		if(objects == null) {
			objects = new HashSet( new EqualTo(), false, 5, 0.75f);
			myCommitableMap.put(file.getFile2(), objects);
		}
		objects.add(obj);
	}

	public void addObjectToRelease(Releasable obj) {
		myObjectsToRelease.add(obj);
	}

	public void addRenameOptimizer(SciRenameOptimizer renameOptimizer) {
		myRenameManager.addRenameOptimizer(renameOptimizer);
	}

	/**
	 * EventMulticaster.add returns a new chain, so the field has to be reassigned;
	 * removeSciModelListener reassigns it in the same way.
	 */
	public void addSciModelListener(com.cyrenia.together.service.sci.SciModelListener listener) {
		myEventMulticaster = EventMulticaster.add(myEventMulticaster, listener);
	}

	/**
	 * A symbol for a MyVirtualFile is stored in that file's user data. Any other symbol goes into
	 * the symbol manager of the symbol's own language.
	 */
	public void cacheFile(SourceFileSymbol file) {
		if (file.getFile2() instanceof MyVirtualFile) {
			file.getFile2().setUserData(ASK_FILE_KEY, file);
		}
		else
			getDefaultSymbolManager(file.getLanguageName()).addFile(file);
	}

	/**
	 * Methods from MyVirtualFile files are never cached. Other methods are stored under their
	 * class#signature key, replacing any earlier method with the same key.
	 */
	public void cacheMemberDefinition(AskLocalMethod m) {
		if(m.getSourceFile().getFile2() instanceof MyVirtualFile)
			return;

		String className = Util.getDefinitionClassName(m);
		String signature = Util.getSignature(m);
		myMemberDefinitionMap.put(className + "#" + signature, m);
	}

	private void cacheMemberDefinitions(SourceFileSymbol file){
		if(file.getFile2() instanceof MyVirtualFile)
			return;

		// A file that is a Scope lists its methods through getAllOthers, and any other file
		// through getSymbols. Only AskLocalMethod entries are cached.
		for(Enumeration e = file instanceof unnamed.Scope ? ((unnamed.Scope)file).getAllOthers() : file.getSymbols();e.hasMoreElements();){
			Object els = e.nextElement();
			if(els instanceof AskLocalMethod){
				cacheMemberDefinition((AskLocalMethod)els);
				if(Diagnostic.DEBUG) Diagnostic.out("  cache: "+((AskLocalMethod)els).getFQName());
			}
		}
	}

	/**
	 * Called when a project opens or closes and when any root changes. It does not touch the
	 * commit, release or file queues.
	 */
	private void clearAll() {
		myMemberDefinitionMap.clear();
		SciPackageManager.getInstance().clearAll();
		mySmartRenameOptimizer.clear();
	}

	/**
	 * Each Commitable registered for the file commits first, then the file's source symbol is
	 * saved, so object-level edits reach the symbol before it is written. The pending entry is
	 * removed before saving, so a commit of the same file started during the save finds nothing
	 * left to do.
	 */
	public void commit(VirtualFile virtualFile) {
		HashSet objects = (HashSet)myCommitableMap.get(virtualFile);
		if (objects != null) {
			for (Enumeration e = objects.elements(); e.hasMoreElements(); )
				((Commitable)e.nextElement()).commit();
			myCommitableMap.remove(virtualFile);
		}

		if (virtualFile instanceof MyVirtualFile) {
			SourceFileSymbol file = (SourceFileSymbol)virtualFile.getUserData(ASK_FILE_TO_COMMIT_KEY);
			if (file != null) {
				if(Diagnostic.isTraceEnabled())
					Diagnostic.trace("commit to file: " + virtualFile.getURL());
				virtualFile.setUserData(ASK_FILE_TO_COMMIT_KEY, null);
				file.save();
			}
		}
		else {
			SourceFileSymbol file = (SourceFileSymbol)myFilesToCommit.get(virtualFile);
			if (file != null) {
				if(Diagnostic.isTraceEnabled())
					Diagnostic.trace("commit to file: " + virtualFile.getURL());
				myFilesToCommit.remove(virtualFile);
				file.save();

				// After the save, the saved text is reformatted if the project option
				// option.reformatcode is "Automatic" and a formatter is registered for the
				// language. The file is rewritten and refreshed in the model only when formatting
				// actually changes the text.
				String use = ((IPropertiesRO)IdeConfigManagerAccess.getConfigManager()
				.getConfig("$project"))
				.getProperty("option.reformatcode", null);
				if("Automatic".equals(use)){
					SourceFormatter s = LanguageRegistry.lookup(file.getLanguageName());
					if(s != null) {
						if(Diagnostic.isTraceEnabled())
							Diagnostic.trace("reformatting file: " + file.getFile2().getURL());
						String str = Util.readFile(file.getFile2());
						String str1 = s.format(str);
						if(!str.equals(str1)){
							Util.writeFile(file.getFile2(), str1);
							refreshFiles(new SingleEnumeration(file.getFile2()), EmptyEnumeration.getInstance(), EmptyEnumeration.getInstance());
						}
					}
				}
			}
		}
	}

	/**
	 * The keys are copied into an Array first because commit() removes entries from
	 * myFilesToCommit while the loop runs. Symbols held in MyVirtualFile user data are not in this
	 * map, so commitAll never saves them.
	 */
	private void commitAll(){
		Enumeration e = myFilesToCommit.keys();
		Array files = new Array();
		while(e.hasMoreElements()) {
			files.add(e.nextElement());
		}
		e = files.elements();
		while(e.hasMoreElements()){
			VirtualFile file = (VirtualFile)e.nextElement();
			commit(file);
		}
	}

	/**
	 * A directory is created, and its filtered children are copied one by one under the same short
	 * names. A file is copied as text; then, if the source has a cached symbol, that symbol is
	 * attached to the destination through its language and cached there.
	 */
	public void copyFile(VirtualFile source, VirtualFile destination){
		if(source.isFile() == false){
			destination.create(true, this);
			Enumeration e = source.filteredChildren();
			while(e.hasMoreElements()){
				VirtualFile sourceChild = (VirtualFile)e.nextElement();
				VirtualFile destChild = destination.getChild(sourceChild.getShortName());
				copyFile(sourceChild, destChild);
			}
			return;
		}
		copyFileInternal(source, destination);
		String language = (Util.getLanguage(source));
		if(language == null)
			return;
		SourceFileSymbol sourceFile = getCachedFile(language, source);
		if(sourceFile == null)
			return;
		sourceFile = InstanceHolder.getInstance().getLanguageByName(language).attachFile(sourceFile, destination);
		cacheFile(sourceFile);
	}

	private void copyFileInternal(VirtualFile source, VirtualFile destination){
		// The source is committed first, so the copy includes edits that have not been saved yet.
		commit(source);
		try{
			destination.create(false, getInstance());
			Reader reader = null;
			Writer writer = null;
			try{
				reader = source.getReader(this);
				writer = destination.getWriter(this);
				int readed;
				// Copies one character at a time. The writer is closed before the reader, and an
				// IOException is only traced, not rethrown.
				while((readed = reader.read()) != -1)
					writer.write((char)readed);
			} finally {
				try{
					if(writer != null)
						writer.close();
				} finally {
					if(reader != null)
						reader.close();
				}
			}
		} catch(IOException e){
			Diagnostic.trace(e);
		}
		// The destination is added to the rename history even when copying failed.
		mySmartRenameOptimizer.addModifiedFile(destination);
	}

	/**
	 * Attaches the source symbol to the new parent through its language, then saves and caches the
	 * result, so the copy exists both on disk and in the model.
	 */
	public SourceFileSymbol createCopy(SourceFileSymbol source, VirtualFile newParent) {
		SourceFileSymbol dest = InstanceHolder.getInstance().getLanguageByName(source.getLanguageName()).attachFile(source, newParent);
		dest.save();
		cacheFile(dest);
		return dest;
	}

	public boolean existsDesignPackageStatement(String designPackageName) {
		return InstanceHolder.getInstance().getLanguageByName("design").isReservedName(designPackageName);
	}

	public SciClass findClass(String language, String name) {
		return SciClassBase.findClass(Util.internalizeLanguage(language), name);
	}

	/**
	 * Find SciElement (class, member or inheritance) by internal representation.
	 * @param uniqueName internal representation.
	 * @return found object or null if not found.
	 */
	public com.cyrenia.openapi.sci.SciElement findElement(String uniqueName) {
		// Parses "<oiref:" language "#" type "#" name ":oiref>". For
		// "<oiref:java#Class#a.B:oiref>", the language is "java", the type is "Class" and the name
		// is "a.B". Only the first two '#' characters split the string, so the name may contain
		// more of them. Malformed input or an unknown type returns null.
		if( ! uniqueName.startsWith("<oiref:") || ! uniqueName.endsWith(":oiref>"))
			return null;
		int index0 = "<oiref:".length();
		int index1 = uniqueName.indexOf('#', index0);
		if(index1 < 0)
			return null;
		String language = uniqueName.substring(index0, index1);
		index0 = index1 + 1;
		index1 = uniqueName.indexOf('#', index0);
		if(index1 < 0)
			return null;
		String objectType = uniqueName.substring(index0, index1);
		String fullname = uniqueName.substring(index1 + 1, uniqueName.length() - ":oiref>".length());
		if (objectType.equals("Class"))
			return findClass(language, fullname);
		if (objectType.equals("Member"))
			return findMember(language, fullname);
		if (objectType.equals("Extends"))
			return findInheritance(language, false, fullname);
		if (objectType.equals("Implements"))
			return findInheritance(language, true, fullname);

		if(Diagnostic.isTraceEnabled())
			Diagnostic.locatedTrace("unknown element type : " + objectType);

		return null;
	}

	public SciElement findElementByOldUniqueName(String language, String oldUniqueName){
		return Util.findElementByOldUniqueName(language, oldUniqueName);
	}

	public SciFile findFile(String path) {
		return SciFileBase.findFile(path);
	}

	private SciInheritance findInheritance(String language, boolean implementing, String linkName) {
		return SciInheritanceBase.findInheritance(Util.internalizeLanguage(language), implementing, linkName);
	}

	public com.cyrenia.openapi.sci.SciMember findMember(String language, String linkName) {
		return Util.findMember(Util.internalizeLanguage(language), linkName);
	}

	/**
	 * The one-argument findPackage and rootPackages() both use the "model" package type.
	 */
	public com.cyrenia.openapi.sci.SciPackage findPackage(String qualifiedName) {
		return findPackage(qualifiedName, "model");
	}

	public com.cyrenia.openapi.sci.SciPackage findPackage(String name, String packageType) {
		return SciPackageManager.getInstance().findPackage(name, packageType);
	}

	/**
	 * The change set is always traced, but it is sent out only if a listener has been added.
	 */
	private void fireModelChangedEvent() {
		myCurrentModelEvent.trace();
		if(myEventMulticaster != null)
			myEventMulticaster.dispatch(myCurrentModelEvent);
	}

	/**
	 * The element's text is formatted when a formatter is registered for its language and is
	 * written back either way. The file is then refreshed, so the model is parsed again from disk.
	 */
	public void formatFile(com.cyrenia.openapi.sci.SciFile file){
		String text = ((SciObject)file).getText();
		SourceFormatter s = LanguageRegistry.lookup(((SciObject)file).getLanguage());
		if( s != null ) text = s.format(text);
		VirtualFile virtualFile = ((SciFileBase)file).getVirtualFile();
		Util.writeFile(virtualFile, text);
		refreshFiles(new SingleEnumeration(virtualFile), EmptyEnumeration.getInstance(), EmptyEnumeration.getInstance());
	}

	/**
	 * Never parses anything. It returns the symbol held in a MyVirtualFile's user data, or the
	 * symbol manager's cached entry, and returns null when the language has no symbol manager.
	 */
	public SourceFileSymbol getCachedFile(String language, VirtualFile virtualFile) {
		if (virtualFile instanceof MyVirtualFile) {
			return (SourceFileSymbol) virtualFile.getUserData(ASK_FILE_KEY);
		}
		SymbolManager sm = getDefaultSymbolManager(language);
		return (sm != null) ? sm.findFile(virtualFile) : null;
	}

	public SciModelContent getContentVariable() {
		return myContentVariable;
	}

	/**
	 * Returns null while nothing has been recorded since the last change set was sent.
	 */
	public com.cyrenia.together.service.sci.SciModelEvent getCurrentModelEvent() {
		if(!isModelChanged())
			return null;
		else
			return myCurrentModelEvent;
	}

	public com.cyrenia.openapi.sci.SciPackage getDefaultRootPackage() {
		Diagnostic.trace("deprecated method: SciModel.getDefaultRootPackage() is used");
		// A deprecation trace is written on every call. Without a default root the method returns
		// null; otherwise it returns the package for that root's directory.
		ProjectRoot root = ProjectAccess.getProject().getDefaultRoot();
		if(root == null)
			return null;
		else
			return SciPackageManager.getInstance().findPackage(root.getVirtualFile());
	}

	private SymbolManager getDefaultSymbolManager(String l) {
		final Language lang = InstanceHolder.getInstance().getLanguageByName(l);
		return (lang == null) ? null : lang.getSymbolManager();
	}

	/**
	 * Only member definitions that lie outside a class body count. The first such definition found
	 * in a file other than the class's own file decides the result. If all of them are in the
	 * class's own file, that file is returned, and if there are none, the result is null. For
	 * example, a class in file A with one member defined in file B gives B.
	 */
	public SciFile getDefinitionFile(SciClass aClass) {
		SciFile containingFile = ((SciObject)aClass).getContainingFile();
		boolean containingFileHasSomeMembers = false;
		for(SciMemberEnumeration membersEnum = aClass.members(); membersEnum.hasMoreElements();) {
			SciMember member = membersEnum.nextSciMember();
			SciObject memberDef = member.getDefinition();
			if(memberDef == null || (memberDef.getContainingScope() instanceof SciClass))
				continue;
			SciFile fileWithDefinitions = memberDef.getContainingFile();
			if (containingFile != fileWithDefinitions)
				return fileWithDefinitions;
			else
				containingFileHasSomeMembers = true;
		}
		return containingFileHasSomeMembers ? containingFile : null;
	}

	public SciFactory getFactory(String language) {
		// On a cache miss, a SciFactoryImpl is created for the internalized language name and
		// stored under that name.
		SciFactory factory = (SciFactory)myFactoryMap.get(language);
		if (factory == null) {
			String l = Util.internalizeLanguage(language);
			factory = new SciFactoryImpl(l);
			myFactoryMap.put(l, factory);
		}
		return factory;
	}

	/**
	 * Get an existing SourceFileSymbol from cache, or create a new instance if
	 * the corresponding file is not cached yet.
	 */
	public SourceFileSymbol getFile(String language, VirtualFile virtualFile) {
		if (virtualFile instanceof MyVirtualFile) {
			SourceFileSymbol file = (SourceFileSymbol) virtualFile.getUserData(ASK_FILE_KEY);
			if (file != null)
				return file;

			file = InstanceHolder.getInstance().
				getLanguageByName(language).createParsedSourceFile(virtualFile, null);
			virtualFile.setUserData(ASK_FILE_KEY, file);
			return file;
		}
		SymbolManager sm = getDefaultSymbolManager(language);
		return sm.loadFile(virtualFile);
	}

	public UnaryPredicate getFileWriteRestriction() {
		return myFileWriteRestriction;
	}

        public com.cyrenia.openapi.sci.SciGenericFactory getGenericFactory(String language){
                SciGenericFactory factory = (SciGenericFactory)myGenericFactoryMap.get(language);
                if(factory == null){
                        String l = Util.internalizeLanguage(language);
                        // The design language has no generic factory, so a request for it returns
                        // null and nothing is cached.
                        if(l == "design")
                                return null;
                        factory = new SciGenericFactoryImpl(l);
                        myGenericFactoryMap.put(l, factory);
                }
                return factory;
        }


	public com.cyrenia.openapi.sci.SciLanguageHelper getLanguageHelper(String language){
		// Java gets its own helper class, and a new helper is built on every call.
		if(Util.internalizeLanguage(language) == "java")
			return new SciJavaHelperImpl();
		return new SciLanguageHelperImpl(language);
	}

	public AskLocalMethod getMemberDefinition(String className, String signature) {
		// Uses the same class#signature key as cacheMemberDefinition, and returns null when
		// nothing is cached under it.
		return (AskLocalMethod)myMemberDefinitionMap.get(className + "#" + signature);
	}

	public com.cyrenia.openapi.sci.pattern.SciPatternManager getPatternManager() {
		return myPatternManager;
	}

	public RenameManager getRenameManager() {
		return myRenameManager;
	}

	public boolean isModelChanged() {
		return !myCurrentModelEvent.isEmpty();
	}

	/**
	 * Each name is internalized as it is read. refreshFiles compares language strings with ==, so
	 * it depends on these internalized instances.
	 */
	public com.cyrenia.openapi.util.enum_.StringEnumeration languages() {
		final Enumeration e = InstanceHolder.getInstance().getLanguageNames();
		return new StringEnumeration() {
			public boolean hasMoreElements() { return e.hasMoreElements(); }
			public Object nextElement() { return nextString(); }
			public String nextString() { return Util.internalizeLanguage((String)e.nextElement()); }
		};
	}

	/**
	 * Set from Util.nextTimeStamp whenever roots are added, removed or changed, or a project
	 * opens.
	 */
	public long myLastRootsUpdateTime;

	public final long lastRootsUpdateTime() {
		return myLastRootsUpdateTime;
	}

	private final void markRootsUpdated() {
		myLastRootsUpdateTime = Util.nextTimeStamp();
	}

	/**
	 * Only attributes qualify. The result wraps the attribute's field when that field matches a
	 * "link" blueprint, and is null otherwise.
	 */
	public SciBlueprintInfo matchBlueprints(SciMember sciMember) {
		if(!(sciMember instanceof SciAttribute))
			return null;
		AskField askField = (AskField)((SciMemberType)sciMember).getAskMember();
		BlueprintMatch association = askField.getMatchedBlueprint("link");
		if(association == null)
			return null;
		return new SciBlueprintInfoImpl(sciMember, association);
	}

	public void processCopy(com.cyrenia.openapi.sci.SciObject[] source, com.cyrenia.openapi.sci.SciObject[] dest) {
		// Hands the source and destination objects of a copy to the rename manager as a change of
		// context.
		myRenameManager.changeContext(source, dest);
	}

	private void refreshFiles() {
		// The queues are emptied after the call returns, even when refreshFiles returned early
		// because the project was closed, so those queued files are not processed.
		refreshFiles(myFilesToRefresh.elements(), myFilesToAdd.elements(), myFilesToRemove.elements());
		myFilesToAdd.clear();
		myFilesToRefresh.clear();
		myFilesToRemove.clear();
	}

	/** Function refreshes passed files in SCI model.
	 * Before this handler is called filesToRefresh, filesToAdd, and filesToRemove
	 * enumerations will contain the appropriate elements to be refreshed,
	 * added, removed in the model
	 * @param filesToRefresh - files are contained in SCI model
	 * @param filesToAdd - files are not contained in SCI model
	 * @param filesToRemove - files are contained in SCI model
	 */
	public void refreshFiles(Enumeration filesToRefresh, Enumeration filesToAdd, Enumeration filesToRemove) {
		// Nothing happens while the project is closed or when all three enumerations are empty.
		if(!ProjectAccess.getProject().isOpen())
			return;
		if(filesToRefresh.hasMoreElements() == false
			&& filesToRemove.hasMoreElements() == false
			&& filesToAdd.hasMoreElements() == false)
			return;
		// Each enumeration is wrapped so it can be reset and walked once for every language.
		EnumerationCopy refreshedFiles = new EnumerationCopy(filesToRefresh);
		EnumerationCopy addedFiles = new EnumerationCopy(filesToAdd);
		EnumerationCopy removedFiles = new EnumerationCopy(filesToRemove);

      String language;

			// Each language is handled separately in five passes. Removed, modified and added
			// files collect old classes in refreshingClasses and new classes in newClasses. The
			// old classes are then paired with their new versions, and the remaining new classes
			// are refreshed last.
			for(Enumeration languages = languages(); languages.hasMoreElements();) {
				language = (String)languages.nextElement();
				Language lang = InstanceHolder.getInstance().getLanguageByName(language);
				SymbolManager symbolManager = lang.getSymbolManager();
				Array refreshingClasses = new Array();  // refresh SciClass, SciMember
				Array newClasses = new Array();
				//first process removed files
				for(removedFiles.reset();removedFiles.hasMoreElements();) {
					// A class from a removed file is refreshed only if the symbol manager still
					// resolves its name to this same symbol; otherwise another file has taken over
					// the name. Classes from a MyVirtualFile are always included.
					VirtualFile possibleSource = (VirtualFile)removedFiles.nextElement();
					if (Util.getLanguage(possibleSource) == language) {
						// find the cached file of this language and release it
						SourceFileSymbol source = getCachedFile(language, possibleSource);
						if(source != null ) {
							if(Diagnostic.isTraceEnabled())
								Diagnostic.trace("removing file:"+possibleSource.getURL());
							for(Enumeration elements = source.getClasses(); elements.hasMoreElements();) {
								SourceSymbol prevVersion = (ClassSymbol)elements.nextElement();
								if( !(possibleSource instanceof MyVirtualFile)) {
									ClassSymbol newVersion = symbolManager.findClassByName(prevVersion.getFQName());
									if(!prevVersion.equals(newVersion))
										continue;
								}
								refreshingClasses.add(prevVersion);
							}
							// releaseFile commits pending edits before dropping the symbol, and
							// the model's file wrapper is then detached from its source.
							releaseFile(source);
							Factory.createFile(source).setAskFile(null);
						}
					}
					// While the design language is being processed, every removed file is also
					// removed from the package manager, whatever that file's own language is.
					if (language == "design") {
						SciPackageManager.getInstance().removeFile(possibleSource);
					}
				}
				//second process modified files
				for(refreshedFiles.reset();refreshedFiles.hasMoreElements();) {
					// Only modified files whose language matches the current language are handled
					// in this pass.
					VirtualFile file = (VirtualFile)refreshedFiles.nextElement();
					if (Util.getLanguage(file) != language) {
						continue;
					}
					SourceFileSymbol source = getCachedFile(language, file);
					if(source != null) {
						if(Diagnostic.isTraceEnabled())
							Diagnostic.trace("refreshing file:"+file.getURL());
						// Owner classes of the file's type symbols are refreshed as well, added
						// once each, since their contents may depend on this file.
						for(Enumeration elements = source.getTypeSymbols(); elements.hasMoreElements();) {
							ClassSymbol owner = ((TypeSymbol)elements.nextElement()).getOwnerClass();
							if(owner != null && !refreshingClasses.contains(owner)) {
								refreshingClasses.add(owner);
							}
						}
						for(Enumeration elements = source.getClasses(); elements.hasMoreElements();) {
							// Old classes and their nested classes are refreshed only if they are
							// still registered under their name, except that classes from a
							// MyVirtualFile are always refreshed.
							ClassSymbol prevVersion = (ClassSymbol)elements.nextElement();
						if( (file instanceof MyVirtualFile)
								|| prevVersion.equals(symbolManager.findClassByName(prevVersion.getFQName()))) {
								refreshingClasses.add(prevVersion);
							}
							for(Enumeration members = prevVersion.getClasses(); members.hasMoreElements();) {
								SourceSymbol member = (ClassSymbol)members.nextElement();
								if(! (file instanceof MyVirtualFile) &&
										!member.equals(symbolManager.findClassByName(member.getFQName())))
									continue;
								refreshingClasses.add(member);
							}
						}
						releaseFile(source);
						//cache new content
						InstanceHolder.getInstance().markFileLoading(file);
						InstanceHolder.getInstance().setResolving(false);
						SourceFileSymbol newSource = getFile(language, file);
						InstanceHolder.getInstance().setResolving(true);
						for(Enumeration elements = newSource.getClasses(); elements.hasMoreElements();) {
							ClassSymbol newVersion = (ClassSymbol)elements.nextElement();
							if( (file instanceof MyVirtualFile)
									|| newVersion.equals(symbolManager.findClassByName(newVersion.getFQName()))) {
								newClasses.add(newVersion);
							}
							for(Enumeration members = newVersion.getClasses(); members.hasMoreElements();) {
								SourceSymbol member = (ClassSymbol)members.nextElement();
								if(! (file instanceof MyVirtualFile) &&
										!member.equals(symbolManager.findClassByName(member.getFQName())) )
									continue;
								newClasses.add(member);
							}
						}
						// The file wrapper created for the old symbol is pointed at the new one,
						// so existing wrappers stay valid after the reparse.
						Factory.createFile(source).setAskFile(newSource);
					}
				}
				//third process added files
				for(addedFiles.reset();addedFiles.hasMoreElements();) {
					// Design files whose extension starts with "df", and directories, are handled
					// as packages further down.
					VirtualFile file = (VirtualFile)addedFiles.nextElement();
					if(!file.isDirectory() && (Util.getLanguage(file) == language) &&
							(language != "design" || file.getExtension() == null || !file.getExtension().startsWith("df"))) {
						VirtualFile parent = file.getParent();
						// A file whose parent directory has no cached package is skipped, so files
						// are loaded only under packages the model already holds.
						if(parent != null && SciPackageManager.getInstance().findCachedPackage(parent) == null)
							continue; // we do not want to load the file in cache.
                                                if(Diagnostic.isTraceEnabled())
                                                        Diagnostic.trace("adding file:"+file.getURL());
						// Java files are parsed with createSourceFile and not taken from the
						// cache. If a class of the same name exists in a source file, a compiled
						// class file does not replace it. Otherwise the old scope is refreshed,
						// unless it was itself added earlier in this pass, in which case it leaves
						// newClasses; either way the new class is then added to newClasses.
						if(language == "java") {
							SourceFileSymbol source = lang.createSourceFile(file);
							for(Enumeration elements = source.getClasses(); elements.hasMoreElements();) {
								SourceSymbol newVersion = (ClassSymbol)elements.nextElement();
								if( (file instanceof MyVirtualFile)) {
									newClasses.add(newVersion);
								}
								else {
									MemberContainer prevScope = symbolManager.findScope(newVersion.getFQName());
									if(prevScope != null) {
										if( Util.isCompiledClassFile(file) &&
												!Util.isCompiledClassFile(prevScope.getSourceFile().getFile2()) )
											continue;
										if(!newClasses.contains(prevScope)){
											refreshingClasses.add(prevScope);
										} else
											newClasses.remove(prevScope);
    									newClasses.add(newVersion);
										}
									else {
										newClasses.add(newVersion);
									}
								}
							}
							cacheFile(source);
						}
						else {
							// For other languages, an assertion message is raised when a cached
							// symbol already exists and differs from the one loaded. Loaded
							// classes count as new only if they are still registered under their
							// name.
							SourceFileSymbol oldSource = getCachedFile(language, file);
							SourceFileSymbol newSource = getFile(language, file);
							if(oldSource != null && oldSource != newSource)
								Diagnostic.assertWithMessage( "\n*** SCI model refresh, file already cached: " + file.getURL(), false);
							Enumeration elements = newSource.getClasses();
							while(elements.hasMoreElements()) {
								SourceSymbol newVersion = (ClassSymbol)elements.nextElement();
								if( (file instanceof MyVirtualFile)
										|| newVersion.equals(symbolManager.findClassByName(newVersion.getFQName()))) {
									newClasses.add(newVersion);
								}
							}
						}
					}
					// Directories and "df" design files become packages. A package not yet cached
					// is reported as new. A directory whose package is already known has its
					// children passed, by a recursive call, as files to add.
					if(language == "design" && (file.isDirectory() || (
							Util.getLanguage(file) == "design" && file.getExtension() != null && file.getExtension().startsWith("df")))
							) {
						VirtualFile parent = file.getParent();
						if(parent != null && SciPackageManager.getInstance().findCachedPackage(parent) == null)
							continue; // do not add this package or load too many files.
                                                if(Diagnostic.isTraceEnabled())
                                                        Diagnostic.trace("adding file:"+file.getURL());
						String qualifiedName = SciPackageManager.getInstance().getQualifiedPackageName(file);
						SciPackage oldPackage = SciPackageManager.getInstance().findCachedPackage(qualifiedName,
							SciPackageManager.getInstance().getModelPart(file));
						SciPackage newPackage = SciPackageManager.getInstance().findPackage(file);
						if(newPackage != null) {
							if(oldPackage == null) {
								addNewPackage(newPackage);
							} else if(file.isDirectory()) {
								refreshFiles(EmptyEnumeration.getInstance(), file.children(), EmptyEnumeration.getInstance());
							}
						}
					}


				}
				//fourth process all refreshing classes
				for(Enumeration nextClass = refreshingClasses.elements();
						nextClass.hasMoreElements();) {
					// Each old class is paired with the language's current class of the same name.
					// If lookupClass finds nothing for a MyVirtualFile class, the file's currently
					// cached symbol is searched instead. A paired new class leaves newClasses so
					// that it is not refreshed a second time as new.
					ClassSymbol prevVersion = (ClassSymbol)nextClass.nextElement();
					String className = prevVersion.getFQName();
					ClassSymbol newVersion = lang.lookupClass(className);
					if(newVersion == null && prevVersion.getSourceFile().getFile2() instanceof MyVirtualFile) {
						if(Diagnostic.DEBUG) Diagnostic.out("Refreshing temp: "+className);
						SourceFileSymbol file = getCachedFile(language, prevVersion.getSourceFile().getFile2());
						if(file != null && file != prevVersion.getSourceFile()) {
							if(Diagnostic.DEBUG) Diagnostic.out("  file in SCI model: "+file.getName());
							newVersion = Util.findClassByQualifiedName(file, className);
							if(Diagnostic.DEBUG && newVersion != null) Diagnostic.out("  class in SCI model: "+newVersion.getFQName());
						}
					}
					if(newVersion != null) {
						newClasses.remove(newVersion);
					}
					Refreshing.refreshClass(prevVersion, newVersion);
				}
				//fifth process new classes
				for(Enumeration newVersions = newClasses.elements(); newVersions.hasMoreElements();) {
					ClassSymbol newVersion = (ClassSymbol)newVersions.nextElement();
					Refreshing.refreshClass(null, newVersion);
				}
			}
	}

	/**
	 * Pending edits are committed before release, so nothing queued for this file is lost. A
	 * symbol outside MyVirtualFile also loses its cached method definitions and is removed from
	 * its symbol manager.
	 */
	public void releaseFile(SourceFileSymbol file) {
		commit(file.getFile2());
		if (file.getFile2() instanceof MyVirtualFile) {
			file.getFile2().setUserData(ASK_FILE_KEY, null);
			file.release();
			return;
		}
		releaseMemberDefinitions(file);
		getDefaultSymbolManager( file.getLanguageName() ).removeFile(file);
		file.release();
	}

	/**
	 * For a MyVirtualFile, the file is committed and its user data cleared, without calling
	 * release on the symbol. For other files, the cached symbol, if there is one, goes through
	 * releaseFile.
	 */
	public void releaseFile(String language, VirtualFile file) {
		if (file instanceof MyVirtualFile) {
			commit(file);
			file.setUserData(ASK_FILE_KEY, null);
			return;
		}
		SymbolManager sm = getDefaultSymbolManager(language);
		SourceFileSymbol sourceFile = sm.findFile(file);
		if(sourceFile != null)
			releaseFile(sourceFile);
	}

	/**
	 * The entry is removed only while it still maps to this method, so releasing an older file
	 * does not remove a definition cached from a newer one with the same key.
	 */
	public void releaseMemberDefinition(AskLocalMethod m) {
		if(m.getSourceFile().getFile2() instanceof MyVirtualFile)
			return;

		String className = Util.getDefinitionClassName(m);
		String signature = Util.getSignature(m);
		String key = className + "#" + signature;
		if(m.equals(myMemberDefinitionMap.get(key)))
			myMemberDefinitionMap.remove(key);
	}

	private void releaseMemberDefinitions(SourceFileSymbol file){
		if(file.getFile2() instanceof MyVirtualFile)
			return;

		for(Enumeration els = file instanceof unnamed.Scope ? ((unnamed.Scope)file).getAllOthers() : file.getSymbols(); els.hasMoreElements();){
			Object el = els.nextElement();
			if(el instanceof AskLocalMethod)
				releaseMemberDefinition((AskLocalMethod)el);
		}
	}

	/**
	 * Runs after each completed transaction: every queued object is released, then the queue is
	 * emptied.
	 */
	private void releaseObjects() {
		Enumeration e = myObjectsToRelease.elements();
		while (e.hasMoreElements())
			((Releasable)e.nextElement()).release();
		myObjectsToRelease.clear();
	}

	public void removeRenameOptimizer(SciRenameOptimizer renameOptimizer) {
		myRenameManager.removeRenameOptimizer(renameOptimizer);
	}

	public void removeSciModelListener(com.cyrenia.together.service.sci.SciModelListener listener) {
		myEventMulticaster = EventMulticaster.remove(myEventMulticaster, listener);
	}

	/**
	 * If no element is found for the name, a package of that name is looked up instead.
	 */
	public com.cyrenia.openapi.sci.SciObject resolveReference(com.cyrenia.openapi.sci.SciElement object, String name) {
		SciElement referenced = ReferenceUtil.getReferencedElement(object, name);
		if(referenced != null)
			return (com.cyrenia.openapi.sci.SciObject)referenced;
		else
			return findPackage(name);
	}

	public SciObject resolveReference(final String language, final com.cyrenia.openapi.sci.SciPackage qualifier, final String referenceText) {
		// A throwaway class named "__Dummy__", made by the language's factory, serves as the
		// context for resolving. For Java with a qualifier, its file's package is set to the
		// qualifier, so the reference resolves relative to that package.
		SciClass sciClass = getFactory(language).newClass();
		((SciElement)sciClass).setName("__Dummy__");
		if(Util.internalizeLanguage(language) == "java" && qualifier != null)
			((AskFile)((SciFileBase)((SciObject)sciClass).getContainingFile()).getAskFile()).setPackageName(qualifier.getQualifiedName());
		return resolveReference(sciClass, referenceText);
	}

	public SciPackageEnumeration rootPackages() {
		return rootPackages("model");
	}

	public SciPackageEnumeration rootPackages(String packageType) {
		return SciPackageManager.getInstance().rootPackages(packageType);
	}

	public void saveAll() {
		commitAll();
	}

	public void setFileWriteRestriction(UnaryPredicate fileWriteRestriction) {
		// Only one assignment is allowed. A second call throws a RuntimeException, even if it
		// passes the same predicate.
		if(myFileWriteRestriction != null) { // set restriction only one time
			throw new RuntimeException();
		}
		myFileWriteRestriction = fileWriteRestriction;
	}

	public void synchronize() {
		// Applies queued file events now instead of waiting for the transaction to complete.
		refreshFiles();
	}

	/**
	 * Walks the filtered children depth first. Subdirectories that are project roots themselves
	 * are skipped here, because the public overload walks each root separately. Each file of the
	 * requested language is read in full and visited if the text occurs anywhere in it.
	 */
	private void visitFilesContainingString(SciFileVisitor m, String language, VirtualFileNameFilter filter, String text, VirtualFile root){
		String fileText;
		for(Enumeration e = root.children(filter); e.hasMoreElements();){
			VirtualFile virtualFile = (VirtualFile)e.nextElement();
			if(virtualFile.isDirectory()){
				if(!ProjectAccess.getProject().hasRoot(virtualFile))
					visitFilesContainingString(m, language, filter, text, virtualFile);
				continue;
			}
			if(Util.getLanguage(virtualFile) != language)
				continue;
			fileText = Util.readFile(virtualFile);
			if(fileText.indexOf(text) >= 0)
				m.visitFile(Factory.createFile(virtualFile));
		}
	}

	public void visitFilesContainingString(SciFileVisitor m, String language, String text){
		// Internalizing the language name lets the recursive walk compare languages with !=.
		language = Util.internalizeLanguage(language);
		VirtualFileNameFilter filter = new VirtualFileNameFilter(){
			public String getDescription(){
				return "File Filter";
			}
			// Everything under temp is accepted. Otherwise a child passes if it is a directory or
			// a file of a known language, and its extension is not null and not "class".
			public boolean accept(VirtualFile dir, String name){
				if(dir.isUnderTemp())
					return true;
				// a valid extension is that of a directory or of a file of a known language
				VirtualFile child = dir.getChild(name);
				String extension = (child.isDirectory() || Util.getLanguage(child) != null) ? child.getExtension() : null;
				return extension != null && !"class".equals(extension);
			}
		};
		for(Enumeration roots = ProjectAccess.getProject().roots(); roots.hasMoreElements();){
			ProjectRoot root = (ProjectRoot)roots.nextElement();
			// Roots with access "import" or "skip" are not searched.
			if(root.getAccess().equals("import") || root.getAccess().equals("skip"))
				continue;
			visitFilesContainingString(m, language, filter, text, root.getVirtualFile());
		}
	}

        /**
         * A MyVirtualFile holds its cached SourceFileSymbol under this key instead of in a symbol
         * manager.
         */
        public static final Object ASK_FILE_KEY = new com.cyrenia.openapi.util.Key("SciModelImpl.ASK_FILE_KEY");

        /**
         * Null until the first listener is added, which is why fireModelChangedEvent checks for
         * null.
         */
        public EventMulticaster myEventMulticaster = null;

        /**
         * Created as a field initializer, so it exists before the constructor body calls
         * startSavingChanges and registers the dependency on it.
         */
        public SciModelContentImpl myContentVariable = new SciModelContentImpl(this);

        public SciModelChangeImpl myCurrentModelEvent = null;

	////////////////////////////////////////////////////////////////////////////
	// Inner classes

        class SmartRenameOptimizer implements SciRenameOptimizer {

          /**
           * Recently touched files and physical objects, with the oldest at the front.
           * myListContent holds the same entries for membership tests.
           */
          public DList myList = new DList();
          public HashSet myListContent = new HashSet();

          /**
           * The list is trimmed from the front whenever it grows past this size, so an 11th entry
           * evicts the oldest one.
           */
          public final int MY_MAX_SIZE = 10;

          public SmartRenameOptimizer() {
          }

          /**
           * Files in a MyVirtualFile are ignored. A file already present moves to the back instead
           * of being added twice, and a new file is appended and may evict the oldest entry.
           */
          public void addModifiedFile(VirtualFile file) {
            if(file instanceof MyVirtualFile)
              return;
            if(myListContent.get(file) == null) {
              myList.pushBack(file);
              myListContent.add(file);
              checkSize();
            }
            else {
              DListIterator it = myList.find(file);
              myList.remove(it);
              myList.pushBack(file);
            }
          }

          /**
           * Non-physical objects are ignored. The object is appended before its containing file,
           * so the file ends up just behind it, and both count toward the size limit.
           */
          public void addNewObject(SciObject obj) {
            if(!Util.isPhysical(obj))
              return;
            myList.pushBack(obj);
            myListContent.add(obj);
            if(obj.getContainingFile() != null) {
              addModifiedFile(((SciFileBase) obj.getContainingFile()).getVirtualFile());
            }
            checkSize();
          }

          private void checkSize(){
            while(myList.size() > MY_MAX_SIZE) {
              Object o = myList.popFront();
              myListContent.remove(o);
            }
          }

          public void clear() {
            myList.clear();
            myListContent.clear();
          }

          /**
           * Returns null for an object not in the history. Otherwise it takes the entries from the
           * object's position to the newest end, keeps only files and physical objects, and offers
           * the files among them. Objects contribute their containing file, and each file is
           * listed once.
           */
          public SciRenameOptimization getRenameOptimization(SciObject obj) {
            if(myListContent.get(obj) == null)
              return null;
            DListIterator it = myList.find(obj);
            Enumeration elements = new FilterEnumeration(it, new UnaryPredicate() {
              public boolean execute(Object object) {
                if(object instanceof VirtualFile)
                  return true;
                return Util.isPhysical((SciObject)object);
              }
            });
            // The entries are copied here, when the optimization is requested, not when the files
            // are later enumerated.
            final EnumerationCopy copy = new EnumerationCopy(elements);
            return new SciRenameOptimization() {
              public Enumeration filesToLookForReferences() {
                Vector v = new Vector();
                while(copy.hasMoreElements()) {
                  Object o = copy.nextElement();
                  if(o instanceof VirtualFile) {
                    v.add(o);
                  }
                  else if(((SciObject)o).getContainingFile() != null) {
                    // a new package is listed without a file of its own (see addNewObject)
                    SciObject obj = (SciObject)o;
                    VirtualFile vFile = ((SciFileBase) obj.getContainingFile()).getVirtualFile();
                    if(!v.contains(vFile))
                      v.add(vFile);
                  }
                }
                return v.elements();
              }
            };
          }

          /**
           * Removes files that no longer exist and elements marked deleted; it runs after each
           * change set is sent.
           */
          public void refresh() {
            Enumeration e = myList.elements();
            while(e.hasMoreElements()) {
              Object o = e.nextElement();
              if(o instanceof VirtualFile) {
                if(!((VirtualFile)o).exists()) {
                  myList.remove(o);
                  myListContent.remove(o);
                }
              }
              else if(o instanceof SciElement) {
                if(((SciElement)o).isDeleted()) {
                  myList.remove(o);
                  myListContent.remove(o);
                }
              }
            }
          }
        } // end of SmartRenameOptimizer

}

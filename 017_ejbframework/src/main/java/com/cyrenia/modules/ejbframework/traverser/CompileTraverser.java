/*
 * Collects the source files of uncompiled classes from a project scan, adds each EJB component's
 * home, remote and primary-key classes, and passes the file list with a derived source root to the
 * CompileManager. doTraverse filters the scanned elements. It asks locateSourcePath for a root
 * until one is found, and sends each class through addClassAndRelatives, which recurses and queues
 * nodes via addClassToCompile. myCompilingElements maps each node to its file name, and it both
 * prevents duplicates and supplies the final list.
 */
package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.util.CompileableClassFilter;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.text.TextUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CompileTraverser implements Traverser {
	
	protected Hashtable myCompilingElements = new Hashtable();
	private CompileManager myManager; 
	
	public CompileTraverser(CompileManager mgr) {
		myManager = mgr;
	}

	/**
	 * For an element marked "$ejbRole", also recurses into the home and remote interfaces of its
	 * EjbSet, and into the primary key class when the element is an entity.
	 */
	protected void addClassAndRelatives(RwiNode cls) {
		if (myCompilingElements.containsKey(cls)) {
			return;
		}
		addClassToCompile(cls);
		
		if (((RwiPropertyMap)cls).hasProperty("$ejbRole")) {
			EjbSet ejbSet = EjbSet.getByComponent(cls, "javax.ejb.EntityBean");
			RwiNode home = ejbSet.getRwiNode("javax.ejb.EJBHome");
			if (home != null) {
				addClassAndRelatives(home);
			}
			RwiNode remote = ejbSet.getRwiNode("javax.ejb.EJBObject");
			if (remote != null) {
				addClassAndRelatives(remote);
			}
			if (((RwiPropertyMap)cls).hasProperty("$ejbEntity")) {
				RwiNode pk = ejbSet.getRwiNode("java.io.Serializable");
				if (pk != null) {
					addClassAndRelatives(pk);
				}
			}
		}
	}
	
	/**
	 * Nodes already queued or marked "$compiled" are skipped; a node without "$file" is reported
	 * on standard output and left out.
	 */
	protected void addClassToCompile(RwiNode cls) {
		if (myCompilingElements.containsKey(cls) 
			|| ((RwiPropertyMap)cls).hasProperty("$compiled")) {
			return;
		}
		String fileName = ((RwiPropertyMap)cls).getProperty("$file");
		if (fileName == null) {
			System.out.println("Internal error: trying to compile element: " + ((RwiPropertyMap)cls).getProperty("$name") + ", which doesn't have a file assigned");
		} else {
			myCompilingElements.put(cls, fileName);
		}
	}

	public void doTraverse(ProjectScanner scanner) throws StepException {
		Vector allElements = scanner.getElements();
		CompileableClassFilter filter = new CompileableClassFilter();
		
		String source_path = null;
		
		for (int i = 0; i < allElements.size(); i++) {
			RwiElement classToCompile = (RwiElement) allElements.elementAt(i);
			if (!filter.accepts(classToCompile)) {
				continue;
			}
			// Retried for each accepted class until one yields a root; "." is used below when none
			// does.
			if (source_path == null) {
				source_path = locateSourcePath(classToCompile);
			}
			addClassAndRelatives((RwiNode)classToCompile);
		}
		
		// Each file name is followed by a space, and the names come in the table's unspecified
		// enumeration order.
		StringBuffer allNames = new StringBuffer();
		for (Enumeration files = myCompilingElements.elements(); files.hasMoreElements();) {
			String theFile = (String) files.nextElement();
			allNames.append(theFile + " ");
		}

		if (source_path == null) {
			source_path = ".";	
		}
		
		myManager.compileFiles(allNames.toString(), source_path);
	}
	
	/**
	 * Strips the class's dotted full name from the end of its path: "/src/com/x/Foo.java" with
	 * "com.x.Foo" leaves "/src/". The root is confirmed by checking that "/src//com/x/Foo.java"
	 * exists, then trimmed to "/src". Any failed step returns null.
	 */
	protected String locateSourcePath(RwiElement cls) {
		String result = null;
		String fileName = ((RwiPropertyMap)cls).getProperty("$file");
		if (fileName == null) {
			System.out.println("Internal error: CompileTraverser.locateSourcePath is called for element, having no FILE property");
			return null;
		}
		String fileNameWoExtension = fileName;
		int dotIndex = fileName.lastIndexOf(".java");
		if (dotIndex == -1) {
			return null;
		}
		fileNameWoExtension = fileName.substring(0, dotIndex);
		String classFQN = ((RwiPropertyMap)cls).getProperty("$fullName");
		if (classFQN.length() >= fileNameWoExtension.length()) {
			System.out.println("Internal error: full file name [" + fileName + "] is shorter than Qualified name of class [" + classFQN);
			return null;
		}
		result = fileNameWoExtension.substring(0, fileNameWoExtension.length() - classFQN.length());
		String testFileName = result + File.separatorChar
			+ TextUtil.replace(classFQN, ".", File.separator) + ".java";
		File testFile = new File(testFileName);
		if (!testFile.exists()) {
			return null;
		}
		while (result.endsWith(File.separator)) {
			result = result.substring(0, result.length() - File.separator.length());
		}
		return result;
	}

}

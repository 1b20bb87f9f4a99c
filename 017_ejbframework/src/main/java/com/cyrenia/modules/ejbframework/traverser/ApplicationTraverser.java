/*
 * Builds the application part of the tree model through an ApplicationManager. doTraverse asks for
 * the application node and hangs the ejb, java and web module nodes under it. It then adds one
 * security-role node for every scanned element that SecurityRoleFilter accepts.
 */
package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.util.SecurityRoleFilter;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.message.Informator;

import java.util.Vector;

public class ApplicationTraverser implements Traverser {
	/** the object where model are created */
	protected ApplicationManager myManager;


	/** to write messages to user */
	protected Informator myInformator;


	/** creates object with manager */
	public ApplicationTraverser(ApplicationManager mgr, Informator informator) {
		myManager = mgr;
		myInformator = informator;
	}


	/** starts traverse process */
	public void doTraverse(ProjectScanner scanner) throws StepException {
		ScannerFilter secRoleFilter = new SecurityRoleFilter();
		RwiElement app = null;


		TraverserNode applNode = myManager.createApplication(app);

		myManager.createEjbModule(applNode);
		myManager.createJavaModule(applNode);
		myManager.createWebModule(applNode);

		// Elements are visited in the scanner's order, so security-role nodes are requested after
		// the three module nodes and in that order.
		Vector allElements = scanner.getElements();
		for (int i = 0; i < allElements.size(); i++) {
			RwiElement elem = (RwiElement)allElements.elementAt(i);
			if (secRoleFilter.accepts(elem))
				myManager.createSecurityRole(elem, applNode);
		}

	}

}

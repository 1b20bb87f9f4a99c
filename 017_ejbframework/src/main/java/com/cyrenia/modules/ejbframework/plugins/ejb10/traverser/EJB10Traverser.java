package com.cyrenia.modules.ejbframework.plugins.ejb10.traverser;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.util.EntityBeanFilter;
import com.cyrenia.modules.ejbframework.traverser.util.SessionBeanFilter;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.message.Informator;

import java.util.Vector;

/**
 * This class is a generator for the deployment descriptor.
 *
 * @see com.cyrenia.modules.ejbframework.traverser.Traverser
 */

public class EJB10Traverser implements Traverser {

	/**
	 * Construct a new EJB10Traverser.
	 *
	 *
	 * @param mgr a manager 
	 * @param informator informer for messages
	 */
	
	public EJB10Traverser(EJB10Manager mgr, Informator informator) {
		myManager = mgr;
		myInformator = informator;
	}

	/**
	 * Traverse.
	 *
	 * @param scanner a ProjectScanner
	 * @see com.cyrenia.together.util.ProjectScanner
	 * @exception StepException when a problem occurs while generating DD.
	 * 
	 */
	public void doTraverse(ProjectScanner scanner) throws StepException {

		// getElements is assumed to return a non-null Vector; an empty diagram simply skips
		// straight to finalize.
		Vector allElements = null;
		allElements = scanner.getElements();

		ScannerFilter entityFilter = new EntityBeanFilter();
		ScannerFilter sessionFilter = new SessionBeanFilter();		

		// Each element is checked by both filters, so an element accepted by either one gets
		// exactly one descriptor call, never two.
		for (int i=0; i < allElements.size(); i++) {
			RwiElement node = 
					(RwiElement)allElements.elementAt(i);

				if (entityFilter.accepts(node) || sessionFilter.accepts(node))
					myManager.createSerializedEJBDescriptor(node);

		}
		
		// finalize runs once, only after every accepted element has been handed to the manager. If
		// the scan throws partway, it is never reached.
		myManager.finalize();

	}

	private EJB10Manager myManager;	
	private Informator myInformator;
}

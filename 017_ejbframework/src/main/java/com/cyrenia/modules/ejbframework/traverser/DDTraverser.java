/*
 * Builds the deployment-descriptor tree: a root, an ejb-jar node under it and an enterprise-beans
 * node under that, each made by a manager. Each scanned element accepted as an entity bean, or
 * else as a session bean, gets its own bean traverser that works into the enterprise-beans node;
 * other elements are skipped. When assembly generation is on, each bean traverser also receives
 * the whole element list. After all beans, an assembly-descriptor node is created under ejb-jar
 * and filled by an AssemblyTraverser.
 */
package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.util.EntityBeanFilter;
import com.cyrenia.modules.ejbframework.traverser.util.SessionBeanFilter;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.message.Informator;

import java.util.Vector;

/**
 * Main part of Deployment Descriptor generator.
 * Builds the ejb-jar tree through the given managers,
 * traversing entity and session beans and, optionally,
 * the assembly descriptor.
 */
public class DDTraverser implements Traverser {

	/**
	 * Set from the constructor; it enables both the per-bean assembly environment and the final
	 * assembly-descriptor pass.
	 */
	private boolean generateAssembly = false;
	private CommonManager myCommonManager;
	private BeanManager myBeanManager;
	private AssemblyManager myAssemblyManager;
	protected Informator myInformator;

	public DDTraverser(
		boolean assembler,
		CommonManager cmnMgr,
		BeanManager beanMgr,
		AssemblyManager asmMgr,
		Informator informator) {
		generateAssembly = assembler;
		myCommonManager = cmnMgr;
		myBeanManager = beanMgr;
		myAssemblyManager = asmMgr;
		myInformator = informator;
	}

	public void doTraverse(ProjectScanner scanner)
		throws StepException {
		Vector allElements = scanner.getElements();
		ScannerFilter entityBeanFilter = new EntityBeanFilter();
		ScannerFilter sessionBeanFilter = new SessionBeanFilter();

		TraverserNode root = myCommonManager.createRoot();
		TraverserNode ejbJar = myCommonManager.createEjbJar(root);
		TraverserNode entBeans = myBeanManager.createEnterpriseBeans(ejbJar);

		for (int i = 0; i < allElements.size(); i++) {
			RwiElement bean = (RwiElement) allElements.elementAt(i);
			BeanTraverser beanTraverser = null;
			// The entity test runs first, so an element passing both filters is handled as an
			// entity bean.
			if (entityBeanFilter.accepts(bean)) {
				beanTraverser =
					new EntityBeanTraverser(bean, myBeanManager, myInformator);
			} else if (sessionBeanFilter.accepts(bean)) {
				beanTraverser =
					new SessionBeanTraverser(bean, myBeanManager, myInformator);
			} else { // it is not bean
				continue;
			}
			if (generateAssembly) {
				beanTraverser.setAssemblyEnvironment(allElements);
			}
			beanTraverser.doTraverse(entBeans);
		}
		if (generateAssembly) {
			AssemblyTraverser asmTraverser =
				new AssemblyTraverser(allElements, myAssemblyManager, myInformator);
			TraverserNode assemblyDescr =
				myAssemblyManager.createAssemblyDescriptor(ejbJar);
			asmTraverser.doTraverse(assemblyDescr);
		}
	}//end doTraverse

}//end class

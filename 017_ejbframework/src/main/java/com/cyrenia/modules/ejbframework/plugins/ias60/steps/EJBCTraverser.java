package com.cyrenia.modules.ejbframework.plugins.ias60.steps;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.CompileManager;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.util.CompileableClassFilter;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ProjectScanner;

import java.util.Vector;

/**
 * This class builds a correct command line for the CompileManager of the EJBCStep.
 *
 * @see com.cyrenia.modules.ejbframework.traverser.Traverser
 */
public class EJBCTraverser implements Traverser 
{
	/**
	 * Construct a new EJBCTraverser.
	 *
	 * @param mgr a manager for executing the compiler
	 */
	public EJBCTraverser(CompileManager mgr) 
	{
		myManager = mgr;
	}

	/**
	 * Builds the ejbc parameters (bean kind flag, bean, home and remote full names)
	 * for the EJB the given class belongs to, or null if any part is missing.
	 */
	protected String addClassAndRelatives(RwiNode cls) 
	{
			String result = "";
			
			// Classes without an $ejbRole property are not part of an EJB and produce no ejbc
			// call.
			String role = ((RwiPropertyMap)cls).getProperty("$ejbRole");
			if (role == null)
				return null;
				
			EjbSet ejbSet = EjbSet.getByComponent(cls, role);
			// The bean class is looked up under the EntityBean key for session beans too. A null
			// result means the set has no bean class.
			RwiNode mainEJB = ejbSet.getRwiNode("javax.ejb.EntityBean");
			if (mainEJB == null)
				return null;
			
			// The session flag decides between stateful (-sf) and stateless (-sl). Otherwise only
			// CMP entities get -cmp, and BMP entities get no flag.
			if (((RwiPropertyMap)mainEJB).hasProperty("$ejbSession"))
			{
				if (((RwiPropertyMap)mainEJB).hasProperty("ejbStateful"))
					result += "-sf ";
				else
					result += "-sl ";
			}
			else 
			{
				if (((RwiPropertyMap)mainEJB).hasProperty("$ejbContainerManagedPersistence"))
					result += "-cmp ";
			}
			// For example: "-sf pkg.CartBean pkg.CartHome pkg.Cart". The parameters are flag,
			// bean, home and remote, separated by single spaces.
			result += ((RwiPropertyMap)mainEJB).getProperty("$fullName");
				
			RwiNode home = ejbSet.getRwiNode("javax.ejb.EJBHome");
			// A missing home or remote discards the whole parameter string, so partial sets are
			// never compiled.
			if (home == null)
				return null;
			result += " " + ((RwiPropertyMap)home).getProperty("$fullName");
			
			RwiNode remote = ejbSet.getRwiNode("javax.ejb.EJBObject");
			if (remote == null)
				return null;
			result += " " + ((RwiPropertyMap)remote).getProperty("$fullName");

		return result;
	}
	/**
	 * Traverse. For each class accepted by the CompileableClassFilter
	 * call the CompileManager with the ejbc parameters built for it.
	 * <p>
	 *
	 *
	 * @param scanner a ProjectScanner
	 * @see com.cyrenia.together.util.ProjectScanner
	 * @exception StepException when a problem occurs while compiling.
	 * 
	 */
	public void doTraverse(ProjectScanner scanner) throws StepException 
	{
		Vector allElements = scanner.getElements();
		CompileableClassFilter filter = new CompileableClassFilter();
		
		for (int i=0; i < allElements.size(); i++) 
		{		
			RwiElement classToCompile = (RwiElement)allElements.elementAt(i);

			if (filter.accepts(classToCompile))
			{
				String ejbcParam = addClassAndRelatives((RwiNode)classToCompile);
				// Each class of the same EJB may yield the same parameters, so one bean can be
				// compiled more than once if several of its classes pass the filter.
				if (ejbcParam != null)
					myManager.compileFiles(ejbcParam, ".");
			}
		}
	}
	private CompileManager myManager;
}

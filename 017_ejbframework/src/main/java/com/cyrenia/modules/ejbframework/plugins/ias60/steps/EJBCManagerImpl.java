package com.cyrenia.modules.ejbframework.plugins.ias60.steps;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.CompileManagerImpl;
import com.cyrenia.together.util.message.Informator;

import java.util.Properties;

/**
 * This class is a compile manager for the EJBCStep.
 *
 *
 * @see com.cyrenia.modules.ejbframework.traverser.CompileManagerImpl
 */

public class EJBCManagerImpl extends CompileManagerImpl 
{
	/**
	 * Construct a new compile manager for the EJBCStep
	 * <p>
	 *
	 *
	 * @param informator informator for informing the user
	 * @param cmdLine command line
	 * @param allMacros macros
	 */
	public EJBCManagerImpl(Informator informator, String cmdLine, Properties allMacros) 
	{
		super(informator, cmdLine, allMacros);
	} 
	
	/**
	 * Method compileFiles is called to execute ejbc with the right parameters.
	 * This basically calls the super class method and just updates the macros.
	 *
	 *
	 * @param fileNames The filenames
	 * @param sourcePath source path
	 * @exception StepException when problems occur while compiling.
	 */
	public void compileFiles(String fileNames, String sourcePath) throws StepException
	{
		// The parameters are stored under "classes_for_ejbc" before the superclass compiles, so
		// the macro reflects the current class for this call.
		myProperties.put("classes_for_ejbc", fileNames);
		super.compileFiles(fileNames, sourcePath);
	}
}

package com.cyrenia.modules.customproperties;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Enumeration;

/**
 * This provides some help functionality with SCI.
 */
public class SciHelper {
	
	/**
	 * Checks if we can create specified operation.
	 *  
	 * @param classNode the <code>RwiNode</code> which identifies the class where operation
	 *  will be created.
	 * @param operationDeclText text of operation declaration
	 * @return true if we can create specified operation.
	 * 
	 */
	public static boolean canCreateOperation(RwiNode classNode,String operationDeclText) {
		// Returns false when the node has no code element; a node whose element is not a class
		// makes the cast throw.
		SciClass sciClass = (SciClass) ((RwiElement) classNode).getCodeElement();
		if (sciClass == null){
			return false;
		}
		
		OperationDetailedName odn = new OperationDetailedName(operationDeclText,sciClass);
		SciOperation sciOperation = odn.getOperation();
		
		// make a try to insert the new operation
		return ((SciContainer) sciClass).canPaste(sciOperation, null, true);
	}
	
	/**
	 * Creates SciOperation instance specified by operation text and appends
	 * it to the specified SciClass.<br>
	 * @param classNode the <code>RwiNode</code> which identifies the class where operation
	 *  will be created.
	 * @param operationDeclText text of operation declaration
	 * @return SciOperation instance created or null if error occurs.
	 */
	public static SciOperation createOperation(RwiNode classNode,String operationDeclText) {
		SciClass sciClass = (SciClass) ((RwiElement) classNode).getCodeElement();
		if (sciClass == null){
			return null;
		}
		
		OperationDetailedName odn = new OperationDetailedName(operationDeclText,sciClass);
		SciOperation sciOperation = odn.getOperation();		
		
		// make a try to insert the new operation
		return (SciOperation) ((SciContainer) sciClass).paste(sciOperation, null, true);
	}
	
	
	/**
	 * Find node which is class (interface)
	 * @param fqClassName Fully qualified name of class (interface)
	 * @return RwiNode or null if there is no such class (interface) 
	 */
	public static RwiNode findClass(String fqClassName){
		
		SciModel sciModel = SciModelAccess.getModel();
		String language = SciHelper.getLanguage();
		SciClass sciClass = sciModel.findClass(language,fqClassName);
		if (sciClass == null){
			return null;
		}

		RwiModel rwiModel = RwiModelAccess.getModel();
		// Maps the SCI class to its RWI counterpart through the unique name; that lookup can still
		// return null.
		RwiElement element = rwiModel.findElement(((SciElement) sciClass).getUniqueName());
		return (RwiNode) element;
	}
	
	/**
	 * Looks for specified operation in specified class.
	 * If there is no an operation with specified signature then try to find
	 * the operation with same name. This is necessary for some languages that do not
	 * support function overloading.
	 * @param classNode the <code>RwiNode</code> which identifies the class where operation
	 *  will be created.
	 * @param operationDeclText text of operation declaration
	 * @return a found <code>RwiMember</code> instance or null if there is no one
	 */
	public static RwiMember findOperation(RwiNode classNode,String operationDeclText) {
		SciClass sciClass = (SciClass) ((RwiElement) classNode).getCodeElement();
		if (sciClass == null){
			return null;
		}
		OperationDetailedName odn = new OperationDetailedName(operationDeclText,sciClass);
		SciOperation sciOperation = odn.getOperation();
		if (sciOperation == null){
			return null;
		}
		
		// search members of specified class including members from super classes
		// we need 2 steps processing - first find locally then globally!
		
		// first let us find locally
		SciOperation foundOperation = SciHelper.findOperatonLocally(sciClass, odn);
		
		// say nothing -> search globally 
		if (foundOperation == null){
			foundOperation = SciHelper.findOperatonGlobally(sciClass, odn);
		}
		
		if (foundOperation == null){
			return null;
		}
		
		// make an RwiMember instance
		RwiModel rwiModel = RwiModelAccess.getModel();
		return (RwiMember) rwiModel.findElement(((SciElement) foundOperation).getUniqueName());
	}

	/**
	 * Finds the operation within visible members of the given class 
	 * (including members from superclasses). Operations with the same name are rated
	 * higher if they also have the same signature and the same return type; the best
	 * rated one is returned. If operation not found we return null 
	 * @param sciClass the SciClass instance
	 * @param operationDetailedName the OperationDetailedName instance
	 */
	protected static SciOperation findOperatonGlobally(SciClass sciClass, OperationDetailedName operationDetailedName) {
		// prepare parameters
		String oName = operationDetailedName.getName();
		SciOperation sciOperation = operationDetailedName.getOperation();
		String oReturn = null;
		SciType sciReturnType = ((SciFunction) sciOperation).getReturnType();
		if (sciReturnType != null) {
			oReturn = sciReturnType.getCanonicalText();
		}
		String oSignature = ((SciMember) sciOperation).getSignature();

		// iterate through members and find required operation/method
		SciOperation foundOperation = null;
		// Starts at zero, so only operations whose name matches (rate at least 1) can be chosen.
		int foundOperationRate = 0;
		Enumeration members = SciUtil.allMembers(sciClass, true);
		while (members.hasMoreElements()) {
			SciMember member = (SciMember) members.nextElement();
			if (member instanceof SciOperation) {
				int rate = 0;
				SciOperation operation = (SciOperation) member;
				
				// compare name first
				String name = new OperationDetailedName(operation).getName();
				if (name.equals(oName)) {
					rate = 1;
					
					// try to find exactly same functions (with same signature)
					if (((SciMember) operation).getSignature().equals(oSignature)) {
						// Rating: a name match scores 1, a signature match raises it to 3, and a
						// return type match adds 1, giving at most 4. On a tie the first operation
						// enumerated is kept.
						rate = 3;
					}

					// if can find operation with the same return type?
					if (!((SciElement) operation).hasProperty(9)
							&& !((SciElement) operation).hasProperty(10)
							&& ((SciFunction) operation).getReturnType().getCanonicalText().equals(oReturn)) {
						rate++;
					}
				} 
				
				// remember the best found operation
				if (rate > foundOperationRate) {
					foundOperation = operation;
					foundOperationRate = rate;
				}
			}
		}
		return foundOperation;
	}

	/**
	 * Finds the operation with specified signature within specified class. If we cannot
	 * find such an operation we then try to find operation with same name.
	 * return the operation if we can find one. If operation not found we return null 
	 * @param sciClass the SciClass instance
	 * @param operationDetailedName the OperationDetailedName instance
	 */
	protected static SciOperation findOperatonLocally(SciClass sciClass, OperationDetailedName operationDetailedName) {
		// get operation name and signature
		String findName = operationDetailedName.getName();
		SciOperation sciOperation = operationDetailedName.getOperation(); // as it was done in canCreateOperation
		String findSignature = ((SciMember)sciOperation).getSignature();

		// iterate through class operations and try to find operation with exactly same signature
		// we also remember the last found operation with the same name
		SciOperation candidate = null;		
		SciOperationEnumeration operations = sciClass.operations(); 
		while(((Enumeration) operations).hasMoreElements()) {
			SciOperation operation = operations.nextSciOperation();
			// get signature
			String opSignature = ((SciMember)operation).getSignature();
			// same signature?
			if(opSignature.equals(findSignature)) {
				// An exact signature match returns at once; otherwise the last operation with the
				// same name is kept.
				return operation;
			}
			
			// get name
			String opName = new OperationDetailedName(operation).getName();
			// same name?
			if(opName.equals(findName)) {
				candidate = operation;
			}
		}
		// say nothing
		return candidate;
	}

	
	/**
	 * Returns language of the current project.
	 * @return language
	 */
	public static String getLanguage(){
		IdeManager ideManager = IdeAccess.getIdeManager();
		IdeProjectManager ideProjectManager = ideManager.getProjectManager();
		IdeProject ideProject = ideProjectManager.getActiveProject();
		return ideProject.getDefaultLanguage();
	}
}

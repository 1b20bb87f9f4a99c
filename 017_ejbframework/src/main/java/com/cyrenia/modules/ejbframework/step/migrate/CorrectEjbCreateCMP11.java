/*
 * Migration step that checks every CMP entity bean on the active diagram against one rule:
 * ejbCreate must return the bean's primary key type. A void ejbCreate has its return type
 * re-pointed to the primary key class, and "return null;" is added when the body has no return
 * statement. A file backup is taken first. Other return types are only compared by qualified name
 * with the key class and reported as OK or unresolved. All open files are saved at the end.
 */
package com.cyrenia.modules.ejbframework.step.migrate;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.util.CMPBeanFilter;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciReturnStatement;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class CorrectEjbCreateCMP11 extends CorrectionStep {

public void execute(Properties props) throws StepException {

	super.execute(props);

	// Without an active diagram no bean is checked, but saveAll below still runs.
	IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
	//first - iterate thru all project (diagram) and get CMP ejb (RwiNodeEnumeration)

	if (activeDiagram != null) {//activeDiagram is not null
		RwiDiagram currentDiagram = activeDiagram.getRwiDiagram();
		ScannerFilter cmpEJBFilter = new CMPBeanFilter();
		ProjectScanner scanner = new ProjectScanner(cmpEJBFilter);
		scanner.setDiagram(currentDiagram);
		Vector ejbs = scanner.getElements();
		for (int i = 0; i < ejbs.size(); i++) {
			RwiNode cmp = (RwiNode) ejbs.elementAt(i);
			processEjb(cmp);
		}//for
	}//activeDiagram is not null
	IdeAccess.getIdeManager().saveAll();

}
protected void processEjb(RwiNode cmp) throws StepException {
	//get  primaryKeyType for this CMP
	EjbSet ejbSet = EjbSet.getByComponent(cmp, "javax.ejb.EntityBean");
	// The node implementing java.io.Serializable in the bean's EJB set is used as the primary key
	// class; without it the bean is reported and skipped.
	RwiNode pknode = ejbSet.getRwiNode("java.io.Serializable");
	SciClass sciPK = null;
	if (pknode != null) {
		sciPK = (SciClass) ((RwiElement) pknode).getCodeElement();
		RwiMemberEnumeration members = cmp.members();
		while (members.hasMoreElements()) {
			RwiMember nextMember = members.nextRwiMember();
			if ("Operation".equals( ( (RwiPropertyMap) nextMember).getProperty("$shapeType"))) {
				String memberName = ( (RwiPropertyMap) nextMember).getProperty("$name");
				// Every overload named ejbCreate is examined on its own.
				if ("ejbCreate".equals(memberName)) {
					SciOperation sciEjbCreate = (SciOperation) ((RwiElement) nextMember).getCodeElement();
					SciType sciType = ( (SciFunction) sciEjbCreate).getReturnType();
					if ("void".equals(( (SciObject) sciType).getText())) {
						ourInformator.printWarning("CMP EJB "+ ( (RwiPropertyMap) cmp).getProperty("$name") +" has method\n\t'"+((SciElement)sciEjbCreate).getDeclarationText()+"'\n\t"+ "By EJB1.1 Specification it should return Primary Key type: '" + ( (SciElement) sciPK).getQualifiedName() +"'" );
						// The backup runs before the return type and body are edited; whether it
						// actually copies is decided by the Backup setting in CorrectionStep.
						backupFile(( (RwiPropertyMap) cmp).getProperty("$file"));
						( (SciReference) sciType).setReferencedElement(sciPK);
						//add a return statement to the ejbCreate body if it has none
						String returnStatement = "return null;";
						// Only the statements returned by the body's enumeration are tested for
						// SciReturnStatement; any one found keeps the body unchanged.
						SciStatementEnumeration enumeration = ( (SciFunction) sciEjbCreate).getBody().statements();
						boolean notHaveReturn= true;
						while (enumeration.hasMoreElements()) {
							SciStatement ss = enumeration.nextSciStatement();
							if(ss instanceof SciReturnStatement) notHaveReturn = false;
						}
						SciStatement sciReturn = null;
						if(notHaveReturn){
							try {
								// A factory failure ends the whole step with a StepException, so
								// later beans are not processed and saveAll is not reached.
								sciReturn = SciModelAccess.getModel().getGenericFactory("java").newStatement(returnStatement);
							} catch (SciGenericFactoryException e) {
								throw new StepException("Unable to add \"return null\" into ejbCreate method in class " + 
									( (RwiPropertyMap) cmp).getProperty("$name"));
							}
							( (SciContainer) ( (SciFunction) sciEjbCreate).getBody()).paste(sciReturn, null, false);
						}
					}
					else {
						//check if return type is the same as sciPK
						SciElement referencedElem = ( (SciReference) sciType).getReferencedElement();
						// An unresolved reference, a null referenced element, is reported as
						// unverifiable rather than as a mismatch, and both that case and a
						// different resolved type end in the same warning.
						if (referencedElem != null && referencedElem.getQualifiedName().equals( ( (SciElement) sciPK).getQualifiedName())) {
							ourInformator.printInformation("CMP EJB "+ ( (RwiPropertyMap) cmp).getProperty("$name")+": method\n\t'"+((SciElement)sciEjbCreate).getDeclarationText()+"' - OK" );
						}
						else {
							ourInformator.printWarning("CMP EJB "+ ( (RwiPropertyMap) cmp).getProperty("$name") +" method\n\t'"+((SciElement)sciEjbCreate).getDeclarationText()+"'\n\t"+ "Unable to verify return type '" + ( (SciObject) sciType).getText() + "'- referenced object is not resolved, should be '" + ( (SciElement) sciPK).getQualifiedName() + "'");
						}
					}

				}//if method name is ejbCreate
			}//if current member is operaion
		}//while there are next ejb member


	}//if pknode is not null
	else {
		ourInformator.printWarning("Unable to find PK type for CMP EJB " +
								  ( (RwiPropertyMap) cmp).getProperty("$name") +
								  ". Verification failed");
	}

}
}

/*
 * Migration step that checks every CMP entity bean on the active diagram against one rule:
 * ejbCreate must return void. For each ejbCreate operation it may back up the bean's file and
 * warns when the throws clause mentions EJBException. When remarkReturn is enabled it rewrites the
 * body text with return-value lines commented out. It changes the return type to void when it
 * matches the primary key class name. All open files are saved at the end, whether or not a
 * diagram was active.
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
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class CorrectEjbCreateCMP10 extends CorrectionStep {
	/**
	 * Set in execute and read by processEjb to expand the Backup and remarkReturn parameters, so
	 * processEjb depends on execute having run first.
	 */
	Properties props;

public void execute(Properties props) throws StepException {

	super.execute(props);
	this.props = props;
	TextUtil.expandString(myCmdLine, props);

	// With no active diagram no bean is scanned, but saveAll below still runs.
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
	// The primary key is taken to be the node in the bean's EJB set that implements
	// java.io.Serializable; if there is none, the bean is only reported as unverifiable in the
	// else branch.
	RwiNode pknode = ejbSet.getRwiNode("java.io.Serializable");
	SciClass sciPK = null;
	
	 
	if (pknode != null) {
		sciPK = (SciClass) ((RwiElement) pknode).getCodeElement();
		RwiMemberEnumeration members = cmp.members();
		while (members.hasMoreElements()) {
			RwiMember nextMember = members.nextRwiMember();
			
			// Only operation members named exactly ejbCreate are handled; each overload is
			// processed separately, so the backup below can run once per overload.
			if ("Operation".equals( ( (RwiPropertyMap) nextMember).getProperty("$shapeType"))) {
				String memberName = ( (RwiPropertyMap) nextMember).getProperty("$name");
				if ("ejbCreate".equals(memberName)) {
					// The backup is taken before any edit, and only when the expanded Backup
					// parameter equals "true" ignoring case; backupFile also checks the flag set
					// in CorrectionStep.
					if(TextUtil.expandString(myParameters.getProperty("Backup"), props).equalsIgnoreCase("true")) 	
						backupFile(( (RwiPropertyMap) cmp).getProperty("$file"));
					SciOperation sciEjbCreate = (SciOperation) ((RwiElement) nextMember).getCodeElement();
					SciType sciType =  ((SciFunction)sciEjbCreate).getReturnType();
					// This is a plain substring test on the throws clause text; it only warns and
					// changes nothing.
					if(((SciFunction)sciEjbCreate).getThrowList().getText().indexOf("EJBException") > -1) 
					{
						ourInformator.printWarning("CMP EJB "+ ( (RwiPropertyMap) cmp).getProperty("$name") +" has method\n\t'"+((SciElement)sciEjbCreate).getDeclarationText()+"'\n\t"+ " By WebSphere don`t have the javax.ejb.EJBException" );					
					}
					if(TextUtil.expandString(myParameters.getProperty("remarkReturn"), props).equalsIgnoreCase("true")) {
					
						// comment out every return statement in the method body
						BufferedReader breader  = new BufferedReader(new StringReader(((SciObject)((SciFunction)sciEjbCreate).getBody()).getText()));
						String s;
						String return_text = "";
						try {
							s="";
								
								// readLine drops line terminators, so every kept line is
								// re-appended with "\n" and the rebuilt body keeps its line
								// structure.
								while((s=breader.readLine())!= null) { 
									String commentText = "";
									
									if(s.indexOf("return")!=-1) {
										// Beyond the rule stated below, the character after
										// "return" must not be part of an identifier. So "return
										// x;" is commented out: the text after the keyword trims
										// to "x;" with the semicolon at 1. A bare "return;" is
										// kept because its semicolon is at 0, and "returned = 1;"
										// is kept because 'e' follows the keyword.
										String sTest=s.trim();
										// A line counts as a return statement when the trimmed
										// line starts with the keyword return, a semicolon
										// follows it at a position above zero and it is not already a
										// // comment.
										if(sTest.startsWith("return") && (sTest.length()==6 || !Character.isJavaIdentifierPart(sTest.charAt(6))) && (sTest.substring(6,sTest.length())).trim().indexOf(";")>0 && !s.trim().startsWith("//")){
											
											ourInformator.printWarning("Return will be remark in the class: "+ ( (RwiPropertyMap) cmp).getProperty("$name"));
											// Clearing s makes the append below add only the
											// newline, so the commented copy replaces the original
											// line rather than adding to it.
											return_text = return_text + "//" + s + " // Commented by Together.";
											s = "";
										}
									}
									return_text = return_text + s + "\n";
								}
								// The whole body is replaced by a new Java code block built from
								// the rewritten text; if that fails, the exception is printed, the
								// old body stays and processing continues.
								try {
									((SciFunction)sciEjbCreate).setBody(SciModelAccess.getModel().getGenericFactory("Java").newCodeBlock(return_text));
								}
								catch(Exception e) {
									System.out.println(e); 
								}
						}catch(IOException e) {System.out.println(e); }
						}
					// The return type text must equal the PK class's simple name exactly; then the
					// type is set to void. Return-value lines are commented out first because a
					// void method cannot return a value.
					if(((SciElement)sciPK).getName().equals(((SciObject)sciType).getText())){
						ourInformator.printWarning("CMP EJB "+ ( (RwiPropertyMap) cmp).getProperty("$name") +" has method\n\t'"+((SciElement)sciEjbCreate).getDeclarationText()+"'\n\t"+ " By WebSphere it should return void" );
						( (SciFunction) sciEjbCreate).getReturnType().setText("void");
					}
					else  {
						ourInformator.printInformation("CMP EJB "+ ( (RwiPropertyMap) cmp).getProperty("$name")+": method\n\t'"+((SciElement)sciEjbCreate).getDeclarationText()+"' - OK" );
					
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

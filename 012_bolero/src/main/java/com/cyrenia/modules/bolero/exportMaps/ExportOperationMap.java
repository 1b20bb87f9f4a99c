/*
 * Exports one operation through Bolero templates. doExport loads the template properties, then
 * synchronizeWithTags reconciles the operation with its tags and renders parameter references.
 * prepareExceptions, prepareConditions and prepareTypeParameters then each render their fragments
 * into string fields. expandMacro returns those fields, and a set of per-expansion counters, when
 * fillTemplate meets the matching macro names, so every fragment must exist before the "Operation"
 * template is filled. When the containing class has a "Bolero" tag, the operation is rebuilt from
 * its tags and replaces the original in the model; otherwise its existing parameters are exported
 * as they stand.
 */
package com.cyrenia.modules.bolero.exportMaps;

import com.cyrenia.modules.bolero.BoleroExport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.modules.bolero.ExportUtil;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;

import java.util.Enumeration;
import java.util.Properties;

public class ExportOperationMap extends ExportAbstractJavaMap{
    /**
     * Concatenation of rendered explicit and implicit parameter references, built in
     * synchronizeWithTags and returned for the Parameters macro; it is only appended to, never
     * reset.
     */
    private String parametersRelationshps ="";
	private String myConditions = "";
    private String myExceptions = "";
    private String myExceptionDeclaration = "";
    private String myTypeParameters = "";
    /**
     * Counters handed out by expandMacro with post-increment, so each expansion of the matching
     * macro yields the next number starting at 0; three explicit parameters rendered with a
     * template naming explicitParameterNumber once get 0, 1 and 2.
     */
    private int explicitParameterNumber=0;
    private int implicitParameterNumber=0;
    private int preconditionNumber=0;
    private int postconditionNumber=0;
    private int exceptionNumber=0;
    private int typeParameterNumber=0;
    
	/**
	 * The operation being exported; synchronizeWithTags reads its tags and declaration and, for
	 * Bolero operations, replaces it in the model with a rebuilt copy.
	 */
	private SciOperation myOperation;

	// False when the containing class carries no "Bolero" tag
	private boolean isBoleroOperation = true;
	        
    /**
     * isBoleroOperation stays at its default true when the operation has no containing class;
     * otherwise it follows whether that class's tag list holds a Bolero tag.
     */
    public ExportOperationMap(SciOperation oper) {
		myOperation = oper;
		SciClass containingClass = ((SciMember)myOperation).getContainingClass();
		if (containingClass != null) {
			SciTagList list = ((SciElement)containingClass).getTagList();
			isBoleroOperation = list.getTag("Bolero")!=null;
		}        
    }
    
	/**
	 * Order matters: loadTemplate must fill myProperties before any template is read, and every
	 * fragment field must be populated before the Operation template is filled, because
	 * expandMacro only returns their current contents.
	 */
	public void doExport() {
		loadTemplate();
		synchronizeWithTags();
		prepareExceptions();
		prepareConditions();
		prepareTypeParameters();
		// The Operation template is expanded against myOperation, and its macros pull in the
		// fragments prepared above.
		String declaration = myProperties.getProperty("Operation");
		declaration = fillTemplate(declaration,myOperation);
        // The rendered declaration is written to the file name ExportUtil derives for this
        // operation.
        String fileName = ExportUtil.getROFileName(myOperation);
		BoleroUtil.writeToFile(fileName,declaration);
	}
	
	/**
	 * Handles this map's own macro names, ignoring case, before deferring to the superclass;
	 * counter macros return the current value and advance it, so their output depends on how many
	 * expansions have already happened.
	 */
	protected String expandMacro(String name, SciElement elem) {
        if (name != null && name.length() > 0) {
        	// Name is answered from the element's Name tag only when that tag exists; otherwise it
        	// falls through to the superclass.
        	if (name.equalsIgnoreCase("Name") &&
        	    elem.getTagList()!=null &&
				elem.getTagList().getTag(name)!=null) {
				return elem.getTagList().getTagValue(name);
            }
            if (name.equalsIgnoreCase("Parameters")) {
        		return parametersRelationshps;
            }
            if (name.equalsIgnoreCase("Conditions")) {
        		return myConditions;
            }
            if (name.equalsIgnoreCase("Exceptions")) {
        		return myExceptions;
            }
            if (name.equalsIgnoreCase("ExceptionDeclaration")) {
        		return myExceptionDeclaration;
            }
            if (name.equalsIgnoreCase("exceptionNumber")) {
        		return String.valueOf(exceptionNumber++);
            }
            if (name.equalsIgnoreCase("explicitParameterNumber")) {
        		return String.valueOf(explicitParameterNumber++);
            }
            if (name.equalsIgnoreCase("implicitParameterNumber")) {
        		return String.valueOf(implicitParameterNumber++);
            }
            if (name.equalsIgnoreCase("preconditionNumber")) {
        		return String.valueOf(preconditionNumber++);
            }
            if (name.equalsIgnoreCase("postconditionNumber")) {
        		return String.valueOf(postconditionNumber++);
            }
            if (name.equalsIgnoreCase("typeParameters")) {
                return myTypeParameters;
            }
            if (name.equalsIgnoreCase("typeParameterNumber")) {
                return String.valueOf(typeParameterNumber++);
            }
        }
		// When the superclass yields nothing for methodBody_0 on an operation that has a body, the
		// body's raw text is used instead.
		String result = super.expandMacro(name, elem);
		if ((result == null || result.length() == 0) && 
   			name.equalsIgnoreCase("methodBody_0") &&
		   (elem instanceof SciOperation) &&  
		   ((SciOperation)elem).getBody() != null) {
			return ((SciObject)((SciOperation)elem).getBody()).getText();
		}
		return result;
	}
      
	protected String getName() {
        return "Operation";
    }
     
  	/**
  	 * Preconditions are appended before postconditions, so the Conditions macro lists them in that
  	 * group order, each group in tag order.
  	 */
  	private void prepareConditions(){
  		myConditions += processConditions("Precondition");
  		myConditions += processConditions("Postcondition");
  	}
  	
	/**
	 * Each non-empty exceptions_0 value is placed in myExceptionDeclaration before the Exception
	 * template is filled, because the ExceptionDeclaration macro reads that field during filling;
	 * after the loop the field holds the last tag value seen, possibly empty.
	 */
	private void prepareExceptions(){
		myExceptions="";
		SciTagList tagList = ((SciElement)myOperation).getTagList();   		                        
		SciTagEnumeration excEnum = tagList.tags("exceptions_0");
        
		String reference=myProperties.getProperty("Exception");
        
        while (((Enumeration)excEnum).hasMoreElements()) {
            myExceptionDeclaration=excEnum.nextSciTag().getValue();
            
 			if ((myExceptionDeclaration != null 
 				 && myExceptionDeclaration.length() > 0) ) { 
			
				myExceptions += fillTemplate(reference,null);
			
            }
		}
	}
	
    /**
     * Parses each methodTypeParameter tag of the form <name> extends <type>, splitting at the
     * first "extends": "T extends Number" gives name T and type Number. Each valid one is carried
     * by a factory attribute whose tags feed both ExportMethodTypeParameterMap and the
     * TypeParameter template, appending one rendered line to myTypeParameters.
     */
    private void prepareTypeParameters(){
        SciTagList tagList = ((SciElement)myOperation).getTagList();
        // Without a tag list there are no type parameters, and myTypeParameters stays empty.
        if (tagList==null) {
            return;
        }
        SciTagEnumeration typeParameters = tagList.tags("methodTypeParameter");
        while (((Enumeration)typeParameters).hasMoreElements()) {
            String oneParam = typeParameters.nextSciTag().getValue();
            // Empty values are skipped silently; malformed ones are reported below and skipped.
            if (oneParam.length() == 0) {
                continue;
            }
            int indexOfExtends = oneParam.indexOf("extends");
            String paramTypeName = "";
            String paramTypeType = "";
            if (indexOfExtends!=-1) {
                paramTypeName = oneParam.substring(0,indexOfExtends).trim();
                paramTypeType = oneParam.substring(indexOfExtends + "extends".length()).trim();
            }
            if (indexOfExtends==-1 ||
                paramTypeName.length()==0 ||
                paramTypeType.length()==0) {
                BoleroExport.printInformationMessage(3, "TypeParameter ["+oneParam+"] in class "+((SciElement)myOperation).getQualifiedName()+" doesn't correspond format <name> extends <type>. Skipped");
                continue;    
            }
		    SciModel sciModel = SciModelAccess.getModel(); 
		    SciFactory sciFactory = sciModel.getFactory("java");
		    
            SciAttribute attr = sciFactory.newAttribute();
            BoleroUtil.addTag(attr,"ParameterTypeName",paramTypeName);
            BoleroUtil.addTag(attr,"ParameterTypeType",paramTypeType);
            
            ExportMethodTypeParameterMap map = new ExportMethodTypeParameterMap(attr);
            map.doExport();

    		String reference = myProperties.getProperty("TypeParameter");
    		String typeParamRef = fillTemplate(reference,attr);
            myTypeParameters += typeParamRef + System.getProperty("line.separator");
        }
    }  
  
   /**
    * Renders every tag of the given type (Precondition or Postcondition) of the form <predicate>
    * else throw <exception>; the type also selects the template used per entry. "x > 0 else throw
    * IllegalArgumentException" yields predicate "x > 0" and exception "IllegalArgumentException",
    * adding one line to the result.
    */
   private String processConditions(String type) {
        String result="";
        
		SciTagList tagList = ((SciElement)myOperation).getTagList();
		SciTagEnumeration conditionEnum = tagList.tags(type);
        
        while (((Enumeration)conditionEnum).hasMoreElements()) {
            SciTag theConditionTag = conditionEnum.nextSciTag();
            String conditionDecl = theConditionTag.getValue();

            if (conditionDecl.length() == 0) {
                continue;
            }

            int index = conditionDecl.indexOf("else throw");
            String predicate = "";
            String exception = "";
            if (index!=-1) {
                predicate = conditionDecl.substring(0,index).trim();
                exception = conditionDecl.substring(index + "else throw".length()).trim();
            }
            // Only the predicate must be non-empty; a value ending in "else throw" with nothing
            // after it still passes, with an empty Exception tag.
            if (index==-1 ||
                predicate.length()==0) {
                BoleroExport.printInformationMessage(3, "Condition ["+conditionDecl+"] for operation "+((SciElement)myOperation).getQualifiedName()+" doesn't correspond format <predicate> else throw <exception>. Skipped");
                continue;    
            }
		    SciModel sciModel = SciModelAccess.getModel(); 
		    SciFactory sciFactory = sciModel.getFactory("java");
		    
            // The attribute is never added to the model; it only carries the Predicate and
            // Exception tags to ExportConditionMap and to fillTemplate.
            SciAttribute attr = sciFactory.newAttribute();
            BoleroUtil.addTag(attr,"Predicate",predicate);
            BoleroUtil.addTag(attr,"Exception",exception);
            
            ExportConditionMap map = new ExportConditionMap(attr);
            map.doExport();

		    String reference = myProperties.getProperty(type);
    		String preconditionRef = fillTemplate(reference,attr);
            result += preconditionRef + System.getProperty("line.separator");
        }
        return result;
  }  
    
  /**
   * Aligns tags with the real declaration, then builds parametersRelationshps. Non-Bolero
   * operations render their existing parameters and return early. Bolero operations are rebuilt
   * from tags, replace the original, and also render implicit parameters.
   */
  private void synchronizeWithTags() {
    	SciTagList tagList = ((SciElement)myOperation).getTagList();
    	
        // Recognize return type name from real declaration to TagList  
		String tagRetTypeName = tagList.getTagValue("typeName_0");
		// typeName_0 is overwritten with the declared return type text only when it already holds
		// a non-blank, different value and is settable; an absent or blank tag is left alone.
		SciType retType = ((SciFunction)myOperation).getReturnType();
		if (retType!=null) {
			String realRetTypeName = ((SciObject)retType).getText();
			if (tagRetTypeName != null
				&& !tagRetTypeName.trim().equals("")
				&& !tagRetTypeName.equals(realRetTypeName)
				&& tagList.canSetTagValue("typeName_0")) {
				tagList.setTagValue("typeName_0",realRetTypeName);
			}
		}
		// Recognize synchronized from real declaration to TagList
		String tagSynchronized = tagList.getTagValue("synchronized");
		// When property 17 is set, the synchronized tag becomes "true": an existing tag is changed
		// only if settable and not already true ignoring case, while an absent tag is set
		// unconditionally.
		if (((SciElement)myOperation).hasProperty(17)) {
			if (tagSynchronized != null) {
				if (!tagSynchronized.equalsIgnoreCase("true") && tagList.canSetTagValue("synchronized")) {
					tagList.setTagValue("synchronized", "true");
				}
			}
			else {
				tagList.setTagValue("synchronized", "true");
			}
        }   
     	// Template for one explicit parameter reference
		String oneParameterReference=myProperties.getProperty("ExcplicitParameter");
     	                
		// Synchronize can be done only for Bolero Operations
		if (!isBoleroOperation) {
			// Simple export of existing operation
			SciParameterList paramList = ((SciFunction)myOperation).getParameterList();
			// Each existing parameter is rendered with the ExcplicitParameter template and
			// exported with an empty Properties object.
			SciParameterEnumeration paramEnum = paramList.parameters();
			while (((Enumeration)paramEnum).hasMoreElements()) {
				SciParameter param = paramEnum.nextSciParameter();
				parametersRelationshps +=fillTemplate(oneParameterReference,param);
			    ExportExplicitParameterMap explicitMap = new ExportExplicitParameterMap(param, new Properties());
				explicitMap.doExport();
			}
			return;
		}
		SciModel sciModel = SciModelAccess.getModel();
		SciFactory sciFactory = sciModel.getFactory("java");
		try {
	    	// The replacement starts empty; name, parameters, tags and selected properties are
	    	// applied to it before it replaces the original.
	    	SciOperation newOperation = sciFactory.newOperation();
	    	// Apply name from tags
			String name = tagList.getTagValue("Name");
			// If the Name tag value cannot be applied, the failure is only reported, and the new
			// operation keeps the name the factory gave it.
			if (!((SciElement)newOperation).canSetName(name)) {
			    BoleroExport.printInformationMessage(2, "Can't apply name "+name+"to operation in class "+((SciElement)((SciMember)myOperation).getContainingClass()).getQualifiedName()+". Diagram elements, associated with the operation might be unsynchronized after export/import to/from Bolero");
			}
			else {
				((SciElement)newOperation).setName(name);
			}
			SciParameterList paramList = ((SciFunction)newOperation).getParameterList();
			SciTagEnumeration paramEnum = tagList.tags("explicitParameter");
	        while (((Enumeration)paramEnum).hasMoreElements()) {
		        SciTag theParamTag = paramEnum.nextSciTag();
		        String paramDecl = theParamTag.getValue();

	            if (paramDecl.length() == 0) {
	                continue;
	            }
	            // The value is parsed into properties read under NAME and TYPE. A missing name
	            // skips the parameter; a missing type falls back to int; the type text passes
	            // through makeJavaCompatibleType before being set.
	            Properties paramProps = BoleroUtil.scanProperties(paramDecl);
	            String paramName = paramProps.getProperty("NAME");
	            if (paramName==null) {
	                BoleroExport.printInformationMessage(3, "Parameter name is missing ["+paramDecl+"] (should be statement 'Name = <name>')");
	                continue;
	            }
	            SciParameter newParam = sciFactory.newParameter();
	            ((SciElement)newParam).setName(paramName);
	            String paramType = paramProps.getProperty("TYPE");
	            if (paramType==null) {
	                BoleroExport.printInformationMessage(2, "Parameter type is missing ["+paramDecl+"], using 'int' as default (should be statement 'type = <type>'");
                    paramType = "int";
	            }
	            paramType = BoleroUtil.makeJavaCompatibleType(paramType);
	            ((SciVariable)newParam).getType().setText(paramType);
	            ((SciContainer)paramList).paste(newParam,null,false);
 
				// Each created parameter is rendered with the explicit parameter template and
				// exported with its parsed properties.
				parametersRelationshps +=fillTemplate(oneParameterReference,newParam);
			    ExportExplicitParameterMap explicitMap = new ExportExplicitParameterMap(newParam,paramProps);
				explicitMap.doExport();
	        }
			// Tags are copied before replacement. Properties 1, 3, 2 and 4 are only switched on in
			// the copy when set on the original, never cleared.
			BoleroUtil.copyTags(myOperation,newOperation);			
            // Additional synchronization
			if (((SciElement)myOperation).hasProperty(1)) {
		    	((SciElement)newOperation).setProperty(1,true);			
			}
			if (((SciElement)myOperation).hasProperty(3)) {
		    	((SciElement)newOperation).setProperty(3,true);			
			}
			if (((SciElement)myOperation).hasProperty(2)) {
		    	((SciElement)newOperation).setProperty(2,true);			
			}
			if (((SciElement)myOperation).hasProperty(4)) {
		    	((SciElement)newOperation).setProperty(4,true);			
			}
			// Replace the original operation with the rebuilt one
			((SciObject)myOperation).replace(newOperation);
			// Form new records for implicit parameters
			paramEnum = tagList.tags("implicitParameter");
			// From here the parameter template is ImplicitParameter, and implicit references are
			// appended after all explicit ones.
			oneParameterReference=myProperties.getProperty("ImplicitParameter");
	        while (((Enumeration)paramEnum).hasMoreElements()) {
		        SciTag theParamTag = paramEnum.nextSciTag();
		        String paramDecl = theParamTag.getValue();

	            if (paramDecl.length() == 0) {
	                continue;
	            }
	            Properties paramProps = BoleroUtil.scanProperties(paramDecl);
	            // Each implicit parameter is a fresh factory parameter that is never pasted into a
	            // parameter list; its parsed properties go only to ExportImplicitParameterMap.
	            SciParameter newParam = sciFactory.newParameter();
				parametersRelationshps +=fillTemplate(oneParameterReference,newParam);
			    ExportImplicitParameterMap implicitMap = new ExportImplicitParameterMap(newParam, paramProps);
				implicitMap.doExport();
	        }
			
		}
		catch (Exception gfe) {
				// Any exception during rebuilding is reported and printed, and doExport then
				// continues with whatever parameter references accumulated before the failure.
				BoleroExport.printInformationMessage(3, "Internal Error: SCI Exception occured during synchronization of Bolero methods, see console window for stack trace");
				System.out.println("GenericFactoryException " + gfe.getMessage());
				gfe.printStackTrace();
		} 
}    
}

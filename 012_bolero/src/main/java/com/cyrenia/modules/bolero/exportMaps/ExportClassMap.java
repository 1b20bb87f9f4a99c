/*
 * Renders one model class or interface into text from named templates and writes it to its own
 * output file, after exporting each member and each type parameter to files of their own. doExport
 * loads the templates and then runs the prepare steps. Each step fills sub-templates and stores
 * the result, or the item being rendered, in instance fields, and expandMacro returns those fields
 * when a template names them. Several macros return a counter and increment it, so numbering
 * follows the order in which templates are expanded. Feature, import and type-parameter text is
 * appended and never cleared, so each doExport call adds to what earlier calls built.
 */
package com.cyrenia.modules.bolero.exportMaps;

import com.cyrenia.modules.bolero.BoleroExport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.modules.bolero.ExportUtil;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;

import java.util.StringTokenizer;
import java.util.Vector;

public class ExportClassMap extends ExportAbstractJavaMap {
	private SciClass myClass;
	/**
	 * Holds the rendered superclass relation for a class, or all super-interface relations for an
	 * interface; the superClass and superInterface macros both return it.
	 */
	private String superClassRelation = "";
	private String implementedIterfaceRelations = "";
	private String paramsOfImplementedInterfaces = "";
	private String paramsOfSuperInterfaces = "";
	/**
	 * The single interface parameter value being rendered, set just before each fill and reset to
	 * empty for padding entries.
	 */
	private String oneImplIntParam = "";
	private String oneSupIntParam = "";
	private String myResidingPackageStr = "";
	private SciPackage myResidingPackage = null;
	private String myFeatures = "";
	private String myImports = "";
	/**
	 * Package of the wildcard import currently being rendered, returned by the
	 * ImportPackageFullQualifiedName macro.
	 */
	private String myCurrentImportPackage = "";
	private String myTypeParameters = "";
	/**
	 * The last import that was not found in the model, read by the ImportFullQualifiedName macro.
	 */
	private String myImportFQN = "";

	/**
	 * Each counter starts at zero and is post-incremented on every expansion of its macro, so the
	 * first use yields 0, the next 1, and so on.
	 */
	private int featureCounter = 0;
	private int implementationCounter = 0;
	private int superInterfaceCounter = 0;
	private int superClassCounter = 0;
	private int myImportPackageNumber = 0;
	private int myImportTypeNumber = 0;
	private int myTypeParameterNumber = 0;
	private int paramOfImplementedInterfaceNumber = 0;
	private int paramOfSuperInterfaceNumber = 0;
	
	public ExportClassMap(SciClass cls) {
		myClass = cls;
	}

	/**
	 * doExport filles the template of the class and writes it into a ro-file.
	 */
	public void doExport() {
		String className, fileName;
		// loadTemplate must run first because every prepare step reads its templates from
		// myProperties.
		loadTemplate();
		// The prepare steps store their output in fields that the outer template's macros return,
		// so all of them must finish before the fillTemplate call below.
		prepareSuperClass();
		prepareFeatures();
		prepareResidingPackage();
		prepareImports();
		prepareTypeParameters();
		// property 8 marks an interface
		if(myClass.hasProperty(8))
			className = myProperties.getProperty("Interface");
		else
			className = myProperties.getProperty("Class");
		className = fillTemplate(className, myClass);
		fileName = ExportUtil.getROFileName(myClass);
		BoleroUtil.writeToFile(fileName, className);
	}

	protected String expandMacro(String macro, SciElement elem) {
		if((macro!=null)&&(macro.length()>0)) {
			// The order of the checks matters: earlier names win, and a branch whose extra
			// condition fails falls through to later checks and finally to the base class.
			if(macro.equalsIgnoreCase("superClass")||macro.equalsIgnoreCase("superInterface"))
				return superClassRelation;
			else if(macro.equalsIgnoreCase("implementedInterfaces"))
				return implementedIterfaceRelations;
			else if(macro.equalsIgnoreCase("features"))
				return myFeatures;
			else if(macro.equalsIgnoreCase("imports"))
				return myImports;
			else if(macro.equalsIgnoreCase("parameters"))
				return myTypeParameters;
			else if(macro.equalsIgnoreCase("featureNumber"))
				return String.valueOf(featureCounter++);
			else if(macro.equalsIgnoreCase("implementedInterfaceNumber"))
				return String.valueOf(implementationCounter++);
			else if(macro.equalsIgnoreCase("superInterfaceNumber"))
				return String.valueOf(superInterfaceCounter++);
			else if(elem instanceof SciOperation && macro.equalsIgnoreCase("Name") && elem.getTagList()!=null && elem.getTagList().getTag(macro)!=null )
				return elem.getTagList().getTagValue(macro);
			else if(macro.equalsIgnoreCase("residingPackage"))
				return myResidingPackageStr;
			else if(macro.equalsIgnoreCase("PackageOID")&&myResidingPackage!=null)
				return String.valueOf(ExportUtil.getUniqueOID(myResidingPackage));
			else if(macro.equalsIgnoreCase("PackageName")&&myResidingPackage!=null)
				return myResidingPackage.getName();
			else if(macro.equalsIgnoreCase("PackageFullQualifiedName")&&myResidingPackage!=null)
				return myResidingPackage.getQualifiedName();
			else if(macro.equalsIgnoreCase("importPackageNumber"))
				return String.valueOf(myImportPackageNumber++);
			else if(macro.equalsIgnoreCase("importTypeNumber"))
				return String.valueOf(myImportTypeNumber++);
			else if(macro.equalsIgnoreCase("ImportPackageFullQualifiedName"))
				return myCurrentImportPackage;
			else if(macro.equalsIgnoreCase("ImportFullQualifiedName")) {
				// Keeps the text before the first angle or curly bracket, so
				// "java.util.List<String>" gives "java.util.List"; a value with no token falls
				// through to the base class.
				StringTokenizer token = new StringTokenizer(myImportFQN.trim(),"<{}>");
				if(token.hasMoreTokens())
					return token.nextToken();
				}
			else if(macro.equalsIgnoreCase("ParamsOfSuperInterfaces"))
				return paramsOfSuperInterfaces;
			else if(macro.equalsIgnoreCase("paramsOfImplementedInterfaces"))
				return paramsOfImplementedInterfaces;
			else if(macro.equalsIgnoreCase("OneParamsOfImplementedInterface"))
				return oneImplIntParam;
			else if(macro.equalsIgnoreCase("OneParamsOfSuperInterfaces"))
				return oneSupIntParam;
			else if(macro.equalsIgnoreCase("parameterTypeNumber"))
				return String.valueOf(myTypeParameterNumber++);
			else if(macro.equalsIgnoreCase("paramOfImplementedInterfaceNumber"))
				return String.valueOf(paramOfImplementedInterfaceNumber++);
			else if(macro.equalsIgnoreCase("paramOfSuperInterfaceNumber"))
				return String.valueOf(paramOfSuperInterfaceNumber++);
			else if(macro.equalsIgnoreCase("UnknownRelations")&&elem!=null)
				{
					// An element without a tag list has no unknown relations.
					SciTagList tagList = elem.getTagList();
					if(tagList==null)
						return "";
					SciTagEnumeration tags = tagList.tags("UnknownRelation");
					String result = "";
					// Each UnknownRelation tag value is emitted on its own line, in tag order.
					while(tags.hasMoreElements())
						result+=tags.nextSciTag().getValue()+"\n";
					return result;
				}
			else if(elem instanceof SciInheritance && elem.getName().equals("Object"))
			{
				// An unresolved inheritance named Object gets fixed qualified and class names; any
				// other macro on it goes to the base class.
				if(macro.equalsIgnoreCase("FullQualifiedName"))
					return "com.softwareag.bolero.language.standard.Object";
				if(macro.equalsIgnoreCase("Class"))
					return "com.softwareag.repository.infomodel.bolero.BoleroClassAdapter";
			}
		}
		String result = super.expandMacro(macro,elem);
		// These defaults apply only when the base class yields null or empty text; otherwise its
		// result is returned unchanged.
		if(result==null||result.length()==0)
		{
			if(macro.equalsIgnoreCase("language"))
				return "1";
			else if(macro.equalsIgnoreCase("public"))
			{
				// property 1 marks a public element
				if(elem.hasProperty(1))
					return "true";
				else
					return "false";
							
			}
			else if(macro.equalsIgnoreCase("classProperty"))
				return "0";
			
		}
		return result;
	}

	/**
	 * returns the name of the template spice within the template file
	 */
	protected String getName() {
		return("Class");
	}

	/**
	 * prepareFeatures calls for every member a little export map and appends all results
	 * together
	 */
	private void prepareFeatures() {
		int i;
		SciMember theMember;
		// The member enumeration is fully drained into the vector before any member map runs.
		SciMemberEnumeration membersEnum = myClass.members();
		Vector members = new Vector();
		//temporarily put all members into a vector
		while(membersEnum.hasMoreElements()) {
			theMember = membersEnum.nextSciMember();
			members.addElement(theMember);
		}
		//process each member seperately
		for(i=0;i<members.size();i++) {
			String reference, memRef;
			ExportAbstractMap map;
			theMember = (SciMember)members.elementAt(i);
			// Any member that is not an attribute is cast to an operation, so every member must be
			// one of those two kinds.
			if(theMember instanceof SciAttribute) {
				map = new ExportAttributeMap((SciAttribute)theMember);
			} else {
				map = new ExportOperationMap((SciOperation)theMember);
			}
			//create the ro-file for this member
			map.doExport();
			//fill the template of the member reference
			reference = myProperties.getProperty("Member");
			// The member reference is rendered with the member as the element, after its own file
			// is written, and ends with the platform line separator.
			memRef= fillTemplate(reference,theMember);
			myFeatures+=memRef+System.getProperty("line.separator");
		}
	}
	
	/**
	 * colects all the imports that the current class has
	 */
	private void prepareImports()
	{
		SciTagList tagList = myClass.getTagList();
		// Without a tag list there are no imports, and myImports stays empty.
		if(tagList==null)
			return;
		SciTagEnumeration imports = tagList.tags("Imports");
		while(imports.hasMoreElements())
		{
			String oneImport = imports.nextSciTag().getValue();
			if(oneImport.length()==0)
				continue;
			if(oneImport.endsWith(".*"))
			{
				String importReference = myProperties.getProperty("ImportPackage");
				// The last two characters are cut, so "java.util.*" becomes "java.util"; the field
				// is set before the fill because the template's macro reads it during expansion.
				myCurrentImportPackage = oneImport.substring(0,oneImport.length()-2);
				myImports+=fillTemplate(importReference,null);
			}
			else
			{
				// Other imports are looked up as classes of the model's "java" language by their
				// full name.
				SciClass targetClass = SciModelAccess.getModel().findClass("java",oneImport);
				if(targetClass==null)
				{  
					BoleroExport.printInformationMessage(2, "Target type of import ["+oneImport+"] in class "+myClass.getQualifiedName()+" is not found. " +
						"Assumed that the object is declared in another Bolero project");
					// Set before the fill so the ImportFullQualifiedName macro can read it while
					// the UnknownImportType template expands.
					myImportFQN = oneImport;
					String importReference = myProperties.getProperty("UnknownImportType");
					myImports+=fillTemplate(importReference,null);

				}
				else
				{
					String importReference = myProperties.getProperty("ImportType");
					// A found class is passed as the element, so the ImportType template's macros
					// read its data.
					myImports+=fillTemplate(importReference,targetClass);
				}
			}
		}
	}

	/**
	 * fills the residing package reference, left empty for the default package
	 */
	private void prepareResidingPackage()
	{
		// Set before the fill because the PackageOID, PackageName and PackageFullQualifiedName
		// macros read it; it stays set even for the default package.
		myResidingPackage = myClass.getContainingPackage();
		// An empty qualified name marks the default package.
		if(myResidingPackage.getQualifiedName().length()>0)
		{
			myResidingPackageStr = myProperties.getProperty("ResidingPackage");
			myResidingPackageStr = fillTemplate(myResidingPackageStr,null);
		}
		else
			myResidingPackageStr = "";
	}
	
	private void prepareSuperClass()
	{
		if(myClass.hasProperty(8))
		{
			SciInheritanceList extInt = myClass.getExtendsList();
			SciInheritanceEnumeration inhs = extInt.inheritances();
			String template = myProperties.getProperty("SuperInterface");
			superClassRelation = "";
			// Counts the extends entries so that any entries without a parameter tag can be padded
			// later.
			int supInterfaceCounter = 0;
			while(inhs.hasMoreElements())
			{
				supInterfaceCounter++;
				SciInheritance theInh = inhs.nextSciInheritance();
				// Each entry is cast to SciReference; if its target is unresolved, the inheritance
				// itself is passed, so expandMacro's Object branch can supply fixed names.
				SciElement referenced = ((SciReference)theInh).getReferencedElement();
				if(referenced!=null)
					superClassRelation+=fillTemplate(template,referenced);
				else //the object class
					superClassRelation+=fillTemplate(template,theInh);

			}
			SciTagList tagList = myClass.getTagList();
			// Without a tag list the method returns before any parameter text is built, and
			// paramsOfSuperInterfaces stays empty.
			if(tagList==null)
				return;
			SciTagEnumeration paramsOfImpl = tagList.tags("paramsOfSuperInterfaces_0");
			String intTemplate = myProperties.getProperty("ParamsOfSuperInterface");
			//fill  the params for all superInterfaces that were defined in sci (.hmi)
			while(paramsOfImpl.hasMoreElements())
				{
					// Each tag uses up one counted interface; values are trimmed here, unlike
					// implemented-interface values.
					supInterfaceCounter--;
					oneSupIntParam = paramsOfImpl.nextSciTag().getValue().trim();
					paramsOfSuperInterfaces +=fillTemplate(intTemplate,null);
				}
			oneSupIntParam = "";
			//Fill interfaces that were specified in .sci, but were not found in .hmi 
			//They might be not proceeded because they're external classes
			while(supInterfaceCounter>0)
			{	
				// Pads the remaining entries with an empty parameter. For example, 3 super
				// interfaces and 1 tag give one filled entry and two empty ones; with more tags
				// than interfaces the counter is already negative, and nothing is padded.
				supInterfaceCounter--;
				paramsOfSuperInterfaces +=fillTemplate(intTemplate,null);}
			return;
		}
		// For a class only the first extends entry is used; superClassRelation stays empty when
		// there is none.
		SciInheritanceList extCls = myClass.getExtendsList();
		SciInheritanceEnumeration inhs = extCls.inheritances();
		if(inhs.hasMoreElements())
		{
			SciInheritance theInh = inhs.nextSciInheritance();
			SciElement referenced = ((SciReference)theInh).getReferencedElement();
			String template = myProperties.getProperty("SuperClass");
			if(referenced!=null)
				superClassRelation = fillTemplate(template,referenced);
			else //the object class
				superClassRelation = fillTemplate(template,theInh);
		}
		
		extCls = myClass.getImplementsList();
		inhs = extCls.inheritances();
		// Implemented interfaces follow the same pattern as super interfaces: one relation per
		// entry, with the inheritance itself standing in when its target is unresolved.
		implementedIterfaceRelations = "";
		int implInterfaceCounter = 0;
		while(inhs.hasMoreElements())
		{
			implInterfaceCounter++;
			SciInheritance theInh = inhs.nextSciInheritance();
			SciElement referenced = ((SciReference)theInh).getReferencedElement();
			String template = myProperties.getProperty("ImplementedInterface");
			if(referenced!=null)
				implementedIterfaceRelations+=fillTemplate(template,referenced);
			else //the object class
				implementedIterfaceRelations+=fillTemplate(template,theInh);
		}
		SciTagList tagList = myClass.getTagList();
		if(tagList==null)
			return;
		SciTagEnumeration paramsOfImpl = tagList.tags("paramsOfImplementedInterfaces_0");
		String intTemplate = myProperties.getProperty("ParamsOfImplementedInterface");
		//fill  the params for all Interfaces that were defined in sci (.hmi)
		while(paramsOfImpl.hasMoreElements())
		{
			implInterfaceCounter--;
			// Stored untrimmed, unlike the super-interface parameters.
			oneImplIntParam = paramsOfImpl.nextSciTag().getValue();
			paramsOfImplementedInterfaces +=fillTemplate(intTemplate,null);
		}
		oneImplIntParam = "";
//Fill interfaces that were specified in .sci, but were not found in .hmi 
//They might be not proceeded because they're external classes
		while(implInterfaceCounter>0)
		{	
			// Pads so there is one parameter entry per implemented interface even when tags are
			// missing; surplus tags leave the counter negative and add no padding.
			implInterfaceCounter--;
			paramsOfImplementedInterfaces +=fillTemplate(intTemplate,null);
		}
	}
	
	/**
	 * exports the type parameters of the class, given as "<name> extends <type>" tags
	 */
	private void prepareTypeParameters()
	{
		SciTagList tagList = myClass.getTagList();
		// Without a tag list, myTypeParameters stays empty.
		if(tagList==null)
			return;
		SciTagEnumeration typeParameters = tagList.tags("typeParameter");
		while(typeParameters.hasMoreElements())
		{
			String oneParam = typeParameters.nextSciTag().getValue();
			if(oneParam.length()==0)
				continue;
			// Splits at the first occurrence of "extends": "T extends Comparable<T>" gives name
			// "T" and type "Comparable<T>".
			int indexOfExtends = oneParam.indexOf("extends");
			String paramTypeName = "";
			String paramTypeType = "";
			if(indexOfExtends!=-1)
			{
				paramTypeName = oneParam.substring(0,indexOfExtends).trim();
				paramTypeType = oneParam.substring(indexOfExtends + "extends".length()).trim();
			}
			// A missing keyword or an empty side triggers a level-3 information message, and that
			// tag is skipped.
			if((indexOfExtends ==-1)||(paramTypeName.length()==0)||(paramTypeType.length()==0))
			{
				BoleroExport.printInformationMessage(3,"TypeParameter ["+oneParam+"] in class "+myClass.getQualifiedName()+" doesn't correspond format <name> extends <type>. Skipped");
				continue;
			}
			SciModel sciModel = SciModelAccess.getModel();
			SciFactory sciFactory = sciModel.getFactory("java");
			// A fresh attribute from the model's java factory carries the name and type as tags,
			// and serves as the element for both the parameter map and the reference template.
			SciAttribute attr = sciFactory.newAttribute();
			BoleroUtil.addTag(attr, "ParameterTypeName", paramTypeName);
			BoleroUtil.addTag(attr, "ParameterTypeType", paramTypeType);
			ExportTypeParameterMap map = new ExportTypeParameterMap(attr);
			// The parameter's own file is written before its reference is appended, with a line
			// separator after each one.
			map.doExport();
			String reference = myProperties.getProperty("TypeParameter");
			String typeParamRef = fillTemplate(reference, attr);
			myTypeParameters+=typeParamRef+System.getProperty("line.separator");
		}
	}
}

/*
 * Generates the registerService() operation, which creates, registers and starts a service
 * element, and checks the properties that operation needs. prepare checks that the ESService
 * interface resolves in the model and stores a 'Service Interface' value, preferring the target
 * class or the first qualifying interface in a target package. canGenerate checks that this
 * interface exists and, depending on the description mode, that a vocabulary name, constraint
 * values or an XML file name are present, reporting the first problem through setErrorMessage.
 * generate imports the interface when it is not the default one, pastes the operation and builds
 * its body as source text. Unlike the leaf templates, it returns the class directly rather than
 * calling the parent generate.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.code;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.AbstractSciTemplate;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.CompositeSciTemplate;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.util.Enumeration;

/**
 * Generation - registerService() method of Service.
 */
class ServiceRegisterOpTemplate extends CompositeSciTemplate {

	/**
	 * Qualified name of the base service interface. It serves as the default interface, as the
	 * reference that isESServiceInterface compares against, and as the one name for which no
	 * import is added.
	 */
	private static final String DEFAULT_SERVICE_NAME = "net.espeak.jesi.ESService";

	/**
	 * Constructor
	 */
	public ServiceRegisterOpTemplate(PropertyMap props) {
		super(props);
	}

	/**
	 * Check if registerService() method can be generated.
	 */
	public boolean canGenerate() {
		// A null interface property is rejected here, before exists is called with it.
		if (getPropertyValue("Service Interface")==null) {
				AbstractSciTemplate.setErrorMessage("Specify valid ES Service Interface.");
				return false;
		}
		if (exists(getStringPropertyValue("Service Interface"))==false) {
			AbstractSciTemplate.setErrorMessage("Specify existing ES Service Interface.");
			return false;
		}
		// 'custom' mode requires a vocabulary name and at least one 'Custom constraint' entry.
		// Each entry needs a value stored under '$$' plus the entry's own value; for example,
		// constraint Color needs the property $$Color.
		if ("custom".equals(getPropertyValue("Describe Service using"))) {
			// vocabulary name
			if (getPropertyValue("Vocabulary name") == null) {
				AbstractSciTemplate.setErrorMessage("Specify non empty vocabulary name.");
				return false;
			}
			// constraints
			int constarintCount = 0;
			final Enumeration values = (getProperties().properties("Custom constraint"));
			while (values.hasMoreElements()) {
				final String value = (String)((Property)values.nextElement()).getValue();
				final String propertyName = "$$" + value;
        		// Checking stops at the first constraint without a value, so only that constraint
        		// is named in the error.
        		if (getPropertyValue(propertyName) == null) {
        			AbstractSciTemplate.setErrorMessage("Specify non empty constraint value for " + value + " constraint on the next page.");
    				return false;
        		}
        		constarintCount++;
			}
			// An empty constraint enumeration leaves the count at zero, which is rejected here.
			if (constarintCount == 0) {
				AbstractSciTemplate.setErrorMessage("Specify at least one constraint.");
				return false;
			}
		}
		else {
			// In 'xml' mode a file name is required only when the name is not a constructor
			// parameter. The flag must equal Boolean.FALSE, so a null flag skips this check.
			if ("xml".equals(getPropertyValue("Describe Service using")) &&
			    Boolean.FALSE.equals(getPropertyValue("Parametrize XML file name")) &&
				getPropertyValue("XML file name") == null) {
			    AbstractSciTemplate.setErrorMessage("Specify valid xml file name.");
			    return false;
			}
		}
		// The composite parent's own check is consulted only after all the checks above pass.
		return super.canGenerate();
	}

	protected boolean exists(String qualifiedName) {
		// Looks up the qualified name in the model for the current language; any non-null result
		// counts as existing.
		return AbstractSciTemplate.getSciModel().findClass(AbstractSciTemplate.getLanguage(), qualifiedName)!= null;
	}

	/**
	 * Make registerService() method.
	 */
	public SciObject generate(SciObject target) {
		SciClass clazz = (SciClass)target;
		// import the service interface
		if (!DEFAULT_SERVICE_NAME.equals(getPropertyValue("Service Interface"))) {
			final SciJavaImport sciJavaImport = AbstractSciTemplate.getSciFactory().newJavaImport();
			sciJavaImport.setImportText(getStringPropertyValue("Service Interface"));
			((SciContainer)((SciObject)clazz).getContainingFile().getJavaImportList()).paste(sciJavaImport, null, true);
		}

		// Add 'registerService()' operation
		SciOperation applyer = AbstractSciTemplate.getSciFactory().newOperation();
		applyer.setName("registerService");
		// The result of paste replaces the local reference, so the body is later set on the
		// operation as the class holds it.
		applyer = (SciOperation)((SciContainer)clazz).paste(applyer, null, true);

		// By default the service name is quoted as a string literal; for example, the value
		// Printer becomes "Printer". When the name is parametrized, the generated code reads the
		// field set by the constructor instead. This flag is read whatever the description mode.
		String name = "\"" + getStringPropertyValue("Service name") + "\"";
		if (Boolean.TRUE.equals(getPropertyValue("Parametrize Service name"))) {
			name = "this.esServiceName";
		}
		String code = "";
	    code += "try {" + "\n";
		// 'name' mode builds the element from the service name alone. 'custom' mode first
		// registers a vocabulary and then describes the service with it.
		if ("name".equals(getPropertyValue("Describe Service using"))) {
			// use ESServiceElement constructor with simple name
			code += "ESServiceElement serviceElement = new ESServiceElement(" + "getESConnection(), " + name + ");" + "\n";
		} 
		else if ("custom".equals(getPropertyValue("Describe Service using"))) {
			// create vocabularyDescription
		    code += "ESVocabularyDescription vocabularyDescription = new ESVocabularyDescription();" + "\n";
		    code += "vocabularyDescription.addAttribute(\"Name\", \"" + getPropertyValue("Vocabulary name") + "\");" + "\n";
			// The constraint entries are enumerated twice: here to declare each one as a
			// vocabulary string property, and below to give the service description its value,
			// read from the matching '$$' property.
			final Enumeration properties = (getProperties().properties("Custom constraint"));
			while (properties.hasMoreElements()) {
				final String value = (String)((Property)properties.nextElement()).getValue();	
				code += "vocabularyDescription.addStringProperty(\"" + value + "\");" + "\n";				
			}
			// register vocabulary
		    code += "ESVocabularyElement vocabularyElement = new ESVocabularyElement(" + "getESConnection()" + ", " + "vocabularyDescription" + ");" + "\n";
		    code += "ESVocabulary   vocabulary = vocabularyElement.register();" + "\n";
		    code += "System.out.println(\"" + "[HP-ES Service Provider] Vocabulary registered in HP-ES Core." + "\");" + "\n";
	    	// create serviceDescription
	    	code += "ESServiceDescription serviceDescription = new ESServiceDescription(" + "vocabulary" + ");" + "\n";
	    	Enumeration properties2 = (getProperties().properties("Custom constraint"));
	    	while (properties2.hasMoreElements()) {
				final String value = (String)((Property)properties2.nextElement()).getValue();
				final String propertyValue = getStringPropertyValue("$$" + value);
				code += "serviceDescription.addAttribute(\"" + value + "\", \"" + propertyValue + "\");" + "\n";			
			}
		    // register service for custom description
		    code += "ESServiceElement serviceElement = new ESServiceElement(" + "getESConnection()" + ", " + "serviceDescription" + ");" + "\n";
		}
		// set implementation
		code += "serviceElement.setImplementation(this.implementation)\n;";
		// register service
		code += "serviceElement.register();" + "\n";
	    code += "System.out.println(\"" + "[HP-ES Service Provider] Service registered in HP-ES Core." + "\");" + "\n";
	    // start service
	    code += "serviceElement.start();" + "\n";
	    code += "System.out.println(\"" + "[HP-ES Service Provider] Service started." + "\");" + "\n";
	    // catching exceptions
	    code += "\n" + "}" + "\n" + "catch(ESLibException libException) {" + "\n"; 
	    code += "handleException(" + "\"during registering service\"" + ", libException);" + "\n";
	    code += "\n" + "}" + "\n" + "catch(ESInvocationException invocationException) {" + "\n";
	    code += "handleException(" + "\"during registering service\"" + ", invocationException);" + "\n";
	    code += "\n" + "}" + "\n" + "catch(NameCollisionException nameCollisionException) {" + "\n"; 
	    code += "handleException(" + "\"during registering service\"" + ", nameCollisionException);" + "\n"; 
	    code += "\n" + "}";
	    try {
	    	final SciCodeBlock codeBlock = AbstractSciTemplate.getSciGenericFactory().newCodeBlock(code);
	    	applyer.setBody(codeBlock);
	    }
	    catch (SciGenericFactoryException sciException) {
	    	// If the code block cannot be created, the error is printed and the operation keeps no
	    	// generated body, but the class is still returned.
	    	System.out.println("exception during creating code block : " + sciException);
	    }	

		return clazz;
	}

	/**
	 * Class is valid when it is an interface extending the ESService interface.
	 */
	protected boolean isESServiceInterface(SciClass clazz) {
		// Returns true only when the class has property 8, the ESService class resolves in the
		// model, and some entry of the class's own extends list references ESService directly.
		// Inheritance through another interface is not followed.
		if (clazz != null && ((SciElement)clazz).hasProperty(8)) {
			SciClass esServiceClass = AbstractSciTemplate.getSciModel().findClass(AbstractSciTemplate.getLanguage(), DEFAULT_SERVICE_NAME);
			if (esServiceClass == null)
				return false;
			final SciInheritanceList inheritanceList = clazz.getExtendsList();
    		for (SciInheritanceEnumeration inheritances = (inheritanceList.inheritances()); inheritances.hasMoreElements();) {
    			final SciInheritance inheritance = inheritances.nextSciInheritance(); 
    			if (esServiceClass.equals(((SciReference)inheritance).getReferencedElement())) {
    				return true;
    			}
    		}
		}
		return false;
	}

	/**
	 * Check if target is acceptable.
	 * Set es service interface name.
	 */
	public boolean prepare(SciObject target) {
		// When the base interface is not in the model, nothing can be checked or defaulted, so
		// preparation fails here with guidance on adding the library.
		if (!exists(DEFAULT_SERVICE_NAME)) {
			AbstractSciTemplate.setErrorMessage("Interface net.espeak.jesi.ESService was not found, add eslib.jar library to the classpath or as the project import root."); 
			return false;
		}
		String name = DEFAULT_SERVICE_NAME;
		SciPackage sciPackage = null;
		// A class target supplies its own qualified name only if it qualifies as a service
		// interface; otherwise the default name stays.
		if (target instanceof SciClass) {
			sciPackage = ((SciClass)target).getContainingPackage();
			if (isESServiceInterface((SciClass)target)) {
				name = ((SciElement)target).getQualifiedName();
			}
		}
		else if (target instanceof SciPackage) {
			sciPackage = (SciPackage)target;
			// take the first ES service interface of the package
			final SciClassEnumeration classes = ((SciPackage)target).classes();
			while (classes.hasMoreElements()) {
				final SciClass clazz = classes.nextSciClass();
				if (isESServiceInterface(clazz)) {
					name = ((SciElement)clazz).getQualifiedName();
					break;
				}
			}
		}
		// Storing the chosen name as 'Service Interface' is what canGenerate and generate later
		// read, so this must run before them.
		setPropertyValue("Service Interface", name);
		return super.prepare(target);
	}
}

/*
 * Adds a lazily set getter, getESService, with its backing esService field to the target class,
 * and chooses the Service Interface property read by this template and its children. prepare picks
 * that interface: the core ESService type by default, or a type extending it, found either as the
 * target class or in the target package. canGenerate then checks that the property is set and
 * resolves to a class in the model. generate imports the interface unless it is the core one,
 * builds the getter as an if-null check followed by a return, passes the if's then-block to the
 * parent generate of this composite, and finally adds the field.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.code;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.AbstractSciTemplate;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.CompositeSciTemplate;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciReturnStatement;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

class ClientSrvGetterTemplate extends CompositeSciTemplate {

    /**
     * Qualified name of the core interface: the fallback Service Interface, the base type that
     * isESServiceInterface looks for, and the name for which no import is added.
     */
    private static final String DEFAULT_SERVICE_NAME = "net.espeak.jesi.ESService";

    public ClientSrvGetterTemplate(PropertyMap properties) {
        super(properties);
        // Child templates are registered in this order: ClientVocFindTemplate,
        // ClientSrvQueryTemplate, then ClientSrvFindTemplate, all sharing this template's property
        // map.
        addTemplate(new ClientVocFindTemplate(properties));
        addTemplate(new ClientSrvQueryTemplate(properties));
        addTemplate(new ClientSrvFindTemplate(properties));
    }
    
    /**
     * Fails with an error message when Service Interface is unset or names no class in the model
     * for the current language; otherwise the composite's own check decides.
     */
    public boolean canGenerate() {
        
        if(getPropertyValue("Service Interface") == null) {
            AbstractSciTemplate.setErrorMessage("Specify valid ES Service Interface.");
            return false;
        }
        
        //check if ES Service exist
        if(!exists(getStringPropertyValue("Service Interface"))) {
            AbstractSciTemplate.setErrorMessage("Specify existing ES Service Interface.");
            return false;
        }

        return super.canGenerate();
    }
    
    
    /**
     * A null result from findClass for the current language counts as absent.
     */
    protected boolean exists(String qualifiedName) {
        return AbstractSciTemplate.getSciModel().findClass(AbstractSciTemplate.getLanguage(), qualifiedName) != null;
    }


    public SciObject generate(SciObject target) {
        SciClass clazz = (SciClass) target;
        //add import
        if(!DEFAULT_SERVICE_NAME.equals(getPropertyValue("Service Interface"))) {
            // Only an interface other than the core one is imported, into the file that contains
            // the class.
            SciJavaImport javaImport = AbstractSciTemplate.getSciFactory().newJavaImport();
            javaImport.setImportText(getStringPropertyValue("Service Interface"));
            ((SciContainer)((SciObject)clazz).getContainingFile().getJavaImportList()).paste(javaImport, null, true);
        }

        SciOperation operation = AbstractSciTemplate.getSciFactory().newOperation();
        ((SciElement) operation).setName("getESService");
        ((SciFunction) operation).getReturnType().setText(getStringPropertyValue("Service Interface"));
    
        // The if-block starts empty; its then-branch is filled by the parent generate call below.
        String ifStatementCode = "if (this.esService == null) {\n}\n";
        String returnStatementCode = "return this.esService;";
        SciIfStatement conditionStatement = null;
        SciReturnStatement returnStatement = null;

        // The operation is pasted before any statements are added, and the statements go into the
        // body of the object that paste returns.
        operation = (SciOperation) ((SciContainer) clazz).paste(operation, null, true);

        try {
            conditionStatement = (SciIfStatement) AbstractSciTemplate.getSciGenericFactory().newStatement(ifStatementCode);
            returnStatement = (SciReturnStatement) AbstractSciTemplate.getSciGenericFactory().newStatement(returnStatementCode);
            // conditionStatement is reassigned to the pasted result so that the then-block passed
            // on below belongs to the statement inside the method body.
            conditionStatement = (SciIfStatement) ((SciContainer) ((SciFunction) operation).getBody()).paste(conditionStatement, null, true);
            returnStatement = (SciReturnStatement) ((SciContainer) ((SciFunction) operation).getBody()).paste(returnStatement, null, true);
        }
        catch(SciGenericFactoryException sciException) {
            System.out.println(new StringBuffer("exception during creating statements : ").append(sciException).toString());
        }

        // Content generated into the then-block runs only while this.esService is null; the
        // composite's return value is ignored and the class itself is returned.
        super.generate(conditionStatement.getThenCodeBlock());

        // The field is typed with the chosen interface, matching the getter's return type and the
        // cast in the generated lookup code.
        SciAttribute attribute = AbstractSciTemplate.getSciFactory().newAttribute();
        ((SciElement) attribute).setName("esService");
        ((SciVariable) attribute).getType().setText(getStringPropertyValue("Service Interface"));
        attribute = (SciAttribute) ((SciContainer) clazz).paste(attribute, null, true);

        return clazz;
    }
    
    /**
     * True only for a class with property 8 whose extends list directly references the core
     * interface; inheritance through another interface is not followed.
     */
    protected boolean isESServiceInterface(SciClass clazz) {
        if(clazz == null) return false;
        //property 8 marks the class kind checked here
        if(((SciElement) clazz).hasProperty(8)) {
            // If the core interface is not in the model, no class qualifies.
            SciClass esServiceClass = AbstractSciTemplate.getSciModel().findClass(AbstractSciTemplate.getLanguage(), DEFAULT_SERVICE_NAME);
            if(esServiceClass == null) return false;
            SciInheritanceList inheritanceList = clazz.getExtendsList();
            SciInheritanceEnumeration inheritances = inheritanceList.inheritances();
            while(inheritances.hasMoreElements()) {
                SciReference inheritance = (SciReference) inheritances.nextSciInheritance();
                if(esServiceClass.equals(inheritance.getReferencedElement())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Fails early when the core interface is missing, then chooses Service Interface from the
     * target. Example: for a package holding interfaces A and B where only B extends ESService,
     * B's qualified name is chosen; if none qualifies, the core name stays.
     */
    public boolean prepare(SciObject target) {
        if(!exists(DEFAULT_SERVICE_NAME)) {
            AbstractSciTemplate.setErrorMessage("Interface net.espeak.jesi.ESService was not found, add eslib.jar library to the classpath or as the project import root.");
            return false;
        }
        String esServiceName = DEFAULT_SERVICE_NAME;
        SciPackage parentPackage = null;
        // A class target is used only if it qualifies itself; targets that are neither class nor
        // package keep the core name.
        if(target instanceof SciClass) {
            parentPackage = ((SciClass) target).getContainingPackage();
            if(isESServiceInterface((SciClass) target)) {
                esServiceName = ((SciElement) target).getQualifiedName();
            }
        }
        else if(target instanceof SciPackage) {
            parentPackage = (SciPackage) target;
            //look for an interface type which extend the core one ES Service Interface
            SciClassEnumeration classes = ((SciPackage) target).classes();
            // The first qualifying class in enumeration order wins.
            while(classes.hasMoreElements()) {
                SciClass clazz = classes.nextSciClass();
                if(isESServiceInterface(clazz)) {
                    esServiceName = ((SciElement) clazz).getQualifiedName();
                    break;
                }
            }
        }
        // The choice is stored before super.prepare runs, so canGenerate and generate can read it.
        setPropertyValue("Service Interface", esServiceName);
        
        return super.prepare(target);
    }
}

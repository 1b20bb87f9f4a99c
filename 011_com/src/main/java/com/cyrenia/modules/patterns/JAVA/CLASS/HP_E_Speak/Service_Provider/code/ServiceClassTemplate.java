/*
 * Generates the service provider class. canGenerate requires the provider class name and the
 * implementation name, then the parent's checks. generate creates the class in the package and
 * adds the two imports and the implementation attribute. It then runs the children, formats the
 * file, optionally links the service interface on the provider's diagram and sets the stereotype
 * tag. The method returns the new class itself, not the parent's result.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.code;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.CompositeSciTemplate;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

/**
 * Builds the service provider class and then runs its children on it in the order added: main,
 * constructor, registerService, connection getter, exception handler. The class holds the service
 * implementation object that registerService hands to the E-Speak core.
 */
public class ServiceClassTemplate extends CompositeSciTemplate {

    private static final String ESLIB_IMPORT = "net.espeak.jesi.*";
    private static final String ESEXCEPTION_IMPORT = "net.espeak.infra.cci.exception.*";
    private static final String STEREOTYPE = "ES Service Provider";

    public ServiceClassTemplate(PropertyMap properties) {
        super(properties);
        addTemplate(new ServiceMainMethodTemplate(properties));
        addTemplate(new ServiceConstrTemplate(properties));
        addTemplate(new ServiceRegisterOpTemplate(properties));
        addTemplate(new ServiceConnGetterTemplate(properties));
        addTemplate(new ServiceExceptionTemplate(properties));
    }

    public boolean canGenerate() {
        if (getStringPropertyValue("Service Provider Class name") == null) {
            setErrorMessage("Specify valid ES Service Provider Class name.");
            return false;
        }
        if (getStringPropertyValue("Service Implementation") == null) {
            setErrorMessage("Specify the Service Implementation class.");
            return false;
        }
        return super.canGenerate();
    }

    public SciObject generate(SciObject proposedOwner) {
        SciPackage parent = (SciPackage)proposedOwner;
        SciClass clazz = getSciFactory().newClass();
        clazz.setName(getStringPropertyValue("Service Provider Class name"));
        // The reference returned by paste replaces the new object, and the later steps read the
        // containing file from it.
        clazz = (SciClass)parent.paste(clazz, null, true);

        SciJavaImport javaImport = getSciFactory().newJavaImport();
        javaImport.setImportText(ESLIB_IMPORT);
        javaImport = (SciJavaImport)clazz.getContainingFile().getJavaImportList().paste(javaImport, null, true);
        SciJavaImport exImport = getSciFactory().newJavaImport();
        exImport.setImportText(ESEXCEPTION_IMPORT);
        // Anchored on the pasted library import, so the exception import follows it in the import
        // list.
        clazz.getContainingFile().getJavaImportList().paste(exImport, javaImport, false);

        // the implementation object that registerService() hands to the core
        String implName = getStringPropertyValue("Service Implementation");
        SciAttribute attribute = getSciFactory().newAttribute();
        attribute.setName("implementation");
        // Example: with Service Implementation set to Foo, the class gets an attribute named
        // implementation of type Foo, initialized with new Foo().
        attribute.getType().setText(implName);
        try {
            attribute.setInitialValue(getSciGenericFactory().newExpression("new " + implName + "()"));
        } catch (SciGenericFactoryException e) {
        }
        // If the initializer cannot be built, the attribute is still added, only without an
        // initial value.
        clazz.paste(attribute, null, true);

        // The children run after the attribute exists, and the file is formatted once they have
        // all added their members.
        super.generate(clazz);
        getSciModel().formatFile(clazz.getContainingFile());

        // The shortcut is added only when the property is Boolean TRUE. The interface is found by
        // name in the model for the current language. If the class, either element or the
        // provider's diagram cannot be found, the step is skipped without an error.
        if (Boolean.TRUE.equals(getPropertyValue("Add shortcut to the current diagram"))) {
            SciClass service = getSciModel().findClass(getLanguage(), getStringPropertyValue("Service Interface"));
            if (service != null) {
                RwiElement rwiService = RwiModelAccess.getModel().findElement(service.getUniqueName());
                RwiElement rwiProvider = RwiModelAccess.getModel().findElement(clazz.getUniqueName());
                if (rwiService != null && rwiProvider != null) {
                    RwiDiagram rwiDiagram = RwiModelAccess.getModel().findDiagramFor(rwiProvider);
                    if (rwiDiagram != null)
                        rwiDiagram.addReference(rwiService);
                }
            }
        }
        // The stereotype tag is set last, after formatting and the diagram step.
        clazz.getTagList().setTagValue("stereotype", STEREOTYPE);
        return clazz;
    }
}

package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

import java.util.Hashtable;

/**
 * An interface for RWI model element builders. <br>
 */
public interface ElementBuilder {
    /**
     * UML type names as they appear in XMI; XmiImporter compares against the same strings written
     * out in full.
     */
    public static String PACKAGE_TYPE             = "Model_Management.Package";
    public static String MODEL_TYPE               = "Model_Management.Model";
    public static String CLASS_TYPE               = "Foundation.Core.Class";
    public static String ACTOR_TYPE               = "Behavioral_Elements.Use_Cases.Actor";
    public static String ASSOCIATION_CLASS_TYPE   = "Foundation.Core.AssociationClass";
    public static String INTERFACE_TYPE           = "Foundation.Core.Interface";
    public static String ATTRIBUTE_TYPE           = "Foundation.Core.Attribute";
    public static String OPERATION_TYPE           = "Foundation.Core.Operation";
    public static String PARAMETER_TYPE           = "Foundation.Core.Parameter";
    public static String USE_CASE_TYPE            = "Behavioral_Elements.Use_Cases.UseCase";
    public static String USE_CASE_INSTANCE_TYPE   = "Behavioral_Elements.Use_Cases.UseCaseInstance";    
    public static String COLLABORATION_TYPE       = "Behavioral_Elements.Collaborations.Collaboration";
    public static String CLASSIFIER_ROLE_TYPE     = "Behavioral_Elements.Collaborations.ClassifierRole";

    /** saves the generated RWI elements in a hashtable with the id of the source element as key */
    public static Hashtable elementsById = new Hashtable();

    /** @return the generated RWI element */
    public RwiElement getElement2();
    /** @return the model element which has been used as source for the creation of the RWI element */
    public XmiModelElement getSourceElement();
    /** does all what to do when configuring the builder and begins the build process */
    public void create();
}

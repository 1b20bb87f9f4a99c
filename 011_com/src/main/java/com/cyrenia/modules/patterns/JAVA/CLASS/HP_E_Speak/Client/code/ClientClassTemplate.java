/*
 * Builds the ES client class. prepare picks a free class name and the default library import;
 * generate creates the class in the given package, adds two imports, lets its six child templates
 * fill it in order of addition, formats the file, optionally adds the service interface to the
 * client's diagram, and tags the class with the ES Client stereotype. The children share this
 * template's property map, so settings from prepare reach them all.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.code;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.ClientConstant;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.ClientProperty;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.CompositeSciTemplate;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

public class ClientClassTemplate extends CompositeSciTemplate {

    private static final String DEFAULT_ESLIB_IMPORT = "net.espeak.jesi.*";
    private static final String DEFAULT_ESEXCEPTION_IMPORT = "net.espeak.infra.cci.exception.*";
    private static final String DEFAULT_CLIENT_CLASS_NAME="ESClient";


//  constructor
    public ClientClassTemplate(PropertyMap properties) {
        super(properties);
        // Addition order is generation order: each child's generate receives the class as passed
        // on by the one before.
        addTemplate(new ClientMainMethodTemplate(properties));
        addTemplate(new ClientConstrTemplate(properties));
        addTemplate(new ClientStartMethodTemplate(properties));
        addTemplate(new ClientSrvGetterTemplate(properties));
        addTemplate(new ClientConnGetterTemplate(properties));
        addTemplate(new ClientExceptionTemplate(properties));
    }

//  methods
    public boolean canGenerate() {
        if (getPropertyValue(ClientProperty.CLIENT_CLASS_NAME)==null) {
            setErrorMessage("Specify valid ES Client Class name.");
            return false;
        }//end if
        return super.canGenerate();
    }

    public SciObject generate(SciObject proposedOwner) {
        SciClass clazz,sciESService;
        RwiElement rwiESService, rwiClient;
        RwiDiagram rwiDiagram;
        // The owner must be a package; any other type fails this cast with ClassCastException.
        SciPackage parent=(SciPackage)proposedOwner;
        clazz=getSciFactory().newClass();
        clazz.setName(getStringPropertyValue(ClientProperty.CLIENT_CLASS_NAME));
        // From here on the object returned by paste is used, not the one built above, so the
        // imports and children attach to that object.
        clazz=(SciClass)parent.paste(clazz,null,true);
        SciJavaImport javaImport=getSciFactory().newJavaImport();
        javaImport.setImportText(getStringPropertyValue(ClientProperty.ESLIB_IMPORT));
        javaImport=(SciJavaImport)clazz.getContainingFile().getJavaImportList().paste(javaImport,null,true);
        SciJavaImport exImport=getSciFactory().newJavaImport();
        exImport.setImportText(DEFAULT_ESEXCEPTION_IMPORT);
        // The exception import is positioned relative to the library import just pasted rather
        // than with a null anchor.
        clazz.getContainingFile().getJavaImportList().paste(exImport,javaImport,false);
        super.generate(clazz);
        // Formatting runs after the children so the members they generate are formatted too.
        getSciModel().formatFile(clazz.getContainingFile());
        // Only a stored Boolean.TRUE enables the shortcut; the service class, both model elements
        // and the client's diagram are looked up in turn, and any missing one silently skips the
        // step.
        if (Boolean.TRUE.equals(getPropertyValue(ClientProperty.ADD_SERVICE_SHORTCUT))) {
        sciESService=getSciModel().findClass(getLanguage(), getStringPropertyValue(ClientProperty.SERVICE_INTERFACE_NAME));
        if (sciESService != null) {
          rwiESService=RwiModelAccess.getModel().findElement(sciESService.getUniqueName());
          rwiClient=RwiModelAccess.getModel().findElement(clazz.getUniqueName());
          if ((rwiESService != null) && (rwiClient!=null)) {
          rwiDiagram=RwiModelAccess.getModel().findDiagramFor(rwiClient);
          if (rwiDiagram != null) {
            rwiDiagram.addReference(rwiESService);
          }
          }
        }
        }
        clazz.getTagList().setTagValue("stereotype", ClientConstant.STEREOTYPE);
        return clazz;
    }

    public boolean prepare(SciObject proposedOwner) {
    
        // set new class name
        SciPackage parentPackage=null;
        if (proposedOwner instanceof SciPackage) {
            parentPackage=(SciPackage)proposedOwner;
        }//end if
        if (proposedOwner instanceof SciClass) {
            parentPackage=((SciClass)proposedOwner).getContainingPackage();
        }//end if
        String qualifiedClassName;
        int i=1;
        // Tries ESClient1, ESClient2 and so on, stopping at the first name with no class in the
        // model; e.g. in package a.b with a.b.ESClient1 present, the property becomes ESClient2.
        // The stored name stays unqualified, while the lookup adds the package prefix when the
        // package has a non-blank qualified name.
        while (i>=0) {
    
            setPropertyValue(ClientProperty.CLIENT_CLASS_NAME,
                    new StringBuffer(DEFAULT_CLIENT_CLASS_NAME).append(i).toString());
    
            qualifiedClassName=new StringBuffer(DEFAULT_CLIENT_CLASS_NAME).append(i).
                                                     toString();
    
            if ((parentPackage!=null) && (parentPackage.getQualifiedName()!=null)
                    && (parentPackage.getQualifiedName().trim().length()>0)) {
                qualifiedClassName=new StringBuffer(String.valueOf(parentPackage.getQualifiedName())).append('.').append(qualifiedClassName).toString();
            }//end if
    
            if (getSciModel().findClass(getLanguage(),qualifiedClassName) == null) {
                break;
            }//end if
            i++;
        }// while
    
        // set ESLIB import string
        setPropertyValue(ClientProperty.ESLIB_IMPORT,DEFAULT_ESLIB_IMPORT);
    
        // Runs the license check and each child's prepare after the defaults are set.
        return super.prepare(proposedOwner);
    }
}

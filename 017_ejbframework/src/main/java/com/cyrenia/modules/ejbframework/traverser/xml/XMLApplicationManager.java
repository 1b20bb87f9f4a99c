package com.cyrenia.modules.ejbframework.traverser.xml;

import com.cyrenia.modules.ejbframework.traverser.ApplicationManager;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.message.Informator;

import org.w3c.dom.Document;

/**
 * XML application manager
 *
 */
public class XMLApplicationManager extends XMLManager implements ApplicationManager {
    private String myEjbJar;
    private String myContextRoot;
    private String myWar;
    private String myJavaModule;
    private String myDisplayName;
    private TraverserNode myRoot;

    public XMLApplicationManager(Document document,
                                 String displayName,
                                 String ejbJar,
                                 String war,
                                 String contextRoot,
                                 String javaModule,
                                 Informator informator) {
        super(document,informator);
        myDisplayName = displayName;
        myEjbJar = ejbJar;
        myWar = war;
        myContextRoot = contextRoot;
        myJavaModule = javaModule;
        // The root node wraps the whole document, so createApplication attaches the application
        // element directly under the document.
        myRoot = new XMLNode(document);
    }
    /**
     * Creates XML application element of deployment descriptor
     * and returns XMLDescriptorNode with this element
     */
    public TraverserNode createApplication(RwiElement app) {
        // The display name is always written first, even when app is null; a null app only skips
        // the description.
        TraverserNode result = myDocManager.createElement("application");
        result.appendChild(myDocManager.createTextElement("display-name", myDisplayName));
        if(app != null)
            createDescription(app,result);
        // The application element is attached to the root before it is returned, so callers add
        // modules to a node already in the document.
        myRoot.appendChild(result);
        return result;
    }

    /**
     * Creates XML object of deployment descriptor
     * module (ejb type) and appends XMLDescriptorNode with this objects
     * to the given application element of deployment descriptor.
     * Given parent node should correspond to application element of descriptor.
     */
    public void createEjbModule(TraverserNode parent) {
        // Unlike the java and web modules, the ejb module is always emitted, even when the ejb jar
        // name is null.
        TraverserNode module = createModule();
        module.appendChild(myDocManager.createTextElement("ejb", myEjbJar));
        parent.appendChild(module);
    }

    /**
     * Creates XML object of deployment descriptor
     * module (java type) and appends XMLDescriptorNode with this objects
     * to the given application element of deployment descriptor.
     * Given parent node should corresponds to application element of descriptor.
     */
    public void createJavaModule(TraverserNode parent) {
        // A null java module name means no java module element at all, rather than an empty one.
        if(myJavaModule != null) {
            TraverserNode module = createModule();
            module.appendChild(myDocManager.createTextElement("java", myJavaModule));
            parent.appendChild(module);
        }
    }

    /**
     *  Auxiliary function for creation of module XML object
     */
    private TraverserNode createModule() {
        return myDocManager.createElement("module");
    }

    /**
     * Creates XML object of deployment descriptor
     * security-role element and appends XMLDescriptorNode with this objects
     * to the given application element of deployment descriptor.
     * Given parent node should corresponds to application element of descriptor.
     */
    public void createSecurityRole(RwiElement secRole, TraverserNode parent) {
        TraverserNode securityRoleDescriptor = myDocManager.createElement("security-role");
        createDescription(secRole,securityRoleDescriptor);
        // The role name comes from the "$name" property of the security role, so secRole must also
        // be a property map.
        TraverserNode roleName = myDocManager.createTextElement("role-name",((RwiPropertyMap)secRole).getProperty("$name"));
        securityRoleDescriptor.appendChild(roleName);
        parent.appendChild(securityRoleDescriptor);
    }

    /**
     * Creates XML object of deployment descriptor
     * module (web type) and appends XMLDescriptorNode with this objects
     * to the given application element of deployment descriptor.
     * Given parent node should corresponds to application element of descriptor.
     */
    public void createWebModule(TraverserNode parent) {
        // Only the war name is checked; the context-root element is still written when
        // myContextRoot is null.
        if(myWar != null) {
            TraverserNode module = createModule();
            TraverserNode web = myDocManager.createElement("web");
            web.appendChild(myDocManager.createTextElement("web-uri", myWar));
            web.appendChild(myDocManager.createTextElement("context-root", myContextRoot));
            module.appendChild(web);
            parent.appendChild(module);
        }
    }
}

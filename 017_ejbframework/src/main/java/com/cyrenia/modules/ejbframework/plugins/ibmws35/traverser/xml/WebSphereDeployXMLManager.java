/*
 * Builds a deployment-configuration XML tree from one shared Properties object and from model
 * elements read as RwiPropertyMap. The tree is built top-down: createRoot adds the top element,
 * and each later create…Root method appends a new element under the node it is given and returns
 * it, so it can be the parent of the next level. Leaf methods add text elements to whatever parent
 * they receive. Many methods read "task.processServlets": when it is "false", the servlet-side
 * roots return null and the servlet and URI methods add nothing. Each element kind maps the
 * caller's action string to its own set of actions, and createEjbJar also rewrites the IDE
 * project's build classpath.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser.xml;

import com.cyrenia.modules.ejbframework.plugins.ibmws35.traverser.WebSphereDeployManager;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLManager;
import com.cyrenia.modules.ejbframework.traverser.xml.XMLNode;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.message.Informator;

import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

import org.w3c.dom.Document;

/**
 * An XML implementation of the WebSphereDeployManager interface.
 *
 */
public class WebSphereDeployXMLManager extends XMLManager implements WebSphereDeployManager {

    /**
     * The node built from the whole Document; createRoot appends its top element here.
     */
    private TraverserNode myRoot;
    /**
     * Source of every name, flag and path written into the tree; values are often passed through
     * TextUtil.expandString against this same object.
     */
    private Properties myProperties;

    // The constructor runs super and creates an instance of the root node

    public WebSphereDeployXMLManager(Document doc, Informator inform, Properties props) {
        super(doc, inform);
        // The constructor's Document becomes the parent that createRoot appends to, so the
        // constructor must run before any tree is built.
        myRoot = new XMLNode(doc);
        myProperties = props;
    }

    /**
     * The caller's action is mapped to a server-level action, the server element gets a name and
     * action, and optional JVM launch settings are nested under it; the caller receives the server
     * element as the parent for createContainerRoot.
     */
    public TraverserNode createApplicationServerRoot(TraverserNode root, String action) {
        XMLNode ejbServerNode = (XMLNode) myDocManager.createElement("application-server");
        String ejbServerNodeName = myProperties.getProperty("APPLICATION_SERVER_NAME");
        ejbServerNode.setAttribute("name", ejbServerNodeName);

        // Only "start" and "stop" pass through; every other action, including "restart" and
        // "create", becomes "update". Operator precedence groups this as (not start and not stop)
        // or restart.
        if ( ! action.equals("start") && ! action.equals("stop") || action.equals("restart") ) {
            action = "update";
        }

        // If no servlets to be processed set action to update

        if ( myProperties.getProperty("task.processServlets").toLowerCase().equals("false") ) {
            action = "update";
        }
        ejbServerNode.setAttribute("action", action);
        root.appendChild(ejbServerNode);

        String params = myProperties.getProperty("APPLICATION_SERVER_PARAMS");
        params = TextUtil.expandString(params, myProperties);
        String cp = myProperties.getProperty("APPLICATION_SERVER_CP");
        cp = TextUtil.expandString(cp, myProperties);
        String debug = myProperties.getProperty("REMOTE_IBMSPH_DEBUG");
        debug = TextUtil.expandString(debug, myProperties);

        XMLNode claNode = null;
        // The executable and argument container are added only when at least one of the three
        // settings is in use; the three blocks below dereference claNode under the same
        // conditions, so it is never null when they run.
        if (debug.equals("true") || ! params.equals("") || ! cp.equals("")) {
            ejbServerNode.appendChild(myDocManager.createTextElement("executable", "java"));
            claNode = (XMLNode) myDocManager.createElement("command-line-arguments");
            ejbServerNode.appendChild(claNode);
        }

        // append other startup parameters

        if ( !params.equals("") ){
            // Splits on single spaces; runs of spaces yield no empty tokens, so "-Xms64m
            // -Xmx256m" becomes two arg elements in their original order.
            StringTokenizer st = new StringTokenizer(params, " " );
            while (st.hasMoreTokens()) {
                try {
                    String parm = st.nextToken();
                    claNode.appendChild(myDocManager.createTextElement("arg", parm));
                } catch (NoSuchElementException e) {
                    // the number of tokens was not correct
                }
            }
        }

        // The classpath is passed as two separate args, "-classpath" then the expanded path, after
        // any params args.
        if ( !cp.equals("") ) {
            claNode.appendChild(myDocManager.createTextElement("arg", "-classpath"));
            claNode.appendChild(myDocManager.createTextElement("arg", cp));
        }

        // Debug flags come last. With port "8000" the final arg is
        // "-Xrunjdwp:transport=dt_socket,server=y,address=8000,suspend=n", so the JVM listens for
        // a debugger on that port without waiting for one to attach.
        if (debug.equals("true")) {
            String portno = myProperties.getProperty("REMOTE_IBMSPH_DEBUG_PORT");
            portno = TextUtil.expandString(portno, myProperties);
            claNode.appendChild(myDocManager.createTextElement("arg", "-Xdebug"));
            claNode.appendChild(myDocManager.createTextElement("arg", "-Xnoagent"));
            claNode.appendChild(myDocManager.createTextElement("arg", "-Djava.compiler=NONE"));
            claNode.appendChild(myDocManager.createTextElement("arg",
                    new StringBuffer("-Xrunjdwp:transport=dt_socket,server=y,address=")
                    .append(portno).append(",suspend=n").toString()));
            }

        return ejbServerNode;
    }

    /**
     * The container is always sent with action "update", whatever the server action was; the
     * caller receives it as the parent for ejb elements.
     */
    public TraverserNode createContainerRoot(TraverserNode appServerNode) {
        XMLNode ejbContainerNode = (XMLNode) myDocManager.createElement("container");
        String ejbContainerName = myProperties.getProperty("EJB_CONTAINER_NAME");
        ejbContainerNode.setAttribute("name", ejbContainerName);
        ejbContainerNode.setAttribute("action", "update");
        appServerNode.appendChild(ejbContainerNode);
        return ejbContainerNode;
    }

    /**
     * Writes "false" when DbExclusiveAccess is unset or empty; elem is not read.
     */
    public void createDBExclusiveAccess(RwiElement elem, TraverserNode parent) {
        String value = myProperties.getProperty("DbExclusiveAccess");
        if ( value == null || value.length() < 1) {
            value = "false";
        }
        parent.appendChild(myDocManager.createTextElement("db-exclusive-access", value));
    }

    /**
     * Same defaulting as createDBExclusiveAccess, but driven by CREATE_TABLE.
     */
    public void createDBTableElement(TraverserNode parent) {
        String value = myProperties.getProperty("CREATE_TABLE");
        if ( value == null || value.length() < 1) {
            value = "false";
        }
        parent.appendChild(myDocManager.createTextElement("create-db-table", value));
    }

    /**
     * The name comes from DATA_SOURCE_NAME with no default value.
     */
    public void createDataSourceElement(TraverserNode parent) {
        String value = myProperties.getProperty("DATA_SOURCE_NAME");
        XMLNode ejbDataSourceNode = (XMLNode) myDocManager.createElement("data-source");
        ejbDataSourceNode.setAttribute("name", value);
        parent.appendChild(ejbDataSourceNode);
    }

    /**
     * Adds an ejb element named after the bean and returns it as the parent for the bean's detail
     * elements.
     */
    public TraverserNode createEjbJar(RwiElement elem, TraverserNode parent, String action) {
        // This expanded jar path is the same value that createJarFileElement writes, so the
        // classpath entry and the jar-file element refer to one file.
        String deployJar = myProperties.getProperty("RemoteDeployJar");
        deployJar = TextUtil.expandString(deployJar, myProperties);
        // Keep the deploy jar in the project build classpath
        updateJarFileInClassPath(deployJar,action);

        // When servlets are processed, anything but create or delete becomes update
        if ( myProperties.getProperty("task.processServlets").toLowerCase().equals("true") ) {
            // With servlets enabled, "start", "stop" and "restart" all become "update"; without
            // them, "start" and "stop" pass through and only "restart" is changed by the next
            // check.
            if ( ! ( action.equals("create") || action.equals("delete") ) ) {
                action = "update";
            }
        }
        if ( action.equals("restart") ) {
            action = "update";
        }
        XMLNode result = (XMLNode)myDocManager.createElement("ejb");
        // Falls back to $fullName only when the identifier is null; an empty identifier is kept as
        // is, unlike createJNDIName.
        String ejbBeanIdentifier = ((RwiPropertyMap)elem).getProperty("$ejbBeanIdentifier");
        if (ejbBeanIdentifier == null) {
            ejbBeanIdentifier = ((RwiPropertyMap)elem).getProperty("$fullName");
        }
        result.setAttribute("name", ejbBeanIdentifier);
        result.setAttribute("action", action);
        parent.appendChild(result);
        return result;
    }

    public void createFileServiceServletNode(TraverserNode parent, String action) {
        // Runs only when parent is non-null and neither "task.processServlets" nor
        // CREATE_FILE_SERVICE_SERVLET is "false"; the second property is read only if the first is
        // not "false".
        if ( ! (myProperties.getProperty("task.processServlets").toLowerCase().equals("false") ||
            myProperties.getProperty("CREATE_FILE_SERVICE_SERVLET").toLowerCase().equals("false")) &&
            parent !=null) {
            // Lifecycle actions add no servlet, so only actions such as "create", "update" or
            // "delete" produce the element.
            if ( action.equals("stop") || action.equals("start") || action.equals("restart") ) {
                return;
            } else {
                // Child order is description, code, init-parameters, load-at-startup, debug-mode,
                // uri-paths, enabled; createJSPServletNode and createServletNode build the same
                // layout.
                XMLNode servletNode = (XMLNode)myDocManager.createElement("servlet");
                String servletName = "file";
                servletNode.setAttribute("name", servletName);
                servletNode.setAttribute("action", action);
                parent.appendChild(servletNode);

                String desc = "Enables File Serving from this Web Application";
                servletNode.appendChild(myDocManager.createTextElement("description", desc));

                String codeName = "com.ibm.servlet.engine.webapp.SimpleFileServlet";
                servletNode.appendChild(myDocManager.createTextElement("code", codeName));

                TraverserNode initParamsNode =  myDocManager.createElement("init-parameters");
                servletNode.appendChild(initParamsNode);

                // A single parameter whose name and value are both empty strings is always
                // written.
                XMLNode parameterNode = (XMLNode)myDocManager.createElement("parameter");
                String parameterString = "";
                parameterNode.setAttribute("name", parameterString);
                parameterNode.setAttribute("value", parameterString);
                initParamsNode.appendChild(parameterNode);

                // load-at-startup defaults to "true", debug-mode to "false" and enabled to "true"
                // when the property is unset or empty.
                String loadAtStartup = myProperties.getProperty("LoadServletAtStartup");
                if ( loadAtStartup == null || loadAtStartup.length() < 1) {
                    loadAtStartup = "true";
                }
                servletNode.appendChild(myDocManager.createTextElement("load-at-startup", loadAtStartup));

                String value = myProperties.getProperty("ServletDebugMode");
                if ( value == null || value.length() < 1) {
                    value = "false";
                }
                servletNode.appendChild(myDocManager.createTextElement("debug-mode", value));

                TraverserNode uriPathNode =  myDocManager.createElement("uri-paths");
                servletNode.appendChild(uriPathNode);

                 XMLNode uriNode = (XMLNode)myDocManager.createElement("uri");
                 // The fixed servlet named "file" is mapped to the root URI "/".
                 uriNode.setAttribute("value", "/");
                 uriPathNode.appendChild(uriNode);


                value = myProperties.getProperty("EnabledMode");
                if ( value == null || value.length() < 1) {
                    value = "true";
                }
                servletNode.appendChild(myDocManager.createTextElement("enabled", value));
            }
        }
        else {
            return;
        }
    }

    public void createJNDIName(RwiElement elem, TraverserNode parent) {
        // Falls back to $fullName when the JNDI name is null or empty; if both are null, the
        // replace call throws NullPointerException.
        String jndiName = ((RwiPropertyMap)elem).getProperty("$ejbJNDIname");
        if (jndiName == null || jndiName.length() < 1) {
           jndiName = ((RwiPropertyMap)elem).getProperty("$fullName");
        }
        // Dots become slashes, so "com.example.AccountHome" is written as home-name
        // "com/example/AccountHome".
        jndiName = jndiName.replace('.', '/');
        parent.appendChild(myDocManager.createTextElement("home-name", jndiName));
    }

    public void createJSPServletNode(TraverserNode parent, String action) {
        // Same gating as createFileServiceServletNode, with CREATE_JSP_SERVLET as the second
        // property.
        if ( ! (myProperties.getProperty("task.processServlets").toLowerCase().equals("false") ||
            myProperties.getProperty("CREATE_JSP_SERVLET").toLowerCase().equals("false"))
            && parent !=null) {
            if ( action.equals("stop") || action.equals("start") || action.equals("restart") ) {
                return;
            } else {
                XMLNode servletNode = (XMLNode)myDocManager.createElement("servlet");
                String servletName = "jsp10";
                servletNode.setAttribute("name", servletName);
                servletNode.setAttribute("action", action);
                parent.appendChild(servletNode);

                String desc = "JSP 1.0 support servlet";
                servletNode.appendChild(myDocManager.createTextElement("description", desc));

                String codeName = "com.sun.jsp.runtime.JspServlet";
                servletNode.appendChild(myDocManager.createTextElement("code", codeName));

                TraverserNode initParamsNode =  myDocManager.createElement("init-parameters");
                servletNode.appendChild(initParamsNode);

                XMLNode parameterNode = (XMLNode)myDocManager.createElement("parameter");
                String parameterString = "";
                parameterNode.setAttribute("name", parameterString);
                parameterNode.setAttribute("value", parameterString);
                initParamsNode.appendChild(parameterNode);

                String loadAtStartup = myProperties.getProperty("LoadServletAtStartup");
                if ( loadAtStartup == null || loadAtStartup.length() < 1) {
                    loadAtStartup = "true";
                }
                servletNode.appendChild(myDocManager.createTextElement("load-at-startup", loadAtStartup));

                String value = myProperties.getProperty("ServletDebugMode");
                if ( value == null || value.length() < 1) {
                    value = "false";
                }
                servletNode.appendChild(myDocManager.createTextElement("debug-mode", value));

                TraverserNode uriPathNode =  myDocManager.createElement("uri-paths");
                servletNode.appendChild(uriPathNode);

                // Three URI patterns are written in this order; the loop bound 3 must stay equal
                // to the array length.
                String uris[] = new String[3];
                uris[0]="*.jsp";
                uris[1]="*.jsv";
                uris[2]="*.jsw";

                for (int i = 0; i < 3;i++) {
                    XMLNode uriNode = (XMLNode)myDocManager.createElement("uri");
                    uriNode.setAttribute("value", uris[i]);
                    uriPathNode.appendChild(uriNode);
                }

                value = myProperties.getProperty("EnabledMode");
                if ( value == null || value.length() < 1) {
                    value = "true";
                }
                servletNode.appendChild(myDocManager.createTextElement("enabled", value));
            }
        }
        else {
            return;
        }
    }

    public void createJarFileElement(RwiElement elem, TraverserNode parent) {
        String deployJar = myProperties.getProperty("RemoteDeployJar");
        deployJar = TextUtil.expandString(deployJar, myProperties);
        // Writes the expanded RemoteDeployJar path unchanged; elem is not read.
        parent.appendChild(myDocManager.createTextElement("jar-file", deployJar));
    }

    /**
     * The node element always has action "update" and is returned as the parent for
     * createApplicationServerRoot.
     */
    public TraverserNode createNodeRoot(TraverserNode websphereNode) {
        XMLNode node = (XMLNode) myDocManager.createElement("node");
        String nodeName = myProperties.getProperty("NODE_NAME");
        node.setAttribute("name", nodeName);
        node.setAttribute("action", "update");
        websphereNode.appendChild(node);
        String depcp = myProperties.getProperty("NODE_DEPCP");
        depcp = TextUtil.expandString(depcp, myProperties);
        // dependent-classpath is written only when the expanded NODE_DEPCP is non-empty.
        if ( !depcp.equals("") ) {
            node.appendChild(myDocManager.createTextElement("dependent-classpath", depcp));
        }
        return node;
    }

    public void createPasswordElement(TraverserNode parent) {
        // USER_PASSWORD is copied unchanged, with no default value.
        String value = myProperties.getProperty("USER_PASSWORD");
        parent.appendChild(myDocManager.createTextElement("password", value));
    }

    public void createPoolSizeElements(RwiElement elem, TraverserNode parent) {
        // The maximum comes from the bean's $maxBeansInFreePool, or "100" if it is unset or empty;
        // the minimum comes from MinPoolSize with no default. Minimum is written before maximum.
        String maxValue = ((RwiPropertyMap)elem).getProperty("$maxBeansInFreePool");
        if (maxValue == null || maxValue.length() < 1) {
            maxValue = "100";
        }
        String minValue = myProperties.getProperty("MinPoolSize");
        parent.appendChild(myDocManager.createTextElement("minimum-pool-size", minValue));
        parent.appendChild(myDocManager.createTextElement("maximum-pool-size", maxValue));
    }

    public void createPrimKeyCheckElement(RwiElement elem, TraverserNode parent) {
        String value = "false";
        // Only the presence of $ejbEntity counts; its value is never read.
        if (((RwiPropertyMap)elem).hasProperty("$ejbEntity"))
            value = "true";
        parent.appendChild(myDocManager.createTextElement("primary-key-check", value));
    }

    public TraverserNode createRoot() {
        // This is the only method that writes under myRoot; its return value is the parent that
        // createNodeRoot's parameter name refers to.
        TraverserNode websphereNode = myDocManager.createElement("websphere-sa-config");
        myRoot.appendChild(websphereNode);
        return websphereNode;
    }

    public TraverserNode createServletEngineRoot(TraverserNode virtualHostNode) {
        // A null return here or on a null parent carries down the servlet chain:
        // createWebApplicationRoot(null) returns null, and the servlet and URI methods return at
        // once on a null parent.
        if ( myProperties.getProperty("task.processServlets").toLowerCase().equals("false") ) {
            return null;
        }
        if ( virtualHostNode != null ) {
            XMLNode servletEngineNode = (XMLNode) myDocManager.createElement("servlet-engine");
            String servletEngineNodeName = myProperties.getProperty("SERVLET_ENGINE_NAME");
            servletEngineNode.setAttribute("name", servletEngineNodeName);
            servletEngineNode.setAttribute("action", "update");
            virtualHostNode.appendChild(servletEngineNode);
            return servletEngineNode;
        }
        else {
            return null;
        }
    }

    /**
     * Unlike the file and JSP servlets, lifecycle actions do not skip this servlet; they are sent
     * as "update".
     */
    public void createServletNode(RwiElement elem, TraverserNode parent, String action) {
        if ( myProperties.getProperty("task.processServlets").toLowerCase().equals("false") ) {
            return;
        }
        if ( parent !=null ) {
            // Start, stop and restart are sent as update
            if ( action.equals("start") || action.equals("stop") || action.equals("restart") ) {
                action = "update";
            }
            XMLNode servletNode = (XMLNode)myDocManager.createElement("servlet");
            // $name supplies both the servlet name and the last URI segment; $fullName supplies
            // the code class.
            String servletName = ((RwiPropertyMap)elem).getProperty("$name");
            servletNode.setAttribute("name", servletName);
            servletNode.setAttribute("action", action);
            parent.appendChild(servletNode);

            String codeName = ((RwiPropertyMap)elem).getProperty("$fullName");
            servletNode.appendChild(myDocManager.createTextElement("code", codeName));

            TraverserNode initParamsNode =  myDocManager.createElement("init-parameters");
            servletNode.appendChild(initParamsNode);

            XMLNode parameterNode = (XMLNode)myDocManager.createElement("parameter");
            String parameterString = "";
            parameterNode.setAttribute("name", parameterString);
            parameterNode.setAttribute("value", parameterString);
            initParamsNode.appendChild(parameterNode);

            String loadAtStartup = myProperties.getProperty("LoadServletAtStartup");
            if ( loadAtStartup == null || loadAtStartup.length() < 1) {
                loadAtStartup = "true";
            }
            servletNode.appendChild(myDocManager.createTextElement("load-at-startup", loadAtStartup));

            String value = myProperties.getProperty("ServletDebugMode");
            if ( value == null || value.length() < 1) {
                value = "false";
            }
            servletNode.appendChild(myDocManager.createTextElement("debug-mode", value));

            TraverserNode uriPathNode =  myDocManager.createElement("uri-paths");
            servletNode.appendChild(uriPathNode);

             XMLNode uriNode = (XMLNode)myDocManager.createElement("uri");

            // WEB_PATH must be non-empty, or charAt(-1) throws. A trailing slash is ensured before
            // $name is appended: "/servlet" with name "Hello" gives "/servlet/Hello", and
            // "/servlet/" gives the same.
            String uriPath = myProperties.getProperty("WEB_PATH");
            if (uriPath.charAt(uriPath.length()-1) != '/') {
               uriPath = new StringBuffer(String.valueOf(uriPath)).append("/").toString();
            }
            uriPath = new StringBuffer(String.valueOf(uriPath)).append(((RwiPropertyMap)elem).getProperty("$name")).toString();

            uriNode.setAttribute("value", uriPath);
            uriPathNode.appendChild(uriNode);

            value = myProperties.getProperty("EnabledMode");
            if ( value == null || value.length() < 1) {
                value = "true";
            }
            servletNode.appendChild(myDocManager.createTextElement("enabled", value));
        }
        else {
            return;
        }
    }

    public void createUserIDElement(TraverserNode parent) {
        String value = myProperties.getProperty("USER_ID");
        parent.appendChild(myDocManager.createTextElement("user-id", value));
    }

    public TraverserNode createVirtualHostRoot(TraverserNode virtualHostParentNode) {
        if ( myProperties.getProperty("task.processServlets").toLowerCase().equals("false") ) {
            return null;
        }
        if ( virtualHostParentNode != null ) {
            XMLNode localHostNode = (XMLNode) myDocManager.createElement("virtual-host");
            String localHostNodeName = myProperties.getProperty("VIRTUAL_HOST_NAME");
            localHostNode.setAttribute("name", localHostNodeName);
            localHostNode.setAttribute("action", "update");
            virtualHostParentNode.appendChild(localHostNode);
            return localHostNode;
        }
        else {
            return null;
        }
    }

    /**
     * Builds the web application under the servlet engine; the caller receives it as the parent
     * for servlets and URIs.
     */
    public TraverserNode createWebApplicationRoot(TraverserNode servletEngineNode, String action) {
        if ( myProperties.getProperty("task.processServlets").toLowerCase().equals("false") ) {
            return null;
        }
        if ( servletEngineNode != null ) {
            // Start and restart become restart, anything else update
            if ( action.equals("start") || action.equals("restart") ) {
                action = "restart";
            }
            else {
                action = "update";
            }
            XMLNode webApplicationNode = (XMLNode) myDocManager.createElement("web-application");
            String webApplicationNodeName = myProperties.getProperty("WEB_APPLICATION_NAME");
            webApplicationNode.setAttribute("name", webApplicationNodeName);
            webApplicationNode.setAttribute("action", action);
            servletEngineNode.appendChild(webApplicationNode);

            // document-root is always written, empty when the property is unset.
            String value = myProperties.getProperty("WEB_APPLICATION_DOC_ROOT");
            if ( value == null || value.length() < 1) {
                value = "";
            }
            webApplicationNode.appendChild(myDocManager.createTextElement("document-root", value));

            TraverserNode classPathNode =  myDocManager.createElement("classpath");
            webApplicationNode.appendChild(classPathNode);

            // put in the jar file containing the deployed servlets
            XMLNode pathNode = (XMLNode) myDocManager.createElement("path");
            // The classpath lists the servlet jar first and then the EJB jar from RemoteDeployJar,
            // both expanded.
            String deployJar = myProperties.getProperty("ServletRemoteDeployJar");
            deployJar = TextUtil.expandString(deployJar, myProperties);
            pathNode.setAttribute("value", deployJar);
            classPathNode.appendChild(pathNode);

            // put in the jar file which contains the deployed ejbs
            deployJar = myProperties.getProperty("RemoteDeployJar");
            deployJar = TextUtil.expandString(deployJar, myProperties);
            XMLNode pathNode1 = (XMLNode) myDocManager.createElement("path");
            pathNode1.setAttribute("value", deployJar);
            classPathNode.appendChild(pathNode1);

            String defaultHost = myProperties.getProperty("VIRTUAL_HOST_NAME");
            // One trailing slash is stripped from the host; an empty VIRTUAL_HOST_NAME makes
            // charAt throw.
            if ( defaultHost.charAt(defaultHost.length() - 1) == '/') {
                defaultHost = defaultHost.substring(0, defaultHost.length() - 1);
            }

            String uriRootNodeName = myProperties.getProperty("WEB_APPLICATION_WEB_PATH");
            // charAt runs before the length test, so an empty web path throws; a lone "/" is kept
            // rather than stripped to "".
            if (uriRootNodeName.charAt( uriRootNodeName.length() - 1 ) == '/'
                && uriRootNodeName.length() > 1 ) {
                uriRootNodeName = uriRootNodeName.substring(0, uriRootNodeName.length() - 1);
            }

            // if the node is missing the leading '/' supply one
            if (uriRootNodeName.charAt(0) != '/') {
                uriRootNodeName = new StringBuffer("/").append(uriRootNodeName).toString();
            }

            // Prepend the Host.
            uriRootNodeName = new StringBuffer(String.valueOf(defaultHost)).append(uriRootNodeName).toString();

            webApplicationNode.appendChild(myDocManager.createTextElement("root-uri", uriRootNodeName));
            return webApplicationNode;
        }
        else {
            return null;
        }
    }

    public void createWebResource(RwiElement elem, TraverserNode parent, String action) {
        if ( myProperties.getProperty("task.processServlets").toLowerCase().equals("false") ) {
            return;
        }
        if ( ! ( parent != null ) ) {
            return;
        }
        // Only actions other than "start", "stop" and "delete" add a uri; "restart" passes through
        // unchanged as the element's action.
        if ( action.equals("stop") || action.equals("start") ) {
            return;
        } else if ( action.equals("delete") ) {
            return;
        } else {
            XMLNode uriNode = (XMLNode)myDocManager.createElement("uri");
            String uriNodeName = myProperties.getProperty("WEB_PATH");

            // Same WEB_PATH rule as createServletNode: "/servlet" and name "Hello" give
            // "/servlet/Hello", and an empty WEB_PATH throws.
            if (uriNodeName.charAt(uriNodeName.length() - 1) != '/') {
                uriNodeName = new StringBuffer(String.valueOf(uriNodeName)).append("/").toString();
            }
            uriNodeName = new StringBuffer(String.valueOf(uriNodeName)).append(((RwiPropertyMap)elem).getProperty("$name")).toString();

            // append the web application web-path
            String uriRootNodeName = myProperties.getProperty("WEB_APPLICATION_WEB_PATH");
            // The root is stripped and prepended only when it ends with "/" and is longer than one
            // character: "/app/" gives name "/app/servlet/Hello" with rootURI "/app", but "/app"
            // leaves the name as "/servlet/Hello" with rootURI "/app".
            if (uriRootNodeName.charAt(uriRootNodeName.length() - 1) == '/'
                   && uriRootNodeName.length() > 1) {
                uriRootNodeName = uriRootNodeName.substring(0, uriRootNodeName.length() - 1);
                // Prepend to the root element
                uriNodeName = new StringBuffer(String.valueOf(uriRootNodeName)).append(uriNodeName).toString();
            }

            uriNode.setAttribute("action", action);
            uriNode.setAttribute("rootURI", uriRootNodeName);
            uriNode.setAttribute("name", uriNodeName);
            parent.appendChild(uriNode);
        }
    }

    /**
     * Keeps at most one "<jar>$PS$" entry in the project's build.classpath: every existing copy is
     * removed, then one is appended for "create" or "start". Other actions leave the jar removed.
     * This runs with the caller's action before createEjbJar maps it.
     */
    private void updateJarFileInClassPath( String deployJar, String action) {
        IdeConfigManager ideConfigManager = IdeConfigManagerAccess.getConfigManager();
        IdeConfig ideConfig = ideConfigManager.getConfig("$project");
        // Search for the jar in a project
        String tempDeployJar = new StringBuffer(String.valueOf(deployJar)).append("$PS$").toString();
        // An unset build.classpath starts from "$CLASSPATH_PROJECT$", so a first "create" yields
        // "$CLASSPATH_PROJECT$$PS$<jar>$PS$".
        String value = ((IPropertiesRO)ideConfig).getProperty("build.classpath", "$CLASSPATH_PROJECT$");
        // Each pass cuts one occurrence and writes the shortened value back: "a.jar$PS$d.jar$PS$"
        // with jar "d.jar" becomes "a.jar$PS$". An entry at the very end with no trailing "$PS$"
        // does not match.
        for (int retCode = -1; (retCode = value.indexOf(tempDeployJar)) != -1; ) {
            String value1 = value.substring(0, retCode);
            String value2 = value.substring(retCode + tempDeployJar.length());
            value = new StringBuffer(String.valueOf(value1)).append(value2).toString();
            ((IProperties)ideConfig).putProperty("build.classpath", value);
        }
        // Adds a "$PS$" separator only when the value does not already end with one: "a.jar$PS$"
        // with "d.jar" becomes "a.jar$PS$d.jar$PS$".
        if (action.equals("create") || action.equals("start")) {
            String newValue;
            if (value.endsWith("$PS$"))
                newValue = new StringBuffer(String.valueOf(value)).append(tempDeployJar).toString();
            else
                newValue = new StringBuffer(String.valueOf(value)).append("$PS$").append(tempDeployJar).toString();
            ((IProperties)ideConfig).putProperty("build.classpath", newValue);
        }
    }
}

/*
 * Finds a class with a main method among the selected elements and expands to its full name. If
 * none is found, it prints an error to the IDE message page and yields null. findMainClasses walks
 * the model recursively: a diagram is replaced by its containing package, and a package searches
 * its nodes and then its subpackages. A class node is tested member by member. Null and an empty
 * array both mean nothing was found, and expand ignores either.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is used to resolve the main class of the selected elements.
 * 
 */
public class MainClassFinder implements ToolProvider {
        
    public MainClassFinder() {
    }

    /**
     * Elements are tried in order, and the first name of the first element with any match wins;
     * later elements and further matches are not searched.
     */
    public String expand(IdeContext context, Hashtable properties) {

        RwiElement[] elements = context.getRwiElements();
        String ret = "";
        
        // Only the first entry is checked for null; a later null entry matches none of the
        // instanceof tests and yields an empty array.
        if (elements != null && elements.length > 0 && elements[0] != null) {
            for (int i = 0; i < elements.length; i++) {
                RwiElement rwiEL = elements[i];
                String[] mainClassNames = findMainClasses(rwiEL);
                if (mainClassNames != null && mainClassNames.length > 0) {
                    ret = mainClassNames[0];
                    break;
                }
            }
        }
        
        // return the found class for method "main" else ---> error message !!!
        if (ret.equals("")) {
            IdeMessageView pane = (IdeMessageView) IdeAccess.getMessageManager().getDefaultPage();
            pane.printMessage(3, "No class with main() method found");
            return null;
        }
        else {
            return ret;
        }

    }

    // Recursive function that traverse all packages, sub-packages, diagram and nodes

    public String[] findMainClasses(RwiElement rwiElement) {
        
        RwiElement rEL = rwiElement;
        // Set only by the parameter test below, and read to end both the member scan and the node
        // branch.
        boolean mainClassFound = false;
        Vector names = new Vector();

        if (rEL instanceof RwiNode) {
            // Nodes carrying $interface are excluded outright, even when they declare a matching
            // main.
            if (((RwiPropertyMap)rEL).hasProperty("$interface")) {
                return null;
            }
            // Class
            if (((RwiPropertyMap)rEL).getProperty("$shapeType").equals("Class")) {
                // The scan stops at the first operation that qualifies, so the class is reported
                // once.
                RwiMemberEnumeration rwiMembers = ((RwiNode)rEL).members();
                // Operation /* We cycle every operation */
                while (rwiMembers.hasMoreElements()) {
                    RwiPropertyMap rwiMember = rwiMembers.nextRwiMember();

                    // if operation
                    if (rwiMember.getProperty("$shapeType").equals("Operation")) {
                        // if name is "main", returnType is "void" and it is static --> main Class
                        if (rwiMember.getProperty("$name").equals("main") 
                            && rwiMember.hasProperty("$static") 
                            && rwiMember.getProperty("$returnType").equals("void")) {
                            RwiPropertyEnumeration parameters = rwiMember.properties("$parameter");
                            // Parameter cycle
                            while (parameters.hasMoreElements()) {
                                String type = parameters.nextRwiProperty().getSubproperties().getProperty("$type");
                                // Spaces inside the type are removed before the test, e.g.
                                // "java.lang.String [ ]" becomes "java.lang.String[]", which ends
                                // with String[].
                                StringTokenizer stringTokenizer = new StringTokenizer(type, " ");
                                String newType = "";
                                while (stringTokenizer.hasMoreTokens()) {
                                    String token = stringTokenizer.nextToken();
                                    newType += token;
                                }
                                // if with args --> main Class
                                if (newType.endsWith("String[]")) {
                                    // last parameter case
                                    if (!parameters.hasMoreElements()) {
                                        // The first String[] parameter ends the parameter loop
                                        // either way, but it counts only if it is the last
                                        // parameter. E.g. main(String[] a) qualifies while
                                        // main(String[] a, int b) does not, and an operation with
                                        // no parameters never qualifies.
                                        mainClassFound = true;
                                    }
                                    break;
                                }
                            }
                        }
                        // find out if we have main operation
                        if (mainClassFound) {
                            break;
                        }
                    }
                }
            }
            
            // A node that is not a Class, or a class without a qualifying main, gives null.
            if (!mainClassFound) {
                return null;
            } else {
                names.addElement(((RwiPropertyMap)rEL).getProperty("$fullName"));
            }
            
        } else {
            if (rEL instanceof RwiDiagram) {
                // Skip read-only and pure diagrams
                if (((RwiPropertyMap)rEL).hasProperty("$readOnly")
                        || ((RwiPropertyMap)rEL).hasProperty("$pure")) {
                    // Returns an empty array rather than null, though expand treats both the same.
                    return new String[0];
                }

                // Get containing package with nodes for a diagram
                rEL = ((RwiDiagram)rEL).getContainingPackage();
            }

            if (rEL instanceof RwiPackage) {
                // Only packages with a model are searched
                if (((RwiPropertyMap)rEL).hasProperty("$model")) {
                    RwiPackage rwiPackage = (RwiPackage)rEL;
                    RwiNodeEnumeration rwiNodes = rwiPackage.nodes();
                    // Class cycle
                    while (rwiNodes.hasMoreElements()) {
                        RwiElement node = rwiNodes.nextRwiElement();
                        // Nested results are concatenated in visiting order, with the nodes of a
                        // package before those of its subpackages, e.g. class X in p and Y in p.q
                        // give [X, Y].
                        String[] classNames = findMainClasses(node);
                        if (classNames != null) {
                            for (int i = 0; i < classNames.length; i++) {
                                names.addElement(classNames[i]);
                            }
                        }
                    }
                    
                    // Recursive package cycle
                    RwiPackageEnumeration rwiSubpackages = rwiPackage.subpackages();
                    RwiElement subPackage;
                    while (rwiSubpackages.hasMoreElements()) {
                        subPackage = rwiSubpackages.nextRwiElement();
                        String[] subPackClassNames = findMainClasses(subPackage);

                        if (subPackClassNames != null) {
                            for (int i = 0; i < subPackClassNames.length; i++) {
                                names.addElement(subPackClassNames[i]);
                            }
                        }
                    }
                } else {
                    // A package without $model gives null, and its nodes and subpackages are not
                    // visited.
                    return null;    
                }
            }
        }

        // Also reached for an element that is neither a node, a diagram nor a package, such as a
        // member or link, which yields an empty array.
        String[] returnedNames = new String[names.size()];
        if (returnedNames != null) {
            for (int i = 0; i < returnedNames.length; i++) {
                returnedNames[i] = (String)names.elementAt(i);
            }
        }
        return returnedNames;
    }

    public FileCleaner getOutputType() {
        return null;
    }
}

/*
 * Turns one XMI class, interface or actor into a node in the target package and fills it with
 * members. create() makes the node, lets the inherited applyNameAndProperties name it or swap in
 * an existing class of the same name, then feeds each feature to addAttribute or addOperation.
 * Both member builders turn tagged values into properties, and addOperation hands parameters to
 * writeParameters before stubbing the body. Nested classifiers are then built with this node as
 * parent, and the node is registered under its XMI id last.
 */
package unnamed;

import com.cyrenia.modules.interchange.xmi.xmiimport.StartXMIImport;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.file.FileName;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

public class ClassImporter extends ElementImporter implements ElementBuilder {

    public ClassImporter(XmiModelElement xmiElement, RwiPackage rwiPackage) {
        super(xmiElement, rwiPackage);
        // An actor gets the stereotype "actor", replacing any stereotype the base constructor read
        // from the XMI.
        if(this.xmiElement.getTypeName().equals("Behavioral_Elements.Use_Cases.Actor")){
            this.stereotype = "actor";
        }
    }

    /**
     * Like toJavaIdentifier but keeps [ ] * and &, so array, pointer and reference types survive:
     * "char*" and "int[]" stay as they are, while "unsigned int" becomes "unsigned_int". Unlike
     * toJavaIdentifier it never skips replacement by element type.
     */
    public String toTypeName(String str) {
        StringBuffer sb = new StringBuffer(str);
        for (int i=0; i<sb.length(); i++) {
            if (!Character.isJavaIdentifierPart(sb.charAt(i)) && sb.charAt(i) != '[' && sb.charAt(i) != ']' && sb.charAt(i) != '*' && sb.charAt(i) != '&') {
                sb.setCharAt(i, '_');
            }
        }
        return sb.toString();
    }

    /**
     * Adds one attribute member to the node: name, visibility, tagged values, initial value,
     * stereotype and type. Needs create() to have set element first. It rereads and rewrites the
     * interchange tag config file under the IDE home directory on each call, and a missing file
     * throws FileNotFoundException after the member is made but before its tags are applied.
     */
    public void addAttribute(XmiModelElement attr) throws FileNotFoundException, IOException {
        RwiMember member;
        String vis = attr.getAttribute("Foundation.Core.ModelElement.visibility");
        // The language's default attribute pattern is preferred; a plain "Attribute" member is the
        // fallback.
        if (((RwiNode)element).canCreateMemberByPattern("DefaultFor:Attribute")) {
            member = ((RwiNode)element).createMemberByPattern("DefaultFor:Attribute");
        } else {
            member = ((RwiNode)element).createMember("Attribute");
        }
        ((RwiPropertyMap)member).setProperty("$name", toJavaIdentifier(attr.getAttribute("Foundation.Core.ModelElement.name")));
        // Only these three visibility strings set a flag; any other value leaves all three unset.
        if(vis.equals("public")){
            ((RwiPropertyMap)member).setProperty("$public", true);
        }
        if(vis.equals("private")){
            ((RwiPropertyMap)member).setProperty("$private", true);
        }
        if(vis.equals("protected")){
            ((RwiPropertyMap)member).setProperty("$protected", true);
        }

        // Tag names and values are paired by index: the i-th entry of getConstraints is the tag,
        // the i-th of getStereotypes its value.
        Vector tags = attr.getConstraints();
        Vector values = attr.getStereotypes();
        boolean doc = false;
        Properties prop = new Properties();
        InputStream in = new FileInputStream (IdeAccess.getIdeManager().getHomeDirectory() + FileName.toSystemNeutral("/modules/com/cyrenia/modules/interchange/InterchangeTags.config"));
        try {
        prop.load (in);
        for (int i=0; i<tags.size(); i++) {
            String s = (String)tags.elementAt(i);
            String v = (String)values.elementAt(i);
            // An empty documentation tag is dropped outright.
            if (!(v.trim().equals("") && (s.equals("documentation")))) {
                if (s.equals("description")) {
                    s = "$doc";
                    doc = true;
                }
                if (s.equals("author") || s.equals("version") ||
                    s.equals("param") || s.equals("see") ||
                    s.equals("since") || s.equals("deprecated") ||
                    s.equals("exception") || s.equals("return")) {
                    doc = true;
                }
                // Documentation becomes $doc only if no description or javadoc-style tag came
                // earlier in the list; otherwise it is skipped. For tags [author, documentation]
                // the author tag is set and the documentation dropped, while [documentation,
                // author] keeps both.
                if (s.equals("documentation") && ! doc) {
                    s = "$doc";
                } else if (s.equals("documentation")) {
                    continue;
                }
                // Prefixed tags are stored under the text after the first colon, made
                // identifier-safe: a tag of the form prefix:Gen Code is stored as "Gen_Code". The
                // config file gains an entry from that key to the full tag unless the full tag is
                // already recorded as a value.
                if (s.startsWith("RationalRose")) {
                    if (!(prop.containsValue(s))) {
                        prop.setProperty(toJavaIdentifier(stripPrefix(s)), s);
                    }
                    ((RwiPropertyMap)member).setProperty(toJavaIdentifier(stripPrefix(s)), v);
                } else if (v.trim().equals("")){
                    ((RwiPropertyMap)member).setProperty(s, true);
                } else {
                    ((RwiPropertyMap)member).setProperty(s, v);
                }
            }
        }
        } finally {
        // The stream is closed even if loading or a tag write throws.
        in.close ();
        }
        // The whole property set is written back after every attribute, even when no new tag was
        // added.
        OutputStream out1 = new FileOutputStream(IdeAccess.getIdeManager().getHomeDirectory() + FileName.toSystemNeutral("/modules/com/cyrenia/modules/interchange/InterchangeTags.config"));
        try {
        prop.store(out1, null);
        } finally {
        out1.close();
        }

        ((RwiPropertyMap)member).setProperty("$initialValue", attr.getAttribute("Foundation.Data_Types.Expression.body"));
        try {
            String sterName = "";
            // A missing reference throws and ends the try block; the type is read in its own
            // block, so a stereotype failure does not skip setting the type.
            XmiModelElement attrSter = attr.getSubElement("Foundation.Core.ModelElement.stereotype");
            if(attrSter != null){
                sterName = attrSter.getAttribute("Foundation.Core.ModelElement.name");
            }
            if(!sterName.equals("")){
                ((RwiPropertyMap)member).setProperty("stereotype", sterName);
            }
        } catch(XmiException ex){
        }
        try {
            // The type name goes through toTypeName so pointer and array marks are kept.
            XmiModelElement type = attr.getSubElement("Foundation.Core.StructuralFeature.type");
            if(type != null){
                ((RwiPropertyMap)member).setProperty("$type", toTypeName(type.getAttribute("Foundation.Core.ModelElement.name")));
            }
        } catch(XmiException ex){
        };
    }

    /**
     * Adds one operation member: name, visibility and tagged values as in addAttribute but with no
     * config file, then parameters, stereotype and constructor flag. It ends by generating a stub
     * body and registering the member under the operation's XMI id.
     */
    public void addOperation(XmiModelElement op)  {
        RwiMember newProp;
        String vis = op.getAttribute("Foundation.Core.ModelElement.visibility");
        if (((RwiNode)element).canCreateMemberByPattern("DefaultFor:Operation")) {
            newProp = ((RwiNode)element).createMemberByPattern("DefaultFor:Operation");
        } else {
            newProp = ((RwiNode)element).createMember("Operation");
        }
        ((RwiPropertyMap)newProp).setProperty("$name", toJavaIdentifier(op.getAttribute("Foundation.Core.ModelElement.name")));
        if(vis.equals("public")){
            ((RwiPropertyMap)newProp).setProperty("$public", true);
        }
        if(vis.equals("private")){
            ((RwiPropertyMap)newProp).setProperty("$private", true);
        }
        if(vis.equals("protected")){
            ((RwiPropertyMap)newProp).setProperty("$protected", true);
        }

        Vector tags = op.getConstraints();
        Vector values = op.getStereotypes();
        boolean doc = false;
        for (int i=0; i<tags.size(); i++) {
            String s = (String)tags.elementAt(i);
            String v = (String)values.elementAt(i);
            // Same documentation rule as addAttribute; there is no prefixed-tag case here, so such
            // tags are set under their full names.
            if (!(v.trim().equals("") && (s.equals("documentation")))) {
                if (s.equals("description")) {
                    s = "$doc";
                    doc = true;
                }
                if (s.equals("author") || s.equals("version") ||
                    s.equals("param") || s.equals("see") ||
                    s.equals("since") || s.equals("deprecated") ||
                    s.equals("exception") || s.equals("return")) {
                    doc = true;
                }
                if (s.equals("documentation") && ! doc) {
                    s = "$doc";
                } else if (s.equals("documentation")) {
                    continue;
                }
                if (v.trim().equals("")){
                    ((RwiPropertyMap)newProp).setProperty(s, true);
                } else {
                    ((RwiPropertyMap)newProp).setProperty(s, v);
                }
            }

        }

        // Parameters and return type are set before the stub is generated below.
        writeParameters(op.getContainedObjects(), newProp);
        try {
            String sterName = "";
            XmiModelElement attrSter = op.getSubElement("Foundation.Core.ModelElement.stereotype");
            if(attrSter != null){
                sterName = attrSter.getAttribute("Foundation.Core.ModelElement.name");
            }
            if(!sterName.equals("")){
                ((RwiPropertyMap)newProp).setProperty("stereotype", sterName);
            }
        } catch (XmiException ex){
        } finally {
            // This finally block runs even when the stereotype lookup throws. An operation whose
            // $name equals the class's $name is marked as a constructor: in class "Order",
            // operation "Order" gets $constructor.
            if(((RwiPropertyMap)newProp).getProperty("$name").equals(((RwiPropertyMap)element).getProperty("$name"))){
                ((RwiPropertyMap)newProp).setProperty("$constructor", true);
            }

            // The stub is made on the model counterpart found through the member's unique name.
            SciPatternUtil.makeStubImplementation((SciOperation)SciModelAccess.getModel().findElement(((RwiElement)newProp).getUniqueName()));
            // Registering by the operation's id lets later lookups in elementsById reach this
            // member.
            elementsById.put(op.getId(), newProp);
        }
    }

    /**
     * Builds $parametersText as a comma-separated list of "type name" pairs and sets $returnType
     * from the return-kind parameter. For (int a, String b, return boolean) it sets "int a, String
     * b" and "boolean". With no parameters the text is the empty string.
     */
    public void writeParameters(Vector params, RwiMember op) {
        String paramList = "";
        for (int i=0;i<params.size();i++) {
            XmiModelElement pe = (XmiModelElement)params.elementAt(i);
            if (! pe.getAttribute("Foundation.Core.Parameter.kind").equals("return")) {
                XmiModelElement typeElement = null;
                String type ="";
                try {
                    // A failed type lookup is swallowed; the finally block still appends the
                    // parameter with an empty type, giving " a".
                    typeElement = pe.getSubElement("Foundation.Core.Parameter.type");
                } catch (XmiException ex){
    
                } finally {
                    // A separator goes in only once the list is non-empty, so none leads.
                    if (! paramList.equals("")) {
                        paramList = paramList + ", ";
                    }
                    if (typeElement != null) {
                        type = toTypeName(typeElement.getAttribute("Foundation.Core.ModelElement.name"));
                    }

                    String initialValue = pe.getAttribute("Foundation.Data_Types.Expression.body");
                    
                    paramList = paramList
                                    + type
                                    + " "
                                    + toJavaIdentifier(pe.getAttribute("Foundation.Core.ModelElement.name"));
                    // Default values (a parameter may have none) are emitted only for C++, e.g. "int n = 0".
                    if (initialValue != null && !initialValue.equals("") && StartXMIImport.language.equals("cpp")) {
                        paramList += " = " + initialValue;
                    }
                }
            } else {
                // A return parameter adds nothing to the list; with no type found, $returnType is
                // left as it was.
                try {
                    XmiModelElement typeElement = pe.getSubElement("Foundation.Core.Parameter.type");
                    if (typeElement != null) {
                        ((RwiPropertyMap)op).setProperty("$returnType",
                                                         toTypeName(typeElement.getAttribute("Foundation.Core.ModelElement.name")));
                    }
                } catch (XmiException ex){
    
                }
            }
        }
        ((RwiPropertyMap)op).setProperty("$parametersText", paramList);
    }

    /**
     * Interfaces always use the interface pattern; classes use the class pattern when the package
     * allows one, else a plain "Class" node.
     */
    public void create() {
        Vector ob = null;
        Vector features = xmiElement.getChildrenAt("Foundation.Core.Classifier.feature");
       if (xmiElement.getTypeName().equals("Foundation.Core.Interface")) {
            element = rwiPackage.createNodeByPattern(StartXMIImport.language, "DefaultFor:Interface");
        } else {
            if (rwiPackage.canCreateNodeByPattern(StartXMIImport.language, "DefaultFor:Class")) {
                element = rwiPackage.createNodeByPattern(StartXMIImport.language, "DefaultFor:Class");
            } else {
                element = rwiPackage.createNode("Class");
            }
        }
        try {
            // False means an existing class of this name replaced the new node, so its features
            // are not imported again.
            if (applyNameAndProperties()) {
                // Each feature is caught on its own, so one failing member does not stop the rest.
                // Anything that is not an Attribute is treated as an operation.
                for (int i=0; i<features.size()&& !features.isEmpty(); i++) {
                    //operations and attributes are added here
                    try {
                        if (((XmiModelElement)features.elementAt(i)).getTypeName().equals("Foundation.Core.Attribute")) {
                            addAttribute((XmiModelElement)features.elementAt(i));
                        } else {
                            addOperation((XmiModelElement)features.elementAt(i));
                        }
                    } catch (Exception featureEx) {
                        featureEx.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            //to place elements within classes
            ob = xmiElement.getContainedObjects();
            for (int i=0; i<ob.size()&&ob!=null; i++) {
                XmiModelElement element = (XmiModelElement)ob.elementAt(i);
                if (element.getTypeName().equals("Foundation.Core.Class") || element.getTypeName().equals("Foundation.Core.Interface") || element.getTypeName().equals("Foundation.Core.AssociationClass")) {
                    new ClassNodeCreator(
                        element, rwiPackage, (RwiNode)this.element
                    ).create();
                }
            }
            
            // Registration comes last; for a reused class this puts the same id and element in the
            // map a second time.
            registerElement();
        }
    }
}

/*
 * Holds the state and steps shared by element importers: the source XMI element, target package,
 * the built element, and the name, stereotype, visibility and abstract flag read from XMI in the
 * constructor. Subclasses create the element in create(), then call applyNameAndProperties, which
 * either names the new element and writes its flags and tagged values through applyTags, or swaps
 * it for an existing class of the same name. registerElement records the result in elementsById
 * under the XMI id.
 */
package unnamed;

import com.cyrenia.modules.interchange.xmi.xmiimport.StartXMIImport;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.util.file.FileName;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

public class ElementImporter implements ElementBuilder {
    public XmiModelElement xmiElement;
    public String name = "";
    public RwiPackage rwiPackage;
    /**
     * Built by create(); null until then, and replaced when an existing class is reused.
     */
    public RwiElement element;
    public String stereotype = "";
    public String visibility;
    public boolean isAbstract;
    public String interchangeClass = "com.cyrenia.modules.interchange.Interchange";

    public ElementImporter(XmiModelElement xmiElement, RwiPackage rwiPackage) {
        this.xmiElement = xmiElement;
        this.rwiPackage = rwiPackage;
        // The name is made identifier-safe unless this element is a use case or collaboration
        // kind.
        name = toJavaIdentifier(this.xmiElement.getAttribute("Foundation.Core.ModelElement.name"));
        try {
            XmiModelElement j = this.xmiElement.getSubElement("Foundation.Core.ModelElement.stereotype");
            if(j != null){
                stereotype = j.getAttribute("Foundation.Core.ModelElement.name");
            }
        } catch(XmiException ex){

        } finally {
            
            // This finally block runs whether or not the stereotype lookup threw, so visibility
            // and the abstract flag are always set; a missing visibility becomes "public".
            visibility = this.xmiElement.getAttribute("Foundation.Core.ModelElement.visibility");
            if(visibility == null){
                visibility = "public";
            }
            // Only the exact string "true" makes the element abstract; missing or other values
            // give false.
            String check = this.xmiElement.getAttribute("Foundation.Core.GeneralizableElement.isAbstract");
            isAbstract = false;
            if(check != null){
                if(check.equals("true"))
                isAbstract = true;
            }
        }

    }

    //replaces characters that are not valid in Java identifiers,
    //except for use case and collaboration elements
    public String toJavaIdentifier(String str) {
        // The check uses the type of this importer's own XMI element, not of the string's source,
        // so member names inside a class are always converted. Each non-identifier character
        // becomes one underscore: "my class" gives "my_class".
        if(!xmiElement.getTypeName().equals("Behavioral_Elements.Use_Cases.UseCase") && !xmiElement.getTypeName().equals("Behavioral_Elements.Use_Cases.UseCaseInstance") && !xmiElement.getTypeName().equals("Behavioral_Elements.Collaborations.Collaboration") && !xmiElement.getTypeName().equals("Behavioral_Elements.Collaborations.ClassifierRole")){
            StringBuffer sb = new StringBuffer(str);
            for (int i=0; i<sb.length(); i++) {
                if (!Character.isJavaIdentifierPart(sb.charAt(i))) {
                    sb.setCharAt(i, '_');
                }
            }
            return sb.toString();
        } else {
            return str;
        }
    }

    public RwiElement getElement2() {
        return element;
    }

    public XmiModelElement getSourceElement() {
        return xmiElement;
    }

    /**
     * Returns the text after the first colon, or the whole string when there is none, since
     * indexOf gives -1: "a:b:c" gives "b:c".
     */
    public String stripPrefix(String source) {
        return source.substring(source.indexOf(":") + 1);
    }

    //Writes tagged values as properties and records RationalRose tags in InterchangeTags.config
    public void applyTags() throws FileNotFoundException, IOException{
        // Tags and values pair by index; the documentation, description and prefixed-tag handling
        // matches addAttribute in ClassImporter, but applies to the element itself.
        Vector tags = xmiElement.getConstraints();
        Vector values = xmiElement.getStereotypes();
        boolean doc = false;
        Properties prop = new Properties();
        InputStream in = new FileInputStream (IdeAccess.getIdeManager().getHomeDirectory() + FileName.toSystemNeutral("/modules/com/cyrenia/modules/interchange/InterchangeTags.config"));
        try {
        prop.load (in);
        for (int i=0; i<tags.size(); i++) {
            String s = (String)tags.elementAt(i);
            String v = (String)values.elementAt(i);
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
                if (s.startsWith("RationalRose")) {
                    if (!(prop.containsValue(s))) {
                        prop.setProperty(toJavaIdentifier(stripPrefix(s)), s);
                    }
                    ((RwiPropertyMap)element).setProperty(toJavaIdentifier(stripPrefix(s)), v);
                } else if (s.equals("persistence")){
                    // Persistence is copied raw only for DiagramObjectCreator importers; for
                    // others the value "persistent" sets a boolean flag and any other value is
                    // dropped.
                    if (this instanceof DiagramObjectCreator) {                        
                        ((RwiPropertyMap)element).setProperty(s, v);
                    } else if (v.equals("persistent")){
                        ((RwiPropertyMap)element).setProperty("persistent", true);
                    }
                } else if (v.trim().equals("")){
                    ((RwiPropertyMap)element).setProperty(s, true);
                } else {
                    ((RwiPropertyMap)element).setProperty(s, v);
                }
            }
        }
        } finally {
            in.close ();
        }
        OutputStream out1 = new FileOutputStream(IdeAccess.getIdeManager().getHomeDirectory() + FileName.toSystemNeutral("/modules/com/cyrenia/modules/interchange/InterchangeTags.config"));
        prop.store(out1, null);
        out1.close();
    }

    //
    // public methods
    //
    public void create() {
    }

    /**
     * A later call with the same id replaces the earlier entry.
     */
    public void registerElement() {
        elementsById.put(xmiElement.getId(), element);
    }

    //Returns false when a class of that name already exists; that class is used instead
    public boolean applyNameAndProperties() throws FileNotFoundException, IOException {
        // A refused name signals a clash. The class is looked up by full name, "pkg.Name", or just
        // "Name" in the unnamed package, for the current import language; if none is found, the
        // name is set below anyway.
        if(((RwiPropertyMap)element).canSetProperty("$name", name) == false){
            String path = "";
            String packString = ((RwiPropertyMap)((RwiContainer)element).getContainingPackage()).getProperty("$fullName");
            if(packString.equals("")){
                path = packString + name;
            } else {
                path = packString + "." + name;
            }
            XmiModelElement check = null;
            String holderType = "";
            SciElement classmap = SciModelAccess.getModel().findClass(StartXMIImport.language, path);
            if (classmap != null) {

                String s1 = classmap.getUniqueName();
                RwiElement getValue1 = RwiModelAccess.getModel().findElement(s1);
                // The freshly created node is deleted and the existing element adopted and
                // registered, so later references resolve to it.
                element.delete();
                element = getValue1;
                registerElement();
                return false;
            }
        }
        ((RwiPropertyMap)element).setProperty("$name", name);
        if(!stereotype.equals("")){
            ((RwiPropertyMap)element).setProperty("stereotype", stereotype);
        }
        if(visibility.equals("public")){
            ((RwiPropertyMap)element).setProperty("$public", true);
        }
        // Private and protected also clear $public, so only one visibility flag stays true.
        if(visibility.equals("private")){
            ((RwiPropertyMap)element).setProperty("$private", true);
            ((RwiPropertyMap)element).setProperty("$public", false);
        }
        if(visibility.equals("protected")){
            ((RwiPropertyMap)element).setProperty("$protected", true);
            ((RwiPropertyMap)element).setProperty("$public", false);
        }
        ((RwiPropertyMap)element).setProperty("$abstract", isAbstract);

        // Tags come last, so a tag such as "stereotype" can overwrite a value set above.
        applyTags();
        return true;
    }
}

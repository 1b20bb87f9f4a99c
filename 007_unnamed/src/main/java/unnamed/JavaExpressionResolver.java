package unnamed;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciProperty;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciJavaImportEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Resolves a dotted Java expression of the editor (a.b.c, for "go to symbol" and the method tip)
 * in the context of a Java file of the model: the first name is "this", "super", a field of the
 * class at the caret (or its superclasses), or a class named directly, through the file's
 * imports, its package or java.lang (a package-qualified name is taken part by part); every
 * further name is a field of the class reached so far, the last one may be a method.
 * resolve gives {type name, Boolean "reached through a class name" (static access), the class}
 * or null; a method found for the last name goes into ops[0].
 */
public class JavaExpressionResolver {
    /** The package of the file (SymbolBrowser). */
    public String className;
    /** The parsed file (SymbolBrowser sets sciFile, the method tip sets file). */
    public SciFile sciFile;
    public SciFile file;
    /** The outermost class at the caret, and the (inner) class at the caret. */
    public SciClass fileClass;
    public SciClass rootClass;
    public SciClass ownerClass;
    /** The method at the caret, if any. */
    public SciOperation operation;
    /** The text being resolved (for the tips). */
    public String sourceText;
    /** Short name -> qualified name, from the file's single-type imports. */
    public Hashtable aliases = new Hashtable();
    /** The packages imported on demand (import p.*). */
    public Vector onDemand = new Vector();
    public boolean importsRead = false;

    public static SciClass findClass(String qualifiedName) {
        if (qualifiedName == null || qualifiedName.length() == 0)
            return null;
        return SciModelAccess.getModel().findClass("java", qualifiedName);
    }

    private SciFile theFile() {
        return file != null ? file : sciFile;
    }

    private SciClass contextClass() {
        if (ownerClass != null)
            return ownerClass;
        if (rootClass != null)
            return rootClass;
        return fileClass;
    }

    /** Reads the file's imports into aliases and onDemand (once). */
    public void readImports() {
        if (importsRead)
            return;
        importsRead = true;
        SciFile f = theFile();
        if (f == null || f.getJavaImportList() == null)
            return;
        for (SciJavaImportEnumeration e = f.getJavaImportList().imports(); e.hasMoreElements();) {
            SciJavaImport imp = e.nextSciJavaImport();
            String text = imp.getImportText();
            if (text == null)
                continue;
            text = text.trim();
            if (text.endsWith(".*")) {
                onDemand.addElement(text.substring(0, text.length() - 2));
            } else {
                int dot = text.lastIndexOf('.');
                aliases.put(dot >= 0 ? text.substring(dot + 1) : text, text);
            }
        }
    }

    /**
     * The qualified name of a simple class name: an import alias, else the file's package, an
     * on-demand import or java.lang where such a class exists; the name itself when none does.
     */
    public String qualify(String name) {
        if (name == null || name.indexOf('.') >= 0)
            return name;
        readImports();
        String alias = (String) aliases.get(name);
        if (alias != null)
            return alias;
        String pkg = packageName();
        if (pkg != null && pkg.length() > 0 && findClass(pkg + "." + name) != null)
            return pkg + "." + name;
        for (int i = 0; i < onDemand.size(); i++) {
            String candidate = onDemand.elementAt(i) + "." + name;
            if (findClass(candidate) != null)
                return candidate;
        }
        if (findClass("java.lang." + name) != null)
            return "java.lang." + name;
        return name;
    }

    private String packageName() {
        if (className != null)
            return className;
        SciFile f = theFile();
        SciPackage p = f == null ? null : f.getContainingPackage();
        return p == null ? null : p.getQualifiedName();
    }

    /** The superclass of a class (its first non-implementation inheritance). */
    public static SciClass superclassOf(SciClass cls) {
        if (cls == null || cls.getExtendsList() == null)
            return null;
        for (SciInheritanceEnumeration e = cls.getExtendsList().inheritances(); e.hasMoreElements();) {
            SciInheritance inh = e.nextSciInheritance();
            if (!inh.isImplementation() && inh.getReferencedElement() instanceof SciClass)
                return (SciClass) inh.getReferencedElement();
        }
        return null;
    }

    /** A field of the class or its superclasses. */
    public static SciAttribute findField(SciClass cls, String name) {
        for (SciClass c = cls; c != null; c = superclassOf(c)) {
            for (SciAttributeEnumeration e = c.attributes(); e.hasMoreElements();) {
                SciAttribute a = e.nextSciAttribute();
                if (name.equals(((SciElement) a).getName()))
                    return a;
            }
        }
        return null;
    }

    /** A method of the class or its superclasses. */
    public static SciOperation findOperation(SciClass cls, String name) {
        for (SciClass c = cls; c != null; c = superclassOf(c)) {
            for (SciOperationEnumeration e = c.operations(); e.hasMoreElements();) {
                SciOperation op = e.nextSciOperation();
                if (name.equals(op.getName()))
                    return op;
            }
        }
        return null;
    }

    private SciClass classOfType(SciType type) {
        if (type == null)
            return null;
        String text = type.getCanonicalText();
        if (text == null)
            return null;
        int bracket = text.indexOf('[');
        if (bracket >= 0)
            text = text.substring(0, bracket).trim();
        return findClass(qualify(text));
    }

    /**
     * Resolves the names; null when the first name or a later one cannot be resolved.
     */
    public Object[] resolve(Named[] names, SciOperation[] ops) {
        if (names == null || names.length == 0)
            return null;
        SciClass current = null;
        boolean staticAccess = false;
        int i = 0;
        String first = names[0].getName();
        SciClass context = contextClass();

        if ("this".equals(first)) {
            current = context;
            i = 1;
        } else if ("super".equals(first)) {
            current = superclassOf(context);
            i = 1;
        } else {
            SciAttribute field = context == null ? null : findField(context, first);
            if (field != null) {
                current = classOfType(((com.cyrenia.openapi.sci.SciVariable) field).getType());
                i = 1;
            } else if (names.length == 1 && context != null && findOperation(context, first) != null) {
                if (ops != null && ops.length > 0)
                    ops[0] = findOperation(context, first);
                return new Object[] { context.getQualifiedName(), Boolean.FALSE, context };
            } else {
                // a class name, possibly package-qualified: the shortest prefix naming a class
                StringBuffer qualified = new StringBuffer();
                for (i = 0; i < names.length; i++) {
                    if (i > 0)
                        qualified.append('.');
                    qualified.append(names[i].getName());
                    String candidate = i == 0 ? qualify(qualified.toString()) : qualified.toString();
                    current = findClass(candidate);
                    if (current != null) {
                        i++;
                        break;
                    }
                }
                if (current == null)
                    return null;
                staticAccess = true;
            }
        }

        for (; i < names.length && current != null; i++) {
            String name = names[i].getName();
            SciAttribute field = findField(current, name);
            if (field != null) {
                current = classOfType(((com.cyrenia.openapi.sci.SciVariable) field).getType());
                staticAccess = false;
                continue;
            }
            SciOperation op = findOperation(current, name);
            if (op != null && i == names.length - 1) {
                if (ops != null && ops.length > 0)
                    ops[0] = op;
                return new Object[] { current.getQualifiedName(), Boolean.valueOf(staticAccess), current };
            }
            if (op != null) {
                current = classOfType(op.getReturnType());
                staticAccess = false;
                continue;
            }
            SciClass inner = findClass(current.getQualifiedName() + "." + name);
            if (inner == null)
                return null;
            current = inner;
            staticAccess = true;
        }
        if (current == null)
            return null;
        return new Object[] { current.getQualifiedName(), Boolean.valueOf(staticAccess), current };
    }

    /** Whether the element is static. */
    public static boolean isStatic(SciElement element) {
        return element != null && element.hasProperty(SciProperty.STATIC);
    }
}

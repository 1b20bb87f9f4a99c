/*
 * Static helpers that read named properties of model elements (such as "$name", "$fullName",
 * "$shapeType", "$doc" and modifier flags) and turn them into display strings, parameter lists,
 * visibility decisions and sort orders. The name helpers build on each other: qualifiedName
 * prefixes the package to nodeName, which prefixes an enclosing class name, and the comparators
 * call them. parameters produces LinkInfo objects with NamedNodeRef targets, which
 * parameterTypeList and parameterDeclarations later format. sortByName and sortReferencesByName
 * sort the Vector values of a map in place with the shared comparators.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.io.File;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class RwiUtils {

    /**
     * The node is cast to RwiContainer to reach its package. For example, nested class Inner in
     * Outer in package a.b gives "a.b.Outer.Inner". An empty package name adds no dot, giving
     * "Outer.Inner".
     */
    static public String qualifiedName(RwiNode node) {
        StringBuffer buf = new StringBuffer();
        RwiPackage pkg = ((RwiContainer) node).getContainingPackage();
        String pkgName = pkg.getProperty("$fullName");
        if (pkgName.length() > 0) buf.append(pkgName).append(".");
        buf.append(nodeName(node));
        return buf.toString();
    }

    /**
     * Only one level of enclosing class is added, so a class nested two deep shows just its
     * immediate container's name before its own.
     */
    static public String nodeName(RwiNode node) {
        StringBuffer nodeName = new StringBuffer();
        if (isNestedInClass(node))
            nodeName.append(node.getContainingNode().getProperty("$name")).append(".");
        nodeName.append(node.getProperty("$name"));
        return nodeName.toString();
    }

    /**
     * A deprecated element returns the text of its "deprecated" property instead of "$doc", so the
     * two are never combined.
     */
    static public String documentation(RwiElement element) {
        if (isDeprecated(element)) {
            return element.getProperty("deprecated");
        } else {
            return rawDocumentation(element);
        }
    }

    static public String escapedDocumentation(RwiElement element) {
        return TextUtil.escape(documentation(element));
    }

    static public String escapedRawDocumentation(RwiElement element) {
        return TextUtil.escape(rawDocumentation(element));
    }

    /**
     * Falls back to "" when "$doc" is absent, so callers can escape and print the result without a
     * null check.
     */
    static public String rawDocumentation(RwiElement element) {
        if (element.hasProperty("$doc")) {
            return element.getProperty("$doc");
        } else {
            return "";
        }
    }

    static public String mappedShapeType(RwiElement element,
                                         ResourceLookup lookup) {
        // A null element returns "" before the lookup is consulted; otherwise the raw shape type
        // is used as the lookup key.
        if (element == null) return "";
        String shape = element.getProperty("$shapeType");
        return lookup.getString(shape);
    }

    /**
     * Only the first "$files" value is used, and getAbsolutePath resolves a relative path against
     * the current working directory. Returns null when the element lists no files.
     */
    static public File firstFile(RwiElement element) {
        RwiPropertyEnumeration files = element.properties("$files");
        if (files.hasMoreElements()) {
            File file = new File(files.nextRwiProperty().getValue());
            return new File(file.getAbsolutePath());
        } else {
            return null;
        }
    }

    static public String displayName(RwiElement element) {
        StringBuffer name = new StringBuffer();
        // Class nodes go through nodeName so they show an enclosing class prefix. Every other
        // element uses "$name", with "<unnamed>" substituted for an empty name.
        if (element instanceof RwiNode
                && element.getProperty("$shapeType").equals("Class")) {
            return nodeName((RwiNode)element);
        } else {
            String elementName = element.getProperty("$name");
            if (elementName.length() == 0) elementName = "<unnamed>";
            return elementName;
        }
    }

    static public Vector referencedElements(Vector nodeReferences) {
        // Returns a vector of RwiElements from a vector of RwiReferences
        Vector nodes = new Vector();
        Enumeration iter = nodeReferences.elements();
        while (iter.hasMoreElements()) {
            nodes.add(((RwiReference)iter.nextElement()).getElement());
        }
        return nodes;
    }

    static public String memberModifiers(RwiMember member,
                                         boolean isPublic, boolean isDefault) {
        StringBuffer buf = new StringBuffer();
        // The first matching branch wins. When isPublic is false, a "$public" member falls through
        // to the protected, package-private and private checks; when isDefault is false,
        // "$packageLocal" is skipped the same way.
        if (member.hasProperty("$public") && isPublic) {
            buf.append("public ");
        } else if (member.hasProperty("$protected")) {
            buf.append("protected ");
        } else if (member.hasProperty("$packageLocal") && isDefault) {
            buf.append("(package private) ");
        } else if (member.hasProperty("$private")) {
            buf.append("private ");
        }

        RwiNode node = member.getContainingNode();
        // Members of an interface never get "abstract " or "virtual ". Otherwise abstract wins
        // over virtual, and final wins over const. For example, a public static final field of a
        // class yields "public final static ".
        if (node.hasProperty("$interface")) {
            // don't include abstract modifier of elements nested in interfaces
        } else if (member.hasProperty("$abstract")) {
            buf.append("abstract ");
        } else if (member.hasProperty("$virtual")) {
            buf.append("virtual ");
        }
        if (member.hasProperty("$final")) {
            buf.append("final ");
        } else if (member.hasProperty("$const")) {
            buf.append("const ");
        }
        if (member.hasProperty("$static")) {
            buf.append("static ");
        }
        if (member.hasProperty("$synchronized")) {
            buf.append("synchronized ");
        }
        if (member.hasProperty("$volatile")) {
            buf.append("volatile ");
        }
        return buf.toString();
    }

    /**
     * Uses the same ordering as memberModifiers but has no flag arguments, no package-private
     * branch and no "volatile ".
     */
    static public String nodeModifiers(RwiNode node) {
        StringBuffer buf = new StringBuffer();
        if (node.hasProperty("$public")) {
            buf.append("public ");
        } else if (node.hasProperty("$protected")) {
            buf.append("protected ");
        } else if (node.hasProperty("$private")) {
            buf.append("private ");
        }

        if (node.hasProperty("$interface")) {
            // don't include abstract modifier of interfaces
        } else if (node.hasProperty("$abstract")) {
            buf.append("abstract ");
        } else if (node.hasProperty("$virtual")) {
            buf.append("virtual ");
        }
        if (node.hasProperty("$final")) {
            buf.append("final ");
        } else if (node.hasProperty("$const")) {
            buf.append("const ");
        }
        if (node.hasProperty("$static")) {
            buf.append("static ");
        }
        if (node.hasProperty("$synchronized")) {
            buf.append("synchronized ");
        }

        return buf.toString();
    }

    static public String packageName(RwiPackage pkg) {
        String pkgName = pkg.getProperty("$fullName");
        // An empty full name, as for the default package, is shown as "<default>".
        if (pkgName.length() == 0) {
            pkgName = "<default>";
        }
        return pkgName;
    }

    static public Vector parameters(RwiMember member) {
        Vector parameters = new Vector();
        // For each "$parameter" property, its subproperties supply the type name, name, default
        // value and referenced type id. The type name and id form the NamedNodeRef target of the
        // resulting SimpleLinkInfo.
        RwiPropertyEnumeration paramEnum = member.properties("$parameter");
        while (paramEnum.hasMoreElements()) {
            RwiPropertyMap param = paramEnum.nextRwiProperty().getSubproperties();
            String paramTypeName = param.getProperty("$type");
            String paramName = param.getProperty("$name");
            String paramDefaultValue = param.getProperty("$initialValue");
            String paramTypeId =
                    param.getProperty("$typeReferencedElement");
            NamedNodeRef nodeRef = new ModelNodeRef(paramTypeName, paramTypeId);
            parameters.add(new SimpleLinkInfo(nodeRef, paramName, paramDefaultValue));
        }
        return parameters;
    }

    static public String parameterSignature(RwiMember member) {
        // Returns everything from the first "(" to the end, so "foo(int a, String b)" gives "(int
        // a, String b)". A missing signature or one without a parenthesis gives "".
        String sig = member.getProperty("$memberSignature");
        if (sig != null) {
            int paren_offset = sig.indexOf("(");
            if (paren_offset >= 0) {
                return sig.substring(paren_offset);
            }
        }
        return "";
    }

    static public String parameterTypeList(Enumeration parameters) {
        StringBuffer buf = new StringBuffer();
        buf.append("(");
        while (parameters.hasMoreElements()) {
            LinkInfo paramInfo = (LinkInfo)parameters.nextElement();
            NamedNodeRef type = paramInfo.getTarget();
            // A target with a resolved node prints that node's "$fullName", otherwise the raw key.
            // For example, int plus a resolved type gives "(int, pkg.Type)". The separator is
            // added only when another parameter follows.
            if (type.getNode() == null) {
                buf.append(type.getKey());
            } else {
                buf.append(type.getNode().getProperty("$fullName"));
            }
            if (parameters.hasMoreElements())
                buf.append(", ");
        }
        buf.append(")");

        return buf.toString();
    }

    static public String parameterDeclarations(Enumeration parameters,
                                               HtmlLinkFormatter formatter,
                                               String filenamePrefix) {
        StringBuffer buf = new StringBuffer();
        buf.append("(");
        while (parameters.hasMoreElements()) {
            LinkInfo paramInfo = (LinkInfo)parameters.nextElement();
            // Each parameter is printed as its formatted type, a space, then the LinkInfo's href.
            buf.append(formatType(paramInfo.getTarget(), formatter, filenamePrefix));
            buf.append(" ").append(paramInfo.getHref());
            if (parameters.hasMoreElements())
                buf.append(", ");
        }
        buf.append(")");

        return buf.toString();
    }

    static public String formatType(NamedNodeRef type, HtmlLinkFormatter formatter, String filenamePrefix) {
        StringBuffer spec = new StringBuffer();
        RwiNode node = type.getNode();
        // When the formatter returns a link for the node, the key is placed between that link and
        // formatter.getIndexName(). With no link only the key is output, and a null key
        // contributes nothing.
        String nodeLink = formatter.getLinkFor(node, filenamePrefix);
        if (nodeLink != null)
            spec.append(nodeLink);
        if (type.getKey() != null)
            spec.append(type.getKey());
        if (nodeLink != null) {
            spec.append(formatter.getIndexName());
        }
        return spec.toString();
    }

    static public NamedNodeRef returnType(RwiMember member) {
        String typeId = member.getProperty("$returnTypeReferencedElement");
        String typeName = member.getProperty("$returnType");
        return new ModelNodeRef(typeName, typeId);
    }

    // declared type of a member, as opposed to a method's return type
    static public NamedNodeRef memberType(RwiMember member) {
        String typeId = member.getProperty("$typeReferencedElement");
        String typeName = member.getProperty("$type");
        return new ModelNodeRef(typeName, typeId);
    }

    static public boolean isVisible(RwiElement el, DocletOptions options) {
        // Deprecated elements are hidden unless the "deprecated" option is set. Otherwise each
        // access property is tested against its own flag bit (1 public, 2 protected, 4
        // package-local, 8 private). With flags 1 and 2 set, for example, public and protected
        // elements show but private ones do not. An element with none of these properties is never
        // visible.
        if (isDeprecated(el) && !options.hasOption("deprecated")) {
            return false;
        }

        if ((el.hasProperty("$public") && options.hasFlag(1))
                || (el.hasProperty("$protected") && options.hasFlag(2))
                || (el.hasProperty("$packageLocal") && options.hasFlag(4))
                || (el.hasProperty("$private") && options.hasFlag(8))) {
            return true;
        } else {
            return false;
        }
    }

    static public boolean isDeprecated(RwiElement el) {
        return el.hasProperty("deprecated");
    }

    static public boolean isNestedInClass(RwiNode node) {
        // Only a direct container whose shape type is "Class" counts; a null container or any
        // other shape gives false.
        RwiNode container = node.getContainingNode();
        if (container != null) {
            String shapeType = container.getProperty("$shapeType");
            if (shapeType.equals("Class")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each comparator lowercases both names and compares them with a default-locale Collator
     * obtained on every call, so ordering follows that locale's collation rather than raw
     * character codes.
     */
    static public Comparator nodeNameComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            // sort by name, ignoring case
            RwiNode n1 = (RwiNode)o1;
            RwiNode n2 = (RwiNode)o2;
            Collator cc = Collator.getInstance();
            return cc.compare(nodeName(n1).toLowerCase(), nodeName(n2).toLowerCase());
        }

        public boolean equals(Object obj) {
            return super.equals(obj);
        }

    };

    /**
     * Ordering by qualifiedName lets the package, then the enclosing class, decide before the
     * simple name.
     */
    static public Comparator fullNameComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            // sort by full name, ignoring case
            RwiNode n1 = (RwiNode)o1;
            RwiNode n2 = (RwiNode)o2;
            Collator cc = Collator.getInstance();
            return cc.compare(qualifiedName(n1).toLowerCase(),
                    qualifiedName(n2).toLowerCase());
        }

        public boolean equals(Object obj) {
            return super.equals(obj);
        }

    };


    /**
     * The comparator sortByName applies to each group of elements.
     */
    static public Comparator elementNameComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            // sort by name, ignoring case
            RwiElement e1 = (RwiElement)o1;
            RwiElement e2 = (RwiElement)o2;
            Collator cc = Collator.getInstance();
            return cc.compare(e1.getProperty("$name").toLowerCase(),
                    e2.getProperty("$name").toLowerCase());
        }

        public boolean equals(Object obj) {
            return super.equals(obj);
        }

    };

    /**
     * Compares the "$fullName" property directly rather than building names through qualifiedName.
     */
    static public Comparator elementFullNameComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            // sort by full name, ignoring case
            RwiElement e1 = (RwiElement)o1;
            RwiElement e2 = (RwiElement)o2;
            Collator cc = Collator.getInstance();
            return cc.compare(e1.getProperty("$fullName").toLowerCase(),
                    e2.getProperty("$fullName").toLowerCase());
        }

        public boolean equals(Object obj) {
            return super.equals(obj);
        }

    };

    /**
     * Compares NamedNodeRef keys, so a null key throws.
     */
    static public Comparator typeNameComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            // sort by name, ignoring case
            NamedNodeRef r1 = (NamedNodeRef) o1;
            NamedNodeRef r2 = (NamedNodeRef) o2;
            Collator cc = Collator.getInstance();
            return cc.compare(r1.getKey().toLowerCase(), r2.getKey().toLowerCase());
        }

        public boolean equals(Object obj) {
            return super.equals(obj);
        }

    };

    /**
     * Compares the "$name" of the elements the references point to; this is the order that
     * NodeReferenceCollectionImpl's groups take after sorting.
     */
    static public Comparator referenceNameComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            // sort by name of the referenced element, ignoring case
            RwiReference r1 = (RwiReference)o1;
            RwiReference r2 = (RwiReference)o2;
            RwiElement n1 = r1.getElement();
            RwiElement n2 = r2.getElement();
            Collator cc = Collator.getInstance();
            return cc.compare(n1.getProperty("$name").toLowerCase(),
                    n2.getProperty("$name").toLowerCase());

        }

        public boolean equals(Object obj) {
            return super.equals(obj);
        }

    };

    /**
     * Sorts each Vector value in place and leaves the map's keys untouched. Every value must be a
     * Vector of RwiElement, or the cast or comparator throws.
     */
    static public void sortByName(HashMap elementMap) {
        Iterator groups = elementMap.values().iterator();
        while (groups.hasNext()) {
            final Vector elements = (Vector)groups.next();
            Collections.sort(elements, RwiUtils.elementNameComparator);
        }
    }

    /**
     * Works like sortByName but for vectors of RwiReference, ordered by referenceNameComparator.
     */
    static public void sortReferencesByName(HashMap referenceMap) {
        Iterator groups = referenceMap.values().iterator();
        while (groups.hasNext()) {
            final Vector references = (Vector)groups.next();
            Collections.sort(references, RwiUtils.referenceNameComparator);
        }
    }
}

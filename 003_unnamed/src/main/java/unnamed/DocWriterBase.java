/*
 * Renders the field and method sections of a class documentation page through the inherited markup
 * writer: detail blocks, summary tables, "inherited from" lists, extends lists and known-subclass
 * lists. Each summary method first writes the class's own members and records a key for each in a
 * HashSet: the name for fields, the name plus parameter type list for methods. It then walks the
 * supertype graph recursively and lists only inherited members whose key is not yet in that set,
 * so shadowed fields and overridden methods are dropped. Links come from the link formatter, and
 * per-element documentation from the doc model's docOf lookup. Each Enumeration argument is read
 * to its end.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

/**
 * Declares no state of its own; all output goes through the fields inherited from
 * AbstractElementWriter.
 */
public abstract class DocWriterBase extends AbstractElementWriter {

    /**
     * Passes every collaborator on to AbstractElementWriter; the methods below reach them through
     * the inherited fields linkBuilder, elementMapper, configFlags, messages and writer.
     */
    public DocWriterBase(HtmlLinkFormatter linkBuilder, DocModel elementMapper, DocletOptions configFlags, MarkupWriter out, ResourceLookup messages) {
        super(linkBuilder, elementMapper, configFlags, out, messages);
    }

    /**
     * Writes one detail block per field, in enumeration order, under a single anchored header. An
     * empty enumeration returns before anything is written, so a class without fields gets no
     * empty section.
     */
    public void writeFieldDetails(RwiNode node, Enumeration iterator, String relativePath) {
        if (!iterator.hasMoreElements()) {
            return;
        }
        writer.writeComment(" =========== FIELD DETAIL =========== ");
        // The anchor from getClassLink is followed by getOutputName, the same pairing used before
        // every section header below.
        writer.write(linkBuilder.getClassLink("field_detail"));
        writer.write(linkBuilder.getOutputName());
        writer.writeBlock("Member_Detail_Header", messages.getString("Field_Detail"));
        while (iterator.hasMoreElements()) {
            RwiMember member = (RwiMember) iterator.nextElement();
            // The doc model entry supplies the field's declared type for the declaration line.
            ElementHolder entry = (ElementSlot)elementMapper.docOf(member);
            writer.write(linkBuilder.getElementName(member));
            writer.writeBlock("Member_Header", ((RwiPropertyMap)member).getProperty("$name"));
            writer.write(linkBuilder.getOutputName());
            writer.writeStartMarker("Member_Declaration");
            writer.write(RwiUtils.memberModifiers(member, true, false));
            writer.write(RwiUtils.formatType(entry.getElement(), linkBuilder, relativePath));
            writer.write(" ");
            writer.writeBlock("Member_Declaration_Name", ((RwiPropertyMap)member).getProperty("$name"));
            writer.writeEndMarker("Member_Declaration");
            writer.writeStartMarker("Member_Description");
            // The banner appears when either the enclosing class or the field is deprecated, but
            // the choice of documentation text below looks only at the field itself.
            if (RwiUtils.isDeprecated(node) || RwiUtils.isDeprecated(member)) {
                writer.writeBlock("Member_Deprecated", "Deprecated.");
            }
            String doc;
            // A deprecated field uses documentation() and any other field rawDocumentation();
            // either way, inline links are resolved against relativePath before output.
            if (RwiUtils.isDeprecated(member)) {
                doc = RwiUtils.documentation(member);
            } else {
                doc = RwiUtils.rawDocumentation(member);
            }
            writer.writeBlock("Member_Documentation", DocTagRenderer.resolveInlineLinks(doc, relativePath, node, linkBuilder, elementMapper));
            DocTagRenderer.writeTags(member, relativePath, writer, linkBuilder,  elementMapper, configFlags, false, true);
            writer.writeEndMarker("Member_Description");
            // Checked after nextElement has consumed the current field, so a rule separates
            // entries but none follows the last one.
            if (iterator.hasMoreElements()) {
                writer.writeRule();
            }
        }
    }

    /**
     * The set starts empty and collects the names of the class's own fields. It is then shared
     * with the inherited pass, so a supertype field whose name is already present is treated as
     * shadowed and omitted. The inherited pass runs even when the class declares no fields, so a
     * page can show only inherited field lists.
     */
    public void writeFieldSummary(RwiNode node, Enumeration iterator, String relativePath) {
        HashSet summaryList = new HashSet();
        if (iterator.hasMoreElements()) {
            writer.writeComment(" =========== FIELD SUMMARY =========== ");
            writer.write(linkBuilder.getClassLink("field_summary"));
            writer.write(linkBuilder.getOutputName());
            writeMemberSummaryRows(node, iterator, messages.getString("Field_Summary"), summaryList, relativePath);
        }
        // The documented class's package is captured once here and stays fixed through the whole
        // recursive walk, so package-local supertype fields are judged against this class's
        // package.
        writeInheritedFieldSummaries(node, summaryList, relativePath, ((RwiContainer)node).getContainingPackage());
    }

    /**
     * Emits one table row per field: modifiers and type, linked name, then description. Every name
     * is added to summaryList, deprecated ones included, so later inherited passes see it as
     * taken.
     */
    private void writeMemberSummaryRows(RwiNode node, Enumeration e, String header, HashSet summaryList, String relativePath) {
        writer.writeStartMarker("Member_Summary");
        writer.writeBlock("Member_Summary_Header", header);
        for (; e.hasMoreElements(); ) {
            RwiMember member = (RwiMember) e.nextElement();
            ElementHolder memberDoc = (ElementSlot)elementMapper.docOf(member);
            String memberName = ((RwiPropertyMap)member).getProperty("$name");
            summaryList.add(memberName);
            writer.writeStartMarker("Member_Summary_Item_Row");
            writer.writeStartMarker("Member_Summary_Item_Type");
            writer.write(RwiUtils.memberModifiers(member, false, true));
            writer.write(RwiUtils.formatType(memberDoc.getElement(), linkBuilder, relativePath));
            writer.writeEndMarker("Member_Summary_Item_Type");
            writer.writeStartMarker("Member_Summary_Item_NameDescription");
            writer.writeStartMarker("Member_Summary_Item_Definition");
            writer.writeStartMarker("Member_Summary_Item_Name");
            writer.write(linkBuilder.getLinkFor(member, relativePath));
            writer.write(memberName);
            writer.write(linkBuilder.getIndexName());
            writer.writeEndMarker("Member_Summary_Item_Name");
            writer.writeEndMarker("Member_Summary_Item_Definition");
            boolean memberDeprecated = RwiUtils.isDeprecated(member);
            String descr = RwiUtils.escapedDocumentation(member);
            String description;
            // Null or empty documentation is replaced by the non-breaking-space marker string, so
            // the description cell is never empty.
            if (descr == null || descr.length() == 0) {
                description = writer.startMarker("NonBreakingSpace");  // non breaking space
            } else {
                description = DocTagRenderer.resolveInlineLinks(descr, relativePath, node, linkBuilder, elementMapper);
            }
            writer.writeStartMarker("Member_Summary_Item_Description");
            // Class-level deprecation adds the header to every row, while only a deprecated member
            // gets its text wrapped in the deprecated-description marker. The two checks around
            // the write must stay in step so the start and end markers pair up.
            if (RwiUtils.isDeprecated(node ) || memberDeprecated) {
                writer.writeBlock("Member_Summary_Deprecated_Header", "Deprecated. ");
            }
            if (memberDeprecated)
                writer.writeStartMarker("Member_Deprecated_Description");
            writer.write(description);
            if (memberDeprecated)
                writer.writeEndMarker("Member_Deprecated_Description");
            writer.writeEndMarker("Member_Summary_Item_Description");
            writer.writeEndMarker("Member_Summary_Item_NameDescription");
            writer.writeEndMarker("Member_Summary_Item_Row");
        }
        writer.writeEndMarker("Member_Summary");
    }

    /**
     * Walks supertypes depth-first. For each direct supertype it writes an "inherited from" block,
     * then recurses into that supertype before moving to the next one, so nearer types claim names
     * first along each branch. Example: if C extends B extends A and both B and A declare x, the
     * add for B's x succeeds and A's x is dropped.
     */
    private void writeInheritedFieldSummaries(RwiNode node, HashSet summaryList, String relativePath, RwiPackage currentPackage) {
        Vector immediateSuperclasses = elementMapper.superRefsOf(node);
        // A null list means no supertypes are known and ends this branch of the recursion.
        if (immediateSuperclasses == null) return;
        Enumeration supers = immediateSuperclasses.elements();
        while (supers.hasMoreElements()) {
            RwiNode currentSuper = ((NamedNodeRef) supers.nextElement()).getNode();
            // A reference that did not resolve to a node is skipped entirely, including the
            // recursive step, so nothing above it is listed.
            if (currentSuper == null) continue;
            MemberReferenceCollection currentDocumentation = (MemberReferenceCollection)elementMapper.docOf((RwiElement) currentSuper);
            RwiPropertyMap superPackage = ((RwiContainer) currentSuper).getContainingPackage();
            if (currentDocumentation == null) {
                // no generated documentation for this class, so its fields are listed without links
                Vector properFields = new Vector();
                // Only members whose $shapeType is Attribute and that pass isVisible under
                // configFlags are kept, before the access filter below.
                RwiMemberEnumeration i = currentSuper.members();
                while (i.hasMoreElements()) {
                    RwiMember member = i.nextRwiMember();
                    if (((RwiPropertyMap)member).getProperty("$shapeType").equals("Attribute") && RwiUtils.isVisible(member, configFlags)) properFields.add(member);
                }
                Vector list = new Vector();
                // True when the supertype lives in the documented class's package, which lets
                // package-local fields through filterVisibleMembers.
                boolean samePackage = ((Object)superPackage).equals(currentPackage);
                for (Enumeration g = filterVisibleMembers(properFields.elements(), samePackage); g.hasMoreElements();) {
                    RwiPropertyMap z = (RwiPropertyMap)g.nextElement();
                    // add() returns false for a name already listed by this class or a nearer
                    // supertype. Such a field is shadowed, so it is left writer.
                    if (summaryList.add(z.getProperty("$name")))
                        list.add(z);
                }
                if (!list.isEmpty()) {
                    // The anchor is fields_inherited_from_class_ followed by the supertype's
                    // qualified name, giving each supertype block its own target.
                    writer.write(linkBuilder.getClassLink("fields_inherited_from_class_" + RwiUtils.qualifiedName(currentSuper)));
                    writer.write(linkBuilder.getOutputName());
                    writer.writeStartMarker("Inherited_Member_Summary");
                    writer.writeStartMarker("Inherited_Member_Summary_Header");
                    writer.write("Fields inherited from ");
                    writer.write(((RwiPropertyMap)currentSuper).hasProperty("$interface") ? "interface " : "class ");
                    // The package's $fullName is used as a prefix; an empty name writes the bare
                    // type name. Example: package a.b and type C give a.b.C.
                    String outerClass = superPackage.getProperty("$fullName");
                    if (outerClass.length() > 0) {
                        writer.write(outerClass);
                        writer.write(".");
                    }
                    writer.write(RwiUtils.nodeName(currentSuper));
                    writer.writeEndMarker("Inherited_Member_Summary_Header");
                    writer.writeStartMarker("Inherited_Member_Summary_Items");
                    // Names are joined with a comma and space, and the separator is written only
                    // while more items remain, so there is no trailing comma.
                    for (Enumeration g = list.elements(); g.hasMoreElements(); ) {
                        RwiPropertyMap member = (RwiMember)g.nextElement();
                        writer.write(member.getProperty("$name"));
                        if (g.hasMoreElements()) writer.write(", ");
                    }
                    writer.writeEndMarker("Inherited_Member_Summary_Items");
                    writer.writeEndMarker("Inherited_Member_Summary");
                    writer.writeParagraph();
                }
            } else {
                // With a doc entry, candidates come from its nodes() list rather than from
                // members(), and only the access filter applies. Names are claimed in the shared
                // set exactly as in the branch above.
                Vector list = new Vector();
                Enumeration g = filterVisibleMembers(currentDocumentation.nodes().elements(), ((Object)superPackage).equals(currentPackage));
                for (; g.hasMoreElements();) {
                    RwiPropertyMap z = (RwiPropertyMap)g.nextElement();
                    if (summaryList.add(z.getProperty("$name"))) {
                        list.add(z);
                    }
                }
                if (!list.isEmpty()) {
                    writer.write(linkBuilder.getClassLink("fields_inherited_from_class_" + RwiUtils.qualifiedName(currentSuper)));
                    writer.write(linkBuilder.getOutputName());
                    writer.writeStartMarker("Inherited_Member_Summary");
                    writer.writeStartMarker("Inherited_Member_Summary_Header");
                    writer.write("Fields inherited from ");
                    writer.write(((RwiPropertyMap)currentSuper).hasProperty("$interface") ? "interface " : "class ");
                    String outerClass = superPackage.getProperty("$fullName");
                    if (outerClass.length() > 0) {
                        writer.write(outerClass);
                        writer.write(".");
                    }
                    // Unlike the undocumented branch, the supertype name and each field name are
                    // wrapped between getLinkFor and getIndexName output.
                    String linkPath = linkBuilder.getLinkFor(currentSuper, relativePath);
                    writer.write(linkPath);
                    writer.write(RwiUtils.nodeName(currentSuper));
                    writer.write(linkBuilder.getIndexName());
                    writer.writeEndMarker("Inherited_Member_Summary_Header");
                    writer.writeStartMarker("Inherited_Member_Summary_Items");
                    for (g = list.elements(); g.hasMoreElements();) {
                        RwiMember member = (RwiMember) g.nextElement();
                        String path = linkBuilder.getLinkFor(member, relativePath);
                        writer.write(path);
                        writer.write(((RwiPropertyMap)member).getProperty("$name"));
                        writer.write(linkBuilder.getIndexName());
                        if (g.hasMoreElements()) writer.write(", ");
                    }
                    writer.writeEndMarker("Inherited_Member_Summary_Items");
                    writer.writeEndMarker("Inherited_Member_Summary");
                    writer.writeParagraph();
                }
            }
            // Recursion reuses the same summaryList and currentPackage, so shadowing and package
            // access are judged from the documented class at every depth.
            writeInheritedFieldSummaries(currentSuper, summaryList, relativePath, currentPackage);
        }
    }

    /**
     * Copies public and protected members, plus package-local ones only when package_visibility is
     * true, into a new Vector and returns an enumeration over it; all other members are dropped.
     * The input enumeration is consumed. Example: with a public a, a $packageLocal b and a c with
     * neither flag, false yields only a and true yields a and b.
     */
    public Enumeration filterVisibleMembers(Enumeration e, boolean package_visibility) {
        Vector list = new Vector();

        while (e.hasMoreElements()) {
            RwiPropertyMap currentMember = (RwiPropertyMap) e.nextElement();

            if (currentMember.hasProperty("$public") || currentMember.hasProperty("$protected") || (currentMember.hasProperty("$packageLocal") && package_visibility)) {
                list.add(currentMember);
            }
        }

        return list.elements();
    }

    /**
     * Mirrors the inherited field walk, but the key in summaryList is the method name followed by
     * its parameter type list. Overloads therefore stay distinct, and only a supertype method with
     * the same name and parameter types as one already listed is dropped.
     */
    private void writeInheritedMethodSummaries(RwiNode node, HashSet summaryList, String relativePath, RwiPackage currentPackage) {
        Vector immediateSuperclasses = elementMapper.superRefsOf(node);
        if (immediateSuperclasses == null) return;
        Enumeration supers = immediateSuperclasses.elements();

        while (supers.hasMoreElements()) {
            RwiNode currentSuper = ((NamedNodeRef) supers.nextElement()).getNode();
            if (currentSuper == null) continue;
            MemberReferenceCollection currentDocumentation = (MemberReferenceCollection)elementMapper.docOf((RwiElement) currentSuper);
            RwiPropertyMap superPackage = ((RwiContainer) currentSuper).getContainingPackage();

            if (currentDocumentation == null) {
                // no generated documentation for this class, so its methods are listed without links
                Vector properMethods = new Vector();
                RwiMemberEnumeration i = currentSuper.members();
                while (i.hasMoreElements()) {
                    RwiMember member = i.nextRwiMember();

                    // Keeps only Operation members that are neither constructors nor destructors
                    // and that pass isVisible.
                    if (   ((RwiPropertyMap)member).getProperty("$shapeType").equals("Operation") &&
                         !((RwiPropertyMap)member).hasProperty("$constructor") &&
                         !((RwiPropertyMap)member).hasProperty("$destructor") && RwiUtils.isVisible(member, configFlags)
                         ) properMethods.add(member);
                }

                Vector list = new Vector();
                // fileExists holds whether the supertype's package equals the documented class's
                // package; it gates package-local methods in filterVisibleMembers.
                boolean fileExists = ((Object)superPackage).equals(currentPackage);
                for (Enumeration g = filterVisibleMembers(properMethods.elements(), fileExists); g.hasMoreElements();) {
                    RwiMember z = (RwiMember)g.nextElement();
                    // The parameter list is read here through RwiUtils.parameters. Example: run
                    // with no parameters found in a deeper supertype still gets its own entry if
                    // only run taking an int has been claimed so far.
                    if (summaryList.add(((RwiPropertyMap)z).getProperty("$name") +
                          RwiUtils.parameterTypeList(RwiUtils.parameters(z).elements())))
                          list.add(z);
                }

                if (!list.isEmpty()) {
                    writer.write(linkBuilder.getClassLink("methods_inherited_from_class_" + RwiUtils.qualifiedName(currentSuper)));
                    writer.write(linkBuilder.getOutputName());
                    writer.writeStartMarker("Inherited_Member_Summary");
                    writer.writeStartMarker("Inherited_Member_Summary_Header");
                    writer.write("Methods inherited from ");
                    writer.write(((RwiPropertyMap)currentSuper).hasProperty("$interface") ? "interface " : "class ");
                    String outerClass = superPackage.getProperty("$fullName");
                    if (outerClass.length() > 0) {
                        writer.write(outerClass);
                        writer.write(".");
                    }
                    writer.write(RwiUtils.nodeName(currentSuper));
                    writer.writeEndMarker("Inherited_Member_Summary_Header");
                    writer.writeStartMarker("Inherited_Member_Summary_Items");
                    for (Enumeration g = list.elements(); g.hasMoreElements();) {
                        RwiPropertyMap n = (RwiMember)g.nextElement();
                        writer.write(n.getProperty("$name"));
                        if (g.hasMoreElements()) writer.write(", ");
                    }
                    writer.writeEndMarker("Inherited_Member_Summary_Items");
                    writer.writeEndMarker("Inherited_Member_Summary");
                    writer.writeParagraph();
                }
            } else {
                Vector list = new Vector();
                Enumeration g = filterVisibleMembers(currentDocumentation.members().elements(), ((Object)superPackage).equals(currentPackage));
                for (; g.hasMoreElements();) {
                    Object z = g.nextElement();
                    // In this branch the parameter list for the key comes from the method's own
                    // doc entry via getFirst.
                    ElementCollection method = (ElementCollection)elementMapper.docOf((RwiElement) z);
                    if ( summaryList.add(((RwiPropertyMap) z).getProperty("$name") +
                         RwiUtils.parameterTypeList(method.getFirst())))
                         list.add(z);
                }

                if (!list.isEmpty()) {
                    writer.write(linkBuilder.getClassLink("methods_inherited_from_class_" + RwiUtils.qualifiedName(currentSuper)));
                    writer.write(linkBuilder.getOutputName());
                    writer.writeStartMarker("Inherited_Member_Summary");
                    writer.writeStartMarker("Inherited_Member_Summary_Header");
                    writer.write("Methods inherited from ");
                    writer.write(((RwiPropertyMap)currentSuper).hasProperty("$interface") ? "interface " : "class ");
                    String outerClass = superPackage.getProperty("$fullName");
                    if (outerClass.length() > 0) {
                        writer.write(outerClass);
                        writer.write(".");
                    }
                    // Here the supertype name and each method name are links; the undocumented
                    // branch writes them as plain text.
                    writer.write(linkBuilder.getLinkFor(currentSuper, relativePath));

                    writer.write(RwiUtils.nodeName(currentSuper));
                    writer.write(linkBuilder.getIndexName());
                    writer.writeEndMarker("Inherited_Member_Summary_Header");
                    writer.writeStartMarker("Inherited_Member_Summary_Items");
                    for (g = list.elements(); g.hasMoreElements();) {
                        RwiMember n = (RwiMember) g.nextElement();
                        String path = linkBuilder.getLinkFor(n, relativePath);
                        writer.write(path);
                        writer.write(((RwiPropertyMap) n).getProperty("$name"));
                        writer.write(linkBuilder.getIndexName());
                        if (g.hasMoreElements()) {
                            writer.write(", ");
                        }
                    }

                    writer.writeEndMarker("Inherited_Member_Summary_Items");
                    writer.writeEndMarker("Inherited_Member_Summary");
                    writer.writeParagraph();
                }
            }
            // Recurses with the same set, so a method claimed by a nearer supertype hides matching
            // ones further up.
            writeInheritedMethodSummaries(currentSuper, summaryList, relativePath, currentPackage);
        }
    }

    /**
     * Returns without output for an empty enumeration; otherwise writes the anchored Method Detail
     * header once and hands the rest of the enumeration to writeMethodDetailItems.
     */
    public void writeMethodDetails(RwiNode node, Enumeration iterator, String relativePath) {
        if (!iterator.hasMoreElements()) {
            return;
        }

        writer.writeComment(" =========== METHOD DETAIL =========== ");
        writer.write(linkBuilder.getClassLink("method_detail"));
        writer.write(linkBuilder.getOutputName());
        writer.writeBlock("Member_Detail_Header", messages.getString("Method_Detail"));
        writeMethodDetailItems(node, iterator, relativePath);
    }

    /**
     * Fills summaryList with keys for the class's own methods via the large table, then always
     * runs the inherited walk with that set, so inherited lists appear even for a class with no
     * methods of its own.
     */
    public void writeMethodSummary(RwiNode node, Enumeration iterator, String relativePath) {
        HashSet summaryList = new HashSet();

        if (iterator.hasMoreElements()) {
            writer.writeComment(" =========== METHOD SUMMARY =========== ");
            writer.write(linkBuilder.getClassLink("method_summary"));
            writer.write(linkBuilder.getOutputName());
            writeMemberSummaryTable(node, iterator, messages.getString("Method_Summary"), summaryList, relativePath, true);
        }

        writeInheritedMethodSummaries(node, summaryList, relativePath, ((RwiContainer)node).getContainingPackage());    // generate methods of super classes
    }

    /**
     * Writes a method or constructor summary table. largeSummaryTable chooses the Member_Summary
     * markers plus a type column; false uses the Member_Summary_Short markers and omits the type
     * column. summaryList may be null, in which case no keys are recorded.
     */
    public void writeMemberSummaryTable(RwiNode node, Enumeration e, String header, HashSet summaryList, String relativePath, boolean largeSummaryTable) {
        if (largeSummaryTable) {
            writer.writeStartMarker("Member_Summary");
            writer.writeBlock("Member_Summary_Header", header);
        } else {
            writer.writeStartMarker("Member_Summary_Short");
            writer.writeBlock("Member_Summary_Short_Header", header);
        }

        // each entry here represents one item in the method summary list
        while (e.hasMoreElements()) {
            RwiMember method = (RwiMember) e.nextElement();
            ElementCollection methodDoc = (ElementCollection)elementMapper.docOf(method);
            StringBuffer methodPrefix = new StringBuffer();
            // A constructor of a class nested in another class is shown with the outer name in
            // front. Example: constructor Inner of a class nested in Outer becomes Outer.Inner,
            // which is both the displayed name and the start of the key.
            if (RwiUtils.isNestedInClass(node) && ((RwiPropertyMap)method).hasProperty("$constructor")) {
                methodPrefix.append(((RwiPropertyMap)node.getContainingNode()).getProperty("$name"));
                methodPrefix.append(".");
            }
            methodPrefix.append(((RwiPropertyMap)method).getProperty("$name"));
            // The key is the name followed by the parameter type list, the same shape the
            // inherited walk builds, so matching supertype methods are suppressed there.
            if (summaryList != null) summaryList.add((methodPrefix.toString() + RwiUtils.parameterTypeList(methodDoc.getFirst())));
            writer.writeStartMarker("Member_Summary_Item_Row");
            if (largeSummaryTable) {
                writer.writeStartMarker("Member_Summary_Item_Type");
                writer.write(RwiUtils.memberModifiers(method, false, true));
                writer.write(RwiUtils.formatType(methodDoc.getElement(), linkBuilder, relativePath));
                writer.writeEndMarker("Member_Summary_Item_Type");
            }

            writer.writeStartMarker("Member_Summary_Item_NameDescription");
            writer.writeStartMarker("Member_Summary_Item_Definition");
            writer.writeStartMarker("Member_Summary_Item_Name");
            writer.write(linkBuilder.getLinkFor(method, relativePath));
            writer.write(methodPrefix.toString());
            writer.write(linkBuilder.getIndexName());
            writer.writeEndMarker("Member_Summary_Item_Name");
            // Parameter declarations follow the linked name but sit outside the name marker.
            writer.write(RwiUtils.parameterDeclarations(methodDoc.getFirst(), linkBuilder, relativePath));
            writer.writeEndMarker("Member_Summary_Item_Definition");
            boolean memberDeprecated = RwiUtils.isDeprecated(method);
            String descr = RwiUtils.escapedDocumentation(method);
            String description;
            if (descr == null || descr.length() == 0) {
                description = writer.startMarker("NonBreakingSpace");  // non breaking space
            } else {
                description = DocTagRenderer.resolveInlineLinks(descr, relativePath, node, linkBuilder, elementMapper);
            }
            writer.writeStartMarker("Member_Summary_Item_Description");
            if (RwiUtils.isDeprecated(node) || memberDeprecated) {
                writer.writeBlock("Member_Summary_Deprecated_Header", "Deprecated. ");
            }
            if (memberDeprecated) {
                writer.writeStartMarker("Member_Deprecated_Description");
            }
            writer.write(description);
            if (memberDeprecated) {
                writer.writeEndMarker("Member_Deprecated_Description");
            }
            writer.writeEndMarker("Member_Summary_Item_Description");
            writer.writeEndMarker("Member_Summary_Item_NameDescription");
            writer.writeEndMarker("Member_Summary_Item_Row");
        }
        if (largeSummaryTable) {
            writer.writeEndMarker("Member_Summary");
        } else {
            writer.writeEndMarker("Member_Summary_Short");
        }
    }

    /**
     * Writes one detail block per method: the anchored header, then a declaration with modifiers,
     * return type, name, parameters and an aligned throws list. After that come the deprecation
     * banner, documentation and tags, with a rule between blocks.
     */
    public void writeMethodDetailItems(RwiNode node, Enumeration e, String relativePath) {

        while (e.hasMoreElements()) {
            RwiMember method = (RwiMember) e.nextElement();
            String methodName = ((RwiPropertyMap)method).getProperty("$name");
            ElementCollection methodEntry = (ElementCollection)elementMapper.docOf(method);
            StringBuffer methodPrefix = new StringBuffer();
            if (RwiUtils.isNestedInClass(node) && ((RwiPropertyMap)method).hasProperty("$constructor")) {
                methodPrefix.append(((RwiPropertyMap)node.getContainingNode()).getProperty("$name"));
                methodPrefix.append(".");
            }
            methodPrefix.append(methodName);
            writer.write(linkBuilder.getElementName(method));
            writer.writeBlock("Member_Header", methodPrefix.toString());
            writer.write(linkBuilder.getOutputName());
            // column used to align the throws clause under the declaration
            int markerPosition = -4;
            writer.writeStartMarker("Member_Declaration");
            String modifiersStr = RwiUtils.memberModifiers(method, true, false);
            if (modifiersStr.length() > 0) {
                writer.write(modifiersStr);
                markerPosition += modifiersStr.length();
            }
            String thereturnType = RwiUtils.formatType(methodEntry.getElement(), linkBuilder, relativePath);
            if (thereturnType.length() > 0) {
                writer.write(thereturnType);
                writer.write(" ");
                // Columns are counted from the element's key length rather than from the written
                // thereturnType string, which formatType builds with the linkBuilder.
                markerPosition += methodEntry.getElement().getKey().length();
            }
            writer.writeBlock("Member_Declaration_Name", methodPrefix.toString());
            String params = RwiUtils.parameterDeclarations(methodEntry.getFirst(), linkBuilder, relativePath);

            writer.write(params);
            Enumeration throwsEnum = methodEntry.getSecond();
            if (throwsEnum.hasMoreElements()) {
                writer.writeLineBreak();
                // Uses methodName, not methodPrefix, so an outer-class prefix on a nested
                // constructor is not counted.
                int exceptionPrefixWidth = markerPosition + methodName.length();
                // Math.max keeps the capacity non-negative, since StringBuffer throws on a
                // negative capacity; a negative width also makes the loop append nothing.
                StringBuffer exceptionPrefix = new StringBuffer(Math.max(exceptionPrefixWidth, 0));
                for (int i = 0; i < exceptionPrefixWidth; ++i) {
                    exceptionPrefix.append(' ');
                }
                writer.write(exceptionPrefix.toString());
                writer.write(messages.getString("Throws") + " ");
                // Seven extra spaces indent each following exception past the throws word written
                // above.
                exceptionPrefix.append("       ");
                RwiPackage nodePackage = ((RwiContainer) node).getContainingPackage();

                while (throwsEnum.hasMoreElements()) {
                    NamedNodeRef exNodeRef = (NamedNodeRef) throwsEnum.nextElement();
                    RwiNode exNode = exNodeRef.getNode();
                    String exNodeName;
                    // A resolved exception in the documented class's package is shown by its short
                    // node name. An unresolved one, or one from another package, uses the
                    // reference key.
                    if (exNode != null && ((Object)((RwiContainer) exNode).getContainingPackage()).equals(nodePackage)) {
                        exNodeName = RwiUtils.nodeName(exNode);
                    }
                    else {
                        exNodeName = exNodeRef.getKey();
                    }
                    String exLinkPath = linkBuilder.getLinkFor(exNode, relativePath);
                    writer.write(exLinkPath);
                    writer.write(exNodeName);
                    writer.write(linkBuilder.getIndexName());
                    // Exceptions after the first go on new lines: a comma ends the previous line
                    // and the widened prefix starts the next.
                    if (throwsEnum.hasMoreElements()) {
                        writer.write(",");
                        writer.writeLineBreak();
                        writer.write(exceptionPrefix.toString());
                    }
                }
            }
            writer.writeEndMarker("Member_Declaration");
            writer.writeStartMarker("Member_Description");
            if (RwiUtils.isDeprecated(node) || RwiUtils.isDeprecated(method)) {
                writer.writeBlock("Member_Deprecated", "Deprecated.");
            }
            String doc;
            // As for fields, only the method's own deprecation picks documentation() over
            // rawDocumentation().
            if (RwiUtils.isDeprecated(method)) {
                doc = RwiUtils.documentation(method);
            } else {
               doc = RwiUtils.rawDocumentation(method);
            }
            writer.writeBlock("Member_Documentation", DocTagRenderer.resolveInlineLinks(doc, relativePath, node, linkBuilder, elementMapper));

            DocTagRenderer.writeTags(method, relativePath, writer, linkBuilder, elementMapper, configFlags, false, true);
            writer.writeEndMarker("Member_Description");
            if (e.hasMoreElements()) {
                writer.writeRule();
            }
        }
    }

    /**
     * Sorts the list in place with typeNameComparator, so the caller's Vector is reordered, then
     * writes the names comma-separated after the Classifier_Extends block. A null or empty list
     * writes nothing, not even the heading.
     */
    public void writeExtendsList(Vector list, String iconPath, String relativePath) {
        if (list == null || list.isEmpty()) return;

        writer.writeBlock("Classifier_Extends", iconPath);
        Collections.sort(list, RwiUtils.typeNameComparator);
        for (Enumeration el = list.elements(); el.hasMoreElements();) {
            NamedNodeRef ref = (NamedNodeRef) el.nextElement();
            RwiNode nodeRef = ref.getNode();
            // Unresolved references are written as their key, unlinked. For resolved ones, the
            // link path and getIndexName are each written only when getLinkFor returned a path,
            // keeping them paired.
            if (nodeRef != null) {
                String path = linkBuilder.getLinkFor(nodeRef, relativePath);
                if (path != null) {
                    writer.write(path);
                }
                writer.write(RwiUtils.nodeName(nodeRef));
                if (path != null) {
                    writer.write(linkBuilder.getIndexName());
                }
            }
            else {
                writer.write(ref.getKey());
            }
            if (el.hasMoreElements()) {
                writer.write(", ");
            }
        }
    }

    /**
     * Writes subclasses in enumeration order, unsorted, inside Classifier_KnownSubs markers; an
     * empty enumeration writes nothing. Each element is cast to RwiNode.
     */
    public void writeKnownSubclasses(Enumeration e, String iconPath, String relativePath) {
        if (!e.hasMoreElements()) return;

        writer.writeStartMarker("Classifier_KnownSubs");
        writer.writeBlock("Classifier_KnownSubs_Title", iconPath);
        writer.writeStartMarker("Classifier_KnownSubs_List");
        while (e.hasMoreElements()) {
            RwiNode nodeRef = (RwiNode) e.nextElement();
            String path = linkBuilder.getLinkFor(nodeRef, relativePath);
            // getIndexName is written only when a path was, so a subclass without a link appears
            // as plain text.
            if (path != null) {
                writer.write(path);
            }
            writer.write(RwiUtils.nodeName(nodeRef));
            if (path != null) {
                writer.write(linkBuilder.getIndexName());
            }
            if (e.hasMoreElements()) {
                writer.write(", ");
            }
        }
        writer.writeEndMarker("Classifier_KnownSubs_List");
        writer.writeEndMarker("Classifier_KnownSubs");
    }

}

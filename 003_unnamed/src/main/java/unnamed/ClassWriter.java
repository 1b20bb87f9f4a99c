/*
 * Renders one class page as a sequence of marked-up blocks through the inherited writer, link
 * builder, element mapper and message lookups. write drives the page from top to bottom. It writes
 * the package and class headers, an inheritance tree for Java classes, known subclasses, any
 * deprecation notice, the declaration with its extends and implements lists, and documentation and
 * tags. Summary sections then precede detail sections. Every member vector comes from the
 * NodeHolder that the element mapper keeps for the class, and each section takes a fresh
 * Enumeration because an Enumeration can be consumed only once. Helpers list inherited inner
 * classes by walking superclasses recursively, and draw an ASCII tree by recursing to the root
 * first.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;

import java.util.Enumeration;
import java.util.Vector;

public class ClassWriter extends DocWriterBase {

    public ClassWriter(HtmlLinkFormatter linkFormatter, DocModel model, DocletOptions options, MarkupWriter writer, ResourceLookup resources) {
        super(linkFormatter, model, options, writer, resources);
    }

    /**
     * Writes a member summary table after deciding the visibility flag passed with it. The flag
     * turns true as soon as any member carries $protected, $packageLocal, $private, $abstract or
     * $virtual, and the scan stops at that first hit. A list of members with none of these yields
     * false.
     */
    private void printMemberSection(RwiNode node, Vector members, String header,
                                    String qualifiedName) {
        boolean visibilityNeeded = false;
        Enumeration e = members.elements();
        while (e.hasMoreElements()) {
            RwiMember m = (RwiMember)e.nextElement();
            if (m.hasProperty("$protected") ||
                m.hasProperty("$packageLocal") ||
                m.hasProperty("$private") ||
                m.hasProperty("$abstract") ||
                m.hasProperty("$virtual")) {
                visibilityNeeded = true;
                break;
            }
        }
        // A new Enumeration is taken because the scan above may already have consumed part of the
        // first one.
        writeMemberSummaryTable(node, members.elements(), header, null, qualifiedName, visibilityNeeded);
    }

    public void write(RwiElement element) {
        RwiNode node = (RwiNode)element;
        // The mapper's info for a class is cast to NodeHolder, and every member list used below is
        // read from it.
        NodeHolder members = (NodeHolder)elementMapper.docOf((RwiElement) node);

        RwiPackage pkg = ((RwiContainer)node).getContainingPackage();
        String className = RwiUtils.nodeName(node);
        // qualifiedName is the page's title and is passed to every link and tag helper below as
        // the current page's context.
        String qualifiedName = linkBuilder.getElementTitle(node);

        writer.writeBlock("Classifier_Header_Package", ((RwiPropertyMap)pkg).getProperty("$fullName"));

        // The header is the message for the key Class, a space, and then the simple name, so a
        // class named Foo gets that message followed by " Foo".
        writer.writeBlock("Classifier_Header", new StringBuffer(messages.getString("Class")).append(" ").append(className).toString());

        // Only a node whose $language property equals "java" gets the inheritance tree; any other
        // language goes straight to the subclass list.
        if (((RwiPropertyMap)node).getProperty("$language").equals("java")) {
            printInheritanceTree(node);
        }

        //Direct Known Subclasses
        writeKnownSubclasses(members.allMembers(),
                         messages.getString("Direct_Known_Subclasses"), qualifiedName);

        writer.writeRule();

        // A deprecated class gets a fixed "Deprecated. " heading, then its documentation with
        // inline links resolved, then a paragraph break before the declaration.
        if (RwiUtils.isDeprecated(node)) {
            writer.writeBlock("Classifier_Deprecated_Header", "Deprecated. ");
            writer.writeBlock("Classifier_Deprecated_Description",
                     DocTagRenderer.resolveInlineLinks(RwiUtils.documentation((RwiElement)node), qualifiedName, node, linkBuilder, elementMapper));
            writer.writeParagraph();
        }

        //Class Signature

        writer.writeStartMarker("Classifier_Declaration");

            // Inside the Classifier_Declaration markers the declaration is written in this order:
            // modifiers, the literal "class ", the name, the extends list, then the implements
            // list.
            writer.write(RwiUtils.nodeModifiers(node));

            writer.write("class ");
            writer.writeBlock("Classifier_Name", className);

            // Superclasses come from the mapper's super references. The label is looked up under
            // Extends with the node's $language also passed, and a trailing space is appended.
            writeExtendsList(elementMapper.superRefsOf(node),
                             messages.getStringOrDefault("Extends", ((RwiPropertyMap)node).getProperty("$language")) + " ",
                             qualifiedName);

                // The implements list is taken from the holder's references, not from the mapper's
                // super references.
                writeExtendsList(members.getReferences(),
                                 messages.getStringOrDefault("Implements", ((RwiPropertyMap)node).getProperty("$language")) + " ",
                                 qualifiedName);

        writer.writeEndMarker("Classifier_Declaration");

        String doc = RwiUtils.rawDocumentation((RwiElement)node);
        // Documentation is written only when present, but a non-null empty string still produces
        // the paragraph and an empty block.
        if (doc != null) {
            doc = DocTagRenderer.resolveInlineLinks(doc, qualifiedName, node, linkBuilder, elementMapper);
                writer.writeParagraph();
                writer.writeBlock("Classifier_Documentation", doc);
        }

        // Tags are written whether or not any documentation text exists.
        DocTagRenderer.writeTags(node, qualifiedName,
                                   writer, linkBuilder, elementMapper, configFlags, true, false);


        writer.writeRule();


//NESTED CLASS SUMMARY
        Vector classes = members.getNodes();
        // Each optional section opens with an HTML comment and an anchor made from getClassLink
        // followed by getOutputName, the same pairing used before every section below.
        if (!classes.isEmpty()) {
            writer.writeComment(" =========== INNER CLASS SUMMARY =========== ");
            writer.write(linkBuilder.getClassLink("inner_summary"));
            writer.write(linkBuilder.getOutputName());
            printClassSummaryRows(node, classes.elements(), messages.getString("InnerClass_Summary"), qualifiedName);
        }

//Inherited inner class summaries
        printInheritedInnerClasses(node, qualifiedName, pkg);

//FIELD SUMMARY
        Vector fields = members.nodes();

        // Unlike the nested, constructor and destructor sections, the field summary has no
        // emptiness check here, so writeFieldSummary is left to handle an empty vector.
        writeFieldSummary(node, fields.elements(), qualifiedName);

//CONSTRUCTOR SUMMARY
        Vector constructors = members.getAttributes();
        // The constructors vector comes from getAttributes and the destructors vector from
        // getOperations. Each section is written only when its vector is non-empty.
        if (!constructors.isEmpty()) {
            writer.writeComment(" =========== CONSTRUCTOR SUMMARY =========== ");
            writer.write(linkBuilder.getClassLink("constructor_summary"));
            writer.write(linkBuilder.getOutputName());

            // printMemberSection first scans these members for the listed visibility and abstract
            // or virtual properties, then writes the table.
            printMemberSection(node, constructors, messages.getString("Constructor_Summary"), qualifiedName);

        }

//DESTRUCTOR SUMMARY
        Vector destructors = members.getOperations();
        if (!destructors.isEmpty()) {
            writer.writeComment(" =========== DESTRUCTOR SUMMARY =========== ");
            writer.write(linkBuilder.getClassLink("destructor_summary"));
            writer.write(linkBuilder.getOutputName());

            printMemberSection(node, destructors, messages.getString("Destructor_Summary"), qualifiedName);
        }
//METHOD SUMMARY
        Vector methods = members.members();
        // The method summary is written without an emptiness check, like the field summary.
        writeMethodSummary(node, methods.elements(), qualifiedName);


        // Details follow all the summaries. The fields vector is enumerated again because the
        // summary consumed its own enumeration.
        writeFieldDetails(node, fields.elements(), qualifiedName);

//constructor detail
        if (!constructors.isEmpty()) {
            // The detail sections repeat the emptiness checks from the summaries, so a constructor
            // or destructor section appears in both places or in neither.
            writer.writeComment(" =========== CONSTRUCTOR DETAIL =========== ");
            writer.write(linkBuilder.getClassLink("constructor_detail"));
            writer.write(linkBuilder.getOutputName());
            writer.writeBlock("Member_Detail_Header", messages.getString("Constructor_Detail"));
            writeMethodDetailItems(node, constructors.elements(), qualifiedName);
        }

//destructor detail
        if (!destructors.isEmpty()) {
            writer.writeComment(" =========== DESTRUCTOR DETAIL =========== ");
            writer.write(linkBuilder.getClassLink("destructor_detail"));
            writer.write(linkBuilder.getOutputName());
            // Destructor details use the Destructor_Detail heading resource, while the summary uses
            // Destructor_Summary.
            writer.writeBlock("Member_Detail_Header", messages.getString("Destructor_Detail"));
            writeMethodDetailItems(node, destructors.elements(), qualifiedName);
        }

//method detail
            writeMethodDetails(node, methods.elements(), qualifiedName);

        // Outgoing links close the page after every detail section.
        writeOutgoingLinks(node, qualifiedName);
    }

    // Lists the inner classes inherited from each superclass, walking up the hierarchy.
    private void printInheritedInnerClasses(RwiNode node, String qualifiedName, RwiPackage packageNode) {
        // The recursion below passes the original packageNode down. samePackage therefore compares
        // each ancestor's package with the package of the page's own class, not with the package
        // of the immediate subclass.
        Vector v = elementMapper.superRefsOf(node);

        // A null or empty reference vector ends this branch of the walk.
        if (v != null && !v.isEmpty()) {
            Enumeration e = v.elements();
            while(e.hasMoreElements()) {
                NamedNodeRef nodeRef = (NamedNodeRef)e.nextElement();
                RwiNode superclassNode = nodeRef.getNode();
                // A reference whose node cannot be resolved is skipped with no recursion, so the
                // walk stops along that path.
                if (superclassNode != null) {
                    NodeHolder superMembers = (NodeHolder)elementMapper.docOf(
                        (RwiElement) superclassNode);
                    RwiPropertyMap superclassPackageNode = ((RwiContainer)superclassNode).getContainingPackage();
                    // samePackage is the only context that filterVisibleMembers receives besides
                    // the candidate classes.
                    boolean samePackage = ((Object)superclassPackageNode).equals(packageNode);


                    // When the superclass has no holder, candidates are its direct subnodes whose
                    // $shapeType is "Class" and that RwiUtils.isVisible accepts under configFlags.
                    // Names in this branch are written as plain text with no links.
                    if (superMembers == null) {
                        Vector classes = new Vector();
                        RwiNodeEnumeration subnodes = superclassNode.subnodes();
                        while (subnodes.hasMoreElements()) {
                            RwiNode subnode = subnodes.nextRwiNode();
                            if (((RwiPropertyMap)subnode).getProperty("$shapeType").equals("Class") &&
                                RwiUtils.isVisible(subnode, configFlags)) {

                                classes.add(subnode);
                            }
                        }
                        Enumeration innerClasses = filterVisibleMembers(classes.elements(), samePackage);
                        if (innerClasses.hasMoreElements()) {
                            writer.write(linkBuilder.getClassLink(new StringBuffer("inner_classes_inherited_from_class_")
                                               .append(RwiUtils.qualifiedName(superclassNode)).toString()));
                            writer.write(linkBuilder.getOutputName());

                            writer.writeStartMarker("Inherited_Member_Summary");
                                writer.writeStartMarker("Inherited_Member_Summary_Header");
                                    writer.write("Inner classes inherited from class ");
                                    String classPackageName = superclassPackageNode.getProperty("$fullName");
                                    // The package prefix and dot are written only for a non-empty
                                    // $fullName, so a class in package a.b reads "a.b.Base" and
                                    // one with an empty package name reads just "Base".
                                    if (classPackageName.length() > 0) {
                                        writer.write(classPackageName);
                                        writer.write(".");
                                    }
                                    writer.write(RwiUtils.nodeName(superclassNode));
                                writer.writeEndMarker("Inherited_Member_Summary_Header");

                                writer.writeStartMarker("Inherited_Member_Summary_Items");
                                while (innerClasses.hasMoreElements()) {
                                    RwiNode classNode = (RwiNode)innerClasses.nextElement();
                                    writer.write(RwiUtils.nodeName(classNode));
                                    // hasMoreElements is checked after the current element has
                                    // been taken, so a comma follows every name except the last:
                                    // A, B, C.
                                    if (innerClasses.hasMoreElements()) {
                                        writer.write(", ");
                                    }
                                }
                                writer.writeEndMarker("Inherited_Member_Summary_Items");

                            writer.writeEndMarker("Inherited_Member_Summary");
                            writer.writeParagraph();
                        }
                    } else {
                        // When a holder exists, the superclass's nested nodes come from getNodes.
                        // Both the superclass name and each inner class name are wrapped in a link
                        // whenever getLinkFor returns a prefix.
                        Vector classes = superMembers.getNodes();
                        Enumeration innerClasses = filterVisibleMembers(classes.elements(), samePackage);
                        if (innerClasses.hasMoreElements()) {
                            writer.write(linkBuilder.getClassLink(new StringBuffer("inner_classes_inherited_from_class_")
                                               .append(RwiUtils.qualifiedName(superclassNode)).toString()));
                            writer.write(linkBuilder.getOutputName());

                            writer.writeStartMarker("Inherited_Member_Summary");
                                writer.writeStartMarker("Inherited_Member_Summary_Header");
                                    writer.write("Inner classes inherited from class ");
                                    String classPackageName = superclassPackageNode.getProperty("$fullName");
                                    if (classPackageName.length() > 0) {
                                        writer.write(classPackageName);
                                        writer.write(".");
                                    }
                                    // The prefix opens the link and getIndexName closes it, so
                                    // both are written or neither is; a null prefix leaves plain
                                    // text.
                                    String prefix = linkBuilder.getLinkFor(superclassNode, qualifiedName);
                                    if (prefix != null) {
                                        writer.write(prefix);
                                    }
                                    writer.write(RwiUtils.nodeName(superclassNode));
                                    if (prefix != null) {
                                        writer.write(linkBuilder.getIndexName());
                                    }
                                writer.writeEndMarker("Inherited_Member_Summary_Header");

                                writer.writeStartMarker("Inherited_Member_Summary_Items");
                                while (innerClasses.hasMoreElements()) {
                                    RwiNode classNode = (RwiNode)innerClasses.nextElement();
                                    prefix = linkBuilder.getLinkFor(classNode, qualifiedName);
                                    if (prefix != null) {
                                        writer.write(prefix);
                                    }
                                    writer.write(RwiUtils.nodeName(classNode));
                                    if (prefix != null) {
                                        writer.write(linkBuilder.getIndexName());
                                    }

                                    if (innerClasses.hasMoreElements()) {
                                        writer.write(", ");
                                    }
                                }
                                writer.writeEndMarker("Inherited_Member_Summary_Items");

                            writer.writeEndMarker("Inherited_Member_Summary");
                            writer.writeParagraph();
                        }
                    }

                    // Recursing after writing this section lists inner classes nearest ancestor
                    // first, depth first along each super reference in order.
                    printInheritedInnerClasses(superclassNode, qualifiedName, packageNode);
                }
            }
        }
    }

    /**
     * Writes one summary row per nested class. The containing classNode, not the nested class, is
     * the context used to resolve links in each row's documentation.
     */
    private void printClassSummaryRows(RwiNode classNode, Enumeration subclasses, String header, String qualifiedName) {

        writer.writeStartMarker("Member_Summary");
            writer.writeBlock("Member_Summary_Header", header);


            while (subclasses.hasMoreElements()) {
                RwiNode subclass = (RwiNode)subclasses.nextElement();
                String subclassName = RwiUtils.nodeName(subclass);

                writer.writeStartMarker("Member_Summary_Item_Row");

                StringBuffer modifierBuf = new StringBuffer();

                // The first property found among $public, $protected and $packageLocal sets the
                // visibility word, and a node with none of them falls back to "private ". "static
                // " follows when $static is set. A protected static node gives "protected static
                // class"; a node with no such properties gives "private class".
                modifierBuf.append((((RwiPropertyMap)subclass).hasProperty("$public") ? "public " : (((RwiPropertyMap)subclass).hasProperty("$protected") ? "protected " : (((RwiPropertyMap)subclass).hasProperty("$packageLocal") ? "(package private) " : "private ")))
                                    + (((RwiPropertyMap)subclass).hasProperty("$static") ? "static " : ""))
                                    .append("class");

                writer.writeBlock("Member_Summary_Item_Type", modifierBuf.toString());
                writer.writeStartMarker("Member_Summary_Item_NameDescription");
                    writer.writeStartMarker("Member_Summary_Item_Name");
                        String prefix = linkBuilder.getLinkFor(subclass, qualifiedName);
                        if (prefix != null) {
                            writer.write(prefix);
                        }
                        writer.write(subclassName);
                        if (prefix != null) {
                            writer.write(linkBuilder.getIndexName());
                        }
                    writer.writeEndMarker("Member_Summary_Item_Name");

                    String doc = DocTagRenderer.resolveInlineLinks(RwiUtils.escapedRawDocumentation((RwiElement)subclass),
                                                                      qualifiedName, classNode,
                                                                      linkBuilder, elementMapper);
                    // A missing or empty description is replaced by the NonBreakingSpace start
                    // marker so the description cell is never empty.
                    if (doc == null || doc.length() == 0) {
                        doc = writer.startMarker("NonBreakingSpace");
                    }
                    writer.writeBlock("Member_Summary_Item_Description", doc);
                writer.writeEndMarker("Member_Summary_Item_NameDescription");
                writer.writeEndMarker("Member_Summary_Item_Row");
            }
        writer.writeEndMarker("Member_Summary");
    }

    private void printInheritanceTree(RwiNode node) {
        Vector superclasses = elementMapper.superRefsOf(node);
        // The tree is written only when the node has at least one super reference.
        if (!superclasses.isEmpty()) {
            writer.writeStartMarker("Class_InheritanceTree");
            printInheritanceLevel(node, node);
            writer.writeEndMarker("Class_InheritanceTree");
        }
    }

    // Prints the superclass chain from the root down to node; returns the depth reached.
    private int printInheritanceLevel(RwiNode node, RwiNode startNode) {
        // Only the first super reference is followed at each level, so a node with several supers
        // shows a single chain.
        Enumeration superclasses=elementMapper.superRefsOf(node).elements();
        int height = 0;
        if (superclasses.hasMoreElements()) {
            NamedNodeRef nodeRef = (NamedNodeRef)superclasses.nextElement();
            RwiNode superclass = nodeRef.getNode();
            if (superclass != null) {
                // Recursing before printing writes the root first. height receives the number of
                // lines already printed above this one.
                height = printInheritanceLevel(superclass, startNode);
            }
            // The indent is 6*height-4 spaces. The first child of the root (height 1) gets 2
            // spaces, the next level 8, and the one after that 14. If the super reference has no
            // node, height stays 0 and j is -4, so the loop runs zero times and the connector is
            // written with no indent.
            int j = (6 * height) - 4;
            StringBuffer buffer = new StringBuffer();
            for (int i=0; i<j; i += 1) {
                buffer.append(" ");
            }
            writer.write(buffer.toString());
            writer.write("|");
            writer.writeLineBreak();
            writer.write(buffer.toString());
            writer.write("+--");
        }

        // The starting class is shown highlighted and unlinked. Ancestors are linked relative to
        // the start node's title whenever getLinkFor returns a prefix.
        if (((Object)node).equals(startNode)) {
            writer.writeStartMarker("Class_InheritanceTree_Self");
            writer.write(RwiUtils.qualifiedName(node));
            writer.writeEndMarker("Class_InheritanceTree_Self");
        } else {
            String link = linkBuilder.getLinkFor(node, linkBuilder.getElementTitle(startNode));
            if (link != null) {
                writer.write(link);
            }
            writer.write(RwiUtils.qualifiedName(node));
            if (link != null) {
                writer.write(linkBuilder.getIndexName());
            }
        }
        writer.writeLineBreak();

        // A root with no supers returns 1 and each level below adds one; the caller uses this
        // value to compute its indent.
        return height + 1;
    }
}

/*
 * Converts old-format model packages, which carry no version tag, into new diagrams in two passes
 * over the "model" root packages, both started by runConversion. Pass 0 (createPackageDiagram)
 * builds a diagram and its nodes for each package, and records in elementMap which diagram element
 * stands for each old SciClass. Pass 1 (linkPackageDiagram) uses that map to copy diagram tags,
 * add references, create links from attributes and inheritance, and apply saved positions. After
 * both passes, the entries in messages become links, LifeRect nodes are deleted and each queued
 * PackagePaster is pasted. Progress is reported through an IDE indicator keyed by the converter
 * instance, and a confirmed cancel request stops every loop.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.sci.SciModelEx;
import com.cyrenia.together.service.sci.SciPackageEx;

import java.awt.Component;
import java.io.IOException;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The state below is per conversion run: runConversion creates one converter and all maps and
 * vectors fill up across both passes, so an instance cannot be reused for a second run.
 */
public class PackageConverter {
    public static final String VERSION_TAG = "version";
    /**
     * getPackageVersion returns this value for packages that need nothing done, and
     * needsConversion compares against it.
     */
    public static final String FORMAT_VERSION = "2.0";
    public static final String OBJECT_SHAPE = "Object";
    public static final String LIFE_RECT_SHAPE = "LifeRect";
    public static final String MESSAGE_LINK_SHAPE = "MessageLink";
    public static final String MESSAGE_Y = "messageY";
    public static final String SENDING_INSTANT = "sendingInstant";
    public static final String NUMBER = "number";
    public static final String SEQUENCE_NUMBER = "sequenceNumber";
    public static final String PROCESSING_DURATION = "processingDuration";
    public static final String MESSAGE_TYPE = "messageType";
    public static final String DIAGRAM_VIEW_TYPE = "diagramViewType";
    public static final String COLLABORATION_VIEW_POSITIONS = "collaborationViewPositions";
    public static final String SEQUENCE_VIEW_POSITIONS = "sequenceViewPositions";
    public static final String SEQUENCE_DIAGRAM = "SequenceDiagram";
    public static final String CLASS_DIAGRAM = "ClassDiagram";
    public static final String REVERSE_LINK = "reverseLink";
    /**
     * Set by reportProgress only after the user confirms a cancel request; the conversion loops
     * test it after each step and stop early.
     */
    public boolean cancelled;
    /**
     * Stays false until the first package to convert is met, when canConvert sets it;
     * runConversion reads it to tell whether any package was converted.
     */
    public boolean proceed;
    /**
     * One PackagePaster per diagram created in pass 0, pasted in creation order by cleanUp.
     */
    public Vector packageResults;
    /**
     * Maps each old SciClass to its new element: the header (first) class of a package maps to its
     * ClassDiagram, the other classes to their RwiNode. findElementByName reads it, so pass 1 and
     * convertMessages depend on pass 0 having filled it.
     */
    public Hashtable elementMap;
    /**
     * Maps each SciAttribute to the RwiLink built from it, so findElementByPath can find links of
     * design-language elements when positions are applied.
     */
    public Hashtable attributeLinks;
    /**
     * SciClasses whose shapeType tag is LifeRect, gathered by convertClassNode; reset for each
     * package before its nodes are built, then passed to layout.arrange.
     */
    public Vector lifeRects;
    /**
     * Read by convertMessages as AttributeEntry items and passed to layout.arrange with the life
     * rectangles of each package.
     */
    public Vector messages;
    public DiagramLayout layout;
    /**
     * Diagram elements of LifeRect classes, gathered in pass 1 and deleted by cleanUp once
     * messages have been drawn between their containing nodes.
     */
    public Vector lifeRectNodes;
    /**
     * Built on first use by initOptionTable; keys are an option name and value joined by a
     * newline.
     */
    public Hashtable optionDefaults;
    /**
     * Built on first use by mapOptionKey; maps old option names to new config keys.
     */
    public Hashtable optionNames;

    public PackageConverter() {
        cancelled = false;
        proceed = false;
        packageResults = new Vector();
        elementMap = new Hashtable();
        attributeLinks = new Hashtable();
        lifeRects = new Vector();
        messages = new Vector();
        layout = new DiagramLayout();
        lifeRectNodes = new Vector();
        optionDefaults = null;
        optionNames = null;
    }

    /**
     * Copies one tag onto a link. When attributeentry is non-null (message conversion), some tag
     * names are translated instead; each translated branch returns, so the tag is not also added
     * under its old name. Without an entry, or for any other name, the tag is added unchanged.
     */
    private void applyLinkProperty(RwiLink rwilink, String name, String value, String linkType, AttributeEntry attributeentry)
    {
        if(attributeentry != null)
        {
            // The sending instant comes from the entry's type name, not from the tag value.
            if("messageY".equals(name))
            {
                rwilink.setProperty("sendingInstant", attributeentry.getTypeName());
                return;
            }
            if("number".equals(name))
            {
                rwilink.setProperty("sequenceNumber", attributeentry.getValueText());
                return;
            }
            if("sync".equals(name))
            {
                rwilink.setProperty("$controlFlowType", value);
                return;
            }
            if("messageType".equals(name))
            {
                if("creation".equals(value))
                    rwilink.setProperty("$creationMessage", true);
                else
                if("destruction".equals(value))
                    rwilink.setProperty("$destructionMessage", true);
                return;
            }
            // Only values with a '#' after the first character are looked up by old unique name in
            // the project language. A value such as "#x" falls through to addProperty, and a value
            // that is not found is dropped.
            if("operation".equals(name) && value != null && value.lastIndexOf('#') > 0)
            {
                SciElement sclielement = ((SciModelEx)SciModelAccess.getModel()).findElementByOldUniqueName(DiagramModel.getProjectLanguage(), value);
                if(sclielement != null)
                    rwilink.setProperty("operation", sclielement.getUniqueName());
                return;
            }
        }
        rwilink.addProperty(name, value);
    }

    /**
     * Writes "key=value\r\n" only when the value differs from the default config's value, so the
     * diagram stores only overrides. A null key (an option mapOptionKey does not know) or a null
     * value writes nothing.
     */
    private void appendConfigDifference(StringBuffer stringbuffer, String key, String value)
    {
        IPropertiesRO ipropertiesro = IdeConfigManagerAccess.getConfigManager().getConfig("$default");
        if(value == null || key == null)
            return;
        if(!value.equals(ipropertiesro.getProperty(key, null)))
            stringbuffer.append((new StringBuffer(String.valueOf(key))).append("=").append(value).append("\r\n").toString());
    }

    /**
     * Closes the active project when a cancel is confirmed; veto and I/O errors are ignored so
     * cancellation goes on either way.
     */
    private void closeProject()
    {
        try
        {
            IdeProjectManagerAccess.getProjectManager().getActiveProject().close(true);
        }
        catch(VetoException _ex) { }
        catch(IOException _ex) { }
    }

    /**
     * Builds the new link for an old attribute that has a shapeType tag. The target is the class
     * named by the attribute's type, and the old shape name picks the new link kind. It returns
     * null when the target, the tag or a needed containing node is missing, when the link cannot
     * be created, or for a skipped dependency. On success it records the link in attributeLinks
     * and copies the remaining tags as properties.
     */
    private RwiLink createAttributeLink(SciAttribute sciattribute, SciClass sciclass, RwiElement rwielement, AttributeEntry attributeentry)
    {
        RwiElement rwielement1 = findElementByName(((SciReference)((SciVariable)sciattribute).getType()).getReferenceText());
        if(rwielement1 == null)
            return null;
        SciTagList scitaglist = ((SciElement)sciattribute).getTagList();
        String linkType = scitaglist.getTagValue("shapeType");
        if(linkType == null)
            return null;
        // Set only for an old UsageLink; once the tags are copied it marks the new DependencyLink
        // with an Autodependency property.
        boolean autoDependency = false;
        // Example: an AssociationLink from a class tagged Actor or UseCase becomes
        // CommunicatesLink, and from any other class AssociatesLink. Names not matched here, such
        // as MessageLink, pass through unchanged.
        if(linkType.equals("AssociationLink"))
        {
            String classShape = ((SciElement)sciclass).getTagList().getTagValue("shapeType");
            if("Actor".equals(classShape) || "UseCase".equals(classShape))
                linkType = "CommunicatesLink";
            else
                linkType = "AssociatesLink";
        } else
        if(linkType.equals("AggregationLink"))
            linkType = "AggregatesLink";
        else
        if(linkType.equals("UsageLink"))
        {
            linkType = "DependencyLink";
            autoDependency = true;
        } else
        if(linkType.equals("UsesLink"))
            linkType = "IncludesLink";
        RwiLink rwilink;
        if(attributeentry != null)
        {
            // Messages are drawn between the containing nodes of the life rectangles
            if(!(rwielement instanceof RwiNode))
                return null;
            // With an entry, the source is the node that contains the given node, not the node
            // itself.
            RwiElement rwielement2 = ((RwiNode)rwielement).getContainingNode();
            if(rwielement2 == null)
                return null;
            // For messages the target also moves up to its containing node, so both ends sit on
            // the containing nodes and not on the life rectangles.
            if("MessageLink".equals(linkType))
            {
                if(!(rwielement1 instanceof RwiNode))
                    return null;
                rwielement1 = ((RwiNode)rwielement1).getContainingNode();
                if(rwielement1 == null)
                    return null;
            }
            // Other kinds with an entry keep the original target and only move the source.
            rwilink = rwielement2.createOutgoingLink(linkType, rwielement1);
        } else
        if("true".equals(scitaglist.getTagValue("reverseLink")))
            rwilink = rwielement1.createOutgoingLink(linkType, rwielement);
        else
        if(linkType.equals("DependencyLink") && !"design".equals(((RwiPropertyMap)rwielement1).getProperty("$language")) && "Object".equals(((RwiPropertyMap)rwielement).getProperty("$shapeType")))
            return null;
        else
            rwilink = rwielement.createOutgoingLink(linkType, rwielement1);
        // createOutgoingLink can refuse a kind or an end pair; such cases are traced and skipped.
        if(rwilink == null)
        {
            RwiDiagnostics.traceImpl((new StringBuffer("---- Convert package: cannot create link:")).append(linkType).append(" from ").append(rwielement1).toString());
            return null;
        }
        // Recorded before the tags are copied, so findElementByPath can resolve the link by its
        // attribute later.
        attributeLinks.put(sciattribute, rwilink);
        SciTagEnumeration scitagenumeration = scitaglist.tags();
        while(scitagenumeration.hasMoreElements()) 
        {
            SciTag scitag = scitagenumeration.nextSciTag();
            String tagName = scitag.getName();
            // Tags without a name are taken as documentation.
            if(tagName == null)
                tagName = "$doc";
            // A "note" tag also becomes documentation, but only when the list has no value for the
            // unnamed tag, so it does not clash with one.
            if("note".equals(tagName) && scitaglist.getTagValue(null) == null)
                tagName = "$doc";
            // shapeType and reverseLink only steer how the link is built, so they are not copied.
            if(!"shapeType".equals(tagName) && !"reverseLink".equals(tagName))
                applyLinkProperty(rwilink, tagName, scitag.getValue(), linkType, attributeentry);
        }
        if(autoDependency)
            rwilink.setProperty("Autodependency", "");
        return rwilink;
    }

    /**
     * Turns each queued message entry into a link from the element of the attribute's containing
     * class. It runs after both passes, because the ends are found through elementMap and the
     * project model. A message whose link cannot be made is skipped, and the entry's name becomes
     * processingDuration on the ones that are made.
     */
    private void convertMessages()
    {
        for(int i = 0; i < messages.size(); i++)
        {
            AttributeEntry attributeentry = (AttributeEntry)messages.elementAt(i);
            SciAttribute sciattribute = attributeentry.getAttribute();
            SciClass sciclass = ((SciMember)sciattribute).getContainingClass();
            RwiLink rwilink = createAttributeLink(sciattribute, sciclass, (RwiElement)elementMap.get(sciclass), attributeentry);
            if(rwilink != null)
                rwilink.setProperty("processingDuration", attributeentry.getName());
        }

    }

    /**
     * Maps an old class to its new node and copies the class tags onto it. The node name comes
     * from the alias tag, then the name tag, then the element's own name. Attributes without
     * shapeType (untyped links are handled in pass 1) become either internal transitions, when the
     * type is "Activity", or nested subnodes, when the type names another class of the same old
     * package. The subnode case recurses, so nesting can be of any depth.
     */
    private void convertClassNode(SciClass sciclass, RwiNode rwinode, Hashtable hashtable, String shape, ClassDiagram classdiagram)
    {
        elementMap.put(sciclass, rwinode);
        SciTagList scitaglist = ((SciElement)sciclass).getTagList();
        String nodeName = scitaglist.getTagValue("alias");
        if(nodeName == null)
            nodeName = scitaglist.getTagValue("name");
        if(nodeName == null)
            nodeName = ((SciElement)sciclass).getName();
        rwinode.setProperty("$name", nodeName);
        SciTagEnumeration scitagenumeration = scitaglist.tags();
        do
        {
            if(!scitagenumeration.hasMoreElements())
                break;
            SciTag scitag = scitagenumeration.nextSciTag();
            String tagName = scitag.getName();
            if(tagName == null)
                tagName = "$doc";
            if("note".equals(tagName) && scitaglist.getTagValue(null) == null)
                tagName = "$doc";
            String tagValue = scitag.getValue();
            // The shape tag is not copied; it only marks LifeRect classes for layout.
            if("shapeType".equals(tagName))
            {
                if("LifeRect".equals(tagValue))
                    lifeRects.addElement(sciclass);
            } else
            if(shape.equals("Note"))
            {
                if("Text".equals(tagName))
                    rwinode.setProperty("text", scitag.getValue());
            } else
            if(!tagName.equals("alias") && !tagName.equals("name"))
            {
                if(shape.equals("Object"))
                {
                    // Object nodes rename the old value "transitory" to "transient"; their
                    // positions tag sets the node position instead of becoming a property.
                    if(tagValue.equals("transitory"))
                        tagValue = "transient";
                    if(tagName.equals("positions"))
                    {
                        classdiagram.setPosition(rwinode, tagValue);
                    } else
                    {
                        rwinode.addProperty(tagName, tagValue);
                    }
                } else
                {
                    rwinode.addProperty(tagName, tagValue);
                }
            }
        } while(true);
        SciAttributeEnumeration sciattributeenumeration = sciclass.attributes();
        while(sciattributeenumeration.hasMoreElements()) 
        {
            SciAttribute sciattribute = sciattributeenumeration.nextSciAttribute();
            String typeName = ((SciReference)((SciVariable)sciattribute).getType()).getReferenceText();
            SciTagList scitaglist1 = ((SciElement)sciattribute).getTagList();
            if(scitaglist1.getTagValue("shapeType") == null)
                if("Activity".equals(typeName))
                {
                    RwiPropertyMap rwipropertymap = rwinode.createMember("InternalTransition");
                    if(rwipropertymap != null)
                    {
                        String action = scitaglist1.getTagValue("internalTransition");
                        if(action != null)
                            rwipropertymap.setProperty("action", action);
                        String eventName = scitaglist1.getTagValue("eventName");
                        if(eventName != null)
                            rwipropertymap.setProperty("name", eventName);
                    }
                } else
                {
                    // The table holds only the classes of the package being converted, keyed by
                    // qualified name, so types from outside never become subnodes.
                    SciClass sciclass1 = (SciClass)hashtable.get(typeName);
                    if(sciclass1 != null)
                    {
                        String subnodeShape = ((SciElement)sciclass1).getTagList().getTagValue("shapeType");
                        ClassWrapper modelnode = (ClassWrapper)rwinode.createSubnode(subnodeShape);
                        if(modelnode != null)
                        {
                            // The new node is registered by unique name before its contents are
                            // converted, so the nested conversion can resolve it.
                            DiagramModel.registerReference(modelnode.getUniqueName(), (SciElement)ElementDomain.getSciObject(modelnode));
                            convertClassNode(sciclass1, modelnode, hashtable, subnodeShape, classdiagram);
                        }
                    }
                }
        }
    }

    /**
     * Translates the old options text (key=value lines) into config overrides stored on the
     * diagram. Example: option.associationLinks=~DrawDirected gives
     * option.associationLinks.directed=All and showAttribute=No, each written only when it differs
     * from the default config. Other keys are renamed by mapOptionKey and translated by
     * translateOption.
     */
    private void convertOptions(String optionsText, ClassDiagram classdiagram)
    {
        if(optionsText == null)
            return;
        StringBuffer stringbuffer = new StringBuffer();
        Properties properties = parseProperties(optionsText);
        // Coad notation changes how "Notation Dependent" is translated for detail and links.
        boolean coad = "Coad".equals(properties.getProperty("option.notation"));
        Enumeration enumeration = properties.propertyNames();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            String key = (String)enumeration.nextElement();
            if(key != null)
            {
                String value = properties.getProperty(key);
                if(key.equals("option.associationLinks"))
                {
                    if(value.indexOf("~DrawDirected") >= 0)
                        appendConfigDifference(stringbuffer, "option.associationLinks.directed", "All");
                    else
                        appendConfigDifference(stringbuffer, "option.associationLinks.directed", "No");
                    if(value.indexOf("~LinksAsAttributes") >= 0)
                        appendConfigDifference(stringbuffer, "option.associationLinks.showAttribute", "All");
                    else
                        appendConfigDifference(stringbuffer, "option.associationLinks.showAttribute", "No");
                } else
                {
                    appendConfigDifference(stringbuffer, mapOptionKey(key), translateOption(key, value, coad));
                }
            }
        } while(true);
        classdiagram.setOptionsText(stringbuffer.toString());
    }

    /**
     * Pass 0 for one old package. The first class is a header whose tags describe the diagram: its
     * shapeType picks the diagram type, and a containing file name ending in "vfPackage" makes the
     * diagram physical. The diagram is created in the parent package. Each header attribute
     * without shapeType names a member class: classes of this package become new nodes, and other
     * classes are looked up in the project language and added as references. The method expects
     * the package to have at least one file and one class.
     */
    private void createPackageDiagram(SciPackage scipackage)
    {
        // Reporting comes before the cancel check, so a cancel confirmed here stops this package
        // at once.
        reportProgress((new StringBuffer("1 -- Convert package: ")).append(scipackage.files().nextSciFile().getQualifiedName()).toString());
        if(cancelled)
            return;
        SciClassEnumeration sciclassenumeration = scipackage.classes();
        // The header is taken first, so the loop below indexes only the remaining classes.
        SciClass sciclass = sciclassenumeration.nextSciClass();
        SciTagList scitaglist = ((SciElement)sciclass).getTagList();
        boolean physicalPackage = false;
        SciFile scifile = ((SciObject)sciclass).getContainingFile();
        if(scifile != null && scifile.getName().endsWith("vfPackage"))
            physicalPackage = true;
        String diagramType = scitaglist.getTagValue("shapeType");
        if("Sequence".equals(diagramType))
            diagramType = "SequenceDiagram";
        if("Package".equals(diagramType))
            diagramType = "ClassDiagram";
        ClassDiagram classdiagram = PackageWrapper.createDiagramIn(diagramType, physicalPackage, scipackage.getParentPackage(), false);
        DiagramModel.registerReference(classdiagram.getUniqueName(), (SciElement)ElementDomain.getSciObject(classdiagram));
        elementMap.put(sciclass, classdiagram);
        // A physical package diagram keeps its own name; others take the header class's name.
        if(!physicalPackage)
            ((BaseReference)classdiagram).setProperty("$name", ((SciElement)sciclass).getName());
        Hashtable hashtable = new Hashtable();
        Enumeration enumeration = sciclassenumeration;
        while(enumeration.hasMoreElements()) 
        {
            SciElement sciclass1 = sciclassenumeration.nextSciClass();
            hashtable.put(sciclass1.getQualifiedName(), sciclass1);
        }
        // Reset per package, so layout.arrange below sees only this package's life rectangles.
        lifeRects = new Vector();
        PackageWrapper packagewrapper = (PackageWrapper)classdiagram.getDesignRwiPackage();
        SciAttributeEnumeration sciattributeenumeration = sciclass.attributes();
        do
        {
            if(!sciattributeenumeration.hasMoreElements())
                break;
            SciAttribute sciattribute = sciattributeenumeration.nextSciAttribute();
            SciTagList scitaglist1 = ((SciElement)sciattribute).getTagList();
            if(scitaglist1.getTagValue("shapeType") == null)
            {
                String typeName = ((SciReference)((SciVariable)sciattribute).getType()).getReferenceText();
                SciClass sciclass2 = (SciClass)hashtable.get(typeName);
                if(sciclass2 != null)
                {
                    String shape = ((SciElement)sciclass2).getTagList().getTagValue("shapeType");
                    // A node of the header's shape kind is created in the diagram's design
                    // package, then filled by convertClassNode.
                    ClassWrapper modelnode = (ClassWrapper)packagewrapper.createNode(shape);
                    if(modelnode == null)
                    {
                        RwiDiagnostics.traceImpl((new StringBuffer("---- Convert package: cannot create node:")).append(shape).toString());
                    } else
                    {
                        DiagramModel.registerReference(modelnode.getUniqueName(), (SciElement)ElementDomain.getSciObject(modelnode));
                        convertClassNode(sciclass2, modelnode, hashtable, shape, classdiagram);
                        classdiagram.addReference(modelnode);
                    }
                } else
                {
                    // Not part of the old package: reference the class from the project model
                    sciclass2 = SciModelAccess.getModel().findClass(DiagramModel.getProjectLanguage(), typeName);
                    if(sciclass2 != null)
                    {
                        RwiReference rwireference1 = classdiagram.addReference(DiagramModel.wrapObject((SciObject)sciclass2));
                        // A class living in the diagram's parent package is marked as not
                        // imported.
                        if(sciclass2.getContainingPackage().equals(scipackage.getParentPackage()))
                            ClassDiagram.setImportedFlag(((SciElementReference)rwireference1).getSciClass(), false);
                    }
                }
            }
        } while(true);
        layout.arrange(lifeRects, messages);
        // Pasting is deferred to cleanUp, after every link and message exists.
        packageResults.addElement(new PackagePaster(classdiagram.getClassElement().getContainingPackage(), scipackage, scipackage.getParentPackage()));
    }

    /**
     * Pass 1 for one old package; it finds the diagram made in pass 0 through the header class. It
     * copies header tags, except shape, layout and filter tags, onto the diagram, converting
     * options and url tags. It then adds references to converted classes of other packages,
     * creates dependency and attribute links, and last applies saved positions. Positions come
     * last because findElementByPath resolves link paths, which must already exist.
     */
    private void linkPackageDiagram(SciPackage scipackage)
    {
        reportProgress((new StringBuffer("2 -- Convert package: ")).append(scipackage.files().nextSciFile().getQualifiedName()).toString());
        if(cancelled)
            return;
        SciClassEnumeration sciclassenumeration = scipackage.classes();
        SciClass sciclass = sciclassenumeration.nextSciClass();
        ClassDiagram classdiagram = (ClassDiagram)elementMap.get(sciclass);
        SciTagEnumeration scitagenumeration = ((SciElement)sciclass).getTagList().tags();
        do
        {
            if(!scitagenumeration.hasMoreElements())
                break;
            SciTag scitag = scitagenumeration.nextSciTag();
            String tagName = scitag.getName();
            if(tagName == null)
                tagName = "$doc";
            if("note".equals(tagName) && ((SciElement)sciclass).getTagList().getTagValue(null) == null)
                tagName = "$doc";
            String tagValue = scitag.getValue();
            if(!tagName.equals("shapeType") && !tagName.equals("positions"))
                if(tagName.equals("options"))
                    convertOptions(scitag.getValue(), classdiagram);
                else
                if(!tagName.equals("filters") && !tagName.equals("diagramViewType") && !tagName.equals("collaborationViewPositions") && !tagName.equals("sequenceViewPositions") && !tagName.equals("source"))
                    if(tagName.equals("url"))
                    {
                        // Example: "(<b>pkg.D</b>)" becomes "<b>pkg.D</b>"; a bold value is
                        // treated as a hyperlink, any other value is stored as the url property.
                        if(tagValue != null && tagValue.startsWith("(") && tagValue.endsWith(")"))
                            tagValue = tagValue.substring(1, tagValue.length() - 1);
                        // A bold url refers to another diagram element: turn it into a hyperlink
                        if(tagValue != null && tagValue.length() > "<b></b>".length() && tagValue.startsWith("<b>") && tagValue.endsWith("</b>"))
                        {
                            // With no source tag, the bold name is looked up as a design element.
                            // If it is not found the tag is dropped; if it maps to a converted
                            // element, the diagram gets a Hyperlink to it and the tag is not
                            // stored.
                            String source = ((SciElement)sciclass).getTagList().getTagValue("source");
                            if(source == null)
                            {
                                SciElement sciobject = ((SciModelEx)SciModelAccess.getModel()).findElementByOldUniqueName("design", tagValue.substring("<b>".length(), tagValue.length() - "</b>".length()));
                                if(sciobject == null)
                                    continue;
                                RwiElement rwielement = (RwiElement)elementMap.get(sciobject);
                                if(rwielement != null)
                                {
                                    ((ModelPartUtil)classdiagram).createOutgoingLink("Hyperlink", rwielement);
                                    continue;
                                }
                            }
                            // With a source tag, the source is looked up in the project language,
                            // then as a design class through elementMap, and the source element
                            // gets a Hyperlink to this diagram. A bold url never becomes a
                            // property.
                            SciElement sciobject2 = ((SciModelEx)SciModelAccess.getModel()).findElementByOldUniqueName(DiagramModel.getProjectLanguage(), source);
                            Object obj = null;
                            RwiElement rwielement3;
                            if(sciobject2 == null)
                            {
                                SciElement sciobject1 = ((SciModelEx)SciModelAccess.getModel()).findElementByOldUniqueName("design", source);
                                if(!(sciobject1 instanceof SciClass))
                                    continue;
                                rwielement3 = (RwiElement)elementMap.get(sciobject1);
                            } else
                            {
                                rwielement3 = DiagramModel.wrapObject((SciObject)sciobject2);
                            }
                            if(rwielement3 != null)
                                rwielement3.createOutgoingLink("Hyperlink", classdiagram);
                            continue;
                        }
                        ((BaseReference)classdiagram).setProperty(tagName, tagValue);
                    } else
                    {
                        ((BaseReference)classdiagram).setProperty(tagName, tagValue);
                    }
        } while(true);
        SciAttributeEnumeration sciattributeenumeration = sciclass.attributes();
        do
        {
            if(!sciattributeenumeration.hasMoreElements())
                break;
            SciAttribute sciattribute = sciattributeenumeration.nextSciAttribute();
            SciTagList scitaglist1 = ((SciElement)sciattribute).getTagList();
            if(scitaglist1.getTagValue("shapeType") == null)
            {
                String typeName = ((SciReference)((SciVariable)sciattribute).getType()).getReferenceText();
                SciClass sciclass2 = SciModelAccess.getModel().findClass("design", typeName);
                // Classes of this package were placed in pass 0; only classes converted from other
                // packages are added as references here.
                if(sciclass2 != null && !sciclass2.getContainingPackage().equals(scipackage))
                {
                    RwiElement rwielement1 = (RwiElement)elementMap.get(sciclass2);
                    if(rwielement1 != null)
                    {
                        RwiReference rwireference = classdiagram.addReference(rwielement1);
                        // For a reference to another physical package diagram, the imported flag
                        // is cleared when the parent of that class's package shares a parent with
                        // this package.
                        if((rwireference instanceof SciElementReference) && (rwielement1 instanceof ClassDiagram) && ((ClassDiagram)rwielement1).hasPhysicalPackage())
                        {
                            SciPackage scipackage1 = sciclass2.getContainingPackage().getParentPackage();
                            if(scipackage1 != null && scipackage.getParentPackage().equals(scipackage1.getParentPackage()))
                                ClassDiagram.setImportedFlag(((SciElementReference)rwireference).getSciClass(), false);
                        }
                    }
                }
            }
        } while(true);
        // Continues the first enumeration, which already skipped the header. For each Object
        // class, only the first extends entry becomes a DependencyLink.
        while(sciclassenumeration.hasMoreElements())
        {
            SciClass sciclass1 = sciclassenumeration.nextSciClass();
            RwiElement rwielement2 = (RwiElement)elementMap.get(sciclass1);
            if(rwielement2 != null && "Object".equals(((SciElement)sciclass1).getTagList().getTagValue("shapeType")))
            {
                SciInheritanceEnumeration sciinheritanceenumeration = sciclass1.getExtendsList().inheritances();
                if(sciinheritanceenumeration.hasMoreElements())
                {
                    RwiElement rwielement4 = findElementByName(sciinheritanceenumeration.nextSciInheritance().getText());
                    if(rwielement4 != null)
                        rwielement2.createOutgoingLink("DependencyLink", rwielement4);
                }
            }
        }

        // A fresh enumeration, so the header class is included; its attributes get links from the
        // diagram element.
        SciClassEnumeration sciclassenumeration1 = scipackage.classes();
        while(sciclassenumeration1.hasMoreElements())
        {
            SciClass sciclass1 = sciclassenumeration1.nextSciClass();
            RwiElement rwielement2 = (RwiElement)elementMap.get(sciclass1);
            if(rwielement2 != null)
            {
                String shape = ((SciElement)sciclass1).getTagList().getTagValue("shapeType");
                // LifeRect elements get no attribute links and are kept for deletion in cleanUp.
                if("LifeRect".equals(shape))
                    lifeRectNodes.addElement(rwielement2);
                if(!"LifeRect".equals(shape))
                {
                    SciAttributeEnumeration sciattributeenumeration1 = sciclass1.attributes();
                    while(sciattributeenumeration1.hasMoreElements())
                        createAttributeLink(sciattributeenumeration1.nextSciAttribute(), sciclass1, rwielement2, null);
                }
            }
        }

        SciTagList scitaglist = ((SciElement)sciclass).getTagList();
        // General positions go first, then the sequence view positions, both on the current view.
        applyPositions(scitaglist.getTagValue("positions"), classdiagram);
        applyPositions(scitaglist.getTagValue("sequenceViewPositions"), classdiagram);
        if("SequenceDiagram".equals(((BaseReference)classdiagram).getProperty("$shapeType")))
        {
            // Collaboration view positions are applied while $viewType is set to the collaboration
            // view, so they land on that view; the type is then reset.
            String positions = scitaglist.getTagValue("collaborationViewPositions");
            if(positions != null)
            {
                ((BaseReference)classdiagram).setProperty("$viewType", "collaborationView");
                applyPositions(positions, classdiagram);
                ((BaseReference)classdiagram).setProperty("$viewType", null);
            }
            // Sets the final view type only if the old diagram was last shown as a collaboration
            // diagram.
            String viewType = scitaglist.getTagValue("diagramViewType");
            if(viewType != null && viewType.equals("CollaborationDiagram"))
                ((BaseReference)classdiagram).setProperty("$viewType", "collaborationView");
        }
    }

    /**
     * Parses the text as path=position lines, resolves each path to a node or link, and sets its
     * position in the diagram. Paths that cannot be resolved are skipped.
     */
    private void applyPositions(String positions, ClassDiagram classdiagram)
    {
        if(positions == null)
            return;
        Properties properties = parseProperties(positions);
        Enumeration enumeration = properties.propertyNames();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            String path = (String)enumeration.nextElement();
            RwiElement rwielement = findElementByPath(path);
            if(rwielement != null)
                classdiagram.setPosition(rwielement, (String)properties.get(path));
        } while(true);
    }

    /**
     * Runs both passes over every "model" root package. Pass 0 returns true when cancelled, or
     * when after the last root no package needed converting. Pass 1 returns false when cancelled
     * or when proceed is false. A full run then draws messages, deletes LifeRect nodes, pastes the
     * results and clears the references registered in DiagramModel, returning true.
     */
    public static boolean runConversion()
    {
        SciPackageEnumeration enumeration = null;
        PackageConverter packageconverter = new PackageConverter();
        packageconverter.startProgress();
        // First pass creates the diagrams, the second one links them
        enumeration = SciModelAccess.getModel().rootPackages("model");
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            packageconverter.convertPackageTree((SciPackageEx)enumeration.nextSciPackage(), 0);
            if(packageconverter.cancelled || !packageconverter.proceed && !enumeration.hasMoreElements())
            {
                packageconverter.stopProgress();
                return true;
            }
        } while(true);
        enumeration = SciModelAccess.getModel().rootPackages("model");
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            packageconverter.convertPackageTree((SciPackageEx)enumeration.nextSciPackage(), 1);
            if(!packageconverter.proceed || packageconverter.cancelled)
            {
                packageconverter.stopProgress();
                return false;
            }
        } while(true);
        // Messages need every node from both passes; cleanUp must follow because it deletes the
        // life rectangle nodes the messages were placed around.
        packageconverter.convertMessages();
        packageconverter.cleanUp();
        packageconverter.stopProgress();
        DiagramModel.clearReferences();
        return true;
    }

    /**
     * Walks a package tree and applies pass i (0 creates, 1 links) to each old file subpackage,
     * then recurses into all subpackages. Deleted, "file"-type and non-convertible packages are
     * skipped with their subtrees. Only a null version passes the check: getPackageVersion gives
     * "2.0" for deleted, non-file or empty packages, and a header tagged "1.5" is also skipped
     * here.
     */
    public void convertPackageTree(SciPackageEx scipackageex, int i)
    {
        if(scipackageex.isDeleted())
            return;
        if(scipackageex.getType().equals("file"))
            return;
        if(!ModelPartUtil.isConvertiblePackage(scipackageex))
            return;
        SciPackageEnumeration enumeration = scipackageex.oldFileSubpackages();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            SciPackage scipackage = enumeration.nextSciPackage();
            String s = getPackageVersion(scipackage);
            if(!"2.0".equals(s) && s == null && ModelPartUtil.isConvertiblePackage(scipackage))
            {
                // canConvert is consulted once, at the first candidate; a false answer stops this
                // walk.
                if(!proceed)
                    proceed = canConvert();
                if(!proceed)
                    return;
                if(i == 0)
                    createPackageDiagram(scipackage);
                else
                    linkPackageDiagram(scipackage);
                if(cancelled)
                    return;
            }
        } while(true);
        enumeration = scipackageex.allSubpackages();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            SciPackageEx scipackageex1 = (SciPackageEx)enumeration.nextSciPackage();
            // The loop condition stops recursion into further siblings once a cancel is confirmed.
            convertPackageTree(scipackageex1, i);
        } while(!cancelled);
    }

    /**
     * Resolves a saved position key to an element. Example: "pkg.A" or "X#pkg.A" gives class
     * pkg.A. "InstantiationLink#pkg.A#pkg.B" gives A's DependencyLink whose destination is pkg.B.
     * "GeneralizationLink#pkg.A#pkg.B" gives the inheritance link to B.
     * "AssociatesLink#pkg.A#b#pkg.B" gives the link of attribute b of A, checked against
     * destination pkg.B when the class is not in the design language. Anything else returns null.
     */
    private RwiElement findElementByPath(String path)
    {
        // Path format: <linkType>#<class>[#<target>[#<attribute target>]]
        int i = path.indexOf('#');
        String className = path.substring(i + 1);
        int j = className.indexOf('#');
        // With no second '#', the whole path after the first '#' (or the whole path when there is
        // none) is the class name.
        if(j < 0)
            return findElementByName(className);
        String target = className.substring(j + 1);
        className = className.substring(0, j);
        RwiElement rwielement = findElementByName(className);
        if(rwielement == null)
            return null;
        String linkType = path.substring(0, i);
        if(linkType.equals("InstantiationLink"))
        {
            RwiLinkEnumeration rwilinkenumeration = rwielement.outgoingLinks();
            do
            {
                if(!rwilinkenumeration.hasMoreElements())
                    break;
                RwiLink rwilink = rwilinkenumeration.nextRwiLink();
                if("DependencyLink".equals(rwilink.getProperty("$shapeType")))
                {
                    RwiPropertyMap rwipropertymap = rwilink.getDestination();
                    if(rwipropertymap != null && target.equals(rwipropertymap.getProperty("$fullName")))
                        return rwilink;
                }
            } while(true);
            return null;
        }
        if(linkType.equals("GeneralizationLink") || linkType.equals("ImplementationLink"))
        {
            SciObject sciobject = ElementDomain.getSciObject((RwiPropertyMap)rwielement);
            if(!(sciobject instanceof SciClass))
                return null;
            SciClass sciclass = (SciClass)sciobject;
            // The generalization kind walks the extends list and the implementation kind the
            // implements list, matching the referenced element's qualified name.
            SciInheritanceEnumeration enumeration = (linkType.equals("GeneralizationLink") ? sciclass.getExtendsList() : sciclass.getImplementsList()).inheritances();
            do
            {
                if(!enumeration.hasMoreElements())
                    break;
                SciInheritance sciinheritance = enumeration.nextSciInheritance();
                SciElement sciobject1 = ((SciReference)sciinheritance).getReferencedElement();
                if(sciobject1 != null && target.equals(sciobject1.getQualifiedName()))
                    return new InheritanceLink(sciclass, sciinheritance);
            } while(true);
            return null;
        }
        // Other link kinds need "attribute#destination" after the class name.
        int k = target.indexOf('#');
        if(k < 0)
            return null;
        String destinationName = target.substring(k + 1);
        String attributeName = target.substring(0, k);
        SciClass sciclass1 = findClassByName(className);
        SciAttribute sciattribute = null;
        // The loop does not stop at a match, so with repeated names the last attribute wins.
        SciAttributeEnumeration sciattributeenumeration = sciclass1.attributes();
        do
        {
            if(!sciattributeenumeration.hasMoreElements())
                break;
            SciElement sciobject2 = sciattributeenumeration.nextSciAttribute();
            if(attributeName.equals(sciobject2.getName()))
                sciattribute = (SciAttribute)sciobject2;
        } while(true);
        if(sciattribute == null)
            return null;
        // Design-language elements were built by this converter, so their links come from
        // attributeLinks; others are wrapped from the project model.
        if("design".equals(((RwiPropertyMap)rwielement).getProperty("$language")))
            return (RwiLink)attributeLinks.get(sciattribute);
        RwiLink rwilink1 = DiagramModel.wrapLink(sciattribute);
        if(rwilink1 == null)
            return null;
        RwiPropertyMap rwipropertymap1 = rwilink1.getDestination();
        if(rwipropertymap1 == null)
            return null;
        if(destinationName != null && !destinationName.equals(rwipropertymap1.getProperty("$fullName")))
            return null;
        else
            return rwilink1;
    }

    /**
     * A design-language class resolves only through elementMap, so it yields null until it has
     * been converted, with no fallback. Other classes are found in the project language and
     * wrapped.
     */
    private RwiElement findElementByName(String name)
    {
        SciClass sciclass = SciModelAccess.getModel().findClass("design", name);
        if(sciclass != null)
            return (RwiElement)elementMap.get(sciclass);
        sciclass = SciModelAccess.getModel().findClass(DiagramModel.getProjectLanguage(), name);
        if(sciclass == null)
            return null;
        else
            return DiagramModel.wrapObject((SciObject)sciclass);
    }

    /**
     * Same lookup order as findElementByName, but returns the class itself, converted or not.
     */
    private SciClass findClassByName(String name)
    {
        SciClass sciclass = SciModelAccess.getModel().findClass("design", name);
        if(sciclass != null)
            return sciclass;
        else
            return SciModelAccess.getModel().findClass(DiagramModel.getProjectLanguage(), name);
    }

    /**
     * Renames an old option key to its new config key, building the table on first use. Example:
     * option.subpackages gives option.showPackageContents. Unknown keys give null, and
     * appendConfigDifference then drops them.
     */
    private String mapOptionKey(String key)
    {
        if(optionNames == null)
        {
            optionNames = new Hashtable();
            optionNames.put("option.initialwidth", "option.initialwidth");
            optionNames.put("option.subpackages", "option.showPackageContents");
            optionNames.put("option.detail", "option.detail");
            optionNames.put("option.formatting", "option.formatting");
            optionNames.put("option.referenced", "option.referenced");
            optionNames.put("option.links", "option.links");
            optionNames.put("option.inheritance", "option.inheritance");
            optionNames.put("option.justification", "option.justification");
            optionNames.put("option.attributes", "option.associationLinks.showDistantLinkAsAttribute");
            optionNames.put("option.papersize", "option.papersize");
            optionNames.put("option.pagewidth", "option.pagewidth");
            optionNames.put("option.pageheight", "option.pageheight");
            optionNames.put("option.orientation", "option.orientation");
            optionNames.put("option.top", "option.top");
            optionNames.put("option.bottom", "option.bottom");
            optionNames.put("option.left", "option.left");
            optionNames.put("option.right", "option.right");
            optionNames.put("option.fittopage", "option.fittopage");
            optionNames.put("option.boundingbox", "option.boundingbox");
            optionNames.put("option.printfooter", "option.printfooter");
            optionNames.put("option.printempty", "option.printempty");
            optionNames.put("option.showprintgrid", "option.showprintgrid");
            optionNames.put("option.printzoom", "option.printzoom");
        }
        return (String)optionNames.get(key);
    }

    /**
     * Looks up key plus "\n" plus value in optionDefaults; with no entry the value is returned
     * with one leading '~' removed. Example: non-Coad option.detail "Notation Dependent" gives
     * "Design". Coad first turns it into "Analysis", which has no entry and is returned as is.
     * "~Foo" with no entry gives "Foo".
     */
    private String translateOption(String key, String value, boolean coad)
    {
        if(optionDefaults == null)
            initOptionTable();
        if(coad && "option.detail".equals(key) && "Notation Dependent".equals(value))
            value = "Analysis";
        else
        if(coad && "option.links".equals(key) && "Notation Dependent".equals(value))
            value = "Rectilinear";
        String translated = (String)optionDefaults.get((new StringBuffer(String.valueOf(key))).append("\n").append(value).toString());
        if(translated == null)
        {
            if(value != null && value.startsWith("~"))
                value = value.substring(1);
            return value;
        } else
        {
            return translated;
        }
    }

    /**
     * Parses key=value text with Properties.load; a load error is ignored, so the keys read before
     * it are returned.
     */
    private Properties parseProperties(String text)
    {
        Properties properties = new Properties();
        StringBufferInputStream stringbufferinputstream = new StringBufferInputStream(text);
        try
        {
            properties.load(stringbufferinputstream);
        }
        catch(Exception _ex)
        {
            ;
        }
        return properties;
    }

    /**
     * Returns the global RWI model cast to DiagramModel.
     */
    private DiagramModel getProjectModel()
    {
        return (DiagramModel)RwiModelAccess.getModel();
    }

    /**
     * Reads the version tag of a package's header class. Deleted, non-file and class-less packages
     * report "2.0" so they count as current; a header without the tag gives null.
     */
    public static String getPackageVersion(SciPackage scipackage)
    {
        if(((SciPackageEx)scipackage).isDeleted())
            return "2.0";
        if(!PackageWrapper.isFileType(scipackage))
            return "2.0";
        SciClassEnumeration sciclassenumeration = scipackage.classes();
        if(!sciclassenumeration.hasMoreElements())
            return "2.0";
        else
            return ((SciElement)sciclassenumeration.nextSciClass()).getTagList().getTagValue("version");
    }

    /**
     * Keys join the old option name and value with a newline. Example: option.attributes with an
     * empty value maps to "false", and with ~DistantLinksAsAttributes to "true".
     */
    private void initOptionTable()
    {
        optionDefaults = new Hashtable();
        optionDefaults.put("option.subpackages\n~SubPackageContents", "true");
        optionDefaults.put("option.subpackages\n~SubPackageName", "false");
        optionDefaults.put("option.subpackages\n~SubPackageHide", "false");
        optionDefaults.put("option.referenced\n~HideReferenced", "Hide");
        optionDefaults.put("option.referenced\n~NameReferenced", "Show Name");
        optionDefaults.put("option.links\nNotation Dependent", "Direct");
        optionDefaults.put("option.detail\nNotation Dependent", "Design");
        optionDefaults.put("option.attributes\n~DistantLinksAsAttributes", "true");
        optionDefaults.put("option.attributes\n", "false");
    }

    /**
     * True for any version other than "2.0". Example: null gives true, and so does "1.5".
     */
    public static boolean needsConversion(SciPackage scipackage)
    {
        String version = getPackageVersion(scipackage);
        return !FORMAT_VERSION.equals(version) || version == null;
    }

    /**
     * Deletes the LifeRect nodes first, after their messages were placed on containing nodes, then
     * pastes each converted package in creation order.
     */
    private void cleanUp()
    {
        for(int i = 0; i < lifeRectNodes.size(); i++)
            ((RwiNode)lifeRectNodes.elementAt(i)).delete();

        Enumeration enumeration = packageResults.elements();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            PackagePaster packagepaster = (PackagePaster)enumeration.nextElement();
            packagepaster.paste2();
        } while(true);
    }

    /**
     * Asks whether to cancel. Only an explicit "no" keeps the conversion going; "yes" or a
     * dismissed dialog (null answer) closes the project and returns true.
     */
    private boolean confirmCancel()
    {
        IdeWindowManager idewindowmanager = IdeWindowManagerAccess.getWindowManager();
        Component component = null;
        String title = ResourceManager.getMessage("rwi", "converter.cancelTitle");
        String options[] = {
            "yes", "no"
        };
        String answer = idewindowmanager.showOptionDialog(component, title, 2, ResourceManager.getMessage("rwi", "converter.cancelMessage"), options, null);
        if(answer != null && answer.equals("no"))
            return false;
        closeProject();
        return true;
    }

    /**
     * Reports the step on this converter's indicator, or does nothing if it has none. A cancel
     * request the user confirms sets cancelled instead of showing the step.
     */
    private void reportProgress(String step)
    {
        IdeProgress ideprogress = IdeProgressIndicatorAccess.getProgressIndicator().getProgress(this);
        if(ideprogress == null)
            return;
        if(ideprogress.isCancelRequested() && confirmCancel())
            cancelled = true;
        else
            ideprogress.setStep(step);
    }

    /**
     * Always true, so proceed becomes true at the first package to convert.
     */
    private boolean canConvert()
    {
        return true;
    }

    /**
     * Registers the indicator under this instance; reportProgress and stopProgress find it by the
     * same key.
     */
    private void startProgress()
    {
        IdeProgressIndicatorAccess.getProgressIndicator().start(this, true, 0, null);
    }

    /**
     * Stops the indicator if one is registered for this instance; it is called on every exit path
     * of runConversion.
     */
    private void stopProgress()
    {
        IdeProgress ideprogress = IdeProgressIndicatorAccess.getProgressIndicator().getProgress(this);
        if(ideprogress == null)
        {
            return;
        } else
        {
            ideprogress.stop();
            return;
        }
    }

}

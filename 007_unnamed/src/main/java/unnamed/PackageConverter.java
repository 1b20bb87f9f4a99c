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

public class PackageConverter {
    public static final String VERSION_TAG = "version";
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
    public boolean cancelled;
    public boolean proceed;
    public Vector packageResults;
    public Hashtable elementMap;
    public Hashtable attributeLinks;
    public Vector lifeRects;
    public Vector messages;
    public DiagramLayout layout;
    public Vector lifeRectNodes;
    public Hashtable optionDefaults;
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
     * For messages some tags are renamed or turned into flags. For example, messageY goes into
     * sendingInstant and number goes into sequenceNumber. An "operation" value is converted only
     * when it holds a '#' after its first character, and it is dropped if no element matches it.
     * Every other tag, and every tag on a link that is not a message, is added unchanged.
     */
    private void applyLinkProperty(RwiLink rwilink, String s, String s1, String s2, AttributeEntry attributeentry)
    {
        if(attributeentry != null)
        {
            if("messageY".equals(s))
            {
                // This stores the entry's type name, not the tag value; AttributeEntry is expected
                // to carry the instant there.
                rwilink.setProperty("sendingInstant", attributeentry.getTypeName());
                return;
            }
            if("number".equals(s))
            {
                rwilink.setProperty("sequenceNumber", attributeentry.getValueText());
                return;
            }
            if("sync".equals(s))
            {
                rwilink.setProperty("$controlFlowType", s1);
                return;
            }
            if("messageType".equals(s))
            {
                if("creation".equals(s1))
                    rwilink.setProperty("$creationMessage", true);
                else
                if("destruction".equals(s1))
                    rwilink.setProperty("$destructionMessage", true);
                return;
            }
            if("operation".equals(s) && s1 != null && s1.lastIndexOf('#') > 0)
            {
                SciElement sclielement = ((SciModelEx)SciModelAccess.getModel()).findElementByOldUniqueName(DiagramModel.getProjectLanguage(), s1);
                if(sclielement != null)
                    rwilink.setProperty("operation", sclielement.getUniqueName());
                return;
            }
        }
        rwilink.addProperty(s, s1);
    }

    private void appendConfigDifference(StringBuffer stringbuffer, String s, String s1)
    {
        IPropertiesRO ipropertiesro = IdeConfigManagerAccess.getConfigManager().getConfig("$default");
        if(s1 == null || s == null)
            return;
        if(!s1.equals(ipropertiesro.getProperty(s, null)))
            stringbuffer.append((new StringBuffer(String.valueOf(s))).append("=").append(s1).append("\r\n").toString());
    }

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
     * This returns null whenever the target cannot be resolved or the attribute carries no
     * shapeType. A non-null attributeentry means a message: it is drawn from the containing node
     * of this life rectangle, and for a MessageLink it also goes to the target's containing node.
     * Old link shape names are mapped to new ones; for example, AssociationLink becomes
     * CommunicatesLink when the class is an Actor or UseCase.
     */
    private RwiLink createAttributeLink(SciAttribute sciattribute, SciClass sciclass, RwiElement rwielement, AttributeEntry attributeentry)
    {
        RwiElement rwielement1 = findElementByName(((SciReference)((SciVariable)sciattribute).getType()).getReferenceText());
        if(rwielement1 == null)
            return null;
        SciTagList scitaglist = ((SciElement)sciattribute).getTagList();
        String s = scitaglist.getTagValue("shapeType");
        if(s == null)
            return null;
        boolean flag = false;
        if(s.equals("AssociationLink"))
        {
            String s2 = ((SciElement)sciclass).getTagList().getTagValue("shapeType");
            if("Actor".equals(s2) || "UseCase".equals(s2))
                s = "CommunicatesLink";
            else
                s = "AssociatesLink";
        } else
        if(s.equals("AggregationLink"))
            s = "AggregatesLink";
        else
        if(s.equals("UsageLink"))
        {
            s = "DependencyLink";
            flag = true;
        } else
        if(s.equals("UsesLink"))
            s = "IncludesLink";
        RwiLink rwilink;
        if(attributeentry != null)
        {
            // Messages are drawn between the containing nodes of the life rectangles
            if(!(rwielement instanceof RwiNode))
                return null;
            RwiElement rwielement2 = ((RwiNode)rwielement).getContainingNode();
            if(rwielement2 == null)
                return null;
            if("MessageLink".equals(s))
            {
                if(!(rwielement1 instanceof RwiNode))
                    return null;
                rwielement1 = ((RwiNode)rwielement1).getContainingNode();
                if(rwielement1 == null)
                    return null;
            }
            rwilink = rwielement2.createOutgoingLink(s, rwielement1);
        } else
        if("true".equals(scitaglist.getTagValue("reverseLink")))
            rwilink = rwielement1.createOutgoingLink(s, rwielement);
        else
        if(s.equals("DependencyLink") && !"design".equals(((RwiPropertyMap)rwielement1).getProperty("$language")) && "Object".equals(((RwiPropertyMap)rwielement).getProperty("$shapeType")))
            return null;
        else
            rwilink = rwielement.createOutgoingLink(s, rwielement1);
        if(rwilink == null)
        {
            RwiDiagnostics.traceImpl((new StringBuffer("---- Convert package: cannot create link:")).append(s).append(" from ").append(rwielement1).toString());
            return null;
        }
        // Recorded so that findElementByPath can later find this link by its attribute when
        // positions are applied to design elements.
        attributeLinks.put(sciattribute, rwilink);
        SciTagEnumeration scitagenumeration = scitaglist.tags();
        while(scitagenumeration.hasMoreElements()) 
        {
            SciTag scitag = scitagenumeration.nextSciTag();
            String s3 = scitag.getName();
            if(s3 == null)
                s3 = "$doc";
            // An unnamed tag, or a "note" tag when no unnamed tag exists, becomes the
            // documentation property "$doc".
            if("note".equals(s3) && scitaglist.getTagValue(null) == null)
                s3 = "$doc";
            // Tags that are only used to build the link are not copied over as properties.
            if(!"shapeType".equals(s3) && !"reverseLink".equals(s3))
                applyLinkProperty(rwilink, s3, scitag.getValue(), s, attributeentry);
        }
        // A link converted from UsageLink is marked as an automatic dependency.
        if(flag)
            rwilink.setProperty("Autodependency", "");
        return rwilink;
    }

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
     * The node is registered in elementMap before its tags and members are processed, so later
     * passes can find it. Attributes that have no shapeType become members: an "Activity" type
     * becomes an internal transition, and a class of the same package becomes a nested subnode,
     * which is converted recursively.
     */
    private void convertClassNode(SciClass sciclass, RwiNode rwinode, Hashtable hashtable, String s, ClassDiagram classdiagram)
    {
        elementMap.put(sciclass, rwinode);
        SciTagList scitaglist = ((SciElement)sciclass).getTagList();
        String s2 = scitaglist.getTagValue("alias");
        if(s2 == null)
            s2 = scitaglist.getTagValue("name");
        if(s2 == null)
            s2 = ((SciElement)sciclass).getName();
        rwinode.setProperty("$name", s2);
        SciTagEnumeration scitagenumeration = scitaglist.tags();
        do
        {
            if(!scitagenumeration.hasMoreElements())
                break;
            SciTag scitag = scitagenumeration.nextSciTag();
            String s3 = scitag.getName();
            if(s3 == null)
                s3 = "$doc";
            if("note".equals(s3) && scitaglist.getTagValue(null) == null)
                s3 = "$doc";
            String s4 = scitag.getValue();
            if("shapeType".equals(s3))
            {
                if("LifeRect".equals(s4))
                    lifeRects.addElement(sciclass);
            } else
            if(s.equals("Note"))
            {
                if("Text".equals(s3))
                    rwinode.setProperty("text", scitag.getValue());
            } else
            if(!s3.equals("alias") && !s3.equals("name"))
            {
                if(s.equals("Object"))
                {
                    // Objects store "transient" where old files wrote "transitory". A "positions"
                    // tag places the node on the diagram rather than becoming a property.
                    if(s4.equals("transitory"))
                        s4 = "transient";
                    if(s3.equals("positions"))
                    {
                        classdiagram.setPosition(rwinode, s4);
                    } else
                    {
                        rwinode.addProperty(s3, s4);
                    }
                } else
                {
                    rwinode.addProperty(s3, s4);
                }
            }
        } while(true);
        SciAttributeEnumeration sciattributeenumeration = sciclass.attributes();
        while(sciattributeenumeration.hasMoreElements()) 
        {
            SciAttribute sciattribute = sciattributeenumeration.nextSciAttribute();
            String s6 = ((SciReference)((SciVariable)sciattribute).getType()).getReferenceText();
            SciTagList scitaglist1 = ((SciElement)sciattribute).getTagList();
            if(scitaglist1.getTagValue("shapeType") == null)
                if("Activity".equals(s6))
                {
                    RwiPropertyMap rwipropertymap = rwinode.createMember("InternalTransition");
                    if(rwipropertymap != null)
                    {
                        String s7 = scitaglist1.getTagValue("internalTransition");
                        if(s7 != null)
                            rwipropertymap.setProperty("action", s7);
                        String s5 = scitaglist1.getTagValue("eventName");
                        if(s5 != null)
                            rwipropertymap.setProperty("name", s5);
                    }
                } else
                {
                    SciClass sciclass1 = (SciClass)hashtable.get(s6);
                    if(sciclass1 != null)
                    {
                        String s1 = ((SciElement)sciclass1).getTagList().getTagValue("shapeType");
                        ClassWrapper modelnode = (ClassWrapper)rwinode.createSubnode(s1);
                        if(modelnode != null)
                        {
                            DiagramModel.registerReference(modelnode.getUniqueName(), (SciElement)ElementDomain.getSciObject(modelnode));
                            convertClassNode(sciclass1, modelnode, hashtable, s1, classdiagram);
                        }
                    }
                }
        }
    }

    /**
     * Only options whose new value differs from the "$default" configuration are written, one
     * key=value line each. Keys with no mapping are dropped inside appendConfigDifference because
     * the mapped key is null.
     */
    private void convertOptions(String s, ClassDiagram classdiagram)
    {
        if(s == null)
            return;
        StringBuffer stringbuffer = new StringBuffer();
        Properties properties = parseProperties(s);
        boolean flag = "Coad".equals(properties.getProperty("option.notation"));
        Enumeration enumeration = properties.propertyNames();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            String s2 = (String)enumeration.nextElement();
            if(s2 != null)
            {
                String s3 = properties.getProperty(s2);
                if(s2.equals("option.associationLinks"))
                {
                    if(s3.indexOf("~DrawDirected") >= 0)
                        appendConfigDifference(stringbuffer, "option.associationLinks.directed", "All");
                    else
                        appendConfigDifference(stringbuffer, "option.associationLinks.directed", "No");
                    if(s3.indexOf("~LinksAsAttributes") >= 0)
                        appendConfigDifference(stringbuffer, "option.associationLinks.showAttribute", "All");
                    else
                        appendConfigDifference(stringbuffer, "option.associationLinks.showAttribute", "No");
                } else
                {
                    appendConfigDifference(stringbuffer, mapOptionKey(s2), translateOption(s2, s3, flag));
                }
            }
        } while(true);
        classdiagram.setOptionsText(stringbuffer.toString());
    }

    private void createPackageDiagram(SciPackage scipackage)
    {
        reportProgress((new StringBuffer("1 -- Convert package: ")).append(scipackage.files().nextSciFile().getQualifiedName()).toString());
        if(cancelled)
            return;
        SciClassEnumeration sciclassenumeration = scipackage.classes();
        // The first class of an old package stands for the diagram itself; the remaining classes
        // are the nodes it may contain. An old package with no classes is not handled here.
        SciClass sciclass = sciclassenumeration.nextSciClass();
        SciTagList scitaglist = ((SciElement)sciclass).getTagList();
        boolean flag = false;
        SciFile scifile = ((SciObject)sciclass).getContainingFile();
        if(scifile != null && scifile.getName().endsWith("vfPackage"))
            flag = true;
        String s = scitaglist.getTagValue("shapeType");
        if("Sequence".equals(s))
            s = "SequenceDiagram";
        if("Package".equals(s))
            s = "ClassDiagram";
        // The diagram is created in the parent package; the first class of the old package only
        // supplies its name, shape and attribute list. When the file name ends with "vfPackage"
        // the diagram keeps the package's own name, so "$name" is not overwritten.
        ClassDiagram classdiagram = PackageWrapper.createDiagramIn(s, flag, scipackage.getParentPackage(), false);
        DiagramModel.registerReference(classdiagram.getUniqueName(), (SciElement)ElementDomain.getSciObject(classdiagram));
        elementMap.put(sciclass, classdiagram);
        if(!flag)
            ((BaseReference)classdiagram).setProperty("$name", ((SciElement)sciclass).getName());
        Hashtable hashtable = new Hashtable();
        // Continues the same enumeration, so the first class (the diagram) is left out of the name
        // table used to resolve node types.
        Enumeration enumeration = sciclassenumeration;
        while(enumeration.hasMoreElements()) 
        {
            SciElement sciclass1 = sciclassenumeration.nextSciClass();
            hashtable.put(sciclass1.getQualifiedName(), sciclass1);
        }
        // Life rectangles are collected per diagram for the layout step below; messages accumulate
        // across all packages and are linked only after both passes.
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
                String s2 = ((SciReference)((SciVariable)sciattribute).getType()).getReferenceText();
                SciClass sciclass2 = (SciClass)hashtable.get(s2);
                if(sciclass2 != null)
                {
                    String s1 = ((SciElement)sciclass2).getTagList().getTagValue("shapeType");
                    ClassWrapper modelnode = (ClassWrapper)packagewrapper.createNode(s1);
                    if(modelnode == null)
                    {
                        RwiDiagnostics.traceImpl((new StringBuffer("---- Convert package: cannot create node:")).append(s1).toString());
                    } else
                    {
                        DiagramModel.registerReference(modelnode.getUniqueName(), (SciElement)ElementDomain.getSciObject(modelnode));
                        convertClassNode(sciclass2, modelnode, hashtable, s1, classdiagram);
                        classdiagram.addReference(modelnode);
                    }
                } else
                {
                    // Not part of the old package: reference the class from the project model
                    sciclass2 = SciModelAccess.getModel().findClass(DiagramModel.getProjectLanguage(), s2);
                    if(sciclass2 != null)
                    {
                        RwiReference rwireference1 = classdiagram.addReference(DiagramModel.wrapObject((SciObject)sciclass2));
                        if(sciclass2.getContainingPackage().equals(scipackage.getParentPackage()))
                            ClassDiagram.setImportedFlag(((SciElementReference)rwireference1).getSciClass(), false);
                    }
                }
            }
        } while(true);
        // Must run after every node of this diagram has been converted, because convertClassNode
        // is what fills lifeRects.
        layout.arrange(lifeRects, messages);
        packageResults.addElement(new PackagePaster(classdiagram.getClassElement().getContainingPackage(), scipackage, scipackage.getParentPackage()));
    }

    /**
     * Pass 1 for one old package. It copies the diagram tags, adds references to other converted
     * diagrams, adds Object dependencies, creates attribute links, and finally applies positions.
     * Positions come last because findElementByPath needs the links to exist already.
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
            String s2 = scitag.getName();
            if(s2 == null)
                s2 = "$doc";
            if("note".equals(s2) && ((SciElement)sciclass).getTagList().getTagValue(null) == null)
                s2 = "$doc";
            String s3 = scitag.getValue();
            if(!s2.equals("shapeType") && !s2.equals("positions"))
                if(s2.equals("options"))
                    convertOptions(scitag.getValue(), classdiagram);
                else
                if(!s2.equals("filters") && !s2.equals("diagramViewType") && !s2.equals("collaborationViewPositions") && !s2.equals("sequenceViewPositions") && !s2.equals("source"))
                    if(s2.equals("url"))
                    {
                        // Surrounding parentheses are stripped before the "<b>...</b>" check, so
                        // "(<b>x</b>)" is handled as well.
                        if(s3 != null && s3.startsWith("(") && s3.endsWith(")"))
                            s3 = s3.substring(1, s3.length() - 1);
                        // A bold url refers to another diagram element: turn it into a hyperlink
                        if(s3 != null && s3.length() > "<b></b>".length() && s3.startsWith("<b>") && s3.endsWith("</b>"))
                        {
                            String s1 = ((SciElement)sciclass).getTagList().getTagValue("source");
                            if(s1 == null)
                            {
                                SciElement sciobject = ((SciModelEx)SciModelAccess.getModel()).findElementByOldUniqueName("design", s3.substring("<b>".length(), s3.length() - "</b>".length()));
                                if(sciobject == null)
                                    continue;
                                RwiElement rwielement = (RwiElement)elementMap.get(sciobject);
                                if(rwielement != null)
                                {
                                    ((ModelPartUtil)classdiagram).createOutgoingLink("Hyperlink", rwielement);
                                    continue;
                                }
                            }
                            SciElement sciobject2 = ((SciModelEx)SciModelAccess.getModel()).findElementByOldUniqueName(DiagramModel.getProjectLanguage(), s1);
                            Object obj = null;
                            RwiElement rwielement3;
                            if(sciobject2 == null)
                            {
                                SciElement sciobject1 = ((SciModelEx)SciModelAccess.getModel()).findElementByOldUniqueName("design", s1);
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
                        ((BaseReference)classdiagram).setProperty(s2, s3);
                    } else
                    {
                        ((BaseReference)classdiagram).setProperty(s2, s3);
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
                String s5 = ((SciReference)((SciVariable)sciattribute).getType()).getReferenceText();
                SciClass sciclass2 = SciModelAccess.getModel().findClass("design", s5);
                if(sciclass2 != null && !sciclass2.getContainingPackage().equals(scipackage))
                {
                    RwiElement rwielement1 = (RwiElement)elementMap.get(sciclass2);
                    if(rwielement1 != null)
                    {
                        RwiReference rwireference = classdiagram.addReference(rwielement1);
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
        // This continues the enumeration after the first class, which was taken as the diagram. An
        // Object's first extends entry becomes a dependency onto that class.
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

        // A fresh enumeration is used because the one above has been used up. Life rectangles get
        // no attribute links of their own; their messages are handled later by convertMessages.
        SciClassEnumeration sciclassenumeration1 = scipackage.classes();
        while(sciclassenumeration1.hasMoreElements())
        {
            SciClass sciclass1 = sciclassenumeration1.nextSciClass();
            RwiElement rwielement2 = (RwiElement)elementMap.get(sciclass1);
            if(rwielement2 != null)
            {
                String s4 = ((SciElement)sciclass1).getTagList().getTagValue("shapeType");
                if("LifeRect".equals(s4))
                    lifeRectNodes.addElement(rwielement2);
                if(!"LifeRect".equals(s4))
                {
                    SciAttributeEnumeration sciattributeenumeration1 = sciclass1.attributes();
                    while(sciattributeenumeration1.hasMoreElements())
                        createAttributeLink(sciattributeenumeration1.nextSciAttribute(), sciclass1, rwielement2, null);
                }
            }
        }

        SciTagList scitaglist = ((SciElement)sciclass).getTagList();
        applyPositions(scitaglist.getTagValue("positions"), classdiagram);
        applyPositions(scitaglist.getTagValue("sequenceViewPositions"), classdiagram);
        // Collaboration positions are applied while "$viewType" is temporarily set to
        // collaborationView, so that setPosition stores them for that view. The stored view type
        // is then taken from diagramViewType.
        if("SequenceDiagram".equals(((BaseReference)classdiagram).getProperty("$shapeType")))
        {
            String s6 = scitaglist.getTagValue("collaborationViewPositions");
            if(s6 != null)
            {
                ((BaseReference)classdiagram).setProperty("$viewType", "collaborationView");
                applyPositions(s6, classdiagram);
                ((BaseReference)classdiagram).setProperty("$viewType", null);
            }
            String s7 = scitaglist.getTagValue("diagramViewType");
            if(s7 != null && s7.equals("CollaborationDiagram"))
                ((BaseReference)classdiagram).setProperty("$viewType", "collaborationView");
        }
    }

    private void applyPositions(String s, ClassDiagram classdiagram)
    {
        if(s == null)
            return;
        Properties properties = parseProperties(s);
        Enumeration enumeration = properties.propertyNames();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            String s1 = (String)enumeration.nextElement();
            RwiElement rwielement = findElementByPath(s1);
            if(rwielement != null)
                classdiagram.setPosition(rwielement, (String)properties.get(s1));
        } while(true);
    }

    /**
     * Conversion runs in two full passes over every root package: pass 0 creates all diagrams and
     * nodes, pass 1 adds links, options and positions. Links may point into diagrams of other
     * packages, so the passes cannot be merged. A stop during pass 0 returns true and a stop
     * during pass 1 returns false.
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
        // Messages go last, because they connect the containing nodes of life rectangles that may
        // sit in any package converted during pass 1.
        packageconverter.convertMessages();
        // Life rectangle nodes are deleted only after all links and positions that refer to them
        // have been set, and then the converted packages are pasted.
        packageconverter.cleanUp();
        packageconverter.stopProgress();
        // The references registered during pass 0 stay valid until this point, so that pass 1 and
        // the message step can resolve them.
        DiagramModel.clearReferences();
        return true;
    }

    /**
     * Pass selector i is 0 to create the diagrams and 1 to link them. Deleted packages, packages
     * of type "file" and packages that are not convertible are skipped. The old file subpackages
     * of a package are converted before recursion moves on to all of its subpackages.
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
            // Only packages that have no version tag at all are converted, since s == null already
            // implies it is not "2.0". canConvert is asked once, and its answer is kept in
            // proceed.
            if(!"2.0".equals(s) && s == null && ModelPartUtil.isConvertiblePackage(scipackage))
            {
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
            convertPackageTree(scipackageex1, i);
        } while(!cancelled);
    }

    /**
     * This resolves a key from a positions table. The text before the first '#' is the link type,
     * and the text after it is the class, then the target, then the attribute's target. A key with
     * only a class resolves to the node. For example, "AssociatesLink#a.B#attr#c.D" finds
     * attribute attr of a.B and returns its link only if the destination's full name is c.D.
     */
    private RwiElement findElementByPath(String s)
    {
        // Path format: <linkType>#<class>[#<target>[#<attribute target>]]
        int i = s.indexOf('#');
        String s1 = s.substring(i + 1);
        int j = s1.indexOf('#');
        if(j < 0)
            return findElementByName(s1);
        String s2 = s1.substring(j + 1);
        s1 = s1.substring(0, j);
        RwiElement rwielement = findElementByName(s1);
        if(rwielement == null)
            return null;
        String s3 = s.substring(0, i);
        if(s3.equals("InstantiationLink"))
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
                    if(rwipropertymap != null && s2.equals(rwipropertymap.getProperty("$fullName")))
                        return rwilink;
                }
            } while(true);
            return null;
        }
        if(s3.equals("GeneralizationLink") || s3.equals("ImplementationLink"))
        {
            SciObject sciobject = ElementDomain.getSciObject((RwiPropertyMap)rwielement);
            if(!(sciobject instanceof SciClass))
                return null;
            SciClass sciclass = (SciClass)sciobject;
            SciInheritanceEnumeration enumeration = (s3.equals("GeneralizationLink") ? sciclass.getExtendsList() : sciclass.getImplementsList()).inheritances();
            do
            {
                if(!enumeration.hasMoreElements())
                    break;
                SciInheritance sciinheritance = enumeration.nextSciInheritance();
                SciElement sciobject1 = ((SciReference)sciinheritance).getReferencedElement();
                if(sciobject1 != null && s2.equals(sciobject1.getQualifiedName()))
                    return new InheritanceLink(sciclass, sciinheritance);
            } while(true);
            return null;
        }
        int k = s2.indexOf('#');
        if(k < 0)
            return null;
        String s4 = s2.substring(k + 1);
        String s5 = s2.substring(0, k);
        // The element was found above by the same name, so this lookup is assumed to succeed.
        SciClass sciclass1 = findClassByName(s1);
        SciAttribute sciattribute = null;
        SciAttributeEnumeration sciattributeenumeration = sciclass1.attributes();
        do
        {
            if(!sciattributeenumeration.hasMoreElements())
                break;
            SciElement sciobject2 = sciattributeenumeration.nextSciAttribute();
            // When several attributes share a name, the last one is used.
            if(s5.equals(sciobject2.getName()))
                sciattribute = (SciAttribute)sciobject2;
        } while(true);
        if(sciattribute == null)
            return null;
        if("design".equals(((RwiPropertyMap)rwielement).getProperty("$language")))
            return (RwiLink)attributeLinks.get(sciattribute);
        RwiLink rwilink1 = DiagramModel.wrapLink(sciattribute);
        if(rwilink1 == null)
            return null;
        RwiPropertyMap rwipropertymap1 = rwilink1.getDestination();
        if(rwipropertymap1 == null)
            return null;
        if(s4 != null && !s4.equals(rwipropertymap1.getProperty("$fullName")))
            return null;
        else
            return rwilink1;
    }

    /**
     * Classes from the old design model resolve only through elementMap, which means only to
     * elements converted earlier. Project language classes are wrapped directly.
     */
    private RwiElement findElementByName(String s)
    {
        SciClass sciclass = SciModelAccess.getModel().findClass("design", s);
        if(sciclass != null)
            return (RwiElement)elementMap.get(sciclass);
        sciclass = SciModelAccess.getModel().findClass(DiagramModel.getProjectLanguage(), s);
        if(sciclass == null)
            return null;
        else
            return DiagramModel.wrapObject((SciObject)sciclass);
    }

    private SciClass findClassByName(String s)
    {
        SciClass sciclass = SciModelAccess.getModel().findClass("design", s);
        if(sciclass != null)
            return sciclass;
        else
            return SciModelAccess.getModel().findClass(DiagramModel.getProjectLanguage(), s);
    }

    private String mapOptionKey(String s)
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
        return (String)optionNames.get(s);
    }

    /**
     * For Coad notation, "Notation Dependent" is first changed to a concrete value. A known
     * key-and-value pair maps to its new value. Otherwise the value is kept, with a leading '~'
     * removed; for example, "~Foo" becomes "Foo".
     */
    private String translateOption(String s, String s1, boolean flag)
    {
        if(optionDefaults == null)
            initOptionTable();
        if(flag && "option.detail".equals(s) && "Notation Dependent".equals(s1))
            s1 = "Analysis";
        else
        if(flag && "option.links".equals(s) && "Notation Dependent".equals(s1))
            s1 = "Rectilinear";
        String s2 = (String)optionDefaults.get((new StringBuffer(String.valueOf(s))).append("\n").append(s1).toString());
        if(s2 == null)
        {
            if(s1 != null && s1.startsWith("~"))
                s1 = s1.substring(1);
            return s1;
        } else
        {
            return s2;
        }
    }

    /**
     * A malformed text yields whatever entries were read before the error, or an empty set.
     */
    private Properties parseProperties(String s)
    {
        Properties properties = new Properties();
        StringBufferInputStream stringbufferinputstream = new StringBufferInputStream(s);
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

    private DiagramModel getProjectModel()
    {
        return (DiagramModel)RwiModelAccess.getModel();
    }

    /**
     * Deleted packages, packages that are not of file type and packages with no classes count as
     * current ("2.0"). Otherwise the value is the "version" tag of the first class, which may be
     * null.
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
     * A null version also needs conversion; equals already returns false for null, so the second
     * test adds nothing.
     */
    public static boolean needsConversion(SciPackage scipackage)
    {
        String s = getPackageVersion(scipackage);
        return !FORMAT_VERSION.equals(s) || s == null;
    }

    /**
     * This runs once, after all conversion is done.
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

    private boolean confirmCancel()
    {
        IdeWindowManager idewindowmanager = IdeWindowManagerAccess.getWindowManager();
        Component component = null;
        String s = ResourceManager.getMessage("rwi", "converter.cancelTitle");
        String as[] = {
            "yes", "no"
        };
        // Any answer other than "no", including a closed dialog, is taken as confirming the
        // cancel.
        String s1 = idewindowmanager.showOptionDialog(component, s, 2, ResourceManager.getMessage("rwi", "converter.cancelMessage"), as, null);
        if(s1 != null && s1.equals("no"))
            return false;
        closeProject();
        return true;
    }

    /**
     * When the user asks to cancel and then confirms, cancelled is set and the project is closed.
     * If the user declines, the step text is not updated for that call.
     */
    private void reportProgress(String s)
    {
        IdeProgress ideprogress = IdeProgressIndicatorAccess.getProgressIndicator().getProgress(this);
        if(ideprogress == null)
            return;
        if(ideprogress.isCancelRequested() && confirmCancel())
            cancelled = true;
        else
            ideprogress.setStep(s);
    }

    private boolean canConvert()
    {
        return true;
    }

    private void startProgress()
    {
        IdeProgressIndicatorAccess.getProgressIndicator().start(this, true, 0, null);
    }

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

package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.modules.gendoc.metamodel.MetaTypeProperty;
import com.cyrenia.modules.gendoc.templatemanager.DGField;
import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiDiagramReference;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiLinkReference;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiMemberReference;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiLinkReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class that represents a current processing context.
 *
 */
public class GnrContext {
    // the parent context object
    protected GnrContext m_parentContext = null;
    // the current report generator
    public GnrReportGenerator m_reportGenerator;
    // dummy parameter specified in the report template file
    public String m_stockParameter = new String();
    // the control area delimiter
    String m_controlDelimiter;
    // the output stream buffer
    public StringBuffer m_outputBuffer;
    // the output stream
    public PrintWriter m_outputStream;
    // to enumerate RWI objects such as members, nodes, links and diagrams
    public static final int BY_RWI_OBJECTS = 0;
    // to enumerate properties
    public static final int BY_PROPERTIES = 1;
    // to enumerate multiple property instances
    public static final int BY_PROPERTY_INSTANCES = 2;
    // the way a current iteration proceeds
    int m_iterMode;
    // the current RWI object
    public Object m_rwiObject = null;
    // the previous RWI object
    Object m_prevRwiObject = null;
    // the current property metatype
    MetaTypeProperty m_curProperty = null;
    // the current property instance
    RwiProperty m_curPropertyInstance = null;
    // the counter holding the current number in iteration
    int m_curIterationItemNo = 0;
    // the hash table of properties passed during the iteration
    Hashtable m_passedProperties;
    /**
     * The way we do output for the current area: paragraphs, delimited text
     * with custom delimiters, or table output.
     */
    public static final int OM_PARAGRAPHS = 0;
    public static final int OM_DELIMITED_TEXT = 1;
    public static final int OM_TABLE = 2;
    private int m_outputMode = OM_PARAGRAPHS;
    // the area delimiter
    private String m_areaDelimiter;
    // the counter useful for inserting the area delimiter
    private int m_delimitedAreaCounter = 0;
    /**
     * The current format style.
     *
     * @see TmplStyle
     */
    public TmplStyle m_formattingStyle = null;
    // the scope filter used by iterations such as for the model, directories,
    // diagrams and packages
    RwiFilter m_scopeFilter;
    // whether the scope looks for the model, packages and diagrams in the
    // primary location only
    boolean m_primaryScope;
    // whether the scope descends into subpackages and nested nodes
    boolean m_recursiveScope;
    // whether imported references are included
    boolean m_includeImported;
    /**
     * The special property names.
     */
    public static final String EXT_CLASS_NAME = "%extClassName";
    public static final String DECLARATION = "%decl";
    public static final String DOCUMENTATION = "$doc";
    public static final String ANNOTATION = "%annotation";
    public static final String PARAM_SIGNATURE = "%param_signature";
    public static final String CONTAINING_PACKAGE = "%package";
    public static final String LINK_SRC_SHAPE_TYPE = "%src_shape_type";
    public static final String LINK_SRC_NAME = "%src_name";
    public static final String LINK_SRC_FULL_NAME = "%src_full_name";
    public static final String LINK_DEST_SHAPE_TYPE = "%dest_shape_type";
    public static final String LINK_DEST_NAME = "%dest_name";
    public static final String LINK_DEST_FULL_NAME = "%dest_full_name";
    /**
     * The current RWI objects names.
     */
    public static final String CUR_ELEMENT = "curElement";
    public static final String PREV_ELEMENT = "prevElement";
    public static final String CUR_PROPERTY_INSTANCE = "curPropertyInstance";

    /**
     * Creates a sub-context based on an existing one.
     *
     * @param source source context
     */
    public GnrContext(GnrContext source) {
        // The copy shares the same output buffer and stream objects, the passed-properties table
        // and the formatting style with its source. Writes through either context therefore reach
        // the same destination.
        m_parentContext = source;
        m_reportGenerator = source.m_reportGenerator;
        m_outputStream = source.m_outputStream;
        m_outputBuffer = source.m_outputBuffer;
        m_iterMode = source.m_iterMode;
        m_rwiObject = source.m_rwiObject;
        m_prevRwiObject = source.m_prevRwiObject;
        m_passedProperties = source.m_passedProperties;
        m_curProperty = source.m_curProperty;
        m_curPropertyInstance = source.m_curPropertyInstance;
        m_curIterationItemNo = source.m_curIterationItemNo;
        m_stockParameter = source.m_stockParameter;
        m_controlDelimiter = source.m_controlDelimiter;
        m_outputMode = source.m_outputMode;
        m_areaDelimiter = source.m_areaDelimiter;
        m_delimitedAreaCounter = source.m_delimitedAreaCounter;
        m_formattingStyle = source.m_formattingStyle;
    }

    /**
     * A root context starts with a single-space control delimiter and with no output stream or
     * buffer. One must be set before print is called.
     */
    public GnrContext(GnrReportGenerator reportGenerator, Object rootRwiObject) {
        m_reportGenerator = reportGenerator;
        m_rwiObject = rootRwiObject;
        m_controlDelimiter = " ";
    }

    /**
     * Switches to a new output mode.
     *
     * @param newMode        the new mode
     * @param areaDelimiter  a new delimiter
     */
    public final void changeOutputMode(int newMode, String areaDelimiter) {
        if ( newMode == OM_DELIMITED_TEXT ) {
            // A fresh buffer is made only when entering delimited mode from another mode.
            // Re-entering while already delimited keeps the text collected so far. The counter is
            // always reset, so the next area gets no leading delimiter.
            if ( m_outputMode != OM_DELIMITED_TEXT ) {
                setOutputBuffer(new StringBuffer());
            }
            m_delimitedAreaCounter = 0;
        }
        m_outputMode = newMode;
        m_areaDelimiter = areaDelimiter;
    }

    /**
     * Checks the section container for the output presence.
     *
     * @param sectionContainer the section container
     * @return <code>true</code> if there is at least one section with output
     * <br><code>false</code> otherwise
     */
    final boolean checkSectionContainerOutput(TmplSectionContainer sectionContainer) {
        // Returns at the first enabled section that reports output, so later sections are not
        // checked.
        Enumeration sectionEnum = sectionContainer.getContainedSections().elements();
        while ( sectionEnum.hasMoreElements() ) {
            GnrSection execSection = (GnrSection)sectionEnum.nextElement();
            if ( !((TmplSection)execSection).isConsistent() || ((TmplSection)execSection).isDisabled() ||
                    !execSection.testEnableCondition(this) ) {
                continue;
            }
            if ( execSection.checkSectionOutput(this) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects all the RWI diagram references belonging to the current RWI
     * object.
     *
     * @return the collected diagram references collection
     */
    final Vector collectDiagramRefs() {
        Vector collector = new Vector();
        if ( m_rwiObject instanceof RwiDiagram ) {
            RwiDiagramReferenceEnumeration diagramRefs = ((RwiDiagram)m_rwiObject).diagramReferences();
            while ( ((Enumeration)diagramRefs).hasMoreElements() ) {
                RwiDiagramReference diagramRef = diagramRefs.nextRwiDiagramReference();
                // The && binds tighter than ||, so an imported reference is skipped only when
                // imports are excluded. The scope filter applies to all references.
                if ( !m_includeImported && ((RwiReference)diagramRef).isImported() ||
                        !m_scopeFilter.testElement(diagramRef) ) {
                    continue;
                }
                collector.addElement(diagramRef);
            }
        }
        return collector;
    }

    /**
     * Collects diagrams belonging to the current RWI object.
     *
     * @return the collected diagrams collection
     */
    final Vector collectDiagrams() {
        Vector collector = new Vector();
        if ( m_primaryScope ) {
            if ( m_rwiObject instanceof RwiModel ) {
                // A model scope always descends the whole package tree. A package scope follows
                // the generator's subpackage setting. This assignment persists in m_recursiveScope
                // for later collection calls made on this context.
                m_recursiveScope = true;
                collectDiagrams(collector, (RwiModel)m_rwiObject);
            } else if ( m_rwiObject instanceof RwiPackage ) {
                m_recursiveScope = m_reportGenerator.m_recurseSubpackages;
                collectDiagrams(collector, (RwiPackage)m_rwiObject);
            } else if ( m_rwiObject instanceof RwiDiagram ) {
                collector.addElement(m_rwiObject);
            }
        } else if ( m_rwiObject instanceof RwiPackage ) {
            collectDiagrams(collector, (RwiPackage)m_rwiObject);
        } else if ( m_rwiObject instanceof RwiDiagramReference ) {
            collector.addElement(((RwiDiagramReference)m_rwiObject).getDiagram());
        }
        return collector;
    }

    /**
     * Collects diagrams belonging to the RWI model.
     *
     * @param collector the collected diagrams collector
     * @param rwiModel  the RWI model containing diagrams to collect
     */
    private void collectDiagrams(Vector collector, RwiModel rwiModel) {
        RwiPackageEnumeration rootPackages = rwiModel.rootPackages("$model");
        while ( ((Enumeration)rootPackages).hasMoreElements() ) {
            RwiPackage rwiPackage = rootPackages.nextRwiPackage();
            // Only root packages that carry both "$directoryPackage" and "$model" are walked. The
            // same test guards every package descent in this class.
            if ( !((RwiPropertyMap)rwiPackage).hasProperty("$directoryPackage") ||
                    !((RwiPropertyMap)rwiPackage).hasProperty("$model") ) {
                continue;
            }
            collectDiagrams(collector, rwiPackage);
        }
    }

    /**
     * Collects diagrams belonging to the RWI package.
     *
     * @param collector  the collected diagrams collector
     * @param rwiPackage the RWI package containing diagrams to collect
     */
    private void collectDiagrams(Vector collector, RwiPackage rwiPackage) {
        RwiDiagramEnumeration diagrams = rwiPackage.diagrams();
        while ( ((Enumeration)diagrams).hasMoreElements() ) {
            RwiDiagram rwiDiagram = diagrams.nextRwiDiagram();
            // Diagrams without "$model" are skipped before the filter is applied.
            if ( !((RwiPropertyMap)rwiDiagram).hasProperty("$model") ) {
                continue;
            }
            if ( m_scopeFilter.testElement(rwiDiagram) ) {
                collector.addElement(rwiDiagram);
            }
        }
        if ( m_recursiveScope ) {
            RwiPackageEnumeration subpackages = rwiPackage.subpackages();
            while ( ((Enumeration)subpackages).hasMoreElements() ) {
                RwiPackage subpackage = subpackages.nextRwiPackage();
                if ( !((RwiPropertyMap)subpackage).hasProperty("$directoryPackage") ||
                        !((RwiPropertyMap)subpackage).hasProperty("$model") ) {
                    continue;
                }
                collectDiagrams(collector, subpackage);
            }
        }
    }

    /**
     * Collects all the links belonging to the current RWI object.
     *
     * @return the collected links collection
     */
    final Vector collectLinks() {
        Vector collector = new Vector();
        if ( m_rwiObject instanceof RwiElement ) {
            RwiLinkEnumeration rwiLinks = ((RwiElement)m_rwiObject).outgoingLinks();
            while ( ((Enumeration)rwiLinks).hasMoreElements() ) {
                RwiLink rwiLink = rwiLinks.nextRwiLink();
                if ( m_scopeFilter.testElement(rwiLink) ) {
                    collector.addElement(rwiLink);
                }
            }
        } else if ( m_rwiObject instanceof RwiReference ) {
            RwiLinkReferenceEnumeration linkRefs = ((RwiReference)m_rwiObject).outgoingLinkReferences();
            while ( ((Enumeration)linkRefs).hasMoreElements() ) {
                RwiLinkReference linkRef = linkRefs.nextRwiLinkReference();
                if ( m_scopeFilter.testElement(linkRef) ) {
                    collector.addElement(linkRef);
                }
            }
            // For a reference, plain links of the underlying element are added too, but only those
            // whose "$shapeType" is "Hyperlink".
            RwiLinkEnumeration links = ((RwiReference)m_rwiObject).getElement().outgoingLinks();
            while ( ((Enumeration)links).hasMoreElements() ) {
                RwiLink rwiLink = links.nextRwiLink();
                // The literal is on the left of equals, so a missing "$shapeType" (null) simply
                // fails the test instead of throwing.
                if ( !"Hyperlink".equals(((RwiPropertyMap)rwiLink).getProperty("$shapeType")) ) {
                    continue;
                }
                if ( m_scopeFilter.testElement(rwiLink) ) {
                    collector.addElement(rwiLink);
                }
            }
        }
        return collector;
    }

    /**
     * Collects all the members belonging to the current RWI object.
     *
     * @return the collected members collection
     */
    final Vector collectMembers() {
        Vector collector = new Vector();
        if ( m_rwiObject instanceof RwiNode ) {
            RwiMemberEnumeration members = ((RwiNode)m_rwiObject).members();
            while ( ((Enumeration)members).hasMoreElements() ) {
                RwiMember rwiMember = members.nextRwiMember();
                if ( m_scopeFilter.testElement(rwiMember) ) {
                    collector.addElement(rwiMember);
                }
            }
        } else if ( m_rwiObject instanceof RwiNodeReference ) {
            RwiMemberReferenceEnumeration memberRefs = ((RwiNodeReference)m_rwiObject).memberReferences();
            while ( ((Enumeration)memberRefs).hasMoreElements() ) {
                RwiMemberReference memberRef = memberRefs.nextRwiMemberReference();
                if ( m_scopeFilter.testElement(memberRef) ) {
                    collector.addElement(memberRef);
                }
            }
        }
        return collector;
    }

    /**
     * Collects nodes belonging to the current RWI object.
     *
     * @return the collected nodes collection
     */
    final Vector collectNodes() {
        Vector collector = new Vector();
        if ( m_primaryScope ) {
            if ( m_rwiObject instanceof RwiModel ) {
                m_recursiveScope = true;
                collectNodes(collector, (RwiModel)m_rwiObject);
            } else if ( m_rwiObject instanceof RwiPackage ) {
                m_recursiveScope = m_reportGenerator.m_recurseSubpackages;
                collectNodes(collector, (RwiPackage)m_rwiObject);
            } else if ( m_rwiObject instanceof RwiDiagram ) {
                collectNodes(collector, (RwiDiagram)m_rwiObject);
            }
        } else if ( m_rwiObject instanceof RwiPackage ) {
            collectNodes(collector, (RwiPackage)m_rwiObject);
        } else if ( m_rwiObject instanceof RwiNode ) {
            collectNodes(collector, (RwiNode)m_rwiObject);
        } else if ( m_rwiObject instanceof RwiDiagram ) {
            collectNodes(collector, (RwiDiagram)m_rwiObject);
        } else if ( m_rwiObject instanceof RwiNodeReference ) {
            collectNodes(collector, (RwiNodeReference)m_rwiObject);
        }
        return collector;
    }

    /**
     * Collects nodes belonging to the RWI diagram.
     *
     * @param collector  the collected nodes collector
     * @param rwiDiagram the RWI diagram containing nodes to collect
     */
    private void collectNodes(Vector collector, RwiDiagram rwiDiagram) {
        RwiNodeReferenceEnumeration nodeRefs = rwiDiagram.nodeReferences();
        while ( ((Enumeration)nodeRefs).hasMoreElements() ) {
            RwiNodeReference nodeRef = nodeRefs.nextRwiNodeReference();
            // Only top-level node references are taken here; nested ones are reached through the
            // recursive call instead. This avoids collecting the same reference twice.
            if ( nodeRef.getContainingNodeReference() != null ||
                    !m_includeImported && ((RwiReference)nodeRef).isImported() ) {
                continue;
            }
            if ( m_scopeFilter.testElement(nodeRef) ) {
                collector.addElement(nodeRef);
            }
            // Recursion happens even when the filter rejects the reference itself, so accepted
            // nested references are still collected under a rejected parent.
            if ( m_recursiveScope ) {
                collectNodes(collector, nodeRef);
            }
        }
    }

    /**
     * Collects nodes belonging to the RWI model.
     *
     * @param collector the collected nodes collector
     * @param rwiModel  the RWI model containing nodes to collect
     */
    private void collectNodes(Vector collector, RwiModel rwiModel) {
        RwiPackageEnumeration rwiPackages = rwiModel.rootPackages("$model");
        while ( ((Enumeration)rwiPackages).hasMoreElements() ) {
            RwiPackage rwiPackage = rwiPackages.nextRwiPackage();
            if ( !((RwiPropertyMap)rwiPackage).hasProperty("$directoryPackage") ||
                    !((RwiPropertyMap)rwiPackage).hasProperty("$model") ) {
                continue;
            }
            collectNodes(collector, rwiPackage);
        }
    }

    /**
     * Collects nodes nested in the RWI node.
     *
     * @param collector the collected nodes collector
     * @param rwiNode   the RWI node containing nodes to collect
     */
    private void collectNodes(Vector collector, RwiNode rwiNode) {
        RwiNodeEnumeration subnodes = rwiNode.subnodes();
        while ( ((Enumeration)subnodes).hasMoreElements() ) {
            RwiNode subnode = subnodes.nextRwiNode();
            if ( m_scopeFilter.testElement(subnode) ) {
                collector.addElement(subnode);
            }
            // Children are visited even if their parent failed the filter.
            if ( m_recursiveScope ) {
                collectNodes(collector, subnode);
            }
        }
    }

    /**
     * Collects node references nested in the RWI node reference.
     *
     * @param collector  the collected nodes collector
     * @param rwiNodeRef the RWI node reference containing nodes to collect
     */
    private void collectNodes(Vector collector, RwiNodeReference rwiNodeRef) {
        RwiNodeReferenceEnumeration subnodeRefs = rwiNodeRef.subnodeReferences();
        while ( ((Enumeration)subnodeRefs).hasMoreElements() ) {
            RwiNodeReference subnodeRef = subnodeRefs.nextRwiNodeReference();
            if ( m_scopeFilter.testElement(subnodeRef) ) {
                collector.addElement(subnodeRef);
            }
            if ( m_recursiveScope ) {
                collectNodes(collector, subnodeRef);
            }
        }
    }

    /**
     * Collects nodes belonging to the RWI package.
     *
     * @param collector  the collected nodes collector
     * @param rwiPackage the RWI package containing nodes to collect
     */
    private void collectNodes(Vector collector, RwiPackage rwiPackage) {
        RwiNodeEnumeration rwiNodes = rwiPackage.nodes();
        while ( ((Enumeration)rwiNodes).hasMoreElements() ) {
            RwiNode rwiNode = rwiNodes.nextRwiNode();
            if ( !((RwiPropertyMap)rwiNode).hasProperty("$model") ) {
                continue;
            }
            if ( m_scopeFilter.testElement(rwiNode) ) {
                collector.addElement(rwiNode);
            }
            // Nested nodes are collected even when the containing node itself was rejected by the
            // scope filter.
            if ( m_recursiveScope ) {
                collectNodes(collector, rwiNode);
            }
        }
        if ( m_recursiveScope ) {
            RwiPackageEnumeration subpackages = rwiPackage.subpackages();
            while ( ((Enumeration)subpackages).hasMoreElements() ) {
                RwiPackage subpackage = subpackages.nextRwiPackage();
                if ( !((RwiPropertyMap)subpackage).hasProperty("$directoryPackage") ||
                        !((RwiPropertyMap)subpackage).hasProperty("$model") ) {
                    continue;
                }
                collectNodes(collector, subpackage);
            }
        }
    }

    /**
     * Collects RWI packages belonging to the current RWI object.
     *
     * @return the collected RWI packages collection
     */
    final Vector collectPackages() {
        Vector collector = new Vector();
        if ( m_primaryScope ) {
            if ( m_rwiObject instanceof RwiModel ) {
                collectPackages(collector, (RwiModel)m_rwiObject);
            } else if ( m_rwiObject instanceof RwiPackage ) {
                // The starting package itself is added without passing through the scope filter.
                // Its subpackages are then filtered.
                collector.addElement(m_rwiObject);
                if ( m_reportGenerator.m_recurseSubpackages ) {
                    collectPackages(collector, (RwiPackage)m_rwiObject);
                }
            }
        } else if ( m_rwiObject instanceof RwiPackage ) {
            collectPackages(collector, (RwiPackage)m_rwiObject);
        } else if ( m_rwiObject instanceof RwiDiagramReference ) {
            RwiDiagram rwiDiagram = ((RwiDiagramReference)m_rwiObject).getDiagram();
            RwiPackage rwiPackage = ((RwiContainer)rwiDiagram).getContainingPackage();
            // The containing package is added only when this diagram is that package's physical
            // diagram. rwiPackage is dereferenced here without a null check.
            if ( rwiPackage.getPhysicalDiagram() == rwiDiagram ) {
                collector.addElement(rwiPackage);
            }
        }
        return collector;
    }

    /**
     * Collects packages belonging to the RWI model.
     *
     * @param collector the collected packages collector
     * @param rwiModel  the RWI model containing packages to collect
     */
    private void collectPackages(Vector collector, RwiModel rwiModel) {
        RwiPackageEnumeration rootPackages = rwiModel.rootPackages("$model");
        while ( ((Enumeration)rootPackages).hasMoreElements() ) {
            RwiPackage rwiPackage = rootPackages.nextRwiPackage();
            if ( !((RwiPropertyMap)rwiPackage).hasProperty("$directoryPackage") ||
                    !((RwiPropertyMap)rwiPackage).hasProperty("$model") ) {
                continue;
            }
            if ( m_scopeFilter.testElement(rwiPackage) ) {
                collector.addElement(rwiPackage);
            }
            if ( m_recursiveScope ) {
                collectPackages(collector, rwiPackage);
            }
        }
    }

    /**
     * Collects subpackages of the RWI package.
     *
     * @param collector  the collected packages collector
     * @param rwiPackage the RWI package containing packages to collect
     */
    private void collectPackages(Vector collector, RwiPackage rwiPackage) {
        RwiPackageEnumeration subpackages = rwiPackage.subpackages();
        while ( ((Enumeration)subpackages).hasMoreElements() ) {
            RwiPackage subpackage = subpackages.nextRwiPackage();
            if ( !((RwiPropertyMap)subpackage).hasProperty("$directoryPackage") ||
                    !((RwiPropertyMap)subpackage).hasProperty("$model") ) {
                continue;
            }
            if ( m_scopeFilter.testElement(subpackage) ) {
                collector.addElement(subpackage);
            }
            if ( m_recursiveScope ) {
                collectPackages(collector, subpackage);
            }
        }
    }

    /**
     * Creates a new child context.
     *
     * @param iterMode the iteration mode to set
     * @return the newly created context
     */
    final GnrContext createIterateContext(int iterMode) {
        GnrContext iterContext = duplicate();
        iterContext.m_iterMode = iterMode;
        // Item numbering starts at 1, so the first item reported through "curItemNo" is 1 and
        // nextIterItem advances it once per item after that.
        iterContext.m_curIterationItemNo = 1;
        // Cases fall through on purpose: BY_RWI_OBJECTS also clears the current property and
        // property instance, and BY_PROPERTIES also clears the property instance. Adding a break
        // would leave stale values from the parent iteration visible in the child.
        switch ( iterMode ) {
        case BY_RWI_OBJECTS:
            iterContext.m_passedProperties = new Hashtable();
            iterContext.m_rwiObject = null;
            iterContext.m_prevRwiObject = null;
        case BY_PROPERTIES:
            iterContext.m_curProperty = null;
        case BY_PROPERTY_INSTANCES:
            iterContext.m_curPropertyInstance = null;
        }
        return iterContext;
    }

    /**
     * Duplicates a this context to produce a new one.
     *
     * @return the new context
     */
    public GnrContext duplicate() {
        return new GnrContext(this);
    }

    /**
     * Estimates output volume generated by the section container.
     *
     * @param sectionContainer the section container
     * @return the estimated output volume
     * @throws CancelException if the report generation is cancelled
     *                         by the manager
     * @see com.cyrenia.modules.gendoc.docgenerator.Generic.GnrSection#estimateSectionOutput
     *      (com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext)
     */
    final int estimateSectionContainerOutput(TmplSectionContainer sectionContainer) throws CancelException {
        // A cancellation is checked once per container before estimating. The CancelException
        // propagates out of nested estimates.
        m_reportGenerator.checkCancelRequest();
        Enumeration sectionEnum = sectionContainer.getContainedSections().elements();
        int count = 0;
        while ( sectionEnum.hasMoreElements() ) {
            GnrSection execSection = (GnrSection)sectionEnum.nextElement();
            if ( !((TmplSection)execSection).isConsistent() || ((TmplSection)execSection).isDisabled() ||
                    !execSection.testEnableCondition(this) ) {
                continue;
            }
            count = count + execSection.estimateSectionOutput(this);
        }
        return count;
    }

    /**
     * Appends an RWI annotation to the result collection.
     *
     * @param resultValues the result collection to append to
     */
    final void getAnnotation(Vector resultValues) {
        RwiPropertyMap rwiElement = getRwiElement();
        if ( rwiElement == null ) {
            return;
        }
        // For a package, documentation is read from its physical diagram if it has one, otherwise
        // from the package itself. getDocumentation and hasDocumentation use the same rule, so
        // they stay consistent.
        if ( m_rwiObject instanceof RwiPackage ) {
            RwiDiagram physicalDiagram = ((RwiPackage)rwiElement).getPhysicalDiagram();
            if ( physicalDiagram != null ) {
                rwiElement = physicalDiagram;
            }
        }
        String text = rwiElement.getProperty("$doc");
        if ( text == null ) {
            text = new String();
        }
        String brkChars = "< \t\n\r";
        int len = text.length();
        int index = 0;
        // find the first '.' that ends the text or is followed by a break char
        while ( (index = text.indexOf('.', index)) >= 0 ) {
            index++;
            if ( index == len || brkChars.indexOf(text.charAt(index)) >= 0 ) {
                break;
            }
        }
        // index is positive only when a sentence-ending '.' was found. Otherwise the whole text is
        // kept, though in that case it is not trimmed.
        if ( index > 0 ) {
            text = text.substring(0, index).trim();
        }
        if ( text.length() > 0 ) {
            resultValues.addElement(text);
        }
    }

    /**
     * When in the delimited text mode, returns an area delimiter, or '' on the
     * first invocation.
     *
     * @return the delimiter text
     */
    public final String getAreaDelimiter() {
        // The first call returns an empty string and later calls return the delimiter. This places
        // the delimiter between areas rather than before the first one. For example, three areas
        // with "," give "a,b,c".
        String delimiter = m_delimitedAreaCounter > 0 ? m_areaDelimiter : new String();
        m_delimitedAreaCounter++;
        return delimiter;
    }

    /**
     * Returns the property value related to a data control field.
     *
     * @param dgField        the DG field to reference the property
     * @param gnrDataControl the data control the DG field belongs to
     * @return the property value provided as a collection of string values
     * @see com.cyrenia.modules.gendoc.docgenerator.Generic.GnrDataControl
     */
    public final Vector getDGFieldValue(DGField dgField, GnrDataControl gnrDataControl) {
        Vector resultValues = new Vector();
        String varName = dgField.getName();
        // These are reference comparisons, not equals(). They match only if the field name is the
        // same String instance as the literal, for example an interned string. An equal but
        // non-interned name falls through to proceedSpecialDGField.
        if ( varName == "curItemNo" ) {
            resultValues.addElement(String.valueOf(m_curIterationItemNo));
        } else if ( varName == "curPropertyName" ) {
            if ( m_curProperty != null ) {
                resultValues.addElement(m_curProperty.getName());
            }
        } else if ( varName == "curPropertyFullName" ) {
            if ( m_curProperty != null ) {
                resultValues.addElement(m_curProperty.getFullName());
            }
        } else if ( varName == "curPropertyValue" ) {
            if ( m_curProperty != null ) {
                resultValues = getPropertyValue(m_curProperty);
            }
        } else if ( varName == "curPropertyInstance" ) {
            if ( m_curPropertyInstance != null ) {
                resultValues.addElement(m_curPropertyInstance.getValue().trim());
            }
        } else if ( varName == "curPropertyType" ) {
            if ( m_curProperty != null ) {
                resultValues.addElement(m_curProperty.getType());
            }
        } else if ( varName == "projectName" ) {
            resultValues.addElement(m_reportGenerator.m_projectName);
        } else if ( varName == "nowDateTime" ) {
            Date curDate = new Date(System.currentTimeMillis());
            resultValues.addElement(curDate.toString());
        } else if ( varName == "includeDiagrams" || varName == "reportScope" ||
                varName == "includeClasspath" ) {
            // Option values are added only when non-empty.
            String value = m_reportGenerator.getReportOption(varName);
            if ( value.length() > 0 ) {
                resultValues.addElement(value);
            }
        } else if ( varName == "stockParam" ) {
            resultValues.addElement(m_stockParameter);
        } else {
            m_reportGenerator.proceedSpecialDGField(this, dgField, resultValues, gnrDataControl);
        }
        return resultValues;
    }

    /**
     * Returns an RWI element referenced by the name passed.
     *
     * @param name the name referencing the element to get
     * @see #CUR_ELEMENT
     * @see #PREV_ELEMENT
     */
    public final RwiElement getDGRwiElement(String name) {
        Object rwiObject = null;
        if ( name.equals(CUR_ELEMENT) ) {
            rwiObject = m_rwiObject;
        } else if ( name.equals(PREV_ELEMENT) ) {
            rwiObject = m_prevRwiObject;
        }
        if ( rwiObject != null ) {
            if ( rwiObject instanceof RwiElement ) {
                return (RwiElement)rwiObject;
            } else if ( rwiObject instanceof RwiReference ) {
                return ((RwiReference)rwiObject).getElement();
            }
        }
        return null;
    }

    /**
     * Returns an RWI property instance referenced by the name passed.
     *
     * @param name the name referencing the property instance to get
     */
    public final RwiProperty getDGRwiProperty(String name) {
        if ( name.equals(CUR_PROPERTY_INSTANCE) ) {
            return m_curPropertyInstance;
        }
        return null;
    }

    /**
     * Appends an RWI documentation to the result collection.
     *
     * @param resultValues the result collection to append to
     */
    final void getDocumentation(Vector resultValues) {
        RwiPropertyMap rwiElement = getRwiElement();
        if ( rwiElement == null ) {
            return;
        }
        if ( m_rwiObject instanceof RwiPackage ) {
            RwiDiagram physicalDiagram = ((RwiPackage)rwiElement).getPhysicalDiagram();
            if ( physicalDiagram != null ) {
                rwiElement = physicalDiagram;
            }
        }
        String text = rwiElement.getProperty("$doc");
        String resultValue = text != null ? text : new String();
        // Note texts are appended after the element's own "$doc". Each note is preceded by this
        // header, and consecutive entries are separated by "\r\n<p>\r\n".
        String startNote = "<b>Note:</b><br>\r\n";
        // Notes are found differently depending on the object. For a node, they come from outgoing
        // "NoteLink" links. For node or diagram references, they come from outgoing "NoteLink"
        // link references. For a diagram, they come from the contained nodes whose shape type is
        // "Note".
        if ( m_rwiObject instanceof RwiNode ) {
            RwiLinkEnumeration rwiLinks = ((RwiNode)m_rwiObject).outgoingLinks();
            while ( ((Enumeration)rwiLinks).hasMoreElements() ) {
                RwiLink rwiLink = rwiLinks.nextRwiLink();
                String shapeType = ((RwiPropertyMap)rwiLink).getProperty("$shapeType");
                if ( shapeType == null || !shapeType.equals("NoteLink") ) {
                    continue;
                }
                RwiElement destElement = rwiLink.getDestination();
                text = ((RwiPropertyMap)destElement).getProperty("text");
                if ( text == null ) {
                    continue;
                }
                if ( resultValue.length() > 0 ) {
                    resultValue = resultValue + "\r\n<p>\r\n";
                }
                resultValue = resultValue + startNote + text;
            }
        } else if ( m_rwiObject instanceof RwiNodeReference ||
                m_rwiObject instanceof RwiDiagramReference ) {
            RwiLinkReferenceEnumeration linkRefs = ((RwiReference)m_rwiObject).outgoingLinkReferences();
            while ( ((Enumeration)linkRefs).hasMoreElements() ) {
                RwiLinkReference linkRef = linkRefs.nextRwiLinkReference();
                String shapeType = ((RwiPropertyMap)linkRef.getLink()).getProperty("$shapeType");
                if ( shapeType == null || !shapeType.equals("NoteLink") ) {
                    continue;
                }
                RwiReference destRef = linkRef.getDestinationReference();
                text = ((RwiPropertyMap)destRef.getElement()).getProperty("text");
                if ( text == null ) {
                    continue;
                }
                if ( resultValue.length() > 0 ) {
                    resultValue = resultValue + "\r\n<p>\r\n";
                }
                resultValue = resultValue + startNote + text;
            }
        } else if ( m_rwiObject instanceof RwiDiagram ) {
            RwiNodeReferenceEnumeration nodeRefs = ((RwiDiagram)m_rwiObject).nodeReferences();
            while ( ((Enumeration)nodeRefs).hasMoreElements() ) {
                RwiNode rwiNode = nodeRefs.nextRwiNodeReference().getNode();
                String shapeType = ((RwiPropertyMap)rwiNode).getProperty("$shapeType");
                if ( shapeType == null || !shapeType.equals("Note") ) {
                    continue;
                }
                text = ((RwiPropertyMap)rwiNode).getProperty("text");
                if ( text == null ) {
                    continue;
                }
                if ( resultValue.length() > 0 ) {
                    resultValue = resultValue + "\r\n<p>\r\n";
                }
                resultValue = resultValue + startNote + text;
            }
        }
        // An empty result adds nothing, so callers see an empty Vector rather than an empty
        // string.
        if ( resultValue.length() > 0 ) {
            resultValues.addElement(resultValue);
        }
    }

    /**
     * Returns the HRef value pointing at the RWI-object referenced by the query
     * passed.
     *
     * @param hrefQuery the query to execute and get HRef value
     * @return the HRef value returned, or '' if no value can be returned
     */
    final String getHRefName(Query hrefQuery) {
        // A result that is not a String, including null, becomes an empty string.
        Context context = new GenDocQueryContext(this);
        Object o = context.execute(hrefQuery);
        return o instanceof String ? (String)o : new String();
    }

    /**
     * Returns an RWI property value.
     *
     * @param mtProperty the concerned RWI property metatype
     * @return a property value
     * @see com.cyrenia.modules.gendoc.templatemanager.DGField
     */
    public final Vector getPropertyValue(MetaTypeProperty mtProperty) {
        Vector resultValues = new Vector();
        if ( mtProperty.getName().equals(DOCUMENTATION) ) {
            getDocumentation(resultValues);
        } else if ( mtProperty.isSpecial() ) {
            proceedSpecialProperty(mtProperty, resultValues);
        } else {
            GnrReportGenerator.proceedRwiProperty(mtProperty, getRwiElement(), resultValues);
        }
        return resultValues;
    }

    /**
     * Returns an underlying RWI element.
     */
    public final RwiElement getRwiElement() {
        RwiElement rwiElement = null;
        if ( m_rwiObject instanceof RwiElement ) {
            rwiElement = (RwiElement)m_rwiObject;
        } else if ( m_rwiObject instanceof RwiReference ) {
            rwiElement = ((RwiReference)m_rwiObject).getElement();
        }
        return rwiElement;
    }

    /**
     * Returns an RWI object attached to the current context.
     */
    public final Object getRwiObject() {
        return m_rwiObject;
    }

    /**
     * Checks whether the context object has an RWI documentation.
     *
     * @return <code>true</code> if there is an RWI documentation published
     * <br><code>false</code> otherwise
     */
    final boolean hasDocumentation() {
        RwiPropertyMap rwiElement = getRwiElement();
        if ( rwiElement == null ) {
            return false;
        }
        if ( m_rwiObject instanceof RwiPackage ) {
            RwiDiagram physicalDiagram = ((RwiPackage)rwiElement).getPhysicalDiagram();
            if ( physicalDiagram != null ) {
                rwiElement = physicalDiagram;
            }
        }
        String text = rwiElement.getProperty("$doc");
        // hasDocumentation checks text after trimming, but getDocumentation emits untrimmed text.
        // So whitespace-only documentation yields output from getDocumentation while
        // hasDocumentation reports false.
        if ( text != null && text.trim().length() > 0 ) {
            return true;
        }
        if ( m_rwiObject instanceof RwiNode ) {
            RwiLinkEnumeration rwiLinks = ((RwiNode)m_rwiObject).outgoingLinks();
            while ( ((Enumeration)rwiLinks).hasMoreElements() ) {
                RwiLink rwiLink = rwiLinks.nextRwiLink();
                String shapeType = ((RwiPropertyMap)rwiLink).getProperty("$shapeType");
                if ( shapeType == null || !shapeType.equals("NoteLink") ) {
                    continue;
                }
                RwiElement destElement = rwiLink.getDestination();
                text = ((RwiPropertyMap)destElement).getProperty("text");
                if ( text != null && text.trim().length() > 0 ) {
                    return true;
                }
            }
            return false;
        }
        if ( m_rwiObject instanceof RwiNodeReference ||
                m_rwiObject instanceof RwiDiagramReference ) {
            RwiLinkReferenceEnumeration linkRefs = ((RwiReference)m_rwiObject).outgoingLinkReferences();
            while ( ((Enumeration)linkRefs).hasMoreElements() ) {
                RwiLinkReference linkRef = linkRefs.nextRwiLinkReference();
                String shapeType = ((RwiPropertyMap)linkRef.getLink()).getProperty("$shapeType");
                if ( shapeType == null || !shapeType.equals("NoteLink") ) {
                    continue;
                }
                RwiReference destRef = linkRef.getDestinationReference();
                text = ((RwiPropertyMap)destRef.getElement()).getProperty("text");
                if ( text != null && text.trim().length() > 0 ) {
                    return true;
                }
            }
            return false;
        }
        if ( m_rwiObject instanceof RwiDiagram ) {
            RwiNodeReferenceEnumeration nodeRefs = ((RwiDiagram)m_rwiObject).nodeReferences();
            while ( ((Enumeration)nodeRefs).hasMoreElements() ) {
                RwiNode rwiNode = nodeRefs.nextRwiNodeReference().getNode();
                String shapeType = ((RwiPropertyMap)rwiNode).getProperty("$shapeType");
                if ( shapeType == null || !shapeType.equals("Note") ) {
                    continue;
                }
                text = ((RwiPropertyMap)rwiNode).getProperty("text");
                if ( text != null && text.trim().length() > 0 ) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Checks whether the current RWI object has a value for the property.
     *
     * @param mtProperty the RWI property to check
     * @return <code>true</code> if the property has a value
     * <br><code>false</code> otherwise
     */
    public final boolean hasPropertyValue(MetaTypeProperty mtProperty) {
        boolean rc;
        if ( mtProperty.getName().equals(DOCUMENTATION) ) {
            rc = hasDocumentation();
        } else if ( mtProperty.isSpecial() ) {
            rc = hasSpecialProperty(mtProperty);
        } else {
            rc = GnrReportGenerator.hasRwiProperty(mtProperty, getRwiElement(), true);
        }
        return rc;
    }

    /**
     * Checks whether the specified RWI object's property is published.
     *
     * @param mtProperty the specified property metatype
     * @return <code>true</code> if the property is published
     * <br><code>false</code> otherwise
     */
    private boolean hasSpecialProperty(MetaTypeProperty mtProperty) {
        Vector values = new Vector();
        proceedSpecialProperty(mtProperty, values);
        // The special property counts as present only if producing its values adds at least one
        // entry. That means the same lookup work is done twice when the caller then fetches the
        // value.
        return values.size() == 0 ? false : true;
    }

    /**
     * Checks whether this context is in the Delimited Text output mode.
     *
     */
    public final boolean isDelimitedTextMode() {
        return m_outputMode == OM_DELIMITED_TEXT;
    }

    /**
     * Checks whether this context is in the paragraphs output mode.
     *
     */
    public final boolean isParagraphMode() {
        return m_outputMode == OM_PARAGRAPHS;
    }

    /**
     * Checks whether this context is in the table mode.
     */
    public final boolean isTableMode() {
        return m_outputMode == OM_TABLE;
    }

    /**
     * Returns the area delimiter of the iteration section.
     *
     * @param iterSection the iteration section whose delimiter is to return
     * @return the delimiter specified in the template file
     */
    protected String makeAreaDelimiter(TmplIterationSection iterSection) {
        return iterSection.getDelimiter();
    }

    /**
     * Returns a control delimiter in effect in the area being printed.
     *
     * @param tmplArea the area whose delimiter is to return
     * @return the delimiter specified
     */
    protected String makeControlDelimiter(TmplArea tmplArea) {
        return tmplArea.getDelimiter();
    }

    /**
     * Performs internal preparations for proceeding with the next iteration
     * item.
     */
    final void nextIterItem() {
        m_curIterationItemNo++;
        switch ( m_iterMode ) {
        case BY_RWI_OBJECTS:
            m_prevRwiObject = m_rwiObject;
            break;
        case BY_PROPERTIES:
            // The report generator is stored only as a non-null marker value, because Hashtable
            // rejects null values. The map records which property names were already passed for
            // the current RWI object, and setIterObject clears it whenever the object changes.
            m_passedProperties.put(m_curProperty.getName(), m_reportGenerator);
            break;
        }
    }

    /**
     * Returns the output mode.
     */
    public final int outputMode() {
        return m_outputMode;
    }

    /**
     * Writes text to the current output stream/buffer.
     *
     * @param s the text to print
     */
    public final void print(String s) {
        // Exactly one target is in use at a time: the setters make the buffer and the stream
        // mutually exclusive, and the buffer wins when set.
        if ( m_outputBuffer != null ) {
            m_outputBuffer.append(s);
        } else {
            m_outputStream.print(s);
        }
    }

    /**
     * Arranges the output of an area to the file output stream.
     *
     * @param gnrArea           the area whose output is to arrange
     * @param leftIndent        the left/first line indentation in pixels,
     *                          inches, cm or else units
     * @param areaDelimiterEnabled <code>true</code> if the area delimiter should be placed before this area
     */
    final void printArea(GnrArea gnrArea, double leftIndent, boolean areaDelimiterEnabled) {
        // A sub-context is created only when the area declares its own control delimiter, so the
        // override does not leak back into this context. Changes made in that copy are pushed up
        // through updateParentContext.
        GnrContext areaContext = this;
        String controlDelimiter = makeControlDelimiter(gnrArea);
        if ( controlDelimiter != null ) {
            areaContext = this.duplicate();
            areaContext.m_controlDelimiter = controlDelimiter;
        }
        // In delimited mode, the area is rendered to text and written out as a string. Other modes
        // let the area print itself with the indentation.
        if ( isDelimitedTextMode() ) {
            if (areaDelimiterEnabled) {
                print(getAreaDelimiter());
            }
            print(gnrArea.makeTextStreamOutput(areaContext));
        } else {
            gnrArea.printArea(areaContext, leftIndent);
        }
        // updateParentContext is called only for a duplicated context. When areaContext is this,
        // there is no parent to update.
        if ( areaContext != this ) {
            areaContext.updateParentContext();
        }
    }

    /**
     * Arranges the paragraph output.
     *
     * @param text       the paragraph text
     * @param leftIndent the left/first line indentation in pixels, inches, cm
     *                   or else units
     */
    protected void printParagraph(String text, double leftIndent) {
    }

    /**
     * Arranges printing a section container.
     *
     * @param sectionContainer the section container to print
     * @param leftIndent       the left/first line indentation in pixels, inches,
     *                         cm or else units
     * @return <code>true</code> if the section container has output produced
     * <br><code>false</code> otherwise
     */
    final boolean printSectionContainer(TmplSectionContainer sectionContainer,
            double leftIndent) throws CancelException {
        boolean printed = false;
        Enumeration sectionEnum = sectionContainer.getContainedSections().elements();
        while ( sectionEnum.hasMoreElements() ) {
            GnrSection execSection = (GnrSection)sectionEnum.nextElement();
            if ( !((TmplSection)execSection).isConsistent() || ((TmplSection)execSection).isDisabled() ||
                    !execSection.testEnableCondition(this) ) {
                continue;
            }
            // A section counts as printed once it is enabled and executed, even if it produced no
            // visible output.
            execSection.printSection(this, leftIndent);
            printed = true;
        }
        return printed;
    }

    /**
     * Writes a line separator to the current output stream; nothing is
     * written when an output buffer is in use.
     *
     */
    public final void println() {
        // When writing into a buffer, line separators are dropped, so buffered text stays on one
        // line.
        if ( m_outputBuffer == null ) {
            m_outputStream.println();
        }
    }

    /**
     * Writes text to the currently output stream.
     *
     * @param s the text to print
     */
    public final void println(String s) {
        // In buffer mode, the text is appended without a line separator, in line with println().
        if ( m_outputBuffer != null ) {
            m_outputBuffer.append(s);
        } else {
            m_outputStream.println(s);
        }
    }

    /**
     * Returns a special property value.
     *
     * @param mtProperty   the property metatype
     * @param resultValues the result values collector
     */
    private void proceedSpecialProperty(MetaTypeProperty mtProperty, Vector resultValues) {
        String propertyName = mtProperty.getName();
        RwiElement rwiElement = getRwiElement();
        if ( propertyName.equals(EXT_CLASS_NAME) ) {
            if ( rwiElement instanceof RwiNode &&
                    "Class".equals(((RwiPropertyMap)rwiElement).getProperty("$shapeType")) ) {
                String classFullName = ((RwiPropertyMap)rwiElement).getProperty("$fullName");
                if ( classFullName == null ) {
                    return;
                }
                // strip the containing package prefix from the class full name
                RwiPackage containingPackage = ((RwiNode)rwiElement).getContainingPackage();
                String packageFullName = ((RwiPropertyMap)containingPackage).getProperty("$fullName");
                // The containing package prefix plus '.' is stripped only when it actually
                // matches. For example, "a.b.Outer.Inner" in package "a.b" gives "Outer.Inner".
                // With no package name or no match, the full name is kept.
                String extendedName = packageFullName != null && classFullName.startsWith(packageFullName + '.') ?
                        classFullName.substring(packageFullName.length() + 1) : classFullName;
                resultValues.addElement(extendedName);
            }
        } else if ( propertyName.equals(DECLARATION) ) {
            GnrReportGenerator.getElementDeclaration(rwiElement, resultValues);
        } else if ( propertyName.equals(ANNOTATION) ) {
            getAnnotation(resultValues);
        } else if ( propertyName.equals(PARAM_SIGNATURE) ) {
            GnrReportGenerator.getParamSignature(rwiElement, resultValues);
        } else if ( propertyName.equals(CONTAINING_PACKAGE) ) {
            RwiPackage rwiPackage = null;
            if (rwiElement instanceof RwiContainer) {
                rwiPackage = ((RwiContainer)rwiElement).getContainingPackage();
            } else if (rwiElement instanceof RwiMember) {
                // A member's package is taken from its containing node. That node is cast to
                // RwiContainer without a type check.
                rwiPackage = ((RwiContainer)((RwiMember)rwiElement).getContainingNode()).getContainingPackage();
            }
            if ( rwiPackage != null ) {
                GnrReportGenerator.proceedRwiProperty("$fullName",
                        rwiPackage, resultValues);
            }
        } else if ( propertyName.equals(LINK_SRC_SHAPE_TYPE) ) {
            if ( rwiElement instanceof RwiLink ) {
                GnrReportGenerator.getLinkNodeShapeType(((RwiLink)rwiElement).getSource(),
                        resultValues);
            }
        } else if ( propertyName.equals(LINK_SRC_NAME) ) {
            if ( rwiElement instanceof RwiLink ) {
                GnrReportGenerator.proceedRwiProperty("$name",
                        ((RwiLink)rwiElement).getSource(), resultValues);
            }
        } else if ( propertyName.equals(LINK_SRC_FULL_NAME) ) {
            if ( rwiElement instanceof RwiLink ) {
                GnrReportGenerator.proceedRwiProperty("$fullName",
                        ((RwiLink)rwiElement).getSource(), resultValues);
            }
        } else if ( propertyName.equals(LINK_DEST_SHAPE_TYPE) ) {
            if ( rwiElement instanceof RwiLink ) {
                GnrReportGenerator.getLinkNodeShapeType(((RwiLink)rwiElement).getDestination(),
                        resultValues);
            }
        } else if ( propertyName.equals(LINK_DEST_NAME) ) {
            if ( rwiElement instanceof RwiLink ) {
                GnrReportGenerator.proceedRwiProperty("$name",
                        ((RwiLink)rwiElement).getDestination(), resultValues);
            }
        } else if ( propertyName.equals(LINK_DEST_FULL_NAME) ) {
            if ( rwiElement instanceof RwiLink ) {
                GnrReportGenerator.proceedRwiProperty("$fullName",
                        ((RwiLink)rwiElement).getDestination(), resultValues);
            }
        }
    }

    /**
     * Sets an RWI context object.
     *
     * @param object the RWI object to associate
     * @see #BY_RWI_OBJECTS
     * @see #BY_PROPERTIES
     * @see #BY_PROPERTY_INSTANCES
     */
    final void setIterObject(Object object) {
        // The object is cast according to the iteration mode. Passing the wrong type throws
        // ClassCastException.
        switch ( m_iterMode ) {
        case BY_RWI_OBJECTS:
            m_rwiObject = object;
            // The passed-properties table is shared with the parent by the copy constructor. It is
            // replaced only in createIterateContext for BY_RWI_OBJECTS, so this clear affects
            // every context that shares that table.
            m_passedProperties.clear();
            break;
        case BY_PROPERTIES:
            m_curProperty = (MetaTypeProperty)object;
            break;
        case BY_PROPERTY_INSTANCES:
            m_curPropertyInstance = (RwiProperty)object;
            break;
        }
    }

    /**
     * Sets a new output buffer; the output stream is reset.
     *
     * @param outputBuffer the output buffer to set
     * @see #setOutputStream(PrintWriter)
     * @see #updateParentContext()
     */
    public final void setOutputBuffer(StringBuffer outputBuffer) {
        m_outputBuffer = outputBuffer;
        m_outputStream = null;
    }

    /**
     * Sets a new output stream; the output buffer is reset.
     *
     * @param outputStream the output stream to set
     * @see #setOutputBuffer(StringBuffer)
     * @see #updateParentContext()
     */
    public final void setOutputStream(PrintWriter outputStream) {
        m_outputBuffer = null;
        m_outputStream = outputStream;
    }

    /**
     * Hook for transferring changes made in this context to the parent
     * context; does nothing here.
     *
     * @see #setOutputBuffer(StringBuffer)
     * @see #setOutputStream(PrintWriter)
     */
    protected void updateParentContext() {
    }
}

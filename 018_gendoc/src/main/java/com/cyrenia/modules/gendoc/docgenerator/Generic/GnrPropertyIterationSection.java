/*
 * Prints a section once per property and chooses the properties by iteration scope: scope 0 walks
 * the properties of the context's element, scope 1 walks a selected property table in metatype
 * order, and scope 2 walks the values of one configured property. When the template loads, notify
 * prepares the enable filter, the ordered scope property list and, for table output, a GnrTable.
 * printSection checks that there is output, switches to a duplicated context for the
 * free-paragraph (1) or table (2) output style, prints header, body and footer, then hands the
 * buffered text or table state back to the parent context.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.metamodel.MetaTypeProperty;
import com.cyrenia.modules.gendoc.metamodel.MetaTypePropertyTable;
import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.modules.gendoc.templatemanager.TmplPropertyIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Enumeration;
import java.util.Vector;

public class GnrPropertyIterationSection
    extends TmplPropertyIterationSection
    implements GnrSection
{
    private GnrReportGenerator m_reportGenerator;

    private RwiFilter          m_enableFilter = null;
    /**
     * Built only for scope 1 on a consistent template; the scope 1 branch of printBody reads it.
     */
    private Vector             m_scopeProperites = null;
    /**
     * Non-null only for output style 2; when set, the header, body rows and footer go through the
     * table instead of areas.
     */
    private GnrTable           m_gnrTable = null;


    public GnrPropertyIterationSection(TmplSectionContainer owner, GnrReportGenerator reportGenerator) 
    {
        super(owner);
        m_reportGenerator = reportGenerator;
    }

    private boolean checkHeaderFooter()
    {
        // True when the section must print its header and footer even without body output and has
        // at least one of them.
        return alwaysPrintHdrFtr() && (getHeaderArea() != null || getFooterArea() != null);
    }
    
    
    public boolean checkSectionOutput(GnrContext context) 
    {
        if(checkHeaderFooter()) return true;

        switch(getIterationScope())
        {
            // Output exists if some element property that is not excluded or already passed is
            // either unknown to the metatype, or known and not hardcoded while onlyUnknown is off.
            case 0: // RTI_CONTEXT_ELEMENT
            {
                RwiElement element = context.getRwiElement();

                if(element == null)
                    return false;

                MetaType myMetaType = getOwner().getContainerMetaType();
                RwiPropertyEnumeration rwiProperties = ((RwiPropertyMap)element).properties();
                while(rwiProperties.hasMoreElements())
                {
                   RwiProperty rwiProperty = rwiProperties.nextRwiProperty();
                   String propertyName = rwiProperty.getName();
                   
                   if(propertyName == null || 
                      myMetaType.isPropertyExcluded(propertyName) ||
                      (excludePassed() && context.m_passedProperties.containsKey(propertyName)))
                     continue;
                   
                   MetaTypeProperty property = myMetaType.findProperty(propertyName);

                   if(property == null || !property.isHardcoded() && !onlyUnknown())
                      return true;
                }
                
                return false;
            }

            // True as soon as one property of the table has a value in the context.
            case 1: // RTI_PROPERTY_TABLE
            {
                for(Enumeration propertyEnum = getPropertyTable().elements(); propertyEnum.hasMoreElements();)
                {
                    MetaTypeProperty property = (MetaTypeProperty)propertyEnum.nextElement();
                    if(context.hasPropertyValue(property))
                        return true;                        
                }

                return false;
            }

            // A null configured property means no output.
            case 2: // RTI_PROPERTY
            {
                MetaTypeProperty property = getProperty();
                if(property != null)
                    if(context.hasPropertyValue(property))
                        return true;                        
                
                return false;
            }
        }

        return false;
    }

    
    public int estimateSectionOutput(GnrContext context) 
    {
        // A yes-or-no count: 1 when checkSectionOutput finds output, otherwise 0.
        return checkSectionOutput(context) ? 1 : 0;
    }


    protected void notify(Object object) throws TmplNotifyException 
    {
        super.notify(object);
        if((String)object == "notify_tmpl_loaded") 
        {
            // Registration, the filter and the table are set up only for a consistent section, and
            // a GnrTable is created here only for output style 2; otherwise these stay null and
            // testEnableCondition treats the section as enabled.
            if(isConsistent())
            {
                m_reportGenerator.notifySectionLoaded(this);
                m_enableFilter = m_reportGenerator.createEnableFilter(this);
                
                // Stores the selected properties in the metatype's order, so scope 1 prints them
                // in that order rather than in the table's order.
                if(getIterationScope() == 1) 
                {
                    m_scopeProperites = new Vector();
                    MetaTypePropertyTable selectedProps = getPropertyTable();
                    Enumeration orderedProps = getOwner().getContainerMetaType().getOrderedProperties();
                    while(orderedProps.hasMoreElements()) 
                    {
                        MetaTypeProperty mtProperty = (MetaTypeProperty)orderedProps.nextElement();
                        if(selectedProps.hasProperty(mtProperty)) 
                            m_scopeProperites.addElement(mtProperty);
                    }
                }
                // Create table
                if(getOutputStyle() == 2) 
                    m_gnrTable = m_reportGenerator.createTable(this);
            }
        }
    }


    public void printBody(GnrContext context, double leftIndent) throws CancelException 
    {
        RwiElement element = context.getRwiElement();

        // Each scope prints into an iteration clone of the context and calls updateParentContext
        // at the end; nextIterItem is called only after an item actually printed, so skipped items
        // do not advance the iteration.
        switch(getIterationScope())
        {
            case 0: //RTI_CONTEXT_ELEMENT:
            {
                if (element == null) return;
                
                MetaType myMetaType = getOwner().getContainerMetaType();
                // Create clone
                GnrContext curContext = context.createIterateContext(1);

                RwiPropertyEnumeration rwiProperties = ((RwiPropertyMap)element).properties();
                while(rwiProperties.hasMoreElements())
                {
                    RwiProperty rwiProperty = rwiProperties.nextRwiProperty();
                    String propertyName = rwiProperty.getName();
                    if(propertyName == null) continue;

                    MetaTypeProperty mtProperty = myMetaType.findProperty(propertyName);
                    
                    // When the property is known, the element's property name is replaced by the
                    // metatype's spelling, so the exclusion and passed checks use that name.
                    if(mtProperty != null)propertyName = mtProperty.getName();

                    if (myMetaType.isPropertyExcluded(propertyName) ||
                        (excludePassed() && context.m_passedProperties.get(propertyName) != null))
                        continue;
                    
                    // Known properties are skipped when only unknown ones are wanted or when they
                    // are hardcoded; unknown ones get a new MetaTypeProperty built from the name.
                    if(mtProperty != null)
                    {
                        if(onlyUnknown() || mtProperty.isHardcoded()) 
                            continue;

                        curContext.setIterObject(mtProperty);
                    }
                    else curContext.setIterObject(new MetaTypeProperty(propertyName));


                    boolean printed = (m_gnrTable != null) ? m_gnrTable.printBodyRows(curContext, leftIndent) :
                                                             curContext.printSectionContainer(this, leftIndent);
                    if(printed) curContext.nextIterItem();
                }

                curContext.updateParentContext();
            }
            break;

            // m_scopeProperites holds only the selected properties; any without a value in the
            // clone are skipped.
            case 1: // RTI_PROPERTY_TABLE:
            {
                // Create clone
                GnrContext cloneContext = context.createIterateContext(1);
                
                // Iterate items
                Enumeration propEnum = m_scopeProperites.elements();
                while(propEnum.hasMoreElements())
                {
                    MetaTypeProperty mtProperty = (MetaTypeProperty)propEnum.nextElement();
                    if(cloneContext.hasPropertyValue(mtProperty))
                    {
                        cloneContext.setIterObject(mtProperty);
                        boolean printed = (m_gnrTable != null) ? m_gnrTable.printBodyRows(cloneContext, leftIndent) :
                                                                 cloneContext.printSectionContainer(this, leftIndent);
                        if(printed) cloneContext.nextIterItem();
                    }
                }

                cloneContext.updateParentContext();
            }
            break;

            case 2: //RTI_PROPERTY:
                // Nothing is printed without a context element or a configured property.
                if (element == null || getProperty() == null) return;

                // Create clone
                GnrContext cloneContext = context.createIterateContext(2);
                cloneContext.m_curProperty = getProperty();
                // Only values of the configured property are listed, and each RwiProperty becomes
                // the iteration object instead of a MetaTypeProperty.
                RwiPropertyEnumeration rwiProperties = ((RwiPropertyMap)element).properties(cloneContext.m_curProperty.getName());
                while(rwiProperties.hasMoreElements())
                {
                    RwiProperty rwiProperty = rwiProperties.nextRwiProperty();
                    cloneContext.setIterObject(rwiProperty);
                    boolean printed = (m_gnrTable != null) ? m_gnrTable.printBodyRows(cloneContext, leftIndent) :
                                                             cloneContext.printSectionContainer(this, leftIndent);
                    if(printed) cloneContext.nextIterItem();
                }
                // Marks the property as passed under its name, mapped to this section, before
                // updateParentContext runs; sections with excludePassed look names up in
                // m_passedProperties.
                cloneContext.m_passedProperties.put(getProperty().getName(), this);
                cloneContext.updateParentContext();
                break;
        }
    }


    /**
     * The table, when present, prints its own footer; otherwise the footer area, if any, is
     * printed at leftIndent.
     */
    public void printFooter(GnrContext context, double leftIndent) 
    {
      if(m_gnrTable != null) m_gnrTable.printFooter(context, leftIndent);
      else 
      {
        TmplArea tmplArea;
        if((tmplArea = getFooterArea()) != null) context.printArea((GnrArea)tmplArea, leftIndent, false);
      }
    }

    public void printHeader(GnrContext context, double leftIndent) 
    {
      if(m_gnrTable != null) m_gnrTable.printHeader(context, leftIndent);
      else 
      {
        TmplArea tmplArea;
        if((tmplArea = getHeaderArea()) != null) context.printArea((GnrArea)tmplArea, leftIndent, false);
      }
    }
    

    public void printSection(GnrContext context, double leftIndent) throws CancelException 
    {
        // Nothing at all, not even the area delimiter, is printed when there is neither a forced
        // header or footer nor body output.
        if (checkHeaderFooter() || checkSectionOutput(context)) 
        {
            // The progress counter is paused while the section prints and then hit once, so the
            // whole section counts as one step.
            m_reportGenerator.enableProgressCounter(false);
    
            // add delimiter if in delimited text mode
            if(context.isDelimitedTextMode()) 
                context.print(context.getAreaDelimiter());
    
            // Keeps the caller's context so that output from a duplicated context can be handed
            // back to it afterwards.
            GnrContext gnrPrevContext = context;
            switch(getOutputStyle())
            {
                // Free-paragraph output collects text in a duplicate context with an area
                // delimiter made for this section; the section's formatting style, if set,
                // overrides the inherited one.
                case 1: //RTI_OUTPUT_STYLE_FREE_PARAGRAPH:
                    context = context.duplicate();
                    context.changeOutputMode(1, context.makeAreaDelimiter(this));
                    if(getFormattingStyle() != null) context.m_formattingStyle = getFormattingStyle();
                    break;

                case 2: //RTI_OUTPUT_STYLE_TABLE:
                    context = context.duplicate();
                    context.changeOutputMode(2, null);
                    break;
            }
            
            // The indent is added before the header, so the header, body, footer and final
            // paragraph all share it.
            leftIndent += getIndent();
            printHeader(context, leftIndent);
            printBody(context, leftIndent);
            printFooter(context, leftIndent);
    
    
            switch(getOutputStyle())
            {
                case 1: //RTI_OUTPUT_STYLE_FREE_PARAGRAPH:
                    // In delimited text mode the buffered paragraph text is not printed to the
                    // parent here.
                    if(!gnrPrevContext.isDelimitedTextMode())
                        gnrPrevContext.printParagraph(context.m_outputBuffer.toString(), leftIndent);
                    break;

                // Table output is handed back through updateParentContext rather than printed as a
                // paragraph; other output styles print straight into the caller's context and need
                // no step here.
                case 2: //RTI_OUTPUT_STYLE_TABLE:
                    context.updateParentContext();
                    break;

            }

            m_reportGenerator.enableProgressCounter(true);
            m_reportGenerator.hitProgressCounter();
        }
    }


    public boolean testEnableCondition(GnrContext context) {
        // Without a filter the section is always enabled.
        return (m_enableFilter == null) || m_enableFilter.testElement(context);
    }
}

/*
 * Owns a whole document template: up to four optional areas (report and page header and footer),
 * an ordered list of root sections, a store of named stock sections, and template properties such
 * as styles. readTemplate clears the state, parses the file token by token, then resolves stock
 * section references and renumbers styles once everything is read. writeTemplate emits the same
 * parts in a fixed order, and the parser accepts them in any order. Areas are built through a
 * TmplAdapter, which is either this object or one given to the constructor. Change events from
 * notify and setMetricBase fan out to every area, section, the stock store and the properties.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaModel;
import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

public class TmplManager implements TmplAdapter, TmplAreaOwner, TmplSectionContainer
{
    /**
     * Extension without the leading dot.
     */
    public static final String FILE_EXTENSION = "tpl";
    /**
     * Change codes sent through notify by setMetricBase; CHNG_METRIC_BASE_TO_PT is chosen when the
     * new base is 1.
     */
    static final String    CHNG_METRIC_BASE_TO_PT  = "mb_to_pt";

    static final String    CHNG_METRIC_BASE_TO_MM = "mb_to_mm";
    static final String    FIX_STYLE_REFERENCES = "FIX_STYLE_REFS";
    
    /**
     * Each area slot stays null until created by a create...() method or by parsing; removeArea
     * and clear set it back to null.
     */
    private TmplArea      m_reportHeader = null;

    private TmplArea      m_reportFooter = null;

    private TmplArea      m_pageHeader = null;

    /**
     * Returned as-is by getContainedSections and rootSections, so callers work on the live list.
     * Entries are added through insertSection, which checks canContainSection.
     */
    private Vector      m_rootSections = new Vector();

    private TmplArea      m_pageFooter = null;

    private TmplStockSectionStore        m_stockSectionStore = new TmplStockSectionStore(this);

    MetaModel      m_metaModel;
    
    /**
     * Factory for the four areas; the other create... methods construct their objects directly.
     */
    TmplAdapter    m_tmplAdapter;
    
    TmplProperties      m_properties = new TmplProperties(this);
    
    String      m_templateName = null;
    
    String      m_templateFilePath = null;
    
    String      m_templateFolderPath = null;
    
    // 1 selects points as the metric base
    int      m_metricBase = 1;
    
    /**
     * Set to true at the start of readTemplate and back to false after stock references are fixed
     * and styles renumbered.
     */
    boolean   m_isLoading = false;
    
    /**
     * With no adapter given, this manager is its own adapter, so areas are plain TmplArea
     * instances.
     */
    public TmplManager(MetaModel metaModel)
    {
        m_metaModel = metaModel;
        m_tmplAdapter = this;
    }

    /**
     * Areas created during parsing and by createReportHeader and the like come from docAdapter
     * instead of this class.
     */
    public TmplManager(MetaModel metaModel, TmplAdapter docAdapter)
    {
        m_metaModel = metaModel;
        m_tmplAdapter = docAdapter;
    }
    
    /**
     * A folder section whose property iterator is intrinsic is rejected outright. Any other
     * section is accepted only if it can nest in the model's meta-type.
     */
    public boolean canContainSection(TmplSection section)
    {
      if((section instanceof TmplFolderSection) && ((TmplFolderSection)section).isPropIteratorIntrinsic())
          return false;
      return(section.canBeNestedInMetaType(m_metaModel.getModelMetaType()));
    }
    
    /**
     * True only for an area currently held in one of the four slots; comparison is by identity.
     */
    public boolean canRemoveArea(TmplArea area)
    {
      return(area == m_reportHeader || area == m_reportFooter || area == m_pageHeader || area == m_pageFooter);
    }
    
    /**
     * Resets the content and the template name but keeps the meta model, the adapter and both file
     * paths. The metric base goes back to 1 (points), and fresh stock store and properties objects
     * replace the old ones.
     */
    public void clear()
    {
        m_reportHeader = null;
        m_reportFooter = null;
        m_pageHeader = null;
        m_pageFooter = null;
        m_rootSections.removeAllElements();
        m_stockSectionStore = new TmplStockSectionStore(this);
        m_properties = new TmplProperties(this);
        m_templateName = null;
        m_metricBase = 1;
    }
    
    public TmplArea createArea(TmplAreaOwner parent)
    {
        return new TmplArea(parent);
    }
    
    public TmplDataControl createDataControl(TmplControlContainer parent)
    {
        return new TmplDataControl(parent);
    }
    
    public TmplElementIterationSection createElementIterationSection(TmplSectionContainer parent)
    {
        return new TmplElementIterationSection(parent);
    }
    
    public TmplFolderSection createFolderSection(TmplSectionContainer parent)
    {
        return new TmplFolderSection(parent);
    }
    
    public TmplFormulaControl createFormulaControl(TmplControlContainer parent)
    {
        return new TmplFormulaControl(parent);
    }
    
    public TmplImageControl createImageControl(TmplControlContainer parent)
    {
        return new TmplImageControl(parent);
    }
    
    public TmplLabelControl createLabelControl(TmplControlContainer parent)
    {
        return new TmplLabelControl(parent);
    }
    
    /**
     * Creates the area only on the first call; later calls return the same instance until
     * removeArea or clear drops it.
     */
    public TmplArea createPageFooter()
    {
      if(m_pageFooter == null)
          m_pageFooter = m_tmplAdapter.createArea(this);
      return m_pageFooter;
    }
    
    public TmplArea createPageHeader()
    {
      if(m_pageHeader == null)
          m_pageHeader = m_tmplAdapter.createArea(this);
      return m_pageHeader;
    }

    public TmplPanelControl createPanelControl(TmplControlContainer parent)
    {
        return new TmplPanelControl(parent);
    }
    
    public TmplPropertyIterationSection createPropertyIterationSection(TmplSectionContainer parent)
    {
        return new TmplPropertyIterationSection(parent);
    }
    
    public TmplArea createReportFooter()
    {
      if(m_reportFooter == null)
          m_reportFooter = m_tmplAdapter.createArea(this);
      return m_reportFooter;
    }
    
    public TmplArea createReportHeader()
    {
      if(m_reportHeader == null)
          m_reportHeader = m_tmplAdapter.createArea(this);
      return m_reportHeader;
    }
    
    public TmplStaticSection createStaticSection(TmplSectionContainer parent)
    {
        return new TmplStaticSection(parent);
    }
    
    public TmplStockSectionCall createStockSectionCall(TmplSectionContainer parent)
    {
        return new TmplStockSectionCall(parent);
    }
    
    /**
     * Runs after the whole file is parsed because write puts the stock sections after the root
     * sections, so a call can precede the section it names. Fixes references in the root sections,
     * the stock store and each present area.
     */
    void fixStockSectionReferences()
    {
      TmplUtils.fixStockSectionReferences(this);
      m_stockSectionStore.fixStockSectionReferences();
      if(m_reportHeader != null)
        m_reportHeader.fixStockSectionReferences();
      if(m_reportFooter != null)
        m_reportFooter.fixStockSectionReferences();
      if(m_pageHeader != null)
        m_pageHeader.fixStockSectionReferences();
      if(m_pageFooter != null)
        m_pageFooter.fixStockSectionReferences();
    }
  
    public MetaType getAreaMetaType()
    {
        return (m_metaModel.getModelMetaType());
    }
    
    public Vector getContainedSections()
    {
        return m_rootSections;
    }

    public MetaType getContainerMetaType()
    {
        return (m_metaModel.getModelMetaType());
    }
    
    /**
     * Fields available outside areas: only pageOfBookmark.
     */
    public Enumeration getDGFields()
    {
      Vector      fields = new Vector();
      fields.addElement(new DGField("pageOfBookmark"));
      return(fields.elements());
    }
    
    /**
     * A report header or footer (or any other area) gets two fields. A page header or footer gets
     * four, adding pageNumber and numPages.
     */
    public Enumeration getDGFields(TmplArea area)
    {
      Vector      vars = new Vector();
      vars.addElement(new DGField("projectName"));
      vars.addElement(new DGField("nowDateTime"));
      if(area == m_pageHeader || area == m_pageFooter)
      {
        vars.addElement(new DGField("pageNumber"));
        vars.addElement(new DGField("numPages"));
      }
      return(vars.elements());
    }

    public MetaModel getMetaModel()
    {
        return m_metaModel;
    }

    public int getMetricBase()
    {
        return m_metricBase;
    }
    
    public TmplArea getPageFooterArea()
    {
        return m_pageFooter;
    }

    public TmplArea getPageHeaderArea()
    {
        return m_pageHeader;
    }

    public TmplArea getReportFooterArea()
    {
        return m_reportFooter;
    }

    public TmplArea getReportHeaderArea()
    {
        return m_reportHeader;
    }
    
    public TmplManager getTmplManager()
    {
        return this;
    }
    
    public String getTmplName()
    {
        return m_templateName;
    }

    public TmplProperties getTmplProperties()
    {
        return m_properties;
    }

    /**
     * Out-of-range positions are clamped rather than failing. For example, -1 inserts at the
     * front, and 10 on a three-element list appends as the fourth. The owner is set only after the
     * section is in the list. A rejected section leaves the list unchanged and returns false.
     */
    public boolean insertSection(TmplSection section, int position)
    {
      if(!canContainSection(section))
          return false;
      try
      {
           m_rootSections.insertElementAt(section, position);
      }
      catch(ArrayIndexOutOfBoundsException e){
          if(position < 0) m_rootSections.insertElementAt(section, 0);
          else m_rootSections.addElement(section);
      }
      section.setOwner(this);
      return true;
    }
    
    /**
     * Stock sections are never allowed directly inside any of this manager's four areas. Elsewhere
     * the usual container check decides.
     */
    public boolean isStockSectionAllowed(TmplArea area, TmplSection section)
    {
        if(area == m_reportHeader || area == m_reportFooter ||
             area == m_pageHeader || area == m_pageFooter)
              return false;
        return(canContainSection(section));
    }
    
    /**
     * Passes the event to the present areas, then the root sections, the stock store and the
     * properties, in that order. An exception from one stops delivery to those after it.
     */
    public void notify(Object o)
      throws TmplNotifyException
    {
        if(m_reportHeader != null) m_reportHeader.notify(o);
        if(m_reportFooter != null) m_reportFooter.notify(o);
        if(m_pageHeader != null) m_pageHeader.notify(o);
        if(m_pageFooter != null) m_pageFooter.notify(o);
        TmplUtils.notifySectionContainer(this, o);
        m_stockSectionStore.notify(o);
        m_properties.notify(o);
    }
    
    /**
     * Loops until nextToken returns -1. The properties get the first chance at each tag, and any
     * lexeme no branch accepts raises a syntax error. A repeated area tag replaces the earlier
     * area with a newly parsed one.
     */
    void parse(TmplReader reader)
      throws ReadTemplateException, IOException
    {
      while(reader.nextToken() != -1)
      {
        String  lexeme = reader.currentLexeme();
        if(m_properties.parseTag(reader))
            continue;
        else if(lexeme.equals(TmplLexeme.METRIC_BASE))
        {
            m_metricBase = reader.parseMetricBase();
        }
        else if(lexeme.equals(TmplLexeme.B_AREA_REPORT_HEADER))
        {
            m_reportHeader = m_tmplAdapter.createArea(this);
            m_reportHeader.parse(reader);
        }
        else if(lexeme.equals(TmplLexeme.B_AREA_REPORT_FOOTER))
        {
            m_reportFooter = m_tmplAdapter.createArea(this);
            m_reportFooter.parse(reader);
        }
        else if(lexeme.equals(TmplLexeme.B_AREA_PAGE_HEADER))
        {
            m_pageHeader = m_tmplAdapter.createArea(this);
            m_pageHeader.parse(reader);
        }
        else if(lexeme.equals(TmplLexeme.B_AREA_PAGE_FOOTER))
        {
            m_pageFooter = m_tmplAdapter.createArea(this);
            m_pageFooter.parse(reader);
        }
        else if(lexeme.equals(TmplLexeme.ROOT_SECTIONS))
        {
          reader.parseSectionContainer(this);
        }
        else if(lexeme.equals(TmplLexeme.STOCK_SECTIONS))
        {
            reader.parseSectionContainer(m_stockSectionStore);
        }
        else reader.throwSyntaxError();
      }
    }
   
    /**
     * Clears existing content before parsing, so a failed read leaves the manager partly filled.
     * After a successful parse, stock section references are resolved and styles renumbered.
     */
    public void readTemplate(String fileName)
      throws ReadTemplateException
    {
        BufferedReader         fileReader = null;
        int i;

        clear();
        m_isLoading = true;
// Get template name.
        m_templateFilePath = fileName;
        File    tmplFile = new File(fileName);
        m_templateName = tmplFile.getName();
        // The name is cut at the first dot, so "report.v2.tpl" becomes "report".
        i = m_templateName.indexOf('.');
        if(i >= 0)
            m_templateName = m_templateName.substring(0, i);
// Open file and read.
        try{
            fileReader = new BufferedReader(new InputStreamReader(new FileInputStream(tmplFile)));
            // getParent returns null for a bare file name with no directory part.
            m_templateFolderPath = tmplFile.getParent();
            TmplReader tmplReader = new TmplReader(this, fileReader);
            parse(tmplReader);
            fileReader.close();
        }
        catch(FileNotFoundException ffe)
        {
            throw new ReadTemplateException("No template file: " + fileName);
        }
        catch(IOException ioe)
        {
            throw new ReadTemplateException("Cannot read template file: " + fileName);
        }
        finally
        {
            // Closes the reader on every path; after the explicit close above this is a second
            // close.
            MiscUtils.closeQuietly(fileReader);
        }
        fixStockSectionReferences();
        m_properties.styleTable.renumberStyles();
        m_isLoading = false;
    }
    
    public void removeArea(TmplArea area)
    {
        if(area == m_reportHeader) m_reportHeader = null;
        else if(area == m_reportFooter) m_reportFooter = null;
        else if(area == m_pageHeader) m_pageHeader = null;
        else if(area == m_pageFooter) m_pageFooter = null;
    }

    public Vector rootSections()
    {
        return m_rootSections;
    }

    /**
     * Does nothing when the base is unchanged. Otherwise it stores the new base and notifies
     * everything: 1 sends the to-points code, any other value sends the to-millimetres code.
     * Exceptions from notify are ignored, so a listener failure does not undo the change.
     */
    public void setMetricBase(int metricBase)
    {
      if (m_metricBase == metricBase) return;
      m_metricBase = metricBase;
      String    changeCode = (metricBase == 1) ? CHNG_METRIC_BASE_TO_PT : CHNG_METRIC_BASE_TO_MM;
      try{
          notify(changeCode);
      }
      catch(Exception e)
      {
      }
    }
    
    public TmplStockSectionStore stockSectionStore()
    {
        return m_stockSectionStore;
    }
    
    /**
     * Prefixes one line naming the slot, or nothing for an area not held here. Since traceLocation
     * returns an empty string, the result is just that line.
     */
    public String traceAreaLocation(TmplArea area)
    {
      String    s = new String();
      if(area == m_reportHeader)
          s = "at Report Header\n";
      else if(area == m_reportFooter)
          s = "at Report Footer\n";
      else if(area == m_pageHeader)
          s = "at Page Header\n";
      else if(area == m_pageFooter)
          s = "at Page Footer\n";
      return(s + traceLocation());
    }
    
    public String traceLocation()
    {
      return(new String());
    }
    
    /**
     * Fixed output order: metric base, properties, the present areas, root sections, then stock
     * sections. parse does not depend on this order.
     */
    void write(TmplWriter writer)
      throws IOException
    {
        writer.writeMetricBase(m_metricBase, TmplLexeme.METRIC_BASE);
        m_properties.writeTags(writer);
        if(m_reportHeader != null)
            m_reportHeader.write(writer, TmplLexeme.B_AREA_REPORT_HEADER);
        if(m_reportFooter != null)
            m_reportFooter.write(writer, TmplLexeme.B_AREA_REPORT_FOOTER);
        if(m_pageHeader != null)
            m_pageHeader.write(writer, TmplLexeme.B_AREA_PAGE_HEADER);
        if(m_pageFooter != null)
            m_pageFooter.write(writer, TmplLexeme.B_AREA_PAGE_FOOTER);
        writer.writeSectionContainer(this, TmplLexeme.ROOT_SECTIONS);
        writer.writeSectionContainer(m_stockSectionStore, TmplLexeme.STOCK_SECTIONS);
    }
    
    /**
     * Records the new file path and the folder path of the written file; getParent may give null
     * for a bare name.
     */
    public void writeTemplate(String fileName)
        throws IOException
    {
      m_templateFilePath = fileName;
      // The writer is closed even if write() throws.
      TmplWriter tmplWriter = new TmplWriter(this, new FileOutputStream(fileName));
      try
      {
        m_templateFolderPath = new File(fileName).getParent();
        write(tmplWriter);
      }
      finally
      {
        tmplWriter.close();
      }
    }
}

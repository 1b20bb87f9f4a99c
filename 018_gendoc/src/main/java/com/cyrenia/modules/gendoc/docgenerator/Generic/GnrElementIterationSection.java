/*
 * A document template section that repeats its child content once per element of a scope, such as
 * the packages, nodes or diagrams under the current object. The scope comes either from a
 * user-supplied provider method called by reflection or from one of the GnrContext collectors
 * chosen by the section's entity type. All setup (consistency flag, provider, enable and scope
 * filters, sorting query, table) happens in notify when it receives "notify_tmpl_loaded", so that
 * must run before any check, estimate or print call. printSection collects the scope once and
 * tests whether anything would print. It then switches the output mode according to the output
 * style and prints the header, the sorted body and the footer.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.metamodel.MetaTypeProperty;
import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplElementIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.openapi.ide.IdeAccess;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;


public
class GnrElementIterationSection
    extends TmplElementIterationSection
    implements GnrSection
{
    /**
     * The provider instance and method are filled by initCustomScopeProvider; while the method is
     * non-null, collectScopeElements calls it instead of the built-in collectors.
     */
    private Object m_scopeProviderObject = null;
    private Method m_scopeProviderMethod = null;
    /**
     * Cached from super.isConsistent() on template load; it stays false until that notification
     * arrives.
     */
    private boolean m_isConsistent;
    private GnrReportGenerator m_reportGenerator;
    /**
     * A null enable filter means testEnableCondition accepts every element.
     */
    private RwiFilter m_enableFilter = null;
    /**
     * Holds the meta type filter followed by the template's filter expression; it is copied into
     * the context before each built-in scope collection.
     */
    private RwiFilter m_scopeFilter = null;
    /**
     * Parsed only when the sorting mode is 2; the other sorting modes do not read it.
     */
    private Query m_sortingQuery;
    /**
     * Non-null only for output style 2; it then takes over header, body rows and footer, and
     * estimation counts one unit per element.
     */
    private GnrTable m_gnrTable = null;

    /**
     * Class lookups are cached lazily through loadClass on first use and shared by every instance
     * of this section.
     */
    static Class genDocQueryContextClass;
    static Class stringClass;
    static Class<?> genDocContextClass;
    static Class<?> vectorClass;

    public GnrElementIterationSection(TmplSectionContainer owner,
                                      GnrReportGenerator reportGenerator)
    {
        super(owner);
        m_reportGenerator = reportGenerator;
    }

    /**
     * True when the template asks for header and footer even with an empty body and at least one
     * of them exists; this alone makes the section print.
     */
    private
    boolean checkHeaderFooter()
    {
        return alwaysPrintHdrFtr() && (getHeaderArea() != null
                || getFooterArea() != null);
    }

    /**
     * Walks the scope with a fresh iteration context starting at 0 and stops at the first element
     * whose content would produce output. An empty scope returns false. The enumeration is
     * consumed, so callers pass a new one each time.
     */
    boolean checkScopeOutput(GnrContext gnrContext, Enumeration scopeObjects)
    {
        boolean result = false;
        GnrContext curContext = gnrContext.createIterateContext(0);
        while (scopeObjects.hasMoreElements()) {
            curContext.setIterObject(scopeObjects.nextElement());
            if (curContext.checkSectionContainerOutput(this)) {
                result = true;
                break;
            }
            curContext.nextIterItem();
        }
        return result;
    }

    /**
     * Collects the scope again on every call, so a custom provider runs here and once more in
     * printSection.
     */
    public
    boolean checkSectionOutput(GnrContext gnrContext)
    {
        return checkHeaderFooter()
                || checkScopeOutput(gnrContext, collectScopeElements(gnrContext).elements());
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError so the lookup can sit
     * inside the conditional expressions that fill the static caches.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Never returns null: a provider that fails or returns null yields an empty Vector, as does an
     * unknown entity type.
     */
    Vector collectScopeElements(GnrContext gnrContext)
    {
        Vector scopeElements = null;

        if (m_scopeProviderMethod != null) {

            try {
                // The provider gets one argument, a GenDocContext wrapping the current context;
                // the cast relies on the Vector return type that initCustomScopeProvider checked.
                scopeElements = (Vector) m_scopeProviderMethod.invoke(
                        m_scopeProviderObject, new Object[] { new GenDocContext(gnrContext) });
            }
            catch (Throwable e) {
                // Any provider failure puts the stack trace on the clipboard, shows an error
                // dialog and asks the generator to cancel; the section then continues with an
                // empty scope.
                MiscUtils.dumpExceptionToClipboard(e);
                String message = new StringBuffer("Can't execute Custom Scope Provider:\n").
                        append(e.toString()).
                        append("\nSee clipboard contents for detailed description...").toString();
                IdeAccess.getWindowManager().showMessageDialog(
                        "Generate Documentation Error",
                        3,
                        message);
                m_reportGenerator.setCancelRequest();
            }

            if (scopeElements == null) scopeElements = new Vector<Object>();
        }
        else {
            // The collectors read the scope settings from the context, so these fields are set
            // before the collector is chosen.
            String rwiEntityType = getMetaType().getRwiEntityType();

            gnrContext.m_scopeFilter = m_scopeFilter;
            // The scope counts as primary only when the current object is the generator's root
            // object.
            gnrContext.m_primaryScope = gnrContext.m_rwiObject
                    == m_reportGenerator.m_rootRwiObject;
            gnrContext.m_recursiveScope = isRecursive();
            gnrContext.m_includeImported = includeImported();

            // An entity type other than the six listed yields an empty scope.
            if (rwiEntityType == "package")
                scopeElements = gnrContext.collectPackages();
            else if (rwiEntityType == "node")
                scopeElements = gnrContext.collectNodes();
            else if (rwiEntityType == "member")
                scopeElements = gnrContext.collectMembers();
            else if (rwiEntityType == "diagram")
                scopeElements = gnrContext.collectDiagrams();
            else if (rwiEntityType == "link")
                scopeElements = gnrContext.collectLinks();
            else if (rwiEntityType == "diagram_reference")
                scopeElements = gnrContext.collectDiagramRefs();
            else
                scopeElements = new Vector<Object>();
        }
        return scopeElements;
    }

    /**
     * Without a table, the estimate is the sum of the container estimates for each element; for
     * example, three elements estimating 2, 0 and 1 give 3. With a table, the same three elements
     * also give 3, because each counts one regardless of content.
     */
    public
    int estimateSectionOutput(GnrContext gnrContext)
            throws CancelException
    {
        int count = 0;
        Vector scopeObjects = collectScopeElements(gnrContext);
        // A table output counts one unit per scope element
        if (m_gnrTable == null) {
            GnrContext curContext = gnrContext.createIterateContext(0);
            Enumeration<?> scopeObjectEnum = scopeObjects.elements();
            while (scopeObjectEnum.hasMoreElements()) {
                curContext.setIterObject(scopeObjectEnum.nextElement());
                count += curContext.estimateSectionContainerOutput(this);
                curContext.nextIterItem();
            }
            return count;
        }
        count = scopeObjects.size();
        return count;
    }

    /**
     * Resolves the class name through the generator and finds a public method taking a single
     * GenDocContext. It creates one instance with the no-argument constructor and requires the
     * method's return type to be exactly java.util.Vector. Every failure is reported as a
     * TmplNotifyException carrying the class, method and template location.
     */
    private
    void initCustomScopeProvider()
            throws TmplNotifyException
    {
        String className = m_reportGenerator.fixCustomClassName(getCustomScopeClass());
        String methodName = getCustomScopeMethod();
        try {
            Class<?> scopeProviderClass = Class.forName(className);
            m_scopeProviderMethod = scopeProviderClass.getMethod(methodName,
                    new Class[] { genDocContextClass != null ? genDocContextClass
                                  : (genDocContextClass = loadClass("com.cyrenia.modules.gendoc.api.GenDocContext")) });
            // This one instance is reused for every provider call during generation.
            m_scopeProviderObject = scopeProviderClass.newInstance();
        }
        catch (NoSuchMethodException e) {
            // The message spells out the signature the method must have, for example 'Vector
            // collect(com.cyrenia.modules.gendoc.api.GenDocContext)'.
            throwInitScopeProviderError(new StringBuffer("Class has no method: '").
                    append("Vector ").append(methodName).append("(").
                    append((genDocContextClass != null ? genDocContextClass
                            : (genDocContextClass = loadClass("com.cyrenia.modules.gendoc.api.GenDocContext")))
                            .getName()).append(")'")
                    .toString());
        }
        catch (Throwable e) {
            throwInitScopeProviderError(e.toString());
        }
        // The check compares classes with equals, so a method declared to return a List or a
        // Vector subclass is rejected.
        if (!m_scopeProviderMethod.getReturnType().equals(vectorClass != null ? vectorClass
                : (vectorClass = loadClass("java.util.Vector")))) {
            throwInitScopeProviderError(new StringBuffer("Method '").append(methodName)
                    .append("' doesn't return 'Vector' type").toString());
        }
    }

    public
    boolean isConsistent()
    {
        return m_isConsistent;
    }

    /**
     * Acts only on "notify_tmpl_loaded". If the template is inconsistent, it returns before
     * registering the section or building anything, leaving the filters, sorting query and table
     * null. Otherwise it registers the section with the generator, then sets up the provider,
     * filters, sorting query and table in that order.
     */
    protected
    void notify(Object param)
            throws TmplNotifyException
    {
        super.notify(param);

        if ((String) param == "notify_tmpl_loaded") {
            m_isConsistent = super.isConsistent();
            if (!m_isConsistent) return;

            m_reportGenerator.notifySectionLoaded(this);

            // Create and init custom scope provider if it is necessary
            if (getCustomScopeClass().length() > 0 && getCustomScopeMethod().length() > 0)
                initCustomScopeProvider();

            // Create the enable filter and the default scope filter
            m_enableFilter = m_reportGenerator.createEnableFilter(this);

            // The scope filter always starts with the meta type filter, so only elements of the
            // section's meta type pass; the template's filter expression is added after it.
            m_scopeFilter = new RwiFilter(m_reportGenerator);
            MetaType metaType = getMetaType();
            m_scopeFilter.addRwiFilter(m_reportGenerator.createMetaTypeFilter(metaType));
            try {
                m_scopeFilter.addQueryFilter(getFilterExpression());
            }
            catch (FilterException e) {
                // An invalid filter expression stops template loading with a message that quotes
                // the expression and the template location.
                String s = new StringBuffer(
                        "Error in template file:\nInvalid filter expression:\n'").append(
                        getFilterExpression()).append("'\n").append(e.getMessage()).append('\n').append(
                        traceLocation()).toString();
                throw new TmplNotifyException(s);
            }

            // Sorting mode 2 parses the sorting expression against GenDocQueryContext and accepts
            // it only if the result class is String.
            if (getSortingMode() == 2) {
                try {
                    m_sortingQuery = QueryManager.getInstance().parseQuery(
                            getSortingExpression(),
                            new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass
                                    : (genDocQueryContextClass = loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext")) });
                    if (!m_sortingQuery.getResultClass().equals(stringClass != null ? stringClass
                    : (stringClass = loadClass("java.lang.String"))))
                        throw new Exception("Expression should return string type");
                }
                catch (Exception e) {
                    String s = new StringBuffer(
                            "Error in template file:\nInvalid sorting expression:\n'").append(
                            getSortingExpression()).append("'\n").append(e.getMessage()).append(
                            '\n').append(traceLocation()).toString();
                    throw new TmplNotifyException(s);
                }
            }

            // Output style 2 renders the section as a table built by the generator.
            if (getOutputStyle() == 2)
                m_gnrTable = m_reportGenerator.createTable(this);
        }
    }

    /**
     * Sorting reorders the caller's vector in place, then every element is printed through a
     * shared iteration context. Mode 1 sorts by a property value, mode 2 by the parsed query, and
     * mode 0 keeps the collected order.
     */
    public
    void printBody(GnrContext gnrContext, Vector scopeElements, double leftIndent)
            throws CancelException
    {

        if (getSortingMode() != 0) {
            // Keys are uppercased, so "abc" and "ABC" sort alike. Elements whose key is empty
            // (mode 1) or whose query result is null (mode 2) get no entry in the key table.
            Hashtable<Object, String> keyTable = new Hashtable<Object, String>(scopeElements.size());
            Object rwiObject;
            switch (getSortingMode())
            {
                case 1:
                    MetaTypeProperty mtSortingProperty = getSortingProperty();
                    for (Enumeration<?> elements = scopeElements.elements(); elements.hasMoreElements();) {
                        rwiObject = elements.nextElement();
                        // The generator's shared auxiliary context is pointed at each element in
                        // turn, so after the loop it still refers to the last element.
                        m_reportGenerator.m_auxContext.m_rwiObject = rwiObject;
                        // A property with several values is merged into one key with a comma
                        // separator.
                        String key = MiscUtils.mergeStrings(m_reportGenerator.m_auxContext.
                                                            getPropertyValue(mtSortingProperty), ",");
                        if (key.length() > 0) keyTable.put(rwiObject, key.toUpperCase());
                    }
                    break;
                case 2:
                    for (Enumeration<?> elements = scopeElements.elements(); elements.hasMoreElements(); ) {
                        rwiObject = elements.nextElement();
                        m_reportGenerator.m_auxContext.m_rwiObject = rwiObject;
                        Context context = new GenDocQueryContext(m_reportGenerator.m_auxContext);
                        Object o = context.execute(m_sortingQuery);
                        if (o != null) keyTable.put(rwiObject, ((String) o).toUpperCase());
                    }
                    break;
            }
            MiscUtils.sortVector(scopeElements, keyTable);
        }

        GnrContext curContext = gnrContext.createIterateContext(0);

        for (Enumeration<?> elements = scopeElements.elements();
                    elements.hasMoreElements();
                    ) {
            curContext.setIterObject(elements.nextElement());
            boolean printed;
            if (m_gnrTable != null)
                printed = m_gnrTable.printBodyRows(curContext, leftIndent);
            else
                printed = curContext.printSectionContainer(this, leftIndent);
            // The iteration item advances only after an element printed something, so elements
            // that produce no output do not take up a position.
            if (printed) curContext.nextIterItem();
        }
        // Passes the iteration context's state back to the context it was created from.
        curContext.updateParentContext();
    }

    /**
     * A table prints its own footer; otherwise the footer area is printed, if the template defines
     * one.
     */
    public
    void printFooter(GnrContext gnrContext, double leftIndent)
    {
        if (m_gnrTable != null)
            m_gnrTable.printFooter(gnrContext, leftIndent);
        else {
            TmplArea tmplArea;
            if ((tmplArea = getFooterArea()) != null)
                gnrContext.printArea((GnrArea) tmplArea, leftIndent, false);
        }
    }

    /**
     * A table prints its own header; otherwise the header area is printed, if the template defines
     * one.
     */
    public
    void printHeader(GnrContext gnrContext, double leftIndent)
    {
        if (m_gnrTable != null)
            m_gnrTable.printHeader(gnrContext, leftIndent);
        else {
            TmplArea tmplArea;
            if ((tmplArea = getHeaderArea()) != null)
                gnrContext.printArea((GnrArea) tmplArea, leftIndent, false);
        }
    }

    /**
     * Prints nothing unless the header/footer rule or some scope element yields output. Styles 1
     * and 2 print into a duplicated context; style 1 then hands the buffered text to the original
     * context as one paragraph.
     */
    public
    void printSection(GnrContext gnrContext, double leftIndent)
            throws CancelException
    {

        // The original context is kept because styles 1 and 2 replace gnrContext with a duplicate.
        GnrContext gnrPrevContext = gnrContext;

        // The same vector serves the output check and printBody, so the scope is collected once
        // per print.
        Vector scopeElements = collectScopeElements(gnrContext);
        if (checkHeaderFooter()
                || checkScopeOutput(gnrContext, scopeElements.elements())) {
            // In delimited text mode an area delimiter is written before the section's content.
            if (gnrContext.isDelimitedTextMode())
                gnrContext.print(gnrContext.getAreaDelimiter());

            switch (getOutputStyle())
            {
                case 1:
                    // Style 1 buffers the output in a duplicate set to output mode 1 with this
                    // section's delimiter; the section's formatting style replaces the inherited
                    // one only when set.
                    gnrContext = gnrContext.duplicate();
                    gnrContext.changeOutputMode(
                            1,
                            gnrContext.makeAreaDelimiter(this));
                    if (getFormattingStyle() != null)
                        gnrContext.m_formattingStyle = getFormattingStyle();
            	    break;
                case 2:
                    gnrContext = gnrContext.duplicate();
                    gnrContext.changeOutputMode(2, null);
            	break;
            }

            // The section's indent is added once and applies equally to header, body and footer.
            leftIndent += getIndent();
            printHeader(gnrContext, leftIndent);
            printBody(gnrContext, scopeElements, leftIndent);
            printFooter(gnrContext, leftIndent);

            switch (getOutputStyle())
            {
                case 1:

                    // The buffered style 1 text reaches the outer context as a paragraph only when
                    // the outer context is not in delimited text mode.
                    if (! gnrPrevContext.isDelimitedTextMode())
                        gnrPrevContext.printParagraph(
                                gnrContext.m_outputBuffer.toString(), leftIndent);
            	    break;
                case 2:
                    // For style 2 the duplicate's state is pushed back to the parent context.
                    gnrContext.updateParentContext();
            	break;
            }
        }
    }

    /**
     * With no enable filter the section is enabled for any element.
     */
    public
    boolean testEnableCondition(GnrContext gnrContext)
    {
        return m_enableFilter == null || m_enableFilter.testElement(gnrContext);
    }

    /**
     * Always throws; the message combines the configured class and method, the specific error and
     * the template location.
     */
    private
    void throwInitScopeProviderError(String errMsg)
            throws TmplNotifyException
    {
        String s = new StringBuffer("Can't initialize Custom Scope Provider:\nclass=").
                append(getCustomScopeClass()).
                append(", method=").
                append(getCustomScopeMethod()).
                append('\n').
                append(errMsg).
                append('\n').
                append(traceLocation()).
                toString();
        throw new TmplNotifyException(s);
    }
}

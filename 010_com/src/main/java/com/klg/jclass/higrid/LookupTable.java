package com.klg.jclass.higrid;

import com.klg.jclass.cell.EditorRendererRegistry;
import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.editors.JCStringCellEditor;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * Maps cell data types to the cell editors and renderers used by a HiGrid.
 */
public class LookupTable implements Serializable {

    static final long serialVersionUID = -1273774710302779797L;

    protected HiGrid grid;
    /**
     * Keyed by Integer type code 1000 to 1014, valued by Class. A code has no entry when neither
     * its registry class nor its alternate could be loaded.
     */
    protected Hashtable defaultRenderers = null;
    protected Hashtable defaultEditors = null;
    /**
     * Keyed by Class. A value is either a shared instance or a Class not yet instantiated, which
     * the get*Instance methods replace with an instance on first request.
     */
    protected Hashtable runtimeRenderers = null;
    protected Hashtable runtimeEditors = null;

    /**
     * The setters also store these in runtimeRenderers, each under its own class.
     */
    protected HiGridEditStatusRenderer editStatusRenderer = null;
    protected HiGridNodeRenderer nodeRenderer = null;
    protected HiGridHeaderRenderer headerRenderer = null;

    // Cached class object for byte[]
    static Class byteArrayClass;

    /**
     * Builds all four tables. getCellEditorInstance and getCellRendererInstance rely on the
     * runtime tables, so they cannot be used before this finishes.
     */
    public LookupTable(HiGrid grid)
    {
        this.grid = grid;
        initDefaultRendererHashtable();
        initRuntimeRendererHashtable();
        initDefaultEditorHashtable();
        initRuntimeEditorHashtable();
    }

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, which is an Error, so the
     * ClassNotFoundException handlers in the name lookups do not catch a failure here.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** Returns the name of an alternate cell editor for the specified cell type.
    *  This is used internally by LookupTable to initialize the 
    *  default table of editors when no default editor can be loaded.
    *  @param type The data type of the cell you wish to edit.
    *  @return A string containing the name of the cell editor.
    */
    public static String getAlternateCellEditorName(int type) {
        // Never returns null. Codes 1005 and 1010, and any unknown code, fall back to the string
        // editor.
        String editorName = null;

        switch (type) {
        case 1000:
            editorName = new String("com.klg.jclass.cell.editors.JCCheckBoxCellEditor");
            break;
        case 1001:
            editorName = new String("com.klg.jclass.cell.editors.JCSqlDateCellEditor");
            break;
        case 1002:
            editorName = new String("com.klg.jclass.cell.editors.JCDoubleCellEditor");
            break;
        case 1003:
            editorName = new String("com.klg.jclass.cell.editors.JCFloatCellEditor");
            break;
        case 1004:
            editorName = new String("com.klg.jclass.cell.editors.JCIntegerCellEditor");
            break;
        case 1005:
            editorName = new String("com.klg.jclass.cell.editors.JCStringCellEditor");
            break;
        case 1006:
            editorName = new String("com.klg.jclass.cell.editors.JCBigDecimalCellEditor");
            break;
        case 1007:
            editorName = new String("com.klg.jclass.cell.editors.JCLongCellEditor");
            break;
        case 1008:
            editorName = new String("com.klg.jclass.cell.editors.JCSqlTimeCellEditor");
            break;
        case 1009:
            editorName = new String("com.klg.jclass.cell.editors.JCSqlTimestampCellEditor");
            break;
        case 1010:
            editorName = new String("com.klg.jclass.cell.editors.JCStringCellEditor");
            break;
        case 1011:
            editorName = new String("com.klg.jclass.cell.editors.JCByteCellEditor");
            break;
        case 1012:
            editorName = new String("com.klg.jclass.cell.editors.JCShortCellEditor");
            break;

       // Binary data...
        case 1013:
            editorName = new String("com.klg.jclass.cell.editors.JCImageCellEditor");
            break;
        case 1014:
            editorName = new String("com.klg.jclass.cell.editors.JCDateCellEditor");
            break;
        default:
            editorName = new String("com.klg.jclass.cell.editors.JCStringCellEditor");
        }

        return editorName;
    }

    /** Returns the name of an alternate cell renderer for the specified cell type.
    *  This is used internally by LookupTable to initialize the default table of
    *  renderers when no default renderer can be loaded.
    *  @param type The data type of the cell you wish to render.
    *  @return A string containing the name of the cell renderer.
    */
    public static String getAlternateCellRendererName(int type) {
        // Never returns null. Only 1000 and 1013 get their own renderer; every other code, known
        // or not, gets the string renderer.
        String rendererName = null;

        switch (type) {
        case 1000:
            rendererName = new String("com.klg.jclass.cell.renderers.JCCheckBoxCellRenderer");
            break;
        case 1001:
        case 1008:
        case 1009:
        case 1014:
            rendererName = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");
            break;
        case 1002:
        case 1003:
            rendererName = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");
            break;
        case 1004:
        case 1011:
        case 1012:
            rendererName = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");
            break;
        case 1005:
        case 1006:
        case 1007:
        case 1010:
            rendererName = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");
            break;
        case 1013:
            rendererName = new String("com.klg.jclass.cell.renderers.JCRawImageCellRenderer");
            break;
        default:
            rendererName = new String("com.klg.jclass.cell.renderers.JCStringCellRenderer");
        }

        return rendererName;
    }

    protected JCCellEditor getCellEditorInstance(Class className) {
        // Returns one shared instance per editor class, so every cell using that class gets the
        // same object. A null class means the string editor, whose instance
        // initRuntimeEditorHashtable seeds.
        JCCellEditor cellEditor = null;

        try {
            if (className == null) {

                className = Class.forName("com.klg.jclass.cell.editors.JCStringCellEditor");
            }
            Object editor = runtimeEditors.get(className);
            // A Class value stands for an editor not yet created; this first request replaces it
            // with a new instance.
            if((editor != null) && !(editor instanceof Class))
            {
                cellEditor = (JCCellEditor) editor;
            }
            else
            {
                // Requires a public no-argument constructor and a JCCellEditor type. Otherwise the
                // exception is printed, nothing is cached and null is returned.
                cellEditor = (JCCellEditor) className.newInstance();
                runtimeEditors.put(className, cellEditor);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Give component editors the grid's editor border
        if (cellEditor instanceof JComponent ) {
            JComponent comp = (JComponent) cellEditor;
            // This is a reference comparison and runs on every request, so any other border set on
            // the shared editor is replaced with the grid's.
            if (comp.getBorder() != grid.getEditorBorder()) {
                comp.setBorder(grid.getEditorBorder());
            }
        }

        return cellEditor;
    }

    /** Returns the name of the JCCellEditor component for the specified type.
     *  @param type The data type of the cell you wish to edit.
     *  @return A string containing the name of the cell editor.
     */
    public static String getCellEditorName(int type) {
        // Never null. The registry name is preferred, and the alternate covers a code the registry
        // has nothing for or that lies outside 1000 to 1014.
        String editorName = getDefaultCellEditorName(type);
        if (editorName == null) {
            editorName = getAlternateCellEditorName(type);
        }
        return editorName;
    }

    protected JCCellRenderer getCellRendererInstance(Class className) {
        // Same sharing, caching and failure rules as getCellEditorInstance, without the border
        // step. The node, edit status and header renderers are also reachable here by their
        // classes.
        JCCellRenderer cellRenderer = null;

        try {
            if (className == null) {

                className = Class.forName("com.klg.jclass.cell.renderers.JCStringCellRenderer");
            }

            Object renderer = runtimeRenderers.get(className);
            if((renderer != null) && !(renderer instanceof Class))
            {
                cellRenderer = (JCCellRenderer) renderer;
            }
            else
            {
                cellRenderer = (JCCellRenderer) className.newInstance();
                runtimeRenderers.put(className, cellRenderer);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return cellRenderer;
    }

    /** Returns the name of the JCCellRenderer component for the specified type.
     *  @param type The data type of the cell you wish to render.
     *  @return A string containing the name of the cell renderer.
     */
    public static String getCellRendererName(int type) {
        // Never null, for the same reason as getCellEditorName.
        String rendererName = getDefaultCellRendererName(type);
        if (rendererName == null) {
            rendererName = getAlternateCellRendererName(type);
        }
        return rendererName;
    }

    /**
     * Gets the default cell editor class for a given type.
     *
     * @param  type  The data type of the cell.
     * @return       The default cell editor class, or null if none is registered.
     */
    public Class getDefaultCellEditor(int type) {
        // Null for a code outside 1000 to 1014, or for one whose classes all failed to load.
        // Hashtable compares keys with equals, so a fresh Integer finds the stored key.
        return (Class) defaultEditors.get(new Integer(type));
    }

    /**
     * Provides the name of the default cell editor for a given type, as registered
     * in the central EditorRendererRegistry.
     *
     * @return The name of the default cell editor, or null if none is found.
     */
    public static String getDefaultCellEditorName(int type) {
        // Null for a code outside 1000 to 1014, as well as when the registry has no entry. Code
        // 1010 is looked up as java.lang.Object.
        String editorName = null;

       // Class.forName may throw ClassNotFoundException
       try {
           switch (type) {
           case 1000:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Boolean"),null);
               break;
           case 1001:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.sql.Date"),null);
               break;
           case 1002:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Double"),null);
               break;
           case 1003:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Float"),null);
               break;
           case 1004:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Integer"),null);
               break;
           case 1005:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.String"),null);
               break;
           case 1006:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.math.BigDecimal"),null);
               break;
           case 1007:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Long"),null);
               break;
           case 1008:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.sql.Time"),null);
               break;
           case 1009:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.sql.Timestamp"),null);
               break;
           case 1010:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Object"),null);
               break;
           case 1011:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Byte"),null);
               break;
           case 1012:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.Short"),null);
               break;

           // Binary data...
           case 1013:
               // byteArrayClass is cached here and shared with the renderer lookup. A failure to
               // load it surfaces as NoClassDefFoundError, which the catch below does not handle.
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")) ,null);
               break;
           case 1014:
               editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.util.Date"),null);
               break;
           }
       } catch (ClassNotFoundException e) {
           editorName = null;
       }

       return editorName;
    }

    /**
     * Gets the default cell renderer class for a given type.
     *
     * @param  type  The data type of the cell.
     * @return       The default cell renderer class, or null if none is registered.
     */
    public Class getDefaultCellRenderer(int type) {
        return (Class) defaultRenderers.get(new Integer(type));
    }

    /**
     * Provides the name of the default cell renderer for a given type, as registered
     * in the central EditorRendererRegistry.
     *
     * @return The name of the default cell renderer, or null if none is found.
     */
    public static String getDefaultCellRendererName(int type) {
        // Same codes and null rules as getDefaultCellEditorName.
        String rendererName = null;

        // Class.forName may throw ClassNotFoundException
        try {
           switch (type) {
           case 1000:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Boolean"),null);
               break;
           case 1001:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.sql.Date"),null);
               break;
           case 1002:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Double"),null);
               break;
           case 1003:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Float"),null);
               break;
           case 1004:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Integer"),null);
               break;
           case 1005:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.String"),null);
               break;
           case 1006:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.math.BigDecimal"),null);
               break;
           case 1007:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Long"),null);
               break;
           case 1008:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.sql.Time"),null);
               break;
           case 1009:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.sql.Timestamp"),null);
               break;
           case 1010:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Object"),null);
               break;
           case 1011:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Byte"),null);
               break;
           case 1012:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.Short"),null);
               break;

           // Binary data...
           case 1013:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")) , null);
               break;
           case 1014:
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.util.Date"),null);
               break;
           }
        } catch (ClassNotFoundException e) {
           rendererName = null;
        }

        return rendererName;
    }

    /**
     * Each of these three getters returns null if its class cannot be loaded;
     * initRuntimeRendererHashtable then fails when it calls newInstance on the result.
     */
    public static Class getDefaultEditStatusRenderer() {
        try {
            return Class.forName("com.klg.jclass.higrid.DefaultEditStatusRenderer");
        } 
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 
     * Gets a reference to the table of cell editors that are used by default
     * for each data type.
     * @return A Hashtable of default cell editors.
     */
    public Hashtable getDefaultEditorsTable() {
        // Returns the live table, not a copy, so changes here affect later getDefaultCellEditor
        // results.
        return defaultEditors;
    }

    /** Returns the default table header renderer.
     *  @return The default table header renderer.
     */
    public static Class getDefaultHeaderRenderer() {
        try {
            return Class.forName("com.klg.jclass.higrid.SortLabelCellRenderer");
        } 
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Class getDefaultNodeRenderer() {
        try {
            return Class.forName("com.klg.jclass.higrid.DefaultNodeRenderer");
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 
     * Gets a reference to the table of cell renderers that are used by default
     * for each data type.
     * @return A Hashtable of default cell renderers.
     */
    public Hashtable getDefaultRenderersTable() {
        return defaultRenderers;
    }

    public HiGridEditStatusRenderer getEditStatusRenderer()
    {
        return editStatusRenderer;
    }

    public HiGridHeaderRenderer getHeaderRenderer()
    {
        return headerRenderer;
    }

    public HiGridNodeRenderer getNodeRenderer()
    {
        return nodeRenderer;
    }

    /** Returns the name of one of the remaining cell editors.
    *  @param index The index of the cell editor (0 or 1).
    *  @return A string containing the name of the cell editor, or null for other indexes.
    */
    public static String getRemainingCellEditorName(int index) {
        // Index 0 is the MultiLine string editor and index 1 the WordWrap one. The registry name
        // is preferred, with a fixed class name as the fallback. Any other index gives null.
        String editorName = null;

        switch (index) {
        case 0:
            try {
                editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.String"),"MultiLine");
            } catch (ClassNotFoundException e) {
                editorName = null;
            }
            if (editorName == null) {
                editorName = new String("com.klg.jclass.cell.editors.JCMultilineCellEditor");
            }
            break;
        case 1:
            try {
                editorName = EditorRendererRegistry.getCentralRegistry().getCellEditorString(Class.forName("java.lang.String"),"WordWrap");
            } catch (ClassNotFoundException e) {
                editorName = null;
            }
            if (editorName == null) {
                editorName = new String("com.klg.jclass.cell.editors.JCWordWrapCellEditor");
            }
            break;
        }
        return editorName;
    }

    /** Returns the name of one of the remaining cell renderers.
    *  @param index The index of the cell renderer (0 or 1).
    *  @return A string containing the name of the cell renderer, or null for other indexes.
    */
    public static String getRemainingCellRendererName(int index) {
        // Index 0 always gives the ellipsis renderer and never asks the registry. Index 1 follows
        // the same pattern as the editor lookup. Other indexes give null.
        String rendererName = null;

        switch (index) {
        case 0:
            rendererName = new String("com.klg.jclass.cell.renderers.JCEllipsisCellRenderer");
            break;
        case 1:
            try {
               rendererName = EditorRendererRegistry.getCentralRegistry().getCellRendererString(Class.forName("java.lang.String"),"WordWrap");
            } catch (ClassNotFoundException e) {
               rendererName = null;
            }
            if (rendererName == null) {
                rendererName = new String("com.klg.jclass.cell.renderers.JCWordWrapCellRenderer");
            }
            break;
        }
        return rendererName;
    }

    /** 
    *  Gets a reference to the table containing the runtime cell editor instances,
    *  keyed by class.
    *  @return A Hashtable of the runtime cell editors.
    */
    public Hashtable getRuntimeEditorsTable() {
        // Returns the live cache. A Class value put under a class key defers creating that editor
        // until it is first requested.
        return runtimeEditors;
    }

    /** 
    *  Gets a reference to the table containing the runtime cell renderer instances,
    *  keyed by class.
    *  @return A Hashtable of the runtime cell renderers.
    */
    public Hashtable getRuntimeRenderersTable() {
        return runtimeRenderers;
    }

    protected void initDefaultEditorHashtable() {
        // Each code from 1000 to 1014 is loaded here, so a registry change made later does not
        // reach this table.
        defaultEditors = new Hashtable();

        setDefaultEditor(1000);
        setDefaultEditor(1001);
        setDefaultEditor(1002);
        setDefaultEditor(1003);
        setDefaultEditor(1004);
        setDefaultEditor(1005);
        setDefaultEditor(1006);
        setDefaultEditor(1007);
        setDefaultEditor(1008);
        setDefaultEditor(1009);
        setDefaultEditor(1010);
        setDefaultEditor(1011);
        setDefaultEditor(1012);

        // Binary data...
        setDefaultEditor(1013);
        setDefaultEditor(1014);

    }

    protected void initDefaultRendererHashtable() {
        defaultRenderers = new Hashtable();

        setDefaultRenderer(1000);
        setDefaultRenderer(1001);
        setDefaultRenderer(1002);
        setDefaultRenderer(1003);
        setDefaultRenderer(1004);
        setDefaultRenderer(1005);
        setDefaultRenderer(1006);
        setDefaultRenderer(1007);
        setDefaultRenderer(1008);
        setDefaultRenderer(1009);
        setDefaultRenderer(1010);
        setDefaultRenderer(1011);
        setDefaultRenderer(1012);

        // Binary data...
        setDefaultRenderer(1013);
        setDefaultRenderer(1014);
    }

    protected void initRuntimeEditorHashtable() {
        runtimeEditors = new Hashtable();
        try {
            // Seeds the instance used when getCellEditorInstance is given a null class.
            runtimeEditors.put( Class.forName("com.klg.jclass.cell.editors.JCStringCellEditor"), new JCStringCellEditor() );
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }

    protected void initRuntimeRendererHashtable() {
        runtimeRenderers = new Hashtable();
        try {
            // Order matters: an exception in any step, including a null Class from one of the
            // getters, skips the steps after it and leaves those renderers null.
            setNodeRenderer((HiGridNodeRenderer) getDefaultNodeRenderer().newInstance());
            setEditStatusRenderer((HiGridEditStatusRenderer) getDefaultEditStatusRenderer().newInstance());
            setHeaderRenderer((HiGridHeaderRenderer) getDefaultHeaderRenderer().newInstance());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setDefaultEditor(int type) {
        try {
            // A null or unloadable registry name falls through to the alternate name. If that also
            // fails, the code gets no entry.
            defaultEditors.put(new Integer(type), Class.forName(getDefaultCellEditorName(type)));
        }
        catch (Exception e) {
            try {
                defaultEditors.put(new Integer(type), Class.forName(getAlternateCellEditorName(type)));
            }
            catch (Exception ex ) {
                // Neither the default nor the alternate editor could be loaded.
                ex.printStackTrace();
            }
        }
    }

    protected void setDefaultRenderer(int type) {
        try {
            // Same fallback as setDefaultEditor.
            defaultRenderers.put(new Integer(type), Class.forName(getDefaultCellRendererName(type)));
        }
        catch (Exception e) {
            try {
                defaultRenderers.put(new Integer(type), Class.forName(getAlternateCellRendererName(type)));
            }
            catch (Exception ex) {
                // Neither the default nor the alternate renderer could be loaded.
                ex.printStackTrace();
            }
        }
    }

    public void setEditStatusRenderer(HiGridEditStatusRenderer editStatusRenderer)
    {
        this.editStatusRenderer = editStatusRenderer;
        // The argument must not be null, since getClass() is called on it after the field is set.
        // The instance is cached under its own class, so getCellRendererInstance returns this
        // object for that class; an earlier renderer of another class stays in the table.
        runtimeRenderers.put(editStatusRenderer.getClass(), editStatusRenderer);
    }

    public void setHeaderRenderer(HiGridHeaderRenderer headerRenderer)
    {
        this.headerRenderer = headerRenderer;
        runtimeRenderers.put(headerRenderer.getClass(), headerRenderer);
    }

    public void setNodeRenderer(HiGridNodeRenderer nodeRenderer)
    {
        this.nodeRenderer = nodeRenderer;
        runtimeRenderers.put(nodeRenderer.getClass(), nodeRenderer);
    }

}

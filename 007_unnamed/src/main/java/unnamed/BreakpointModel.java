/*
 * Keeps the debugger's breakpoints as rows of an eight-column table model and connects them to
 * editors, the saved settings and a JDI VirtualMachine. Breakpoints arrive from the add methods,
 * from saved strings through addClasses, or from clicks in an editor gutter. The add methods can
 * open a dialog until a type name is set. When autoSave is on, each add, delete, reset or
 * enable-all calls getDebugger().activate(). attachVirtualMachine enables every row for a machine,
 * withdraw disables them and drops their requests, and attachSession refreshes them against a
 * manager. The uncaught-exceptions row is added by the constructor and kept by reset.
 */
package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.VirtualMachine;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * Every element of rows is cast to JdiBreakpoint when it is read, so only JdiBreakpoint rows may
 * be added.
 */
public class BreakpointModel extends RowModel
{
	/**
	 * Null until setSession; while null, getVirtualMachine returns null and checkPending does
	 * nothing.
	 */
	public DebuggerManager session = null;
	/** The table the breakpoints show in, once one is made. */
	public BreakpointTable view = null;
	/**
	 * Target of activate() after changes, but only while autoSave is on.
	 */
	public DebuggerSettings debugger;
	/**
	 * Lazily filled by getColumnClass and shared by all instances; each stays null until its
	 * column type is first asked for.
	 */
	public static Class iconClass;
	public static Class tblRowClass;
	public static Class objectClass;
	public static Class booleanClass;
	public static Class integerClass;
	public static Class stringClass;
	/**
	 * These codes are the leading number of a saved entry, and they match cases 0 to 4 in
	 * addClasses.
	 */
	public static final int LINE_TYPE = 0;
	public static final int EXCEPTION_TYPE = 1;
	public static final int METHOD_TYPE = 2;
	public static final int CLASS_TYPE = 3;
	public static final int FIELD_TYPE = 4;
    public BreakpointModel(DebuggerSettings debugger)
    {
        this.debugger = debugger;
        // The fixed row is added first, so a new model already holds one row and hasBreakpoints is
        // true.
        addRow(new UncaughtExceptionsBreakpoint(this));
    }

    public void addClasses(String table[])
    {
        if(table != null)
        {
            // With autoSave off, restoring many entries does not call activate once per row; the
            // earlier value is put back after the loop.
            boolean bSave = super.autoSave;
            super.autoSave = false;
            // parseBreakpointType gives -1 for a malformed entry, and -1 matches no case, so such
            // entries are skipped.
            for(int x = 0; x < table.length; x++)
                switch(parseBreakpointType(table[x]))
                {
                case 0:
                    LineBreakpoint.restore(table[x], this);
                    break;

                case 1:
                    // the model already holds the fixed "All uncaught exceptions" row
                    if (!table[x].startsWith("1," + UncaughtExceptionsBreakpoint.EXCEPTION_CLASS_NAME + ",0,1,"))
                        ExceptionBreakpoint.restoreFromString(table[x], this);
                    break;

                case 2:
                    MethodBreakpoint.parse(table[x], this);
                    break;

                case 3:
                    ClassBreakpoint.parse(table[x], this);
                    break;

                case 4:
                    FieldBreakpoint.load(table[x], this);
                    break;
                }

            super.autoSave = bSave;
        }
    }

    /**
     * Runs over every row in order, the fixed uncaught-exceptions row included.
     */
    public void attachVirtualMachine(VirtualMachine vm)
    {
        for(int i = 0; i < super.rows.size(); i++)
        {
            JdiBreakpoint bp = (JdiBreakpoint)super.rows.get(i);
            bp.enableForMachine(vm);
        }

    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the nested conditional in
     * getColumnClass can call this without a try block.
     */
    public static Class classForName(String className)
    {
        Class reloadableClass;
        try
        {
            reloadableClass = Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return reloadableClass;
    }

    /**
     * Holds the rows lock for the whole scan. filePath must not be null, since equals is called on
     * it. Only line breakpoints of that path whose syncLine() returns true are deleted.
     */
    public void removeLineBreakpoints(MarkerHolder marker, String filePath)
    {
        synchronized(super.rows)
        {
            for(int i = 0; i < super.rows.size(); i++)
            {
                JdiBreakpoint bp = (JdiBreakpoint)super.rows.get(i);
                if(bp instanceof LineBreakpoint)
                {
                    LineBreakpoint lb = (LineBreakpoint)bp;
                    // The path test runs first, so syncLine is only called on breakpoints of this
                    // file.
                    if(filePath.equals(lb.getSourcePath()) && lb.syncLine())
                    {
                        deleteBreakpoint(lb, marker);
                        // Deleting shifts later rows down by one, so the index steps back to
                        // recheck the same slot. Example: for [U, L1, L2] with both L rows
                        // matching, L1 goes at index 1, i goes back to 0, then to 1, and L2 is
                        // found there.
                        i--;
                    }
                }
            }

        }
    }

    /**
     * The char picks the kind: 'E', 'L', 'M' or 'C'. Any other char does nothing. Empty names
     * leave the type name unset, so the add method prompts with its dialog.
     */
    public void addDefaultBreakpoint(Component owner, char target)
    {
        switch(target)
        {
        case 69: // 'E'
            addExceptionBreakpoint(owner, "", true, false);
            break;

        case 76: // 'L'
            addLineBreakpoint(owner, "", -1, null);
            break;

        case 77: // 'M'
            addMethodBreakpoint(owner, "", "", "");
            break;

        case 67: // 'C'
            addClassBreakpoint(owner, "");
            break;
        }
    }

    /**
     * The new breakpoint gets a dialog only when the pattern gives no type name. It is enabled,
     * added and saved only if a name exists after that. The other dialog-backed add methods follow
     * the same steps.
     */
    public ClassBreakpoint addClassBreakpoint(Component owner, String pattern)
    {
        ClassBreakpoint bp = new ClassBreakpoint(pattern, this);
        if(!bp.hasTypeName())
            bp.attachUi(owner, "Add Class Breakpoint");
        // Still no type name after the dialog means it was left empty or closed, so nothing is
        // added and null is returned.
        if(!bp.hasTypeName())
        {
            return null;
        } else
        {
            bp.enableAll();
            addRow(bp);
            if(super.autoSave)
                getDebugger().activate();
            return bp;
        }
    }

    public ExceptionBreakpoint addExceptionBreakpoint(Component owner, String pattern, boolean caught, boolean uncaught)
    {
        ExceptionBreakpoint bp = new ExceptionBreakpoint(pattern, caught, uncaught, this);
        if(!bp.hasTypeName())
            bp.attachUi(owner, "Add Exception Breakpoint");
        if(!bp.hasTypeName())
        {
            return null;
        } else
        {
            bp.enableAll();
            addRow(bp);
            if(super.autoSave)
                getDebugger().activate();
            return bp;
        }
    }

    /**
     * Unlike addFieldBreakpointByName, this adds the row without enableAll, without a type-name
     * check and without saving.
     */
    public void addFieldBreakpoint(Field field)
    {
        FieldBreakpoint bp = new FieldBreakpoint(field, this);
        addRow(bp);
    }

    /**
     * Never prompts. A missing type name gives null, and the new row is not saved here.
     */
    public FieldBreakpoint addFieldBreakpointByName(String className, String suffix)
    {
        FieldBreakpoint bp = new FieldBreakpoint(className, suffix, this);
        if(!bp.hasTypeName())
            return null;
        bp.enableAll();
        addRow(bp);
        return bp;
    }

    /**
     * line -1 and an empty path, as addDefaultBreakpoint passes, lead to the dialog. holder may be
     * null.
     */
    public LineBreakpoint addLineBreakpoint(Component owner, String sourcePath, int line, MarkerHolder holder)
    {
        LineBreakpoint bp = new LineBreakpoint(sourcePath, line, this);
        if(!bp.hasTypeName())
            bp.attachUi(owner, "Add Line Breakpoint");
        if(!bp.hasTypeName())
        {
            return null;
        } else
        {
            bp.enableAll();
            addRow(bp);
            // The gutter marker is installed only after the row is added, and only when
            // getCurrent() reports none yet.
            if(bp.getCurrent() == null)
                bp.install(true, holder, false);
            if(super.autoSave)
                getDebugger().activate();
            return bp;
        }
    }

    public MethodBreakpoint addMethodBreakpoint(Component owner, String className, String methodName, String methodSignature)
    {
        MethodBreakpoint bp = new MethodBreakpoint(className, methodName, methodSignature, this);
        if(!bp.hasTypeName())
            bp.attachUi(owner, "Add Method Breakpoint");
        if(!bp.hasTypeName())
        {
            return null;
        } else
        {
            bp.enableAll();
            addRow(bp);
            if(super.autoSave)
                getDebugger().activate();
            return bp;
        }
    }

    /** The debugger view that currently owns the breakpoints; set by attach and setManager. */
    public DebuggerManager manager;

    public void init()
    {
        reset();
    }

    public void removeAll()
    {
        reset();
    }

    public void setManager(DebuggerManager manager)
    {
        this.manager = manager;
    }

    public DebuggerManager getManager()
    {
        return manager;
    }

    public DebuggerManager currentOwner()
    {
        return manager;
    }

    /**
     * Same effect as setManager, with no check of the manager already held.
     */
    public void attach(DebuggerManager manager)
    {
        this.manager = manager;
    }

    /** Lets go of the manager only when it is the one attached. */
    public void detach(DebuggerManager manager)
    {
        if (this.manager == manager)
            this.manager = null;
    }

    public void attach(Field field)
    {
        addFieldBreakpoint(field);
    }

    public void setMachine(VirtualMachine vm)
    {
        attachVirtualMachine(vm);
    }

    public void clearMachine(VirtualMachine vm)
    {
        withdraw(vm);
    }

    /** Tries again to set the requests of breakpoints whose classes were not loaded yet. */
    public void checkPending()
    {
        // Re-runs attachSession with the stored session, so every row refreshes, not only pending
        // ones.
        if (session != null)
            attachSession(session);
    }

    public DebuggerSettings getSettings()
    {
        return debugger;
    }

    public List getRowList()
    {
        return getBreakpoints();
    }

    public LineBreakpoint create(Component owner, String sourcePath, int line, MarkerHolder holder)
    {
        return addLineBreakpoint(owner, sourcePath, line, holder);
    }

    public ExceptionBreakpoint createExceptionBreakpoint(Component owner, String pattern, boolean caught, boolean uncaught)
    {
        return addExceptionBreakpoint(owner, pattern, caught, uncaught);
    }

    public FieldBreakpoint createFieldBreakpoint(String className, String fieldName)
    {
        return addFieldBreakpointByName(className, fieldName);
    }

    /**
     * Every row except the fixed one has its marker removed and its requests uninstalled. The rows
     * are then cleared and the fixed row put back, so after a reset the model holds just that row.
     */
    public void reset()
    {
        JdiBreakpoint threadStartExceptionBp = null;
        for(int i = 0; i < super.rows.size(); i++)
        {
            JdiBreakpoint bp = (JdiBreakpoint)super.rows.get(i);
            if(bp instanceof UncaughtExceptionsBreakpoint)
            {
                threadStartExceptionBp = bp;
            } else
            {
                if(bp instanceof LineBreakpoint)
                    ((LineBreakpoint)bp).install(false, null, false);
                bp.uninstallAll();
            }
        }

        clearRows();
        if(threadStartExceptionBp != null)
            super.rows.add(threadStartExceptionBp);
        if(super.autoSave)
            getDebugger().activate();
    }

    public void removeBreakpoint(JdiBreakpoint bp)
    {
        deleteBreakpoint(bp, null);
    }

    /**
     * The view is refreshed once after all rows change, not once per row.
     */
    public void setAllEnabled(boolean enabled)
    {
        for(int i = 0; i < super.rows.size(); i++)
            ((JdiBreakpoint)super.rows.get(i)).setEnabledAll(enabled);

        updateView();
        if(super.autoSave)
            getDebugger().activate();
    }

    /**
     * Reads the number before the first comma. "2,..." gives 2. "7,..." is out of 0..4 and gives
     * -1. "x,..." throws NumberFormatException, which is caught, and gives -1. A leading comma, no
     * comma at all, or null also give -1.
     */
    private static int parseBreakpointType(String entry)
    {
        int bpType = -1;
        if(entry != null)
            try
            {
                int commaIndex = entry.indexOf(',');
                if(commaIndex > 0)
                {
                    bpType = Integer.valueOf(entry.substring(0, commaIndex));
                    if(bpType < 0 || bpType > 4)
                        bpType = -1;
                }
            }
            catch(Exception ignore) { }
        return bpType;
    }

    /**
     * Returns the model's own list, so changes made through it skip the delete and save steps of
     * this class's methods.
     */
    public List getBreakpoints()
    {
        return super.rows;
    }

    /**
     * The marker owner's name for the line becomes the location spec that line breakpoints are
     * matched and created with.
     */
    private String getCellText(MarkerHolder marker, int lineNum)
    {
        Object ds = null;
        return marker.getOwner().getNameAt(lineNum);
    }

    public Class getColumnClass(int columnIndex)
    {
        // Column types are 0 icon, 1 table row, 2 Object, 3 to 5 Boolean, 6 Integer, 7 String, and
        // Object for any other index. Each Class is looked up once and then served from its static
        // field.
        return columnIndex == 0 ? iconClass != null ? iconClass : (iconClass = classForName("javax.swing.ImageIcon")) : columnIndex == 1 ? tblRowClass != null ? tblRowClass : (tblRowClass = classForName("com.cyrenia.together.impl.debugger.core.tables.TblRow")) : columnIndex == 2 ? objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object")) : columnIndex == 3 ? booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")) : columnIndex == 4 ? booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")) : columnIndex == 5 ? booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")) : columnIndex == 6 ? integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")) : columnIndex == 7 ? stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) : objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"));
    }

    public int getColumnCount()
    {
        return 8;
    }

    public String getColumnName(int columnIndex)
    {
        // Headers for the eight columns; any other index gets an empty name.
        return columnIndex == 0 ? " " : columnIndex == 1 ? "Type" : columnIndex == 2 ? "Location" : columnIndex == 3 ? "Enabled" : columnIndex == 4 ? "Stop" : columnIndex == 5 ? "Log" : columnIndex == 6 ? "Pass Count" : columnIndex == 7 ? "Condition" : "";
    }

    public DebuggerManager getSession()
    {
        return session;
    }

    /**
     * A null or empty location spec gives null. Otherwise the result is the first line breakpoint
     * in row order that matches the line and spec.
     */
    public LineBreakpoint findLineBreakpoint(MarkerHolder marker, int lineNum)
    {
        LineBreakpoint lb = null;
        String locationSpec = getCellText(marker, lineNum);
        if(locationSpec != null && !locationSpec.equals(""))
            lb = matchLineBreakpoint(locationSpec, lineNum);
        return lb;
    }

    /**
     * Matches on source path and line. A null or empty path gives null without a search.
     */
    public LineBreakpoint findLineBreakpointAt(String sourcePath, int lineNum)
    {
        LineBreakpoint lb = null;
        if(sourcePath != null && !sourcePath.equals(""))
            lb = matchLineBreakpointAt(sourcePath, lineNum);
        return lb;
    }

    private LineBreakpoint matchLineBreakpoint(String locationSpec, int lineNum)
    {
        for(int i = 0; i < super.rows.size(); i++)
        {
            JdiBreakpoint bp = (JdiBreakpoint)super.rows.get(i);
            if((bp instanceof LineBreakpoint) && ((LineBreakpoint)bp).matchesLocation(lineNum, locationSpec))
                return (LineBreakpoint)bp;
        }

        return null;
    }

    private LineBreakpoint matchLineBreakpointAt(String name, int i)
    {
        for(int j = 0; j < super.rows.size(); j++)
        {
            JdiBreakpoint bp = (JdiBreakpoint)super.rows.get(j);
            if((bp instanceof LineBreakpoint) && ((LineBreakpoint)bp).matchesSource(i, name))
                return (LineBreakpoint)bp;
        }

        return null;
    }

    public BreakpointTable getView()
    {
        return view;
    }

    /** A breakpoint changed: the table showing it is brought up to date. */
    public void updateView()
    {
        if(view != null)
            view.update();
    }

    /** An editor of the file (re)opened: the line breakpoints of the file mark their lines in it. */
    public void refreshMarkers(MarkerHolder marker, String filePath)
    {
        // Each line breakpoint is tested with its own line number, so the test selects by file
        // path. Matching lines get their gutter flag set.
        for(int i = 0; i < super.rows.size(); i++)
        {
            JdiBreakpoint bp = (JdiBreakpoint)super.rows.get(i);
            if((bp instanceof LineBreakpoint) && ((LineBreakpoint)bp).matchesSource(((LineBreakpoint)bp).getLine(), filePath))
                marker.getOwner().setFlag(((LineBreakpoint)bp).getLine() - 1, true);
        }
    }

    public DebuggerSettings getDebugger()
    {
        return debugger;
    }

    public VirtualMachine getVirtualMachine()
    {
        VirtualMachine vm = null;
        if(session != null)
            vm = session.getVirtualMachine();
        return vm;
    }

    /**
     * True when at least one row is not toggled. An empty model gives false, and so does
     * hasEnabledBreakpoints.
     */
    public boolean hasDisabledBreakpoints()
    {
        for(int i = 0; i < super.rows.size(); i++)
            if(!((JdiBreakpoint)super.rows.get(i)).isToggled())
                return true;

        return false;
    }

    public boolean hasEnabledBreakpoints()
    {
        for(int i = 0; i < super.rows.size(); i++)
            if(((JdiBreakpoint)super.rows.get(i)).isToggled())
                return true;

        return false;
    }

    /**
     * Counts the fixed uncaught-exceptions row too.
     */
    public boolean hasBreakpoints()
    {
        return getBreakpoints().size() > 0;
    }

    /**
     * Holds the rows lock while each row refreshes its state against the given manager.
     */
    public void attachSession(DebuggerManager debugSession)
    {
        synchronized(super.rows)
        {
            for(int i = 0; i < super.rows.size(); i++)
            {
                JdiBreakpoint bp = (JdiBreakpoint)super.rows.get(i);
                bp.refreshState(debugSession);
            }

        }
    }

    /**
     * Ctrl-click opens the existing breakpoint's dialog; a plain click adds or removes a
     * breakpoint at the line.
     */
    public void handleClick(MarkerHolder marker, int lineNum, MouseEvent mouseEvent)
    {
        if(mouseEvent.isControlDown())
            toggleLineBreakpoint(marker, lineNum);
        else
            toggleBreakpointAt(marker, lineNum);
    }

    /**
     * Order: remove the gutter marker (marker may be null), uninstall the requests, drop the row,
     * then save if autoSave is on.
     */
    private void deleteBreakpoint(JdiBreakpoint bp, MarkerHolder marker)
    {
        if(bp instanceof LineBreakpoint)
            ((LineBreakpoint)bp).install(false, marker, false);
        bp.uninstallAll();
        removeRow(bp);
        if(super.autoSave)
            getDebugger().activate();
    }

    /**
     * Every row is disabled in a first pass before any requests are removed from vm in a second
     * pass.
     */
    public void withdraw(VirtualMachine vm)
    {
        for(int j = 0; j < super.rows.size(); j++)
            ((JdiBreakpoint)super.rows.get(j)).disable();

        for(int j = 0; j < super.rows.size(); j++)
            ((JdiBreakpoint)super.rows.get(j)).removeRequests(vm);

    }

    public void setSession(DebuggerManager session)
    {
        this.session = session;
    }

    public void setDebugger(DebuggerSettings debugger)
    {
        this.debugger = debugger;
    }

    /**
     * Does nothing when no breakpoint is at the line. Otherwise it opens the breakpoint's dialog
     * with the breakpoint inactive, then restores the active state it had before.
     */
    private void toggleLineBreakpoint(MarkerHolder marker, int lineNum)
    {
        LineBreakpoint lineBp = findLineBreakpoint(marker, lineNum);
        if(lineBp == null)
        {
            return;
        } else
        {
            boolean isActive = lineBp.isActive();
            lineBp.setActive(false);
            lineBp.attachUi(DebuggerEnvironment.getInstance().getMainWindow(), "Line breakpoint");
            lineBp.setActive(isActive);
            return;
        }
    }

    /**
     * An empty or null editor name does nothing. With no breakpoint at the line, one is created at
     * the location spec with this marker as holder and no dialog owner.
     */
    public void toggleBreakpointAt(MarkerHolder marker, int lineNum)
    {
        String sourcePath = marker.getOwner().getName();
        if(sourcePath == null || sourcePath.equals(""))
            return;
        LineBreakpoint lp = matchLineBreakpointAt(sourcePath, lineNum);
        if(lp == null)
        {
            // The spec comes from the marker owner; an empty spec means no breakpoint is created.
            String locationSpec = getCellText(marker, lineNum);
            if(locationSpec != null && !locationSpec.equals(""))
                addLineBreakpoint(null, locationSpec, lineNum, marker);
        } else
        {
            do
            {
                deleteBreakpoint(lp, marker);
                lp = matchLineBreakpointAt(sourcePath, lineNum);
            } while(lp != null);
        }
    }

    // Catch-all breakpoint for uncaught exceptions; it is kept when the model is reset.
    private static class UncaughtExceptionsBreakpoint extends ExceptionBreakpoint
    {
        /**
         * addClasses builds its skip prefix from this name.
         */
        public static final String EXCEPTION_CLASS_NAME = "java.lang.Exception";

        UncaughtExceptionsBreakpoint(BreakpointModel model)
        {
            // Catches uncaught exceptions of this class only, not caught ones.
            super("java.lang.Exception", false, true, model);
        }

        public String getConditionText()
        {
            return "";
        }

        /**
         * This row cannot be removed or configured from the table.
         */
        public boolean isRemovable()
        {
            return false;
        }

        public boolean isConfigurable()
        {
            return false;
        }

        /**
         * Static, so this hides rather than overrides the ExceptionBreakpoint method; addClasses
         * skips this row's own saved line, since the model keeps the row.
         */
        public static void restoreFromString(String text, BreakpointModel model)
        {
        }

        public String getLocationText()
        {
            return null;
        }

        /**
         * Shows " <unverified>" after the fixed text until the breakpoint is verified.
         */
        public String toString()
        {
            String concreteForm = "All uncaught exceptions";
            if(!isVerified())
                concreteForm = new StringBuffer(String.valueOf(concreteForm)).append(" <unverified>").toString();
            return concreteForm;
        }

        {
            // An instance initializer: it runs after the superclass constructor and before the
            // constructor body.
            setFlags(3);
        }
    }
}

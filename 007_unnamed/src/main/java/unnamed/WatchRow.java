/*
 * Row of the watch-expression table: holds an expression and the text of its last evaluated value,
 * type and stack location. evaluate asks the debug process's evaluator for display text in the
 * suspended thread and records the top-frame location. Changing the expression through setValueAt
 * clears the old texts. dirty starts true, is set by markDirty and is cleared by evaluate. The row
 * is saved and restored as its bare expression text.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.cyrenia.together.impl.debugger.core.tables.TblRow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class WatchRow extends TblRow
{
    /**
     * Column indexes shared by getValueAt, isEditable and setValueAt; COL_EDIT returns no value
     * and is only editable.
     */
    public static final int COL_ICON       = 0;
    public static final int COL_EXPRESSION = 1;
    public static final int COL_EDIT       = 2;
    public static final int COL_LOCATION   = 3;
    public static final int COL_TYPE       = 4;
    public static final int COL_VALUE      = 5;

    public String           expression = "";
    public String           valueText = "";
    public String           locationText = "";
    public String           typeText = "";
    public boolean          dirty = true;

    public WatchRow( String expr, EvalExprModel model )
    {
        super( model );
        expression = expr;
    }

    public boolean canEvaluate()
    {
        // Evaluation needs a non-empty expression, a session, a debug process and a suspended
        // thread; any missing piece returns false.
        if ( expression == null || expression.equals( "" ) )
            return false;
        DebuggerManager bkpt = getModel().getSession();
        if ( bkpt == null )
            return false;
        DebugProcess dp = bkpt.getDebugProcess();
        if ( dp == null )
            return false;
        if ( dp.getSuspendedThread() == null )
            return false;
        return true;
    }

    public void evaluate()
    {
        DebuggerManager bkpt = getModel().getSession();
        if ( bkpt == null )
            return;
        DebugProcess dp = bkpt.getDebugProcess();
        if ( dp == null )
            return;
        ThreadReference tr = dp.getSuspendedThread();
        // With no suspended thread the location text becomes "<process is not suspended>".
        locationText = describeLocation( tr );

        ExpressionEvaluator.DisplayResult pair = dp.getEvaluator().evaluateForDisplay( expression, tr );
        valueText = pair.text;
        typeText = pair.typeName;
        // dirty is cleared only after value, type and location are all set, and updateRow then
        // repaints the row.
        dirty = false;
        updateRow();
    }

    public Icon getIcon()
    {
        return null;
    }

    private String describeLocation( ThreadReference tr )
    {
        String result = "";
        if ( tr != null )
            try
            {
                String className = "";
                String methodName = "";
                String sourceName = "";

                StackFrame sf = tr.frame( 0 );
                Location loc = sf.location();
                className = loc.declaringType().name();
                methodName = loc.method().name();
                try
                {
                    sourceName = loc.sourceName();
                    sourceName = sourceName + ", " + loc.lineNumber();
                }
                catch ( AbsentInformationException e1 )
                {
                    // Without debug information the brackets hold "Source not known" instead of
                    // file and line.
                    sourceName = "Source not known";
                }
                result = className + '.' + methodName + "() [" + sourceName + ']';
            }
            catch ( Exception e )
            {
            }
        else
            result = "<process is not suspended>";
        // result stays empty if reading the frame, type or method failed.
        return result;
    }

    public EvalExprModel getModel()
    {
        return (EvalExprModel) super.model;
    }

    public CommandActionGroup getEditor( Breakpoint bkpt, ModelTable table )
    {
        CommandActionGroup acl = new CommandActionGroup();
        CommandActionGroup editor = new CommandActionGroup();

        editor.addAction( new AbstractAction() {
            final WatchRow row = WatchRow.this;

            {
                putValue( AbstractAction.SHORT_DESCRIPTION, "Evaluate/Modify" );
                // Enablement is fixed when the editor is built from canEvaluate at that moment.
                setEnabled( canEvaluate() );
            }

            public void actionPerformed( ActionEvent evt )
            {
                row.evaluate();
            }
        } );

        editor.addAction( table.getRemoveAction() );
        acl.addAction( editor );

        return acl;
    }

    public Object getValueAt( int col )
    {
        if ( col == WatchRow.COL_ICON )
            return null;

        if ( col == COL_EXPRESSION )
        {
            // Reading this column trims the stored expression, so surrounding spaces are dropped
            // from the field itself, not only from the display.
            expression = expression.trim();
            return expression;
        }

        if ( col == COL_TYPE )
            return typeText;

        if ( col == COL_LOCATION )
            return locationText;

        if ( col == COL_VALUE )
            return valueText;
        return null;
    }

    public VirtualMachine getVirtualMachine()
    {
        return getModel().getVirtualMachine();
    }

    public boolean isEditable( int col )
    {
        if ( col == COL_EXPRESSION )
            return true;
        if ( col == COL_EDIT )
            return true;
        return false;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void markDirty()
    {
        dirty = true;
    }

    public static void restoreState( String text, EvalExprModel model )
    {
        if ( text == null || text.equals( "" ) )
            return;
        model.addExpression( text );
    }

    public void setValueAt( Object value, int col )
    {
        if ( col == COL_EXPRESSION )
        {
            String expr = (String) value;
            if ( expr == null )
                expr = "";

            // Only a changed expression clears the old results and repaints; setting identical
            // text keeps them, and dirty is left as it was.
            if ( !expression.equals( expr ) )
            {
                typeText = "";
                valueText = "";
                locationText = "";
                updateRow();
            }
            expression = expr;
        }
    }

    public String getText()
    {
        // An empty expression yields null instead of text, and restoreState likewise skips null or
        // empty input.
        if ( expression.equals( "" ) )
            return null;

        StringBuffer sb = new StringBuffer();

        sb.append( expression );
        return sb.toString();
    }

    public String toString()
    {
        return expression;
    }
}

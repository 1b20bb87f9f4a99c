/*
 * Row of the class filter table naming a class or package. StepController turns each enabled row
 * into a step exclusion filter. The row shows its name in column 1 and the inverse of enabled in
 * the editable column 2, offers an editor action that toggles enabled, and can be saved as text
 * and restored.
 */
package unnamed;

import com.cyrenia.together.impl.debugger.core.DbgIcons;
import com.cyrenia.together.impl.debugger.core.tables.TblRow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class TracedClass extends TblRow
{
    public String  name;
    public boolean enabled = true;

    public TracedClass( String className, ClassTableModel model )
    {
        super( model );
        name = className;
    }

    public String getName()
    {
        return name;
    }

    public Icon getIcon()
    {
        if ( !isEnabled() )
            return DbgIcons.icon39;
        return DbgIcons.icon38;
    }

    /**
     * The cast holds because the constructor takes only a ClassTableModel.
     */
    public ClassTableModel getModel()
    {
        return (ClassTableModel) super.model;
    }

    public CommandActionGroup getEditor( Breakpoint bkpt, ModelTable table )
    {
        CommandActionGroup acl = new CommandActionGroup();
        CommandActionGroup editor = new CommandActionGroup();

        editor.addAction( new AbstractAction() {
            final TracedClass row = TracedClass.this;

            {
                // Tooltip and icon are set from the state at the moment the editor is built;
                // toggling later does not change them.
                if ( TracedClass.this.isEnabled() )
                {
                    putValue( AbstractAction.SHORT_DESCRIPTION, "Step into Class/Package" );
                    putValue( AbstractAction.SMALL_ICON, DbgIcons.icon38 );
                }
                else
                {
                    putValue( AbstractAction.SHORT_DESCRIPTION, "Do not Step into Class/Package" );
                    putValue( AbstractAction.SMALL_ICON, DbgIcons.icon39 );
                }
            }

            public void actionPerformed( ActionEvent evt )
            {
                row.setEnabled( !row.isEnabled() );
                row.getModel().getSession().isSmartStepEnabled();
            }
        } );

        editor.addAction( table.getRemoveAction() );
        acl.addAction( editor );

        return acl;
    }

    public Object getValueAt( int col )
    {
        if ( col == 0 )
            return null;
        if ( col == 1 )
            return this;
        // Column 2 holds the inverse of enabled, so true means the row is disabled; setValueAt
        // inverts the value back.
        return new Boolean( !isEnabled() );
    }

    public boolean isEditable( int col )
    {
        if ( col == 2 )
            return true;
        return false;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled( boolean value )
    {
        enabled = value;
        // updateRow refreshes the table after every change to enabled, whether it comes from the
        // editor, the cell or restoreState.
        updateRow();
    }

    public void setValueAt( Object value, int col )
    {
        if ( col == 2 )
            setEnabled( !( (Boolean) value ).booleanValue() );
    }

    public String getText()
    {
        StringBuffer sb = new StringBuffer();

        // Text is a leading comma, the name, a comma and 1 or 0, e.g. ",java.util,1".
        sb.append( ',' );
        sb.append( getName() );
        sb.append( ',' );
        sb.append( isEnabled() ? "1" : "0" );
        return sb.toString();
    }

    public String toString()
    {
        return name;
    }

    public static void restoreState( String text, ClassTableModel model )
    {
        // restoreState needs the first comma at index 2, takes the name between the second and
        // third commas, and reads enabled from what follows. For example, "ab,x,java.util,1"
        // restores java.util as enabled, and an empty name adds nothing.
        int[] commas = UiUtils.indexesOf( text, ',' );
        if ( commas.length <= 0 || commas[0] != 2 )
            return;

        String className = text.substring( commas[1] + 1, commas[2] );
        if ( !className.equals( "" ) )
            model.addClass( className ).setEnabled( "1".equals( text.substring( commas[2] + 1 ) ) );
    }
}

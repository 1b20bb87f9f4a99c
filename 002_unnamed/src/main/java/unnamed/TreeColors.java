/*
 * Builds a JClass tree table over a ParameterTreeModel, sets its key columns and sorts it on
 * column 0. If asked, it first configures the table: it registers String editing with the JClass
 * registry, then sets tree options and a node icon renderer. It also puts ValueCell-unwrapping
 * renderers and editors on the model's Boolean and String columns, and loads the node icons.
 * BackgroundCellRenderer calls backgroundFor for cell colors, and the icon renderer calls iconFor.
 * The static Class fields are shared by all instances and filled on first use.
 */
package unnamed;

import com.klg.jclass.cell.EditorRendererRegistry;
import com.klg.jclass.swing.JCTreeTable;
import com.klg.jclass.util.treetable.JCTreeIconRenderer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeModel;

public class TreeColors extends JCTreeTable {

    
    public TableCellRenderer nodeRenderer;
    
    /**
     * Cells whose node is not flagged get the pale yellow, and flagged nodes get the pale green.
     */
    public static Color yellowBackground = new Color( 255, 255, 200 );
    public static Color greenBackground = new Color( 200, 255, 200 );

    public Icon classIcon;
    public Icon folderIcon;
    public Icon openFolderIcon;
    
   /**
    * Each is cached by the conditional expressions in configure after its first classForName
    * lookup.
    */
   public static Class stringClass;
   public static Class stringEditorClass;
    public static Class stringRendererClass;
    public static Class booleanClass;
   
    // Looks up a class by name, turning a missing class into a NoClassDefFoundError.
    public static Class classForName( String className ) {
       try {
           return Class.forName( className );
       } catch( java.lang.ClassNotFoundException exc ) {
           throw new NoClassDefFoundError( exc.getMessage() );
       }
   }
    
    /**
     * With configure false, no renderers, editors or icons are installed, so the stock rendering
     * stays in place.
     */
    public TreeColors(ParameterTreeModel model, boolean configure) {
        super( model );
        
        if ( configure )
            configure();
        
        setKeyColumns( 1, new int[] { 1, 0 } );
        setKeyColumns( 2, new int[] { 2, 0 } );
        sort(0);
        
    }
    
    /**
     * For example, a flagged node in a selected row starts green (200,255,200) and Color.darker
     * scales it to (140,178,140). An unflagged node in an unselected row stays yellow.
     * BackgroundCellRenderer passes the table's selection state as the second argument.
     */
    public static Color backgroundFor( boolean isSelected, boolean hasFocus ) {
        Color retval = yellowBackground;
        if ( isSelected )
            retval = greenBackground;
        if ( hasFocus )
            retval = retval.darker();
        return retval;
    }
    
    public Icon iconFor( boolean isLeaf, boolean expanded ) {
        if ( isLeaf )
            return classIcon;
        else if ( expanded )
            return openFolderIcon;
        else
            return folderIcon;
    }
    
    public void configure() {
        
        // If the editor or renderer class can't be found, classForName throws NoClassDefFoundError
        // and the rest of configure is skipped.
        EditorRendererRegistry.getCentralRegistry().addClass(
            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
            null,
            stringEditorClass != null ? stringEditorClass : (stringEditorClass = classForName("com.klg.jclass.cell.editors.JCStringCellEditor")),
            this.stringRendererClass != null ? this.stringRendererClass : (this.stringRendererClass = classForName("com.cyrenia.modules.genidl.inspector.tree.MyStringRenderer"))
            );

        
        setRootVisible( false );
        setShowsRootHandles( true );
        setSelectionMode( DefaultListSelectionModel.SINGLE_SELECTION );
        switchPolicy = 1; 
        
        setIntercellSpacing( new Dimension( 1, 1 ) );
        
        setTreeIconRenderer(new JCTreeIconRenderer(){
            public Icon getNodeIcon(TreeModel model, Object node, Object value, Class columnClass, boolean isSelected, boolean isExpanded, Icon oldIcon) {
                Icon newIcon;
                // Every node value must be a ValueCell, or this throws ClassCastException.
                ValueCell cast =(ValueCell)value;
                // The icons are only assigned at the end of configure, so until then iconFor
                // yields null and the stock icon is kept.
                newIcon = iconFor(model.isLeaf(node),isExpanded);
                if (newIcon == null) 
                    return oldIcon;
                else
                    return newIcon;
            }
            
        });
        TableColumnModel model = getColumnModel();
        // Both wrappers unwrap ValueCell before handing the value to the table's stock Boolean
        // renderer or editor.
        TableCellRenderer renderer = new BackgroundCellRenderer(
            this,
            getDefaultRenderer((booleanClass != null) ? booleanClass : (booleanClass = this.classForName("java.lang.Boolean")))
        );
        TableCellEditor editor = new NodeCellEditor(
            this,
            getDefaultEditor((booleanClass != null) ? booleanClass : (booleanClass = this.classForName("java.lang.Boolean")))
        );
        
        TableCellEditor defaultStringEditor = new NodeStringCellEditor(
            getDefaultEditor((stringClass != null) ? stringClass : (stringClass = this.classForName("java.lang.String")))
        );
        
        // Column 0 is left as is. A Boolean-typed column is held to its header's preferred width,
        // with the maximum set equal so it can't be widened, and gets the coloring renderer and
        // the unwrapping editor.
        for ( int i = 1; i < ParameterTreeModel.columnClasses.length; i++ ) { 
            if (ParameterTreeModel.columnClasses[i].equals((booleanClass != null) ? booleanClass : (booleanClass = this.classForName("java.lang.Boolean")))) {
                TableColumn col = model.getColumn( i );
                int width = col.getHeaderRenderer().getTableCellRendererComponent(this, col.getHeaderValue(), false, false, 0, 0).getPreferredSize().width;
                col.setPreferredWidth(width * 1);
                col.setMaxWidth(width * 1);
                col.setCellRenderer(renderer);
                col.setCellEditor(editor);
            }
            // String columns get the same width cap, but only their editor is replaced, so their
            // rendering stays with whatever renderer the table resolves.
            if (ParameterTreeModel.columnClasses[i].equals((stringClass != null) ? stringClass : (stringClass = this.classForName("java.lang.String")))) {
                TableColumn col = model.getColumn( i );
                int width = col.getHeaderRenderer().getTableCellRendererComponent(this, col.getHeaderValue(), false, false, 0, 0).getPreferredSize().width;
                col.setPreferredWidth(width * 1);
                col.setMaxWidth(width * 1);
                col.setCellEditor(defaultStringEditor);
            }

        }

        // ImageIcon reads these from files named relative to the working directory.
        classIcon = new ImageIcon( "tv-class.gif" );
        folderIcon = new ImageIcon( "tv-scr-folder.gif" );
        openFolderIcon = new ImageIcon( "tv-scr-folder-open.gif" );
        
    }
    
    public void sort(int col){
        super.sort(col);
    }

}

/*
 * Shows an option dialog with one labeled, editable combo box per LabeledValue and returns the
 * entered values. Each combo starts with its given value. For a single value, the label is
 * appended to the title and the static lastValue is offered as a second choice. On "ok" the
 * selected items are returned, otherwise null.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.ui.StackLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PromptDialog {

  public static String lastValue = "";

  public Vector promptValues( Vector values )
	{
    // Starts out holding the original values. On "ok" the edited values are inserted in front of
    // them, so inputs "a","b" edited to "x","b" return [x, b, a, b].
    Vector contents = new Vector();

    for( int i=0; i<values.size(); i++ ) {
      try { contents.add( (( LabeledValue ) values.elementAt( i )).getValue() ); }
    catch( ClassCastException cce ) {
      cce.printStackTrace();
      IdeLocalDiagnostic.trace( cce );
    }
  }

  IdeWindowManager windowManager = null;
  windowManager = IdeWindowManagerAccess.getWindowManager();
  Container panel = new JPanel();
  Vector edits = new Vector();
  panel.setLayout( new StackLayout( SwingConstants.VERTICAL ) );
  LabeledValue lv = null;
  String title = "";

  if( values.size()==1 ) {
    lv = (( LabeledValue ) values.elementAt( 0 ));
    if( lv!=null ) { title = ":" + lv.getLabel(); }
}

for( int i = 0; i < values.size(); i++ ) {
  String label = null;
  lv = ( LabeledValue ) values.elementAt( i );
  if( lv!=null ) { label = lv.getLabel(); }
  if( label==null ) { label = ""; }

  JLabel fieldLabel = new JLabel( label );
  JComboBox edit = new JComboBox();
  String value = null;
  lv = ( LabeledValue ) values.elementAt( i );
  if( lv!=null ) { value = lv.getValue(); }

  if( value==null ) { value = ""; }
  edit.addItem( value );
  // Index 0 is selected next, so the given value shows first and the remembered answer is only the
  // alternative.
  if( values.size()==1 ) { edit.addItem( lastValue ); }
  edit.setEditable( true );
  edit.setMinimumSize( new Dimension( 200, 20 ) );
  edit.setSelectedIndex( 0 );
  edit.getEditor().selectAll();
  panel.add( fieldLabel,  "Left Top Wide Flush" );
  panel.add( edit,        "Left Top  Wide Flush" );
  edits.addElement( edit );
}

String result = windowManager.showOptionDialog(
  null,
  "Show prompt" + title,
  5,
  panel,
  IdeButtonType.OK_CANCEL_BUTTONS,
  null );

// Any other result, including cancel or null, returns null and leaves lastValue unchanged.
if( "ok".equals( result ) )
{
  for( int i = 0; i < edits.size(); i++ ) {
    contents.insertElementAt( (( JComboBox ) edits.elementAt( i )).getSelectedItem(), i );
  }
  // Remembers the single answer across dialogs, since lastValue is static.
  if( values.size()==1 ) { lastValue = ( String ) (( JComboBox ) edits.elementAt( 0 )).getSelectedItem(); }
  return( contents );
}
  return( null );
}
}

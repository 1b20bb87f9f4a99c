package com.klg.jclass.datasource.swing;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.util.ExceptionManager;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list that contains a single column of a BindingModel's data.
 *
 */
public class DSdbJList extends JList implements ListSelectionListener {
  protected ColumnDataBinding columnBinding;
  /**
   * Cleared by currentRowChanged just before it selects the bound row, so the resulting selection
   * event does not move the binding back; valueChanged always resets it to true.
   */
  protected boolean shouldMove = true;

  /**
   * Shown as the only list entry, and measured for the size, when no binding is selected.
   */
  protected static final String nullDatabindingText = "DSdbJList";

  protected int textMargin = 2;

  /**
  * Construct a <code>DSdbJList</code> with no initial binding
  * selection.
  */
  public DSdbJList() {
    // setSelectionMode is overridden below to force single selection whatever mode is passed, so
    // moveToRow always gets one index.
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Must exist before the listener is added: valueChanged and every size and paint override use
    // columnBinding.
    columnBinding = new ColumnDataBinding();

    addListSelectionListener(this);
  }

  /**
  * Construct a <code>DSdbJList</code> bound to the specified column
  * of the specified base data object.
  *
  * @param  binding    The base data object.
  * @param  columnName The column name or index.
  */
  public DSdbJList(BindingModel binding, String columnName) {
    this();
    setDataBinding(binding, columnName);
  }

  /**
  * Construct a <code>DSdbJList</code> bound to the specified column
  * of the specified base data object with the specified meta-data.
  *
  * @param  dataModel The base row object.
  * @param  metaDataModel A <code>MetaDataModel</code> describing each
  * column in <code>dataModel</code>
  * @param  columnName The column name or index.
  */
  public DSdbJList(DataModel dataModel, MetaDataModel metaDataModel, String columnName) {
    this();
    columnBinding.setDataBinding(dataModel, metaDataModel, columnName);
  }

  /**
  * Return the current databinding specification.
  */
  public String getDataBinding() {
    return columnBinding.getDataBinding();
  }

  /**
  * Return the height the list will be fixed to:
  * If setup as a databinding, simply return the superclasses version
  * of the call. If not setup as a databinding, max out on the height
  * that will be needed for a string.
  */
  public int getFixedCellHeight() {
    if( !columnBinding.isBindingSelected() ) {
      FontMetrics fm = getFontMetrics(getFont());
      // One line of text plus textMargin above and below; with a 15-pixel font height this gives
      // 15 + 2*2 = 19.
      return(fm.getHeight() + (textMargin * 2));

    } else
      return( super.getFixedCellHeight() );

  }

  /**
  * Return the width the list will be fixed to:
  * If setup as a databinding, simply return the superclasses version
  * of the call. If not setup as a databinding, max out on the width
  * that will be needed for a string.
  */
  public int getFixedCellWidth() {
    if( !columnBinding.isBindingSelected() ) {
      FontMetrics fm = getFontMetrics(getFont());
      return( fm.stringWidth(nullDatabindingText) + (textMargin * 2) );

    } else
      return( super.getFixedCellWidth() );

  }

  /**
   * Tied to the preferred size so a layout manager cannot shrink the list below its placeholder or
   * bound size.
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  /**
  * Return the preferred size of the list:
  * If setup as a databinding, simply return the superclasses version
  * of the call. If not setup as a databinding, return the size
  * that will be needed for a string.
  */
  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();

    if( !columnBinding.isBindingSelected() ) {
      FontMetrics fm = getFontMetrics(getFont());
      // Replaces the superclass size so an unbound list is only as big as the placeholder text
      // plus margins, whatever data it last held.
      d = new Dimension( fm.stringWidth(nullDatabindingText) + (textMargin * 2),
                         fm.getHeight() + (textMargin * 2)
                       );

    }

    return( d );
  }

  /**
  * Return the visible row count to fix to, if the list
  * is not setup as a databinding it will set it to one - so
  * it shows up the same everywhere.
  */
  public int getVisibleRowCount() {
    if( !columnBinding.isBindingSelected() )
      return(1);
    else
      return( super.getVisibleRowCount() );
  }

  /**
  * If not setup to a databinding, paint this component
  * with its background color and the string name for the databinding
  * component in the center of it.
  */
  public void paint(Graphics gc) {
    if( columnBinding.isBindingSelected() )
      super.paint(gc);
    else {
      FontMetrics fm = gc.getFontMetrics();
      // Fills and centres within the clip rectangle, not the component bounds, so a partial
      // repaint may place the text differently.
      Rectangle r = gc.getClipBounds();
      Dimension d = getPreferredSize();

      gc.setColor( getBackground() );
      gc.fillRect(r.x, r.y, r.width, r.height);


      gc.setColor( getForeground() );
      // Centres the preferred-size box inside the clip; the baseline sits leading plus ascent
      // below the box top.
      gc.drawString(nullDatabindingText,
                    textMargin + (r.width-d.width)/2,
                    textMargin + fm.getLeading() + fm.getAscent() + (r.height-d.height)/2);

    }

  }

  /**
  * Set the data binding for the component to the
  * specified column of the binding.
  */
  public void setDataBinding(BindingModel binding, String columnName) {
    columnBinding.setDataBinding(binding, columnName);
  }

  /**
  * Set the data binding for the component to the
  * specified column of the data model.
  */
  public void setDataBinding(DataModel dataModel, MetaDataModel metaDataModel, String columnName) {
    columnBinding.setDataBinding(dataModel, metaDataModel, columnName);
  }

  /**
  * Set the data binding for the component using meta data as
  * a list of paths.
  *
  * @param  dataModel  The base data object.
  * @param  metaPath  A <code>BindingModel</code> mapping path.
  */
  public void setDataBinding(DataModel dataModel, String metaPath) {
    columnBinding.setDataBinding(dataModel, metaPath);
  }

  /**
  * Set the data binding for the component.  The
  * column name is included in the dataBinding argument.
  */
  public void setDataBinding(String dataBinding) {
    columnBinding.setDataBinding(dataBinding);
  }

  /**
  * Override the setSelectionMode because
  * we only support single selection mode.
  */
  public void  setSelectionMode(int selectionMode) {
    super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  /**
  * When the user selects a new record by clicking on the
  * component, the binding is moved to the selected row.
  *
  * @param  event  The source selection change event.
  */
  public void valueChanged(ListSelectionEvent event) {
    // Adjusting means a drag is in process, with the mouse still down.
    // This filters the event for the mouse-up, which is the value we want.
    if( event.getValueIsAdjusting() )
      return;
    // An unbound list still fires selection events on its placeholder row; this resets the list to
    // the placeholder and ignores the event.
    if( !columnBinding.checkBindingSelected() )
      return;

    if( columnBinding.isDataAvailable() && shouldMove )
      columnBinding.moveToRow( getSelectedIndex() );

    shouldMove = true;
  }


  class ColumnDataBinding extends com.klg.jclass.datasource.util.ColumnDataBinding {

    public ColumnDataBinding() {
      super(DSdbJList.this);
      // Runs during construction so a new, unbound list shows the placeholder straight away.
      checkBindingSelected();
    }

    protected boolean beforeCurrentRowChange() {
      return true;
    }

    protected void cellDataChanged(int rowIndex, String columnName) {
      // Other columns of the same row do not affect this list.
      if( !columnName.equals(column_name) )
        return;

      readCurrentData();
    }

    protected boolean checkBindingSelected() {
      if( !isBindingSelected() ) {
        Vector v = new Vector();
        v.addElement(nullDatabindingText);
        DSdbJList.this.setListData(v);
        return( false );

      } else
        return( true );

    }

    protected void currentRowChanged(int rowIndex) {
      // A list emptied while a deleted row was current is rebuilt, which selects the row again.
      if( DSdbJList.this.getModel().getSize() != getNumRows() ) {
        readCurrentData();
        return;
      }
      // Selecting only on a difference avoids an event when the list already shows the row;
      // otherwise shouldMove suppresses the move back.
      if( DSdbJList.this.getSelectedIndex() != rowIndex ) {
        DSdbJList.this.shouldMove = false;
        DSdbJList.this.setSelectedIndex(rowIndex);
        DSdbJList.this.shouldMove = true;

      }

    }

    protected boolean isBindingSelected() {
      String s = getDataBinding();

      // An empty binding string counts as unbound, as does a null one.
      return( isDataAvailable() && (s != null) && (s.length() > 0) );
    }

    protected void moveToRow(int row) {
      moveToRowIndex(row);
    }

    protected void readCurrentData() {
      if( !checkBindingSelected() )
        return;

      try {
        ListModel listModel = DSdbJList.this.getModel();
        Object value;
        Vector elements = new Vector();
        boolean changed = false;

        for( int i = 0; i < getNumRows(); i++ ) {
          value = binding.getCell(DSdbJList.this.columnBinding, i, column_name);

          Object listValue;
          // Rows past the current list size are new, so the list must be rebuilt.
          if( i >= listModel.getSize() )
            changed = true;
          else {
            listValue = listModel.getElementAt(i);
            if( value == null )
              value = "";

            if( !value.toString().equals(listValue) )
              changed = true;

          }

          elements.addElement( value == null? " " : value.toString() );

        }

        // rows removed from the end also require a refresh; the new list has no selection, so
        // the current row is selected again without moving the binding
        if( changed || elements.size() != listModel.getSize() ) {
          shouldMove = false;
          DSdbJList.this.setListData(elements);
          shouldMove = true;
          currentRowChanged(binding.getCurrentRowIndex());
        }

      } catch( DataModelException dme ) {
        ExceptionManager.getHandler().processException(this.getComponent(), dme);
      }

    }

    protected void rowDataChanged(int rowIndex) {
      // A row change is handled as a change to this list's column.
      cellDataChanged(rowIndex, column_name);
    }

    protected void rowDeleted() {
      readCurrentData();
    }

    protected void rowInserted() {
      readCurrentData();
    }

    protected void setDataAvailable(boolean state) {
      // The list is disabled whenever the binding reports no data available.
      DSdbJList.this.setEnabled(state);
    }

    protected void tableChanged() {
      readCurrentData();
    }

  }

}

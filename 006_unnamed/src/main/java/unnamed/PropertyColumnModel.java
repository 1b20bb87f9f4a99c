/*
 * Defines the fixed columns of the property table. The five columns for name, type, getter, setter
 * and attribute are always present. The four columns for indexed getter, indexed setter, bound and
 * constrained are added only when BeanUtil reports the language as java. Each column gets its own
 * new PropertyValueEditor and the shared white PropertyValueRenderer, and its minimum width equals
 * its preferred width.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class PropertyColumnModel extends DefaultTableColumnModel {

    /**
     * Header strings are read only inside the constructor, so assigning these fields on an
     * existing instance does not relabel its columns.
     */
    public String nameHeader = "Name";
    public String typeHeader = "Type";
    public String getterHeader = "Getter";
    public String setterHeader = "Setter";
    public String attributeHeader = "Attribute";
    public String indexedGetterHeader = "Ind.Getter";
    public String indexedSetterHeader = "Ind.Setter";
    public String boundHeader = "Bound";
    public String constrainedHeader = "Constrained";

    public PropertyColumnModel() {
        super();
        TableColumn column = null;
        // Each column's model index equals its position, from 0 to 8, so column i of the table
        // model feeds the column built here with index i.
        column = new TableColumn(0);
        column.setHeaderValue(nameHeader);
        // The name and type columns are the wide ones; the narrow columns such as getter, setter
        // and bound get 35.
        column.setPreferredWidth(150);
        column.setMinWidth(150);
        column.setCellEditor(new PropertyValueEditor());
        column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        this.addColumn(column);

        column = new TableColumn(1);
        column.setHeaderValue(typeHeader);
        column.setPreferredWidth(120);
        column.setMinWidth(120);
        column.setCellEditor(new PropertyValueEditor());
        column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        this.addColumn(column);

        column = new TableColumn(2);
        column.setHeaderValue(getterHeader);
        column.setPreferredWidth(35);
        column.setMinWidth(35);
        column.setCellEditor(new PropertyValueEditor());
        column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        this.addColumn(column);

        column = new TableColumn(3);
        column.setHeaderValue(setterHeader);
        column.setPreferredWidth(35);
        column.setMinWidth(35);
        column.setCellEditor(new PropertyValueEditor());
        column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        this.addColumn(column);

        column = new TableColumn(4);
        column.setHeaderValue(attributeHeader);
        column.setPreferredWidth(45);
        column.setMinWidth(45);
        column.setCellEditor(new PropertyValueEditor());
        column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        this.addColumn(column);

        // Width totals: the first five columns come to 150+120+35+35+45 = 385 pixels. For java,
        // the four extra columns add 50+50+35+60 = 195, which gives 580 pixels across nine columns
        // instead of five.
        if ("java".equals(BeanUtil.getLanguage())) {
            column = new TableColumn(5);
            column.setHeaderValue(indexedGetterHeader);
            column.setPreferredWidth(50);
            column.setMinWidth(50);
            column.setCellEditor(new PropertyValueEditor());
            column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
            this.addColumn(column);

            column = new TableColumn(6);
            column.setHeaderValue(indexedSetterHeader);
            column.setPreferredWidth(50);
            column.setMinWidth(50);
            column.setCellEditor(new PropertyValueEditor());
            column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
            this.addColumn(column);

            column = new TableColumn(7);
            column.setHeaderValue(boundHeader);
            column.setPreferredWidth(35);
            column.setMinWidth(35);
            column.setCellEditor(new PropertyValueEditor());
            column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
            this.addColumn(column);

            column = new TableColumn(8);
            column.setHeaderValue(constrainedHeader);
            column.setPreferredWidth(60);
            column.setMinWidth(60);
            column.setCellEditor(new PropertyValueEditor());
            column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
            this.addColumn(column);
        }

    }
}

/*
 * Stand-in for com.klg.jclass.datasource.customizer.NodePropertiesEditor of the JClass DataSource
 * library (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.beans.PanelEditor;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.beans.JCData;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.JCDataListener;
import com.klg.jclass.datasource.beans.NodeProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreeModel;

/**
 * Property editor of a JCData bean's NodeProperties (one data level): the model name and the
 * data model tabs. Every change of the properties is passed on to this editor's listeners.
 */
public class NodePropertiesEditor extends PanelEditor
    implements DesignTimeMetaData, JCDataListener, ActionListener {

    protected DataModelTabs dataTabs;
    protected JTextField modelName = new JTextField("", 30);
    protected TreeModel metaDataTree;

    public NodePropertiesEditor() {
        setLayout(new BorderLayout());
        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north.add(new JLabel(LocaleBundle.string("Model Name")));
        north.add(modelName);
        modelName.addActionListener(this);
        add(north, BorderLayout.NORTH);
        add(dataTabs = new DataModelTabs(false, this), BorderLayout.CENTER);
    }

    public void setBean(Object bean) {
        if (bean instanceof JCData) {
            setValue(((JCData) bean).getNodeProperties());
        }
    }

    public void setValue(Object value) {
        NodeProperties old = (NodeProperties) target;
        if (old != null) {
            old.removeJCDataListener(this);
        }
        target = value;
        NodeProperties comp = (NodeProperties) value;
        if (comp == null) {
            return;
        }
        comp.addJCDataListener(this);
        modelName.setText(comp.getModelName() == null ? "" : comp.getModelName());
        createMetaDataTree();
        dataTabs.setNodeProperties(comp);
    }

    /** Builds the meta data of the edited level, as a JCData bean would at run time. */
    protected void createMetaDataTree() {
        metaDataTree = null;
        try {
            JCData data = new JCData();
            data.setNodeProperties((NodeProperties) target);
            metaDataTree = data.getMetaDataTree();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getJavaInitializationString() {
        NodeProperties comp = (NodeProperties) target;
        return "new com.klg.jclass.datasource.beans.NodeProperties(\""
            + comp.getResourceName() + "\", getClass())";
    }

    public void JCDataValueChanged(JCDataEvent e) {
        support.firePropertyChange("NodeProperties", null, target);
    }

    public void actionPerformed(ActionEvent e) {
        if (target != null) {
            NodeProperties comp = (NodeProperties) target;
            comp.setModelName(modelName.getText());
            comp.fireJCDataEvent(new JCDataEvent(comp));
        }
    }

    public boolean foundData(Object data, DataSourceTreeNode node) {
        return node != null && data != null && data.equals(node.getUserObject());
    }

    public MetaDataModel getMetaData(Object data, DataSourceTreeNode node, DataSourceTreeNode meta) {
        return node != null && meta != null && foundData(data, node) ? (MetaDataModel) meta : null;
    }

    public TreeModel getMetaDataTree() {
        return metaDataTree;
    }

    public DataSourceTreeNode getModelTreeRoot() {
        return new DataSourceTreeNode(target);
    }
}

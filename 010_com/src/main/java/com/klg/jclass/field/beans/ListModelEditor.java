package com.klg.jclass.field.beans;

import com.klg.jclass.beans.AbstractListEditor;

import java.awt.Dimension;

import javax.swing.ListModel;

/**
 * List editor whose entries are parsed as Long when classType is Long, or kept as Strings
 * otherwise.
 */
public class ListModelEditor extends AbstractListEditor 
{
    public static final String LISTMODEL_HELP = "ListModel";

    protected ListModel model;
    protected Class classType;

    public ListModelEditor(Class classType)
    {
        super("com.klg.jclass.field.beans.resources.LocaleInfo",
	    LISTMODEL_HELP,
	    "ListModel Editor");

        setPreferredSize(new Dimension(300,200));

        this.classType = classType;
    }

    protected boolean hasListCellRenderer() {
	return false;
    }
    static Class longClass;

    protected Object parse(String str)
    {
	// An empty entry parses to null.
	if(str.equals("")) return null;
	if (classType == ((longClass != null) ?
	    longClass : (longClass = loadClass("java.lang.Long")))) {
	    // Non-numeric text throws NumberFormatException here.
	    return new Long(str);
	} else {
	    return str;
	}
    }

    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Gives null for an empty model; otherwise each element is written as a constructor call on
     * classType with its text as a quoted argument.
     */
    public String getJavaInitializationString()
    {
        String rv;
        String className = classType.getName();
        ListModel model = list.getModel();

        if((model == null) || (model.getSize() == 0 ) ||
           (className == null)) return null;

		rv = "new com.klg.jclass.util.swing.JCListModel(new "
			+ className + "[] {";

        for(int i=0; i < model.getSize() ; i++)
        {
            // This only compiles when classType has a String constructor, as both String and Long
            // do.
            rv +=  "new " + className + "(\"" + StringValidatorEditor.escapeJavaString(String.valueOf(model.getElementAt(i))) +  "\")";

            // The comma goes between elements only, so no trailing comma.
            if(i != (model.getSize()-1 )) rv += ",";
        }
        rv += "})";
        return rv;
    }

    public Object getValue()
    {
        // Hands back the live model, not a copy.
        return list.getModel();
    }

    protected String getValueAsText()
    {
        return  null;
    }

    public void setValue(Object val)
    {
        // A null value is ignored and the current model is kept.
        if(val != null) list.setModel((ListModel)val);
    }
}

package unnamed;

import java.awt.Component;

/**
* This is the Code Template's configuration page for one highlighting scheme
*/
public class CodeTemplatePage implements ConfigurablePage, ConfigKeys {

    /**
     * Set by loadSchemes before the page is registered; createArea and getInspectorPropName rely
     * on it.
     */
    public String schemeName;
    public TemplateEditPanel templateArea;

    /**
     * Saves the changes made in the template panel.
     */
     public void apply () {
        // templateArea exists only after createArea has run; calling apply before that throws a
        // NullPointerException.
        templateArea.save ();
    }

    /**
     * Creates the template panel for this scheme
     */
    public Component createArea (boolean readw) {
        templateArea = new TemplateEditPanel (schemeName, readw);
        return templateArea;
    }

    /**
     * getHelpURL returns null in this case
     */
    public String getHelpURL () { return null; }

    /**
     * example: lioeditor.scheme.java.codetemplate
     */
    public String getInspectorPropName () {
        StringBuffer propBuf = new StringBuffer ();
        propBuf.append ("lioeditor.scheme.");
        propBuf.append (schemeName);
        propBuf.append (".");
        propBuf.append ("codetemplate");
        return propBuf.toString ();
    }


    /**
     * returns the page title
     */
    public String getTitle () {
        return "Code Templates";
    }


} // end class CodeTemplatePage

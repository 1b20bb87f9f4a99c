/*
 * Mutable holder for print choices, shared between the dialog, which fills it in saveSettings, and
 * the builder, which reads it on each build.
 */
package unnamed;

public class PrintSettings {

    /**
     * Defaults match the dialog's config defaults: colour off, syntax styling on, whole file.
     */
    public boolean useColor = false;
    public boolean syntaxPrint = true;
    public boolean printSelection = false;
    
    /**
     * Kept as strings and parsed by DocumentBuilder on each build, so a non-numeric value makes
     * that build return null.
     */
    public String lineSpacing = "1.0";
    public String fontSize = "10";


    public String getFontSize()
    {
        return fontSize;
    }

    public String getLineSpacing()
    {
        return lineSpacing;
    }

    public boolean isPrintSelection()
    {
        return printSelection;
    }

    public boolean isSyntaxPrint()
    {
        return syntaxPrint;
    }

    public boolean isUseColor()
    {
        return useColor;
    }

    public void setFontSize(String newFontSize)
    {
        fontSize = newFontSize;
    }

    public void setLineSpacing(String newLineSpacing)
    {
        lineSpacing = newLineSpacing;
    }

    public void setPrintSelection(boolean b)
    {
        printSelection = b;
    }

    public void setSyntaxPrint(boolean b)
    {
        syntaxPrint = b;
    }

    public void setUseColor(boolean b)
    {
        useColor = b;
    }

}

/*
 * Serialises a template as line-oriented text. Each property becomes a line of the form
 * NAME=value, and braces enclose enumerated or composite values. Nested containers are written
 * between an opening name line and a closing tag, and the writer drives each element's own write
 * method. Every line passes through println, which prefixes the margin string. Integer codes are
 * turned into fixed lexemes, and codes that are not recognised fall back to a default lexeme or
 * are skipped.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.docgenerator.Generic.ReportOption;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

class TmplWriter extends PrintWriter {

    /**
     * Supplies the template folder path that writeFilePathValue uses to make file paths relative.
     */
    private TmplManager m_tmplManager;
    /**
     * Nesting depth, raised and lowered in pairs around nested containers. setMargin receives it
     * but does not change m_margin.
     */
    private int m_marginCount = 0;
    private String m_margin = new String();

    public TmplWriter(TmplManager tmplManager, OutputStream out) {
        super(out);
        m_tmplManager = tmplManager;
    }

    void decMargin() {
        setMargin(--m_marginCount);
    }

    static String doubleToString(double value) {
        // Rounds half up to two decimals, then drops a trailing ".0". For example, 3.14159 gives
        // floor(314.659)/100 = 3.14, and 2.0 becomes "2".
        double v = Math.floor(value * 100.0 + 0.5) / 100.0;
        String s = String.valueOf(v);
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        return s;
    }

    void incMargin() {
        setMargin(++m_marginCount);
    }

    public void println(String s) {
        super.println(m_margin + s);
    }

    // Indentation is disabled: the margin always stays empty.
    void setMargin(int marginCount) {
    }

    public void writeAlignmentValue(int alignment, String valueName) {
        String horzAlignment = "LEFT";
        String vertAlignment = "TOP";

        // The low two bits give the horizontal alignment and bits 4-5 the vertical one. Unmatched
        // combinations (3 or 0x30) keep the LEFT/TOP defaults. For example, 0x12 gives
        // {RIGHT|VERTCENTER}.
        switch (alignment & 3) {
            case 0:
                horzAlignment = "LEFT";
                break;
            case 1:
                horzAlignment = "HORZCENTER";
                break;
            case 2:
                horzAlignment = "RIGHT";
        }
        switch (alignment & 0x30) {
            case 0:
                vertAlignment = "TOP";
                break;
            case 16:
                vertAlignment = "VERTCENTER";
                break;
            case 32:
                vertAlignment = "BOTTOM";
        }
        println(valueName + '=' + '{' + horzAlignment + '|' + vertAlignment + '}');
    }

    public void writeBooleanValue(boolean value, String valueName) {
        // True is written as the bare property name, and false as NAME=false.
        if (value) {
            println(valueName);
        } else {
            println(valueName + '=' + "false");
        }
    }

    public void writeBorderStyleValue(BorderStyle value, String valueName) {
        if (value == null) {
            return;
        }
        if (value.isBlank()) {
            println(valueName + '=' + '{' + "none" + '}');
            return;
        }

        // The style codes from BorderStyle index this array directly, so they must be in the range
        // 0 to 3.
        String[] styleLexeme = {"BS_NONE", "BS_SINGLE", "BS_DOUBLE",
                "BS_SOLID"};

        // A complex border lists four styles in left, right, top, bottom order. A simple one
        // writes only the left style, which stands for all sides.
        if (value.isComplex()) {
            println(valueName + '='
                    + '{' + styleLexeme[value.getLeftStyle()]
                    + ',' + styleLexeme[value.getRightStyle()]
                    + ',' + styleLexeme[value.getTopStyle()]
                    + ',' + styleLexeme[value.getBottomStyle()] + '}');
        } else {
            println(valueName + '=' + '{' + styleLexeme[value.getLeftStyle()] + '}');
        }
    }

    public void writeBoundsValue(Bounds bounds, String valueName) {
        println(valueName + '=' + '{'
                + doubleToString(bounds.x) + ','
                + doubleToString(bounds.y) + ','
                + doubleToString(bounds.width) + ','
                + doubleToString(bounds.height) + '}');
    }

    public void writeColorValue(TmplColor tmplColor, String valueName) {
        // Null means the property is not set, so nothing is written. A TmplColor that reports
        // isNull is written explicitly as {none}.
        if (tmplColor == null) {
            return;
        }
        if (tmplColor.isNull()) {
            println(valueName + '=' + '{' + "none" + '}');
            return;
        }
        Color color = tmplColor.getAwtColor();
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
        println(valueName + '=' + '{' +
                String.valueOf(red) + ',' +
                String.valueOf(green) + ',' +
                String.valueOf(blue) + '}');
    }

    public void writeControlContainer(TmplControlContainer controlContainer,
                                      String containerName) {
        Vector controls = controlContainer.controls();
        // An empty container writes nothing, and that emptiness check is what makes the do-while
        // safe. The closing tag is always </CTRLS>, whatever containerName is.
        if (!controls.isEmpty()) {
            println(containerName);
            incMargin();
            Enumeration controlEnum = controls.elements();
            do {
                TmplControl tmplControl = (TmplControl) controlEnum.nextElement();
                tmplControl.write(this);
            }
            while (controlEnum.hasMoreElements());
            decMargin();
            println("</CTRLS>");
        }
    }

    public void writeDelimiterType(int delimiterType, String valueName) {
        String strDelimiterType;
        switch (delimiterType) {
            case 0:
                strDelimiterType = "NEWLINE";
                break;
            case 1:
                strDelimiterType = "COMA";
                break;
            case 2:
                strDelimiterType = "SEMICOLON";
                break;
            // Unknown delimiter codes write no line at all.
            default:
                return;
        }
        println(valueName + '=' + '{' + strDelimiterType + '}');
    }

    public void writeFilePathValue(String filePath, String valueName) {
        // Paths inside the template folder are made relative with a leading '.', and separators
        // become '/'. For example, folder "C:\t" and path "C:\t\img\a.png" become './img/a.png'.
        if (filePath.startsWith(m_tmplManager.m_templateFolderPath)) {
            filePath = '.' + filePath.substring(m_tmplManager.m_templateFolderPath.length());
        }

        filePath = MiscUtils.replaceChar(filePath, File.separatorChar,
                "/");

        println(valueName + '=' + '\'' + filePath + '\'');
    }

    public void writeFontValue(Font font, String valueName) {
        if (font == null) {
            return;
        }

        int style = font.getStyle();
        String strStyle = new String();
        // Bold and italic are joined with '|'. For example, a 12-point bold italic Serif font
        // writes {'Serif',BOLD|ITALIC,12}, and a font with neither flag writes PLAIN.
        if ((style & Font.BOLD) != 0) {
            strStyle += "BOLD";
        }
        if ((style & Font.ITALIC) != 0) {
            if (strStyle.length() != 0) {
                strStyle += '|';
            }
            strStyle += "ITALIC";
        }
        if (strStyle.length() == 0) {
            strStyle += "PLAIN";
        }
        println(valueName + '=' + '{' + '\'' + font.getName() + '\''
                + ',' + strStyle + ','
                + String.valueOf(font.getSize()) + '}');
    }

    public void writeHRefTypeValue(int hrefType, String valueName) {
        String strHRefType = "INTERNAL";

        switch (hrefType) {
            case 0:
                strHRefType = "INTERNAL";
                break;
            case 1:
                // Codes other than 0 and 1 keep the INTERNAL default.
                strHRefType = "URL";
        }
        println(valueName + '=' + '{' + strHRefType + '}');
    }

    public void writeImageTypeValue(int imageType, String valueName) {
        // Only 0 maps to STATIC, and every other code is written as DIAGRAM.
        String strImageType = imageType == 0
                ? "STATIC" : "DIAGRAM";
        println(valueName + '=' + '{' + strImageType + '}');
    }

    public void writeIterationScopeValue(int iterationScope, String valueName) {
        String strScope;
        switch (iterationScope) {
            case 0:
                strScope = "ALL_USERDEF_PROPS";
                break;
            case 1:
                strScope = "MULTI_PROPERTY";
                break;
            default:
                // Any code other than 0 or 1 is written as PROPERTY_INSTANCES.
                strScope = "PROPERTY_INSTANCES";
                break;
        }
        println(valueName + '=' + '{' + strScope + '}');
    }

    public void writeMetricBase(int metricBase, String valueName) {
        // Only 1 is written as PT, and everything else falls back to MM.
        String strMetricBase = metricBase == 1
                ? "PT"
                : "MM";
        println(valueName + '=' + '{' + strMetricBase + '}');
    }

    /**
     * Joins the names with ';' and no escaping, for example {a;b;c}. An empty enumeration gives
     * {}.
     */
    public void writeNameList(Enumeration names, String listName) {
        String strNameList = new String();
        while (names.hasMoreElements()) {
            if (strNameList.length() > 0) {
                strNameList += ';';
            }
            strNameList += (String) names.nextElement();
        }
        println(listName + '=' + '{' + strNameList + '}');
    }

    public void writeNameValue(String s, String valueName) {
        println(valueName + '=' + s);
    }

    public void writeNumericValue(double value, String valueName) {
        println(valueName + '=' + doubleToString(value));
    }

    public void writeOptionList(Enumeration options, String listName) {
        String strOptionList = new String();
        while (options.hasMoreElements()) {
            if (strOptionList.length() > 0) {
                strOptionList += ';';
            }
            ReportOption option = (ReportOption) options.nextElement();
            // Each option is written as name='value', with options separated by ';'.
            strOptionList += option.name + "='" + option.value + '\'';
        }
        println(listName + '=' + '{' + strOptionList + '}');
    }

    public void writeOutputStyle(int outputStyle, String valueName) {
        String strOutputStyle = "DEFAULT";

        switch (outputStyle) {
            case 0:
                strOutputStyle = "DEFAULT";
                break;
            case 1:
                strOutputStyle = "DELIMITED_TEXT";
                break;
            case 2:
                strOutputStyle = "TABLE";
        }
        println(valueName + '=' + '{' + strOutputStyle + '}');
    }

    public void writePageOrientValue(int pageOrient, String valueName) {
        String strOrient;
        switch (pageOrient) {
            // Only 1 is LANDSCAPE, and every other code is written as PORTRAIT.
            case 1:
                strOrient = "LANDSCAPE";
                break;
            default:
                strOrient = "PORTRAIT";
                break;
        }
        println(valueName + '=' + '{' + strOrient + '}');
    }

    public void writePaperFormatValue(int paperFormat, String valueName) {
        String strPaperFormat;
        switch (paperFormat) {
            case 0:
                strPaperFormat = "USER";
                break;
            case 1:
                strPaperFormat = "LETTER";
                break;
            case 5:
                strPaperFormat = "LEGAL";
                break;
            case 8:
                strPaperFormat = "A3";
                break;
            // Any code not listed, including ones with no named format here, is written as A4.
            default:
                strPaperFormat = "A4";
                break;
        }
        println(valueName + '=' + '{' + strPaperFormat + '}');
    }

    public void writeSectionContainer(TmplSectionContainer sectionContainer,
                                      String containerName) throws IOException {
        Vector sections = sectionContainer.getContainedSections();

        // Mirrors writeControlContainer, but closes with </SECS>.
        if (!sections.isEmpty()) {
            println(containerName);
            incMargin();
            Enumeration sectionEnum = sections.elements();
            do {
                TmplSection tmplSection = (TmplSection) sectionEnum.nextElement();
                tmplSection.write(this);
            }
            while (sectionEnum.hasMoreElements());
            decMargin();
            println("</SECS>");
        }
    }

    public void writeStringValue(String s, String valueName) {
        // Backslashes are escaped first so that the backslashes added by the later steps are not
        // doubled again. For example, it's becomes 'it\'s'.
        s = MiscUtils.replaceChar(s, '\\', "\\\\");
        s = MiscUtils.replaceChar(s, '\'', "\\'");
        s = MiscUtils.replaceChar(s, '\n', "\\n");
        s = MiscUtils.replaceChar(s, '\r', "\\r");
        s = MiscUtils.replaceChar(s, '\t', "\\t");
        println(valueName + '=' + '\'' + s + '\'');
    }

    void writeStyleTable(TmplStyleTable styleTable) throws IOException {
        println("<STYLES>");
        incMargin();
        Enumeration styles = styleTable.styles();
        // Unlike the container writers, this always writes the <STYLES> tags, even when the table
        // has no styles.
        while (styles.hasMoreElements()) {
            TmplStyle tmplStyle = (TmplStyle) styles.nextElement();
            tmplStyle.write(this);
        }
        decMargin();
        println("</STYLES>");
    }

    public void writeTmplStyleType(int styleType, String valueName) {
        String strStyleType = "PARAGRAPH";

        switch (styleType) {
            case 0:
                strStyleType = "PARAGRAPH";
                break;
            case 1:
                // Codes other than 0 and 1 keep the PARAGRAPH default.
                strStyleType = "CHARACTER";
        }
        println(valueName + '=' + '{' + strStyleType + '}');
    }

    public void writeUnderlineValue(int underline, String valueName) {
        String strUnderline;
        switch (underline) {
            case 1:
                strUnderline = "SINGLE";
                break;
            case 2:
                strUnderline = "DOUBLE";
                break;
            // Any code other than 1 or 2 is written as NONE.
            default:
                strUnderline = "NONE";
        }
        println(valueName + '=' + '{' + strUnderline + '}');
    }
}

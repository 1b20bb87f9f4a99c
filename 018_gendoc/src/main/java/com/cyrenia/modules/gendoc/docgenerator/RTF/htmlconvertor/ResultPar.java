package com.cyrenia.modules.gendoc.docgenerator.RTF.htmlconvertor;

import com.cyrenia.modules.gendoc.docgenerator.RTF.RTFContext;

import java.util.Hashtable;

/**
 * Represents a paragraph which is the result of HTML conversion.
 */
public class ResultPar {
    public String parText = new String();

    public boolean onlyBlanks = true;

    public int leftIndent = 0;

    public int spaceBefore = 0;

    public int spaceAfter = 0;

    MarkupList markupList = null;

    private String parPrefixCodes = new String();

    private String parSuffixCodes = new String();

    public Hashtable unfinishedFontTagStartStacks = new Hashtable();

    /**
     * Add formatter codes prefix to this paragraph
     *
     * @param codes the codes to prefix
     */
    public void addPrefixCodes(String codes) {
        // This inserts the new codes in front of the existing prefix, so the codes added last are
        // the outermost.
        parPrefixCodes = new StringBuffer(String.valueOf(codes)).append(parPrefixCodes).toString();
    }

    /**
     * Add formatter codes to the end of the prefix
     *
     * @param codes the codes to prefix
     */
    public void addPrefixCodesAfter(String codes) {
        parPrefixCodes = new StringBuffer(parPrefixCodes).append(codes).toString();
    }

    /**
     * Add formatter codes suffix to this paragraph
     *
     * @param codes the codes to suffix
     */
    public void addSuffixCodes(String codes) {
        parSuffixCodes = new StringBuffer(parSuffixCodes).append(codes).toString();
    }

    /**
     * Return the formatter codes that are common to all paragraphs within the same
     * list. These codes may have in them a reference to a specific list which is
     * computed at runtime only.
     *
     * @param c rtf context
     */
    public String getSpecParCodes(RTFContext c) {
        if (markupList != null) {
            // The negative first-line indent equals this width, so the bullet or number hangs 360
            // twips to the left of the text, and the tab stop at the context's left indent lines
            // up the text after it.
            int indentSize = 360; // Indentation width of level prefixes (e.g. bullet, number)
            String s = new StringBuffer()
                    .append("\\fi-").append(String.valueOf(indentSize))
                    .append("\\jclisttab\\tx").append(String.valueOf(c.m_leftIndent))
                    .toString();

            // Cache indentation codes for pars in this list
            markupList.m_listIndentCodes = new StringBuffer(String.valueOf(c.getLeftIndentCodes())).append(s).toString();

            // Complete par formatter codes with list pointer
            return new StringBuffer(s).append("\\ls").append(String.valueOf(markupList.getListNo())).toString();
        }
        else
            return new String();
    }

    /**
     * Return the par text with RTF codes
     *
     * @param c      rtf context
     * @param prefix rtf prefix codes
     * @param suffix rtf suffix codes
     */
    public String makeParOutput(RTFContext c, String prefix, String suffix) {
        String parStartCodes ;
        parStartCodes =  new StringBuffer(String.valueOf(prefix))
                                       .append(parPrefixCodes)
                                       .append(getSpecParCodes(c))
                                       .toString();

        // A space ends the last control word before plain text; text that starts with a group or a
        // control word needs no separator.
        if ( parStartCodes.length() > 0 && !parText.startsWith("{") && !parText.startsWith("\\") )
            parStartCodes = new StringBuffer(parStartCodes).append(' ').toString();

        String result = new StringBuffer()
                            .append('{')
                            .append(parStartCodes)
                            .append(parText)
                            .append(parSuffixCodes)
                            .append(suffix)
                            .append('}')
                            .toString();
        return result;
    }
}

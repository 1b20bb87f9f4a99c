/*
 * Configures a list for HTML OL content. After the base constructor registers it and sets its
 * level and indent, this sets OL as the end tag to match and builds RTF list-level codes for items
 * numbered from 1.
 */
package com.cyrenia.modules.gendoc.docgenerator.RTF.htmlconvertor;

/**
 * Represents a numbered list (= HTML <ol> tag)
 */

public class MarkupNumberList extends MarkupList {
    MarkupNumberList(HTMLConvertor h, int listLevelOfParent, int ptLeftIndentOfParent) {
        super(h, listLevelOfParent, ptLeftIndentOfParent);
        m_listTag = "OL";

        // Unlike the bullet list, no font code follows the level groups.
        m_listStyleCodes =
                "\\levelnfc0"       // Arabic numbers
                        + "\\levelnfcn0"
                        + "\\leveljc0"      // Left-aligned
                        + "\\leveljcn0"
                        + "\\levelfollow0"
                        + "\\levelstartat1"
                        + "\\levelspace360"
                        + "\\levelindent0"
                        + "{\\leveltext\\'02\\'00.;}"
                        + "{\\levelnumbers\\'01;}";
    }
}

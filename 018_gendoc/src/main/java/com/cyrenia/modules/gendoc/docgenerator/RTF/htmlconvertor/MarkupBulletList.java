/*
 * Configures a list for HTML UL content. The base constructor registers the list and sets its
 * level and indent; this constructor then sets the end tag to match and builds the RTF list-level
 * codes around a bullet string chosen by nesting depth.
 */
package com.cyrenia.modules.gendoc.docgenerator.RTF.htmlconvertor;

/**
 * Represents a bullet list (= HTML <ul> tag)
 */

public class MarkupBulletList extends MarkupList {
    MarkupBulletList(HTMLConvertor h, int listLevelOfParent, int ptLeftIndentOfParent) {
        super(h, listLevelOfParent, ptLeftIndentOfParent);
        m_listTag = "UL";

        // Bullet character cycles with the nesting level
        String bulletString = new String();
        // Switches on the parent's level, not this list's level. A top-level list (parent 0) takes
        // case 0, a list nested one deep takes "o", and the fourth level wraps back to case 0.
        switch (listLevelOfParent % 3) {
            case 0:
                bulletString = "\\u-3913 ?";
                break;
            case 1:
                bulletString = "o";
                break;
            case 2:
                bulletString = "\\u-3928 ?";
                break;
        }

        // The chosen bullet string goes into the level-text group, and getCodesForListTable emits
        // these codes inside the list table entry.
        m_listStyleCodes =
                "\\levelnfc23"      // Bullet
                + "\\levelnfcn23"
                + "\\leveljc0"      // Left-aligned
                + "\\leveljcn0"
                + "\\levelfollow0"
                + "\\levelstartat1"
                + "\\levelspace360"
                + "\\levelindent0"
                + "{\\leveltext\\'01" + bulletString + ";}"   // Text properties
                + "{\\levelnumbers;}"
                + "\\f2";           // Font properties
    }
}

/*
 * Supplies display strings for the bean editors as a ListResourceBundle. Lowercase language codes,
 * uppercase country codes and the variant codes map to names, many of them empty. Further keys
 * carry help text for a string-list editor, a font chooser caption and color names. Keys are
 * case-sensitive, so "no" and "NO", or "nl" and "NL", are separate entries.
 */
package com.klg.jclass.beans.resources;

import java.util.ListResourceBundle;

public class LocaleInfo extends ListResourceBundle {

    // main lookup table
    protected Object[][] strings = {

                                       {"ar","Arabic"},{"be",""},{"bg",""},{"ca",""},{"cs",""},{"da",""},
                                       {"de","German"},{"el",""},{"en","English"},{"es","Spanish"},{"et",""},{"fi",""},
                                       {"fr","French"},{"hr",""},{"hu",""},{"is",""},{"it",""},{"iw",""},{"ja",""},
                                       {"ko",""},{"lt",""},{"lv",""},{"mk",""},{"nl","Nederlands"},
                                       {"no",""},{"pl",""},{"pt",""},{"ro",""},{"ru",""},{"sh",""},{"sk",""},{"sl",""},
                                       {"sq",""},{"sr",""},{"sv",""},{"th",""},{"tr",""},{"uk",""},{"zh",""},

                                       {"AR",""},{"AT",""},{"AU",""},{"BE",""},{"BO",""},{"BR",""},
                                       {"CA","Canada"},{"CH",""},{"CL",""},{"CO",""},{"CR",""},{"DE","Germany"},{"DO",""},{"EC",""},{"ES","Spain"},
                                       {"FI",""},{"FR",""},{"GB",""},{"GT",""},{"HN",""},{"IE",""},
                                       {"IT",""},{"LU","Luxenburg"},{"MX","Mexico"},{"NI","Nicaraga"},{"NL","Nederlands"},{"NO",""},{"NZ",""},
                                       {"PA",""},{"PE",""},{"PR",""},{"PT",""},{"PY",""},
                                       {"SV",""},{"TW",""},{"UY",""},{"US","United States of America"},{"VE",""},{"ZA",""},

                                       {"EURO","Euro"},{"NY",""},

                                       {"StringList","Enter a value in the text field and press add to add it to the list." +
                                        "<br>Clicking on the Remove button will remove the selected item in the list."},
                                       {"Font Chooser","Select the current Font"},

                                       {"inherit","inherit"},
                                       {"black","black"},{"blue","blue"},{"cyan","cyan"},{"darkGray","darkGray"},
                                       {"gray","gray"},{"green","green"},{"lightGray","lightGray"},
                                       {"magenta","magenta"},{"orange","orange"},{"pink","pink"},
                                       {"red","red"},{"white","white"},{"yellow","yellow"}
                                   };

    /**
     * ListResourceBundle builds its key table from the rows returned here; each row is one key
     * followed by its value.
     */
    protected Object[][] getContents() {
        // The field itself is returned, not a copy, so the array and the bundle share the same
        // rows.
        return strings;
    }
}

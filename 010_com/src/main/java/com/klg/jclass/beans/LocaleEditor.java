/*
 * Edits a Locale as a bean property through three combo boxes for language, country and variant.
 * The boxes are built once, on the first call to getEditorComponent, and every getter and setValue
 * call it first so the boxes always exist. setValue copies a Locale into the boxes by selecting
 * the item whose text starts with each code plus " - ". getValue, getValueAsText and
 * getJavaInitializationString read the selected items back and cut the codes out of them, so their
 * results follow the boxes rather than the stored Locale. Display names come from the bean locale
 * manager through getName, which turns a null result into an empty string.
 */
package com.klg.jclass.beans;

import com.klg.jclass.util.JCDebug;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPanel;

// A panel for editing Locale values.
public class LocaleEditor extends AbstractBeanEditor {

    /**
     * Each entry is a two-letter code, " - ", and an English name, and getLanguage relies on the
     * code being exactly the first two characters. Some languages appear under two codes (he and
     * iw, id and in, yi and ji), so select finds a match whichever of the pair a Locale reports.
     */
    protected static final String[] languages = {
                                                    "ab - Abkhazian", "aa - Afar", "af - Afrikaans",
                                                    "sq - Albanian", "am - Amharic", "ar - Arabic",
                                                    "hy - Armenian", "as - Assamese", "ay - Aymara",
                                                    "az - Azerbaijani", "ba - Bashkir", "eu - Basque",
                                                    "bn - Bengali", "dz - Bhutani",
                                                    "bh - Bihari", "bi - Bislama", "br - Breton",
                                                    "bg - Bulgarian", "my - Burmese", "be - Byelorussian",
                                                    "km - Cambodian", "ca - Catalan", "zh - Chinese",
                                                    "co - Corsican", "hr - Croatian", "cs - Czech",
                                                    "da - Danish", "nl - Dutch", "en - English",
                                                    "eo - Esperanto", "et - Estonian", "fo - Faeroese",
                                                    "fj - Fiji", "fi - Finnish", "fr - French",
                                                    "fy - Frisian", "gl - Galician", "ka - Georgian",
                                                    "de - German", "el - Greek", "kl - Greenlandic",
                                                    "gn - Guarani", "gu - Gujarati", "ha - Hausa",
                                                    "he - Hebrew", "iw - Hebrew", "hi - Hindi", "hu - Hungarian",
                                                    "is - Icelandic", "id - Indonesian", "in - Indonesian",
                                                    "ia - Interlingua", "ie - Interlingue",
                                                    "iu - Inukitut", "ik - Inupiak", "ga - Irish",
                                                    "it - Italian", "ja - Japanese", "jw - Javanese",
                                                    "kn - Kannada", "ks - Kashmiri", "kk - Kazakh",
                                                    "rw - Kinyarwanda", "ky - Kirghiz", "rn - Kirundi",
                                                    "ko - Korean", "ku - Kurdish", "lo - Laothian",
                                                    "la - Latin", "lv - Latvian (Lettish)",
                                                    "ln - Lingala", "lt - Lithuanian",
                                                    "mk - Macedonian", "mg - Malagasy", "ms - Malay", "ml - Malayalam",
                                                    "mt - Maltese", "mi - Maori", "mr - Marathi", "mo - Moldavian",
                                                    "mn - Mongolian", "na - Nauru", "ne - Nepali",
                                                    "no - Norwegian", "oc - Occitan", "or - Oriya",
                                                    "om - Oromo (Afan)", "ps - Pashto (Pushto)",
                                                    "fa - Persian", "pl - Polish", "pt - Portuguese", "pa - Punjabi",
                                                    "qu - Quechua", "rm - Rhaeto-Romance",
                                                    "ro - Romanian", "ru - Russian", "sm - Samoan",
                                                    "sg - Sangro", "sa - Sanskrit", "gd - Scots Gaelic",
                                                    "sr - Serbian", "sh - Serbo-Croatian",
                                                    "st - Sesotho", "tn - Setswana", "sn - Shona",
                                                    "sd - Sindhi", "si - Singhalese", "ss - Siswati",
                                                    "sk - Slovak", "sl - Slovenian", "so - Somali",
                                                    "es - Spanish", "su - Sundanese", "sw - Swahili",
                                                    "sv - Swedish", "tl - Tagalog", "tg - Tajik",
                                                    "ta - Tamil", "tt - Tatar", "te - Telugu",
                                                    "th - Thai", "bo - Tibetan", "ti - Tigrinya",
                                                    "to - Tonga", "ts - Tsonga", "tr - Turkish",
                                                    "tk - Turkmen", "tw - Twi", "ug - Uighur",
                                                    "uk - Ukrainian", "ur - Urdu", "uz - Uzbek",
                                                    "vi - Vietnamese", "vo - Volapuk", "cy - Welsh",
                                                    "wo - Wolof", "xh - Xhosa", "ji - Yiddish",
                                                    "yi - Yiddish", "yo - Yoruba",
                                                    "za - Zhuang", "zu - Zulu"
                                                };

    /**
     * Same layout as the language list but with uppercase two-letter codes, which getCountry reads
     * back as the first two characters of the selected item. select scans the list from the start,
     * so the order only affects how the entries are displayed.
     */
    protected static final String[] countries = {
                                                    "AF - Afghanistan", "AL - Albania", "DZ - Algeria",
                                                    "AD - Andorra", "AO - Angola", "AI - Anguilla",
                                                    "AR - Argentina", "AM - Armenia", "AW - Aruba",
                                                    "AU - Australia", "AT - Austria", "AZ - Azerbaijan",
                                                    "BS - Bahamas", "BH - Bahrain", "BD - Bangladesh",
                                                    "BB - Barbados", "BY - Belarus", "BE - Belgium",
                                                    "BZ - Belize", "BJ - Benin", "BM - Bermuda",
                                                    "BT - Bhutan", "BO - Bolivia", "BA - Bosnia and Herzegovina",
                                                    "BW - Botswana", "BR - Brazil", "BN - Brunei",
                                                    "BG - Bulgaria", "BF - Burkina Faso",
                                                    "BI - Burundi", "KH - Cambodia", "CM - Cameroon",
                                                    "CA - Canada", "CV - Cape Verde",
                                                    "CF - Central African Republic", "TD - Chad",
                                                    "CL - Chile", "CN - China", "CO - Colombia",
                                                    "KM - Comoros", "CG - Congo",
                                                    "CR - Costa Rica", "CI - C\u00f4te d'Ivoire",
                                                    "HR - Croatia", "CU - Cuba", "CY - Cyprus",
                                                    "CZ - Czech Republic", "DK - Denmark",
                                                    "DJ - Djibouti", "DM - Dominica",
                                                    "DO - Dominican Republic", "TP - East Timor",
                                                    "EC - Ecuador", "EG - Egypt", "SV - El Salvador",
                                                    "GQ - Equatorial Guinea", "ER - Eritrea", "EE - Estonia",
                                                    "ET - Ethiopia", "FJ - Fiji", "FI - Finland",
                                                    "FR - France", "GF - French Guiana",
                                                    "PF - French Polynesia",
                                                    "TF - French Southern Territories",
                                                    "GA - Gabon", "GM - Gambia", "GE - Georgia",
                                                    "DE - Germany", "GH - Ghana", "GR - Greece",
                                                    "GP - Guadeloupe", "GT - Guatemala", "GN - Guinea",
                                                    "GW - Guinea-Bissau", "GY - Guyana",
                                                    "HT - Haiti", "HN - Honduras", "HK - Hong Kong",
                                                    "HU - Hungary", "IS - Iceland", "IN - India",
                                                    "ID - Indonesia", "IR - Iran", "IQ - Iraq",
                                                    "IE - Ireland", "IL - Israel", "IT - Italy",
                                                    "JM - Jamaica", "JP - Japan", "JO - Jordan",
                                                    "KZ - Kazakhstan", "KE - Kenya", "KI - Kiribati",
                                                    "KP - North Korea", "KR - South Korea",
                                                    "KW - Kuwait", "KG - Kyrgyzstan", "LA - Laos",
                                                    "LV - Latvia", "LB - Lebanon", "LS - Lesotho",
                                                    "LR - Liberia", "LY - Libya", "LI - Liechtenstein",
                                                    "LT - Lithuania", "LU - Luxembourg",
                                                    "MK - Macedonia", "MG - Madagascar",
                                                    "MY - Malaysia", "ML - Mali", "MT - Malta",
                                                    "MQ - Martinique", "MR - Mauritania",
                                                    "MU - Mauritius", "YT - Mayotte", "MX - Mexico",
                                                    "FM - Micronesia", "MD - Moldova",
                                                    "MC - Monaco", "MN - Mongolia",
                                                    "MS - Montserrat", "MA - Morocco",
                                                    "MZ - Mozambique", "MM - Myanmar", "NA - Namibia",
                                                    "NP - Nepal", "NL - Netherlands","AN - Netherlands Antilles",
                                                    "NC - New Caledonia", "NZ - New Zealand",
                                                    "NI - Nicaragua", "NE - Niger", "NG - Nigeria",
                                                    "NU - Niue", "NO - Norway", "OM - Oman",
                                                    "PK - Pakistan", "PA - Panama",
                                                    "PG - Papua New Guinea", "PY - Paraguay",
                                                    "PE - Peru", "PH - Philippines", "PL - Poland",
                                                    "PT - Portugal", "PR - Puerto Rico", "QA - Qatar",
                                                    "RO - Romania", "RU - Russia", "RW - Rwanda",
                                                    "SA - Saudi Arabia", "SN - Senegal",
                                                    "SP - Serbia", "SC - Seychelles", "SL - Sierra Leone",
                                                    "SG - Singapore", "SK - Slovakia", "SI - Slovenia",
                                                    "SO - Somalia", "ZA - South Africa",
                                                    "ES - Spain", "LK - Sri Lanka", "SD - Sudan",
                                                    "SR - Suriname", "SZ - Swaziland", "SE - Sweden", "CH - Switzerland",
                                                    "SY - Syria", "TW - Taiwan", "TJ - Tajikistan", "TZ - Tanzania",
                                                    "TH - Thailand", "TG - Togo", "TK - Tokelau", "TO - Tonga",
                                                    "TT - Trinidad and Tobago", "TN - Tunisia", "TR - Turkey",
                                                    "TM - Turkmenistan", "UG - Uganda", "UA - Ukraine",
                                                    "AE - United Arab Emirates", "GB - United Kingdom",
                                                    "US - United States", "UY - Uruguay", "UZ - Uzbekistan",
                                                    "VU - Vanuatu", "VA - Vatican", "VE - Venezuela",
                                                    "VN - Vietnam", "VG - British Virgin Islands",
                                                    "VI - U.S. Virgin Islands", "EH - Western Sahara",
                                                    "YE - Yemen",
                                                    "YU - Yugoslavia", "ZR - Zaire", "ZM - Zambia", "ZW - Zimbabwe"
                                                };

    /**
     * These have no " - " name part, and getVariant returns the item text before the first " - "
     * rather than a fixed-length prefix.
     */
    protected static final String[] variants = {
                                                   "EURO","NY"
                                               };

    /**
     * Items are built by getEditorComponent from the array entry, " - " and the getName result, so
     * a null lookup gives an item such as "en - English - ".
     */
    protected JComboBox language;
    protected JComboBox country;
    protected JComboBox variant;

    /**
     * Non-null only after getEditorComponent has run; it doubles as the flag that the three boxes
     * exist.
     */
    protected JPanel panel;

    /**
     * Written by setValue only; getValue does not read it and builds a fresh Locale from the boxes
     * instead.
     */
    protected Locale locale;

    public LocaleEditor() {
        super("com.klg.jclass.beans.resource.LocaleInfo",
              "????", "?????");
    }

    /**
     * The combo boxes exist only after getEditorComponent has run, so this calls it first.
     */
    protected String getCountry() {
        // Without this call country would be null on a first use and the next line would throw
        // NullPointerException.
        getEditorComponent();
        String c = (String)country.getSelectedItem();

        // A null item means nothing is selected, for instance after select found no entry for the
        // code. The length checks guard substring(0, 2), so a Locale with no country comes back as
        // "".
        if ( c == null || c.length() == 0 || c.length() == 1 ) {
            return "";
        }

        // The first two characters are the code, so "US - United States - " gives "US".
        return c.substring(0, 2);
    }

    public Component getEditorComponent() {
        // Returning the existing panel keeps the boxes and their selections; building them again
        // would lose what setValue selected.
        if ( panel != null ) {
            // some setup has already taken place
            return panel;
        }

        // Adding to an empty JComboBox selects its first item, so until setValue is called the
        // boxes show the first entry of each list. getValue then returns a Locale built from "ab",
        // "AF" and "EURO".
        language = new JComboBox();

        for ( int i = 0; i < languages.length; ++i ) {
            // getName is given the whole entry such as "ab - Abkhazian", not just the code, and
            // its result follows a second " - ".
            language.addItem(languages[i] + " - " + getName(languages[i]));
        }

        country = new JComboBox();

        for ( int i = 0; i < countries.length; ++i ) {
            country.addItem(countries[i] + " - " + getName(countries[i]));
        }

        variant = new JComboBox();

        for ( int i = 0; i < variants.length; ++i ) {
            // Variant entries are bare codes, so an item reads "EURO - " followed by the looked-up
            // name, and getVariant cuts it at the first " - ".
            variant.addItem(variants[i] + " - " + getName(variants[i]));
        }

        // A plain JPanel uses FlowLayout, which places the three boxes side by side in the order
        // they are added.
        panel = new JPanel();
        panel.add(language);
        panel.add(country);
        panel.add(variant);

        return panel;
    }

    public String getJavaInitializationString() {
        // Emits Java source text that rebuilds the current selection, for example new Locale("fr",
        // "CA", "") when French and Canada are selected and the variant box has no selection.
        return "new Locale(\"" + getLanguage() + "\", \"" + getCountry() + "\", \"" + getVariant() + "\")";
    }

    /**
     * Like getCountry, this calls getEditorComponent first so that the combo boxes exist.
     */
    protected String getLanguage() {
        getEditorComponent();
        String l = (String)language.getSelectedItem();

        if ( l == null || l.length() == 0 || l.length() == 1 ) {
            // This path is taken when nothing is selected, for example after setValue with a
            // Locale whose language is not listed or is empty. Unlike getCountry, it reports the
            // case through JCDebug.assert_ before falling back to an empty language code.
            JCDebug.assert_(false);

            return "";
        }

        // "de - German - " gives "de".
        return l.substring(0, 2);
    }

    protected String getName(String he) {
        // The lookup key is the full array entry passed in by getEditorComponent.
        String s = JCBeanInfo.getLocaleManager().getString(he);

        if ( s == null ) {
            // Concatenating null would put the text "null" into the combo item, so an empty name
            // is used instead.
            s = "";
        }

        return s;
    }

    public Object getValue() {
        // A new Locale is built on every call, so the result follows later changes the user makes
        // in the boxes.
        return new Locale(getLanguage(), getCountry(), getVariant());
    }

    protected String getValueAsText() {
        // Locale.toString joins the parts with underscores: "en_US", or "en__EURO" when the
        // country is empty but a variant is selected.
        return new Locale(getLanguage(), getCountry(), getVariant()).toString();
    }

    /**
     * Unlike getCountry and getLanguage, this returns the item text up to the first " - ", leaving
     * out the name appended in getEditorComponent.
     */
    protected String getVariant() {
        getEditorComponent();
        String v = (String)variant.getSelectedItem();

        // null means the selection was cleared, for example by select for a Locale with no
        // variant, and then the variant is "".
        if ( v == null || v.length() == 0 || v.length() == 1 ) {
            return "";
        }

        int i = v.indexOf(" - ");

        // "EURO - Euro" has " - " at index 4, giving "EURO"; text without the separator is
        // returned whole.
        return i >= 0 ? v.substring(0, i) : v;
    }

    /**
     * The value must be a Locale: anything else throws ClassCastException, and null throws
     * NullPointerException at toString. The combo boxes are set to match the Locale here.
     */
    public void setValue(Object val) {
        locale    = (Locale)val;
        // Stores the text form, such as "de_DE", in the inherited editorString field before the
        // boxes are touched.
        editorString = locale.toString();
        // Builds the boxes on a first call, since select needs their items.
        getEditorComponent();
        // Locale reports the language in lowercase and the country in uppercase, which matches the
        // case of the codes in the lists.
        select(language, locale.getLanguage());
        select(country, locale.getCountry());
        select(variant, locale.getVariant());
    }

    /**
     * Selects the first item whose text starts with the code plus " - ", or clears the selection
     * if none does. Because the separator is part of the prefix, there are no partial matches: the
     * code "N" does not select "NY - ". An empty code gives the prefix " - ", which no item starts
     * with, so an empty country or variant leaves that box with no selection and its getter
     * returns "".
     */
    private static void select(JComboBox box, String code) {
        for ( int i = 0; i < box.getItemCount(); ++i ) {
            if ( ((String)box.getItemAt(i)).startsWith(code + " - ") ) {
                box.setSelectedIndex(i);
                return;
            }
        }
        // Index -1 clears the selection, so getSelectedItem returns null, which the getters
        // handle.
        box.setSelectedIndex(-1);
    }
}

/*
 * Represents a named document-generator field and gets its display name and kind from a fixed
 * table of known fields. The constructor looks the name up in that table. A match supplies the
 * table's own name string, the display name and the kind. Any other name serves as its own display
 * name and keeps the variable kind. Equality and hashing use the name alone, so two fields built
 * from the same name work as the same key.
 */
package com.cyrenia.modules.gendoc.templatemanager;

/**
 * DGField.
 */
public class DGField
{
   // Document generator fields
   public static final String CUR_PROPERTY_NAME     = "curPropertyName";
   public static final String CUR_PROPERTY_FULL_NAME= "curPropertyFullName";
   public static final String CUR_PROPERTY_VALUE    = "curPropertyValue";
   public static final String CUR_PROPERTY_INSTANCE = "curPropertyInstance";
   public static final String CUR_PROPERTY_TYPE     = "curPropertyType";
   public static final String PROJECT_NAME          = "projectName";
   public static final String CUR_DATE_TIME         = "nowDateTime";

   public static final String PAGE_NO               = "pageNumber";
   public static final String NUM_PAGES             = "numPages";
   public static final String PAGE_OF_BOOKMARK      = "pageOfBookmark";

   public static final String INCLUDE_DIAGRAMS      = "includeDiagrams";
   public static final String INCLUDE_CLASSPATH     = "includeClasspath";
   public static final String REPORT_SCOPE          = "reportScope";
   public static final String STOCK_PARAMETER       = "stockParam";

   public static final String CUR_ITEM_NO           = "curItemNo";

   // field taxonomy
   public static final String TOC          = "TOC";
   /**
    * Kind values, stored as the third column of each table row; of the known fields, page number,
    * page count, page of bookmark and TOC are FK_DOCFIELD, and all the others are FK_VAR.
    */
   public static final String FK_VAR       = "var";
   public static final String FK_DOCFIELD  = "docField";

   /**
    * Known fields: name, display name and kind.
    */
   private static String[][] m_defaultFullNames =
   {
        { CUR_PROPERTY_NAME,       "Name of current property",           FK_VAR     },
        { CUR_PROPERTY_FULL_NAME,  "Full name of current property",      FK_VAR     },
        { CUR_PROPERTY_VALUE,      "Value of current property",          FK_VAR     },
        { CUR_PROPERTY_INSTANCE,   "Value of current property instance", FK_VAR     },
        { CUR_PROPERTY_TYPE,       "Type of current property",           FK_VAR     },
        { CUR_ITEM_NO,             "Current item number",                FK_VAR     },
        { PROJECT_NAME,            "Project name",                       FK_VAR     },
        { CUR_DATE_TIME,           "Current date/time",                  FK_VAR     },
        { PAGE_NO,                 "Page number",                        FK_DOCFIELD },
        { NUM_PAGES,               "Number of pages",                    FK_DOCFIELD },
        { PAGE_OF_BOOKMARK,        "Page of bookmark",                   FK_DOCFIELD },
        { TOC,                     "Table Of Contents",                  FK_DOCFIELD },
        { INCLUDE_DIAGRAMS,        "Include diagrams",                   FK_VAR     },
        { INCLUDE_CLASSPATH,       "Include classpath",                  FK_VAR     },
        { REPORT_SCOPE,            "Report scope",                       FK_VAR     },
        { STOCK_PARAMETER,         "Parameter of stock section call",    FK_VAR     }
   };

   private String m_name;
   private String m_fullName;
   /**
    * Defaults to FK_VAR, so a name that is not in the table is given the variable kind.
    */
   private String m_kind    = FK_VAR;

   public DGField(String name)
   {
      // Scans the table from the last row down; if the loop ends without a break, i is -1, and the
      // check below uses that to detect an unknown name. A null name throws NullPointerException
      // at the equals call.
      int i = m_defaultFullNames.length;
      while (--i >= 0)
      {
         if (name.equals(m_defaultFullNames[i][0]))
         {
            // The name is taken from the table entry, so known fields share the same String
            // instance.
            m_name     = m_defaultFullNames[i][0];
            m_fullName = m_defaultFullNames[i][1];
            m_kind     = m_defaultFullNames[i][2];
            break;
         }
      }
      if (i < 0)
      {
         // Unknown name: it is both name and display name; e.g. new DGField("myVar") has full name
         // "myVar" and kind FK_VAR.
         m_name = m_fullName = name;
      }
   }

   public boolean equals(Object obj)
   {
      // Compares names by value; hashCode is consistent with this.
      return obj instanceof DGField &&
         m_name.equals(((DGField)obj).m_name);
   }

   public int hashCode()
   {
      // m_name is never null after construction, because a null name already fails in the
      // constructor, so neither this nor equals can throw on it.
      return m_name.hashCode();
   }

   public String getFullName()   { return m_fullName;  }
   public String getKind()       { return m_kind;      }
   public String getName()       { return m_name;      }
}

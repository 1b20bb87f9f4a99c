/*
 * Converts between the symbolic names and the integer codes of three enumerated bean properties
 * (commit policy, Java data type and virtual column operation), and applies applet parameters to a
 * JCData component. Each property is kept as a values array and a strings array matched by index.
 * The check methods test a code against the values, and the to methods hand both arrays and a
 * default to JCTypeConverter.toEnum. getParams reads parameters from the component and pushes them
 * through its setters.
 */
package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.util.JCTypeConverter;

import java.io.Serializable;

public class JCDataConverter implements Serializable {
    
    static final long serialVersionUID = 6339684854667314402L;
  //---------------------------------------------------------------------------
  // JBuilder / JClassBuilder constants, strings and methods
  //---------------------------------------------------------------------------    
   
   public static final int[] commitPolicyValues =
   {
        2,
        1,
        3,
   };
   /**
    * Matched to commitPolicyValues by index: 2 pairs with COMMIT_LEAVING_ANCESTOR, 1 with
    * COMMIT_LEAVING_RECORD and 3 with COMMIT_MANUALLY, so reordering one array alone changes the
    * mapping.
    */
   public static final String[] commitPolicyStrings = 
   {
        "COMMIT_LEAVING_ANCESTOR",
        "COMMIT_LEAVING_RECORD",
        "COMMIT_MANUALLY"
   };
   public static void checkCommitPolicy(int v)
   {
      JCTypeConverter.checkEnum(v, "commitPolicy", commitPolicyValues);
   }
   public static int toCommitPolicy (com.klg.jclass.util.JCTypeConverter conv, String s, int def)
   {
      // Passes the localized names from getCommitPolicyStrings, not the raw keys, in the same
      // order as commitPolicyValues.
      return JCTypeConverter.toEnum(s, "commitPolicy", getCommitPolicyStrings(), commitPolicyValues, def);
   }
   
  // values and strings for single-level commit policies
  public static final int[] singleLevelCommitPolicyValues =
  {
    1,
    3
  };  
   /**
    * Keeps the same pairs as the full commit policy arrays, without COMMIT_LEAVING_ANCESTOR: 1
    * with COMMIT_LEAVING_RECORD and 3 with COMMIT_MANUALLY.
    */
   public static final String[] singleLevelCommitPolicyStrings = 
   {
        "COMMIT_LEAVING_RECORD",
        "COMMIT_MANUALLY"
   };
   
   public static final int[] javaDataTypeValues =
   {
       1006,
       1000,
       1011,
       1013,
       1002,
       1003,
       1004,
       1007,
       1010,
       1012,
       1005,
       1001,
       1008,
       1009,
       1014
   };
   /**
    * Matched to javaDataTypeValues by index and listed alphabetically, so the codes are not in
    * numeric order: BIG_DECIMAL is 1006, BOOLEAN 1000 and UTIL_DATE 1014.
    */
   public static final String[] javaDataTypeStrings = 
   {
        "BIG_DECIMAL",
        "BOOLEAN",
        "BYTE",
        "BYTE_ARRAY",
        "DOUBLE",
        "FLOAT",
        "INTEGER",
        "LONG",
        "OBJECT",
        "SHORT",
        "STRING",
        "SQL_DATE",
        "SQL_TIME",
        "SQL_TIMESTAMP",
        "UTIL_DATE"
   };
   public static void checkJavaDataType(int v)
   {
      JCTypeConverter.checkEnum(v, "javaDataType", javaDataTypeValues);
   }
   public static int toJavaDataType (com.klg.jclass.util.JCTypeConverter conv, String s, int def)
   {
      return JCTypeConverter.toEnum(s, "javaDataType", getJavaDataTypeStrings(), javaDataTypeValues, def);
   }
   
    /**
     * @return String[] - localized commit policy strings
     */
    public static String[] getCommitPolicyStrings()
    {
        // Builds a new array on each call, so the static key array keeps its untranslated keys.
        String[] ss = new String[commitPolicyStrings.length];
        for (int i = 0; i < ss.length; i++)
            ss[i] = LocaleBundle.string(commitPolicyStrings[i]);
    
        return ss;
    }
    public static String[] getJavaDataTypeStrings()
    {
        String[] ss = new String[javaDataTypeStrings.length];
        for (int i = 0; i < ss.length; i++)
            ss[i] = LocaleBundle.string(javaDataTypeStrings[i]);
    
        return ss;
    }

   public static final String[] virtualColumnOperationStrings = 
   {
       "MIN",
       "MAX",
       "AVERAGE",
       "SUM",
       "DIFFERENCE",
       "PRODUCT",
       "QUOTIENT"
   };

   public static final int[] virtualColumnOperationValues =
   {
       0,
       1,
       2,
       3,
       4,
       5,
       6
   };
   
   public static void checkVirtualColumnOperation(int v)
   {
      JCTypeConverter.checkEnum(v, "virtualColumnOperation", virtualColumnOperationValues);
   }

   public static int toVirtualColumnOperation (com.klg.jclass.util.JCTypeConverter conv, 
                                                    String s, int def)
   {
      // Unlike the other to methods, this passes the unlocalized operation names. Each value
      // equals its index, so MAX maps to 1.
      return JCTypeConverter.toEnum(s, "virtualColumnOperation", virtualColumnOperationStrings, 
                                       virtualColumnOperationValues,
                                       def);
   }     
   
   /**
    * Needs comp.applet set, because its class loader loads the NodeProperties resource. A failing
    * setter only prints its DataModelException, so the later parameters are still applied.
    */
   static void getParams(JCData comp)
   {  
     JCTypeConverter conv = JCData.conv;
     try { comp.setNodeProperties( comp.getParam("NodeProperties"), comp.applet.getClass().getClassLoader()); } 
     catch (DataModelException ex) { ex.printStackTrace(); } 
     // The default 1 pairs with COMMIT_LEAVING_RECORD.
     try { comp.setCommitPolicy( toCommitPolicy ( conv, comp.getParam( "commitPolicy"), 1 ) ); } 
     catch (DataModelException ex) { ex.printStackTrace(); } 
     comp.setDescription(comp.getParam( "description"));
     comp.setModelName(comp.getParam( "modelName"));    
   }
     
}

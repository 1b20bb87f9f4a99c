/*
 * Declares the string keys of the internal ER properties, alongside those inherited from
 * ErConstant, so implementing classes can use them without qualification.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl;

import com.cyrenia.modules.dbmodeling.erdiagram.ErConstant;

public interface ErInternalConstant extends ErConstant {
    
  public final static String UNIQUE_NAME = "uniqueName";
  public final static String SERVER_TYPE_CHOICES = "rdbServerTypeChoices";
  public final static String SERVER_TYPE_NAMES = "rdbServerTypeNames";

  public final static String MANY_TO_MANY_LINK = "manyToManyLink"; 
  
  public final static String BASE_NAME = "baseName";

  public final static String INTERNAL_VIEW_TYPE = "$erViewType";
  public final static String INTERNAL_NAME = "internalName";
  public final static String INTERNAL_PHYSICAL_NAME = "internalPhysicalName";
  public final static String INTERNAL_LOGICAL_TYPE = "internalLogicalType";
  public final static String INTERNAL_PHYSICAL_TYPE = "internalPhysicalType";
  public final static String INTERNAL_SIZE = "internalSize";
  public final static String INTERNAL_DIGITS = "internalDigits";
  public final static String INTERNAL_PRIMARY_KEY = "internalPrimaryKey";
  public final static String INTERNAL_NOT_NULL = "internalNotNull";
  public final static String FULL_PHYSICAL_DECLARATION = "fullPhysicalDeclaration";
  
  /**
   * The same key that ErConsistency writes on the foreign-key attributes it generates, holding the
   * owning relationship's unique name, and reads to recognise them when pruning.
   */
  public final static String FOREIGN_LINK = "foreignLink";
  
  public static final String PHYSICAL_TYPE_CHOICES = "rdbPhysicalTypeChoices";
  public static final String LOGICAL_TYPE_CHOICES = "rdbLogicalTypeChoices";
  
  public final static String INTERNAL_IDENTIFYING = "internalIdentifying";
  
  public final static String CROSS_REFERENCED_ENTITY = "crossReferencedEntity";
}

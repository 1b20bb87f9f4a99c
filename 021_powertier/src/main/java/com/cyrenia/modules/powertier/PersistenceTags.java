/*
 * Holds the string keys shared between the persistence generator and the model: tags attached to
 * classes, attributes and relationships, and keys that apply to a whole project. The PROJ_ keys
 * are read both as package properties and, with the "powertier." prefix, as IDE config entries by
 * PersistenceOptions, so renaming one changes both lookups.
 */
package com.cyrenia.modules.powertier;

/**
 * This class bundles the tags or "keywords" for communicating
 * persistence information from the classes on which persistence
 * is defined, and the places where persistence is defined.
 */
public class PersistenceTags
{
  public final static String DISTRIBUTION_OPTION = "distributionOption";

  ///////////////////////////////////////
  // TAGS ATTACHED TO A PERSISTENT CLASS
  ///////////////////////////////////////

  public final static String TABLE_NAME = "tableName";

  public final static String FILENAME_ROOT = "fileNameRoot";

  public final static String EXISTING_TABLE = "existingTable";

  public final static String READONLY = "readOnly";

  public final static String COLUMN_NAME = "columnName";

  public final static String COLUMN_NAMES = "columnNames";

  public final static String QUERIES = "queries";

  public final static String DOMAIN_MIN = "domainMin";

  public final static String DOMAIN_MAX = "domainMax";

  public final static String HOOKS = "hooks";

  public final static String NULL_ALLOWED = "nullAllowed";

  public final static String OPTIMISTIC_CONTROL = "optimisticControl";

  public final static String DEFAULT_VALUE = "defaultValue";

  public final static String PRIMARY_KEY = "primaryKey";

  public final static String PERSISTENT_TYPE = "persistentType";

  public final static String PERSISTENCE_ROLE = "persistenceRole";

  /**
   * @see #CLIENT_ROLE
   */
  public final static String CLIENT_RELATION_ARC = "clientRelationArc";

  /**
   * @see #CLIENT_ROLE
   */
  public final static String SUPPLIER_RELATION_ARC = "supplierRelationArc";

  /**
   * @see #CLIENT_ROLE
   */
  public final static String CLIENT_QUALIFIER = "clientQualifier";

  /**
   * @see #CLIENT_QUALIFIER
   */
  public final static String SUPPLIER_QUALIFIER = "supplierQualifier";

  public final static String CLIENT_ROLE = "clientRole";

  /**
   * see <code>CLIENT_CARDINALITY</code>
   */
  public final static String SUPPLIER_CARDINALITY = "supplierCardinality";

  public final static String CLIENT_CARDINALITY = "clientCardinality";

  public final static String RELATIONSHIP = "Relationship";

  public final static String FOREIGNKEY = "ForeignKey";

  public final static String DELETE_ACTION_SRC = "deleteActionSrc";

  public final static String DELETE_ACTION_DST = "deleteActionDst";

  public final static String IDENTIFYING = "identifying";

  /////////////////////////////////////
  // properties (global) for each project
  /////////////////////////////////////

  public final static String PROJ_DOMAIN_NAME = "projDomainName";

  /**
   * A null result for this key is one of the four errors that abort PersistenceOptions
   * construction, together with domain name, output dir and root file name.
   */
  public final static String PROJ_DOMAIN_ROOT_FILE_NAME =
    "projDomainRootFileName";

  public final static String PROJ_DOMAIN_OUTPUT_DIR = "projDomainOutputDir";

  public final static String PROJ_HEADER_SUFFIX = "projHeaderSuffix";

  public final static String PROJ_SOURCE_SUFFIX = "projSourceSuffix";

  public final static String PROJ_ROOT_FILE_NAME = "projRootFileName";

  /**
   * Only the presence of this package property counts, while as a config key its text is read as a
   * boolean.
   */
  public final static String PROJ_INSUBDIR = "projInSubDir";

  public final static String PROJ_PACKAGE = "projPackage";

  /**
   * Its value may be written in decimal, in octal with a leading 0, or in hex with 0x.
   */
  public final static String PROJ_RW_CLASS_ID_BASE = "projRWClassIDBase";

  /**
   * When it is unset in both places, the output uses "EJBMapping".
   */
  public final static String PROJ_GENERATION_OPTIONS = "projGenerationOptions";
}

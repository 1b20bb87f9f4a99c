/*
 * Holds the shared string constants of the EJB class diagram: fully qualified EJB and Java type
 * names, pattern names, role identifiers, standard EJB method names, and the keys of properties
 * and tags kept on model elements. Many keys start with $. FinderMirrorProvider tests two of them,
 * ENTITY and BEAN_MANAGED_PERSISTENCE, with hasProperty on a node. The last three constants frame
 * unique element names, and FinderMirrorProvider splits composite names with them.
 */
package com.cyrenia.modules.ejb.classdiagram;

/**
 * This interface describes string constants that are used by the EJB class diagram module.
 */
public interface EjbConstant {

   /**
    * Type identifiers for the two bean kinds; they are separate from the property keys ENTITY and
    * SESSION further down.
    */
   public static final String ENTITY_TYPE = "entityEJB";
   public static final String SESSION_TYPE = "sessionEJB";
   /**
    * EJB_VERSION and its two variants share the $ejbVersion stem, with 10 or 11 appended for a
    * specific version.
    */
   public static final String EJB_VERSION = "$ejbVersion";
   public static final String EJB_VERSION_10 = "$ejbVersion10";
   public static final String EJB_VERSION_11 = "$ejbVersion11";
   /**
    * Fully qualified type names are held as plain strings, so compiling this interface needs none
    * of these types on the classpath.
    */
   public static final String ENTITY_BEAN_CLASS = "javax.ejb.EntityBean";
   public static final String SESSION_BEAN_CLASS = "javax.ejb.SessionBean";
   public static final String EJB_OBJECT_CLASS = "javax.ejb.EJBObject";
   public static final String EJB_HOME_CLASS = "javax.ejb.EJBHome";
   public static final String SERIALIZABLE_CLASS = "java.io.Serializable";
   public static final String ENTITY_CONTEXT_CLASS = "javax.ejb.EntityContext";
   public static final String REMOTE_EXCEPTION_CLASS = "java.rmi.RemoteException";
   public static final String CREATE_EXCEPTION_CLASS = "javax.ejb.CreateException";
   public static final String FINDER_EXCEPTION_CLASS = "javax.ejb.FinderException";
   public static final String EJB_EXCEPTION_CLASS = "javax.ejb.EJBException";
   public static final String SQL_EXCEPTION_CLASS = "java.sql.SQLException";

   /**
    * REMOTE_INTERFACE has the same text as REMOTE_INTERFACE_PATTERN, so either one matches in a
    * string comparison.
    */
   public static final String EJB_REFERENCE_LINK = "ejbReferenceLink";
   public static final String REMOTE_INTERFACE = "EJB Remote Interface";

   /**
    * These per-class pattern names have no folder part, while the pattern names in the next group
    * carry an EJB/ prefix, as in EJB/Entity EJB.
    */
   public static final String ENTITY_BEAN_CLASS_PATTERN = "EJB Entity Bean Class";
   public static final String SESSION_BEAN_CLASS_PATTERN = "EJB Session Bean Class";
   public static final String HOME_INTERFACE_PATTERN = "EJB Home Interface";
   public static final String REMOTE_INTERFACE_PATTERN = "EJB Remote Interface";
   public static final String PRIMARY_KEY_CLASS_PATTERN = "EJB Primary Key Class";

   public static final String ENTITY_EJB_PATTERN = "EJB/Entity EJB";
   public static final String SESSION_EJB_PATTERN = "EJB/Session EJB";
   public static final String FINDER_PATTERN = "EJB/Find Method";
   public static final String FIND_BY_PK_PATTERN = "EJB/Bean Finder by Primary Key";
   public static final String CREATOR_PATTERN = "EJB/Create Method";
   public static final String BUSINESS_METHOD_PATTERN = "EJB/Business Method";
   public static final String FIELD_PATTERN = "EJB/Field";
   public static final String REFERENCE_PATTERN = "EJB/Reference";
   public static final String RESOURCE_REFERENCE_PATTERN = "EJB/Resource Reference";
   public static final String SECURITY_ROLE_REFERENCE_PATTERN = "EJB/Security Role Reference";
   public static final String ENVIRONMENT_REFERENCE_PATTERN = "EJB/Environment Reference";

   /**
    * Role identifiers reuse the type names above: ENTITY_BEAN_ROLE equals ENTITY_BEAN_CLASS,
    * HOME_ROLE equals EJB_HOME_CLASS, REMOTE_ROLE equals EJB_OBJECT_CLASS and PRIMARY_KEY_ROLE
    * equals SERIALIZABLE_CLASS. FinderMirrorProvider passes ENTITY_BEAN_ROLE as the role and
    * EJB_HOME_CLASS as the node key to EjbSet, and either constant of such a pair yields the same
    * string.
    */
   public static final String ENTITY_BEAN_ROLE = "javax.ejb.EntityBean";
   public static final String SESSION_BEAN_ROLE = "javax.ejb.SessionBean";
   public static final String HOME_ROLE = "javax.ejb.EJBHome";
   public static final String REMOTE_ROLE = "javax.ejb.EJBObject";
   public static final String PRIMARY_KEY_ROLE = "java.io.Serializable";

   /**
    * REMOTE_TAG and HOME_TAG carry no $ prefix, unlike the REMOTE and HOME keys further down.
    */
   public static final String REMOTE_TAG = "ejbRemote";
   public static final String HOME_TAG = "ejbHome";
   /**
    * The context setters and unsetters come in entity and session variants, such as
    * setEntityContext and setSessionContext.
    */
   public static final String SET_ENTITY_CONTEXT_METHOD_NAME = "setEntityContext";
   public static final String SET_SESSION_CONTEXT_METHOD_NAME = "setSessionContext";
   public static final String UNSET_ENTITY_CONTEXT_METHOD_NAME = "unsetEntityContext";
   public static final String UNSET_SESSION_CONTEXT_METHOD_NAME = "unsetSessionContext";
   /**
    * Each bean-side finder or creator name is the home-side name with ejb prepended and its first
    * letter capitalised: findByPrimaryKey becomes ejbFindByPrimaryKey, find becomes ejbFind, and
    * create becomes ejbCreate.
    */
   public static final String BEAN_FIND_BY_PK_METHOD_NAME = "ejbFindByPrimaryKey";
   public static final String HOME_FIND_BY_PK_METHOD_NAME = "findByPrimaryKey";
   /**
    * FinderMirrorProvider tests home operation names against the literal text find, which is the
    * same value as HOME_FINDER_METHOD_PREFIX.
    */
   public static final String BEAN_FINDER_METHOD_PREFIX = "ejbFind";
   public static final String HOME_FINDER_METHOD_PREFIX = "find";
   public static final String BEAN_CREATOR_METHOD_NAME = "ejbCreate";
   public static final String BEAN_POST_CREATOR_METHOD_NAME = "ejbPostCreate";
   public static final String HOME_CREATOR_METHOD_NAME = "create";
   public static final String BEAN_REMOVE_METHOD_NAME = "ejbRemove";
   public static final String BEAN_ACTIVATE_METHOD_NAME = "ejbActivate";
   public static final String BEAN_PASSIVATE_MATHOD_NAME = "ejbPassivate";
   public static final String BEAN_STORE_MATHOD_NAME = "ejbStore";
   public static final String BEAN_LOAD_MATHOD_NAME = "ejbLoad";

   /**
    * Node-level keys that share the $ prefix with most of the member-level keys below, but not
    * with tag-style names such as STATEFUL_TAG or DESCRIPTOR.
    */
   public static final String EJB_ROLE = "$ejbRole";
   public static final String ENTITY = "$ejbEntity";
   public static final String SESSION = "$ejbSession";
   public static final String BEAN = "$ejbBean";
   public static final String REMOTE = "$ejbRemote";
   public static final String HOME = "$ejbHome";
   public static final String POSSIBLE_PRIMARY_KEY = "$possibleEjbPrimaryKey";

   public static final String FINDER_METHOD = "$ejbFinderMethod";
   public static final String CREATOR_METHOD = "$ejbCreatorMethod";
   public static final String BUSINESS_METHOD = "$ejbBusinessMethod";

   public static final String EXPOSED = "$ejbBusinessMethodExposed";
   public static final String MULTIPLE = "$ejbFinderMethodMultiple";
   public static final String BEAN_MANAGED_PERSISTENCE = "$ejbBeanManagedPersistence";
   public static final String CONTAINER_MANAGED_PERSISTENCE = "$ejbContainerManagedPersistence";
   public static final String STANDARD_PK = "$standardPK";
   /**
    * PRIMARY_KEY and PRIMARY_KEY_STPK differ only by the leading $, so a lookup made with the
    * other constant will not match.
    */
   public static final String PRIMARY_KEY = "$primaryKey";
   public static final String PRIMARY_KEY_STPK = "primaryKey";
   public static final String HAS_SIMPLE_PK = "hasSimplePK";
   public static final String BEAN_NAME = "$ejbBeanName";
   /**
    * DONT_SYNCHRONIZE_NAMES and SCHEMA_NAME have no $ prefix, unlike TABLE_NAME, FULL_TABLE_NAME
    * and COLUMN_NAME beside them.
    */
   public static final String DONT_SYNCHRONIZE_NAMES = "ejbDontSynchronizeNames";
   public static final String SCHEMA_NAME = "ejbSchemaName";
   public static final String TABLE_NAME = "$ejbTableName";
   public static final String FULL_TABLE_NAME = "$ejbFullTableName";
   public static final String COLUMN_NAME = "$ejbColumnName";
   public static final String HAS_CONSTRUCTOR = "$hasConstructor";

   public static final String STATEFUL_TAG = "ejbStateful";
   public static final String ISOLATION = "$ejbIsolationLevel";
   public static final String RUN_AS_MODE = "$ejbSecurityIdentityRunAsMode";
   public static final String IDENTITY = "$ejbSecurityIdentityRunAsIdentity";
   public static final String SESSION_TIMEOUT = "ejbTimeout";
   public static final String JNDI_NAME = "$ejbJNDIname";
   public static final String TX_TYPE = "$ejbTransactionType";
   public static final String BEAN_ID = "$ejbBeanIdentifier";
   public static final String DESCRIPTION = "ejbDescription";

   public static final String DESCRIPTOR = "ejbDeploymentDescriptor";
   public static final String REENTRANT = "ejbReentrant";
   public static final String TX_ATTRIBUTE = "$ejbTransactionAttribute";
   public static final String PERSISTENCE_MGMT = "ejbPersistenceManagement";
   public static final String BMP_PERSISTENCE_MGMT = "ejbBeanManagedPersistence";
   public static final String ENVIRONMENT = "ejbEnvironment";
   public static final String OPERATORS = "ejbAccessAllowedTo";

   /**
    * FINDER_QUERY is hyphenated, unlike the camel-case names around it.
    */
   public static final String DISPLAY_NAME = "displayName";
   public static final String SMALL_ICON = "smallIcon";
   public static final String LARGE_ICON = "largeIcon";
   public static final String EJB_CLIENT_JAR = "ejbClientJar";
   public static final String FINDER_QUERY = "finder-query";
   public static final String FINDER_WHERE_CLAUSE = "ejbFindExpression";

   // vendor specific stuff
   public static final String POOL_NAME = "$poolName";
   /**
    * Of the vendor-specific keys, only POOL_NAME, this one and IDLE_TIMEOUT_SECONDS begin with $;
    * the rest, up to DELAY_UPDATES, are plain names.
    */
   public static final String MAX_BEANS_IN_POOL = "$maxBeansInFreePool";
   public static final String MAX_BEANS_IN_CACHE = "maxBeansInCache";
   public static final String IDLE_TIMEOUT_SECONDS = "$idleTimeoutSeconds";
   public static final String DB_IS_SHARED = "dbIsShared";

   public static final String HOME_IMPL_NAME = "homeClassName";
   public static final String REMOTE_IMPL_NAME = "ejbObjectClassName";
   public static final String PERSISTENT_DIR_ROOT = "persistentDirectoryRoot";
   public static final String IS_MODIFIED_METH_NAME = "isModifiedMethodName";

   public static final String STATELESS_CLUSTERABLE = "statelessBeanIsClusterable";
   public static final String STATELESS_IDEMPOTENT = "statelessBeanMethodsAreIdempotent";
   public static final String STATELESS_LOAD_ALGORITHM = "statelessBeanLoadAlgorithm";
   public static final String STATELESS_ROUTER_CLASS = "statelessBeanCallRouterClassName";

   public static final String HOME_ROUTER_CLASS = "homeRouterClassName";
   public static final String HOME_CLUSTERABLE = "homeIsClusterable";
   public static final String HOME_LOAD_ALGORITHM = "homeLoadAlgorithm";

   public static final String DELAY_UPDATES = "delayUpdatesUntilEndOfTx";

   /**
    * The value is the text false itself, so any comparison against this constant matches the
    * string false.
    */
   public static final String USE_QUOTED_NAMES = "false";

   /**
    * A plain unique name begins with UNIQUE_NAME_PREFIX and ends with UNIQUE_NAME_SUFFIX.
    * CUSTOM_UNIQUE_NAME_SUFFIX also ends with :oiref>, so FinderMirrorProvider checks for the
    * custom suffix and swaps it for the plain one.
    */
   public static final String UNIQUE_NAME_PREFIX = "<oiref:";
   public static final String UNIQUE_NAME_SUFFIX = ":oiref>";
   /**
    * FinderMirrorProvider.findMember resolves names ending with this suffix into a
    * MemberDecorator.
    */
   public static final String CUSTOM_UNIQUE_NAME_SUFFIX = ":ejbMember:oiref>";
}

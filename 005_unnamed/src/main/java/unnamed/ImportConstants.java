/*
 * Holds the string keys and "$"-prefixed marker names for import settings, data types, enumeration
 * kinds and compositors as constants in one interface. Each marker is built by putting "$" before
 * its key, so the two always stay in step. Classes that implement the interface can use the names
 * without qualifying them.
 */
package unnamed;

/**
 * Fields of an interface are implicitly public static final, and these values are compile-time
 * constants that get copied into the code that uses them, so changing one means recompiling every
 * user.
 */
public interface ImportConstants {

  String  DEFAULT_MARKER          = "$default";

  String   NAME_KEY                = "name";
  /**
   * Joined at compile time, for example "$" + "name" gives "$name"; the other markers follow the
   * same pattern.
   */
  String   NAME_MARKER             = "$" + NAME_KEY;

  String   OCCURS_KEY              = "occurs";
  String   OCCURS_MARKER           = "$" + OCCURS_KEY;
  String   MIN_OCCURS_KEY          = "minoccurs";
  String   MIN_OCCURS_MARKER       = "$" + MIN_OCCURS_KEY;
  String   MAX_OCCURS_KEY          = "maxoccurs";
  String   MAX_OCCURS_MARKER       = "$" + MAX_OCCURS_KEY;

  String   REF_KEY                 = "ref";
  String   REF_MARKER              = "$" + REF_KEY;
  /**
   * Evaluates to "refFrom", with no "$" prefix.
   */
  String   REF_FROM_KEY            = REF_KEY + "From";
  /**
   * These four paste flags are "$" literals with no matching key constant.
   */
  String   CAN_PASTE_ATTRIBUTE_REF = "$canPasteAttributeRef";
  String   CAN_PASTE_ATTRIBUTE_GROUP_REF = "$canPasteAttributeGroupRef";
  String   CAN_PASTE_MODEL_REF     = "$canPasteModelRef";
  String   CAN_PASTE_MODEL_GROUP_REF = "$canPasteModelGroupRef";

  String   REUSABLE_KEY            = "reusable";
  String   REUSABLE_MARKER         = "$" + REUSABLE_KEY;

  String   CONTENT_KEY             = "content";
  String   CONTENT_MARKER          = "$" + CONTENT_KEY;
  String   EMPTY_KEY               = "empty";
  String   TEXT_ONLY_KEY           = "textonly";
  String   ANY_KEY                 = "any";
  String   CHILDREN_KEY            = "children";
  String   MIXED_KEY               = "mixed";

  String   FIXED_KEY               = "fixed";
  String   FIXED_VALUE_KEY         = "fixedValue";
  String   IMPLIED_KEY           = "implied";
  String   REQUIRED_KEY          = "required";

  String   ATTR_TYPE_KEY             = "attype";
  String   ATOMIC_KEY                = "atomic";
  String   ENUMERATION_KEY           = "enumeration";

  /**
   * The different indentation of the names below means nothing to Java; every name is a separate
   * field at the same level.
   */
  String   DATA_TYPE_KEY             = "dataType";
  String     STRING_TYPE             = "string";
  String      ID_TYPE                 = "id";
  String      IDREF_TYPE              = "idref";
  String      IDREFS_TYPE             = "idrefs";
  String      ENTITY_TYPE             = "entity";
  String      ENTITIES_TYPE           = "entities";
  /**
   * Has the same value as NAME_KEY, so a lookup by value can't tell the two apart.
   */
  String      NAME_TYPE               = "name";
  String      NAMES_TYPE              = "names";
  String    CHARACTER_TYPE          = "character";
  String NUMBER_TYPE             = "number";
  String  INTEGER_TYPE            = "integer";
  String   INT8_TYPE               = "1-byte-integer";
  String   INT16_TYPE              = "2-byte-integer";
  String   INT32_TYPE              = "4-byte-integer";
  String   INT64_TYPE              = "8-byte-integer";
  String   UINT8_TYPE              = "1-byte-unsigned-integer";
  String   UINT16_TYPE             = "2-byte-unsigned-integer";
  String   UINT32_TYPE             = "4-byte-unsigned-integer";
  String   UINT64_TYPE             = "8-byte-unsigned-integer";
  String  DECIMAL_TYPE            = "decimal";
  String  BOOLEAN_TYPE               = "boolean";
  String  FLOAT_TYPE                 = "float";
  String   FLOAT32_TYPE           = "4-byte-float";
  String   FLOAT64_TYPE           = "8-byte-float";
  String   DATE_TIME_TYPE         = "dateTime";
  String   DATE_TIME_TZ_TYPE      = "dateTime.tz";
  String   DATE_TYPE                 = "date";
  String   TIME_TYPE                 ="time";
  String   TIME_TZ_TYPE           = "time.tz";
  /**
   * Comparing with String.equals is case-sensitive, so "URI" and "UUID" must match exactly in
   * uppercase.
   */
  String   URI_TYPE            = "URI";
  String   CURRENCY_TYPE      = "currency";
  String   INTERVAL_TYPE             = "interval";
  String   UUID_TYPE              = "UUID";
  /**
   * Both binary type values contain a space.
   */
  String   HEX_BINARY_TYPE        = "bin hex";
  String   BASE64_BINARY_TYPE     = "base 64";

  String   ENUM_TYPE_KEY      = "enumType";
  String     STRINGS_KEY       = "strings";
  String     NOTATIONS_KEY     = "notations";
  String ENUMERATION_VALUES_KEY = "enumerationValues";

  String  COMPOSITOR_KEY             = "compositor";
  String    CHOICE_KEY                 = "choice";
  String    SEQUENCE_KEY                 = "sequence";

  String  PUBLIC_ID_KEY = "public_id";
  String  SYSTEM_ID_KEY = "system_id";
  String TARGET_KEY = "target";
  String DATA_KEY = "data";
  /**
   * These two have the same values as PUBLIC_ID_KEY and SYSTEM_ID_KEY, so both names refer to the
   * same string.
   */
  String PUBLIC_ID_ENTITY_KEY = "public_id";
  String SYSTEM_ID_ENTITY_KEY = "system_id";
  String VALUE_KEY = "value";
  String EXTERNAL_KEY = "external";
  String NOTATION_KEY = "notation";
  String ENCODING_KEY = "encoding";
  /**
   * Evaluates to "$encoding".
   */
  String ENCODING_MARKER = "$" + ENCODING_KEY;
  /**
   * Unlike ENCODING_KEY, VERSION_KEY has no matching marker.
   */
  String VERSION_KEY = "version";
}

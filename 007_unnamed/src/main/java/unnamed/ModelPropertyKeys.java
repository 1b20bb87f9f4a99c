/*
 * Names the property keys for association ends, state actions, message timing and operation
 * throws, held as shared strings.
 */
package unnamed;

/**
 * A repository of keys to ModelProperties.
 * */
public final class ModelPropertyKeys {

    /**
     * The fields are static but not final, so any code can reassign a key and every later lookup
     * through the field sees the new string.
     */
    public static String
            clientCardinalityKey = "clientCardinality",
            clientQualifierKey = "clientQualifier",
            clientRoleKey = "clientRole",
            supplierCardinalityKey = "supplierCardinality",
            supplierQualifierKey = "supplierQualifier",
            supplierRoleKey = "supplierRole",
            associationAsClassKey = "associationAsClass",
            entryKey = "entry",
            exitKey = "exit",
            doKey = "do",
            guardConditionKey = "guardCondition",
            sendClauseKey = "sendClause",
            synchronizationKey = "synchronization",
            conditionKey = "condition",
            typeKey = "type",
            sendTimeKey = "sendTime",
            receiveTimeKey = "receiveTime",
            argumentsKey = "arguments",
            periodicKey = "periodic",
            throwsKey = "throws"
    ;
}

package unnamed;

/**
 * Base of the inspector field macros that edit one property of the inspected map ("IntField",
 * "FloatField", "FileNameField", ...): the field macros' AbstractQuery under the name these
 * macros use.
 */
public abstract class PropertyQuery extends AbstractQuery {
}

package unnamed;

/** The EnumProperty holds the name of an enumerated value.
  */
public interface EnumProperty extends LabeledItem {
}

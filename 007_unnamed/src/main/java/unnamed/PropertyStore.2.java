package unnamed;

public interface PropertyStore extends PropertyAccess {

	/**
	 * A null value removes the key, as IniSection relies on when it moves a value.
	 */
	void put(String key, String value);
}

/*
 * Returns the key when the owner's property map maps it to exactly expected, else null, so keys
 * can be filtered by their stored value.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;

public final class ValueMatchFilter implements UnaryOperation {

	public final String expected;
	public final ResourceManagerImpl owner;

    public ValueMatchFilter(String expected, ResourceManagerImpl owner) {
		this.expected = expected;
		this.owner = owner;
	}

	public Object execute(Object key) {
		if (expected.equals(ResourceManagerImpl.getPropertyMap(owner).get(key))) {
			return key;
		} else {
			return null;
		}
	}

}

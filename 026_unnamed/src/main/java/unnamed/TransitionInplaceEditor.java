package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * In-place editing of transitions: an event name followed by the
 * internal transition text.
 */
public class TransitionInplaceEditor extends InternalTransitionInplaceEditor
{

	/**
	 * The leading event name is removed before the rest is checked as an internal transition.
	 */
	public boolean canSetProperty(RwiPropertyMap map, String value) {
		if (!isPropertyWritable(map)) {
			return false;
		}

		value = extractRest(value);
		return super.canSetProperty(map, value);
	} // canSetProperty

	/**
	 * Returns the text before the first of ( ) [ ] ^ /, trimmed. It returns null when that text is
	 * empty, for example "(x)", or when value is null.
	 */
	public String extractName(String value) {
		if (value == null) {
			return null;
		}

		int i = -1;

		for (int j = 0; j < value.length(); ++j) {
			char c = value.charAt(j);
			if (c == '(' || c == ')' || c == '[' || c == ']' ||
			c == '^' || c == '/') {
				break;
			} // if
			i = j;
		} // for

		if (i != -1) {
			return value.substring(0, i+1).trim();
		}
		return null;
	} // extractName

	public String getPropertyName() {
		return "$transitionInplaceEditing";
	}

	/**
	 * The event followed by the internal transition text, as setProperty reads it back; a name
	 * typed alone, stored as the event too, is shown once.
	 */
	public String getProperty(RwiPropertyMap map) {
		String rest = super.getProperty(map);
		String event = map.getProperty("event");
		String name = map.getProperty("$name");
		if (event == null) {
			return rest;
		}
		if (rest != null && name != null && rest.startsWith(name.trim())) {
			rest = rest.substring(name.trim().length()).trim();
		}
		if (rest == null || rest.length() == 0) {
			return event;
		}
		return event + (rest.charAt(0) == '(' ? "" : " ") + rest;
	} // getProperty

	public String extractRest(String value)
	{
		String transitionNameText;

		if (value == null) {
			return null;
		}

		transitionNameText = extractName(value);
		if (transitionNameText==null) {
			return value;
		}
		if (transitionNameText.length() == 0) {
			return value;
		}
		// A value that is only a name is passed through whole, so it becomes the internal
		// transition's name.
		if (transitionNameText.equals(value.trim())) {
			return value;
		} else {
			return value.substring(value.indexOf(transitionNameText) + transitionNameText.length());
		}
	}

	public void setProperty(RwiPropertyMap map, String value) {

		if (canSetProperty(map, value)) {
			String el = extractName(value);
			// An event called "unnamed" (any case) is not written to "event".
			if (!"unnamed".equalsIgnoreCase(el))
				map.setProperty("event", el);
			value = extractRest(value);
			super.setProperty(map, value);
		}
	} // setProperty

}

package com.cyrenia.openapi.sci;

/**
 * An SCI object..
 * CORE INTERFACE.
 */
public interface SciObject {

	/**
	 * Returns language the object corresponds to.
	 * Language must be set only on creation of an object and cannot be changed.
	 * Any attempt to change it results in creating copy of the object but not in change
	 * (for more details see description of method copy() in this interface)
	 * @return language identification
	 */
	String getLanguage();

	/**
	 * Returns the object that is a parent of this object.
	 * @return the parent object;
	 * <code>null</code> if the object is the default root package of the model
	 */
	SciScope getContainingScope();

	/**
	 * Returns file the object is declared in.  Or
	 * <code>null</code> if no containing file.
	 * @return the file containing the object, or <code>null</code>
	 */
	SciFile getContainingFile();

	/**
	 * Returns text of the object which was present in the file from which it was parsed.
	 * But only if it can be obtained.
	 * @return the source text
	 */
	String getText();

	/**
	 * Returns the positions of the object's text in its source
	 * @return object's text positions
	 */
	SciTextPositions getPositions();

	/**
	 * Sets a user property.
	 * @param key a property key
	 * @param value a property value
	 */
	void setUserProperty(Object key, Object value);

	/**
	 * Returns a user property.
	 * @param key a property key
	 * @return a property value
	 */
	Object getUserProperty(Object key);

	/**
	 * Returns true if the object is in read only state. false is returned only if
	 * the object can be modified in place. replace() or copy() must be used otherwise.
	 * @return <code>true</code> if the object is in a read only state
	 */
	boolean isReadOnly();

	/** Answers if the specified object can replace this one
     * Implementation of replace operation
     * @param object to query for replace
     * @return <code>true</code> if the object can be replaced with the specified object
     */
	boolean canReplace(SciObject object);

	/** Replaces this object with the specified object and returns
	 * object that stays as a result.
	 * @param object an object to replace with
	 * @return replacing object
	 */
	SciObject replace(SciObject object);

	/**
	 * Querys whether the object can be cut from the structure as a part of cut+paste sequence.
	 * This operation imposes stronger restriction than canDelete() because for example paste
	 * can be performed only in SciStatementList and SciExpressionList contexts.
	 * Some objects cannot be cut because all its fields are required. For example an object
	 * could not be cut if its name is necessary.
	 * Usually language helpers that work with languages possessing garbage collection allow
	 * to cut objects more often while languages w/o garbage collection or weak types of objects
	 * impose more restrictions for object cutting. And they can allow to cut an object but
	 * might deny to paste it somewhere.
	 * Cut is used as a part of a more complex operation move.
	 * @return <code>true</code> if this is possible to cut this object from the model
	 */
	boolean canCut();

	/**
	 * Returns result of cutting the object from the model as a part of replace session.
	 * Event SCI_REPLACE_BY should be generated as normal replace but the promise to
	 * paste it somewhere imposes additional SCI_ADD_ENTRY event.
	 * @return cut object that is possible to paste elsewhere
	 */
	SciObject cut();

	/**
	 * Querys whether the object can be deleted from the structure.
	 * Some objects cannot be deleted because all its fields are required. For example an object
	 * could not be deleted if its name is necessary.
	 * Usually language helpers that work with languages possessing garbage collection allow
	 * to delete objects more often while languages w/o garbage collection or weak types of objects
	 * impose more restrictions for object deletion.
	 * @return <code>true</code> if this is possible to delete this object from the model
	 */
	boolean canDelete();

	/**
	 * Deletes this object.
	 */
	void delete();

	/**
	 * Returns a new element currently returned by this operation
	 * will possible remain unchanged by this operation.
	 * Copy for the most objects means that all structure of the object is copied with a few exclusions like:
	 *    - If there is a forward reference to deleted object but the ref can be resolved without it then the ref will
	 *       be resolved in copy.
	 *    - class declaration vs full definitions: if only full definition exists in file then copy will contain
	 *      class declaration instead of full one
	 *    - idl file is not parsed for generated elements
	 *    - references are not resolved (not resolved when model is being constructed) if they were not resolved
	 * Detail of copy depend on object kind. For file only declarations are copied.
	 * @return a copy of this object
	 */
	SciObject copy();
}

/*
 * Keeps global registries of extension providers in static collections: one Vector per kind of
 * provider (copy, cut, paste, delete, create link, edit link, member) and a table from property
 * name to that name's property providers. Any instance appends providers through the register
 * methods, and callers read them back through the static getters, which hand out the live
 * collections themselves, so every registration is seen through every instance and every getter.
 * Providers keep their registration order, and nothing checks for duplicates.
 */
package com.cyrenia.together.impl.rwi.extension;

import com.cyrenia.openapi.rwi.extension.RwiMemberProvider;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProvider;
import com.cyrenia.together.service.rwi.extension.RwiCopyProvider;
import com.cyrenia.together.service.rwi.extension.RwiCreateLinkProvider;
import com.cyrenia.together.service.rwi.extension.RwiCutProvider;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;
import com.cyrenia.together.service.rwi.extension.RwiEditLinkProvider;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;
import com.cyrenia.together.service.rwi.extension.RwiPasteProvider;

import java.util.Hashtable;
import java.util.Vector;

public class RwiExtensionManagerImpl implements RwiExtensionManagerEx {
	/**
	 * Maps the name returned by getPropertyName to a Vector of every property provider registered
	 * under that name.
	 */
	public static Hashtable myProperties = new Hashtable();

	public static Vector myMemberProviders = new Vector();

	public static Vector myEditLinkProviders = new Vector();
	public static Vector myCreateLinkProviders = new Vector();
	public static Vector myPasteProviders = new Vector();
	public static Vector myDeleteProviders = new Vector();
	public static Vector myCutProviders = new Vector();
	public static Vector myCopyProviders = new Vector();

	public static Vector getCopyProviders() {
		return myCopyProviders;
	}
	public static Vector getCreateLinkProviders() {
		return myCreateLinkProviders;
	}
	public static Vector getCutProviders() {
		return myCutProviders;
	}
	public static Vector getDeleteProviders() {
		return myDeleteProviders;
	}
	public static Vector getEditLinkProviders() {
		return myEditLinkProviders;
	}
	public static Vector getMemberProviders() {
		return myMemberProviders;
	}
	public static Vector getPasteProviders() {
		return myPasteProviders;
	}
	/**
	 * Returns null, not an empty Vector, when no provider has been registered under the name.
	 */
	public static Vector getPropertyProviders(String name) {
		return (Vector) myProperties.get(name);
	}

	@Override
	public void registerCopyProvider(RwiCopyProvider provider) {
		myCopyProviders.addElement(provider);
	}

	@Override
	public void registerCreateLinkProvider(RwiCreateLinkProvider provider) {
		myCreateLinkProviders.addElement(provider);
	}

	/**
	 * Each member provider is added to the member list; one that also implements RwiPasteProvider
	 * lands in the paste list as well, so registering it again through registerPasteProvider puts
	 * it there twice.
	 */
	public void registerCustomMember(RwiMemberProvider provider) {
		myMemberProviders.addElement(provider);
		// a provider that pastes the members it gives is asked for them as a paste provider
		if (provider instanceof RwiPasteProvider) {
			myPasteProviders.addElement(provider);
		}
	}
	public void registerCustomProperty(RwiPropertyProvider provider) {
		// The Vector for a name is created on first use, with an initial capacity of 3. For
		// example, two providers that both report "$fullName" share one Vector and are held in the
		// order they were registered.
		Vector vector = (Vector) myProperties.get(provider.getPropertyName());
		if (vector == null) {
			vector = new Vector(3);
			myProperties.put(provider.getPropertyName(), vector);
		}
		vector.addElement(provider);
	}

	@Override
	public void registerCutProvider(RwiCutProvider provider) {
		myCutProviders.addElement(provider);
	}

	@Override
	public void registerDeleteProvider(RwiDeleteProvider provider) {
		myDeleteProviders.addElement(provider);
	}

	@Override
	public void registerEditLinkProvider(RwiEditLinkProvider provider) {
		myEditLinkProviders.addElement(provider);
	}

	@Override
	public void registerPasteProvider(RwiPasteProvider provider) {
		myPasteProviders.addElement(provider);
	}
}

/*
 * Scope that also exposes the MemberContainer it is built on.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciScope;

import unnamed.MemberContainer;

public interface SciScopeBase
	extends SciScope
{
	MemberContainer getAskScope();
}

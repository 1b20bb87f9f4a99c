/*
 * Declares a field symbol, extending TypeSymbol, that exposes its initializer, its type reference
 * and blueprint matches looked up by tag.
 */
package com.cyrenia.together.service.ask;

import unnamed.Initializer;
import unnamed.TypeRef;
import unnamed.BlueprintMatch;
import unnamed.TypeSymbol;

public interface AskField extends TypeSymbol {

   Initializer getInitializer();

   TypeRef getTypeRef();

   void setInitializer(String initializerString);

   BlueprintMatch getMatchedBlueprint(String blueprintTag);
}

/*
 * Parses the text typed in place of an operation and writes its parts back into the member:
 * stereotype, visibility, name or alias, return type, parameters and, through the language's code
 * factory, modifiers, throws list and body. setProperty first calls canSetProperty, which runs the
 * whole edit on a copy of the containing node, and only then runs applyEdit on the real member, so
 * each accepted edit is parsed twice. applyText tries three readings in turn: UML notation with a
 * single colon before the return type, the whole text as a plain name, then a declaration built by
 * the language factory. applyEdit wraps applyText in a complex change when the code element
 * supports one.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.together.service.sci.SciFunctionEx;

import java.util.StringTokenizer;

/**
 * Provider for in-place editing of operations.
 */
public class OperationInplaceEditor extends RwiPropertyProviderAdapter
{

        /**
         * Writes the name to "alias" when the map has that property and to "$name" otherwise; with
         * doSet false it only asks the map whether the value would be accepted. An empty alias is
         * stored as null.
         */
        public boolean setName(RwiPropertyMap map, String name, boolean doSet) {
            if (map.hasProperty("alias")) {
                if (name.length() == 0) {
                    name = null;
                }
                if (!map.canSetProperty("alias", name)) {
                    return false;
                }
                if (doSet) {
                    map.setProperty("alias", name);
                }
            } else {
                if (!map.canSetProperty("$name", name)) {
                    return false;
                }
                if (doSet) {
                    map.setProperty("$name", name);
                }
            }
            return true;
        } // setName

        /**
         * The copy keeps the trial edit, including the stereotype and visibility that applyText
         * sets directly, away from the real member.
         */
        @Override
        public boolean canSetProperty(RwiPropertyMap map, String value)
        {
            if (!isPropertyWritable(map))
                return false;

            // Try the edit on a copy of the containing node
            RwiNode oldNode = ((RwiMember)map).getContainingNode();
            RwiNode newNode = (RwiNode)(((RwiElement)oldNode).copy());
            RwiMemberEnumeration oldMembers = oldNode.members();
            RwiMemberEnumeration newMembers = newNode.members();

            // Walks both member lists in step until the original member is found. For the third
            // member, the loop skips two members in each list, so the next copy member is the
            // third one. The map must be one of its containing node's members.
            while (!map.equals(oldMembers.nextRwiMember())) {
                newMembers.nextRwiMember();
            }

            return applyEdit(newMembers.nextRwiMember(), value);
        } // canSetProperty

        /**
         * Copies each subproperty of the source under the target, recursively, after asking the
         * target whether it can take it. Despite the name, the properties really are added, so a
         * false result can leave a partial copy behind. A source without subproperties always
         * succeeds, and a target that has no subproperty map refuses any.
         */
        private boolean canCopySubproperties(RwiProperty targetProperty, RwiProperty sourceProperty) {
            RwiPropertyMap targetSubproperties = targetProperty.getSubproperties();
            RwiPropertyMap sourceSubproperties = sourceProperty.getSubproperties();

            if (targetSubproperties == null && sourceSubproperties != null) {
                return false;
            }

            if (sourceSubproperties == null) {
                return true;
            }

            RwiPropertyEnumeration properties = sourceSubproperties.properties();

            while (properties.hasMoreElements()) {
                RwiProperty property = properties.nextRwiProperty();

                if (!targetSubproperties.canAddProperty(property.getName(), property.getValue())) {
                    return false;
                }

                if (!canCopySubproperties(
                        targetSubproperties.addProperty(property.getName(), property.getValue()),
                        property)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Flags copied from the factory-parsed declaration, unless a visibility prefix was typed.
         */
        public static final String VISIBILITY_PROPERTIES[] = new String[] {
            "$public", "$protected", "$private" };

        /**
         * Modifier flags copied from the factory-parsed declaration onto the member, when the
         * parsed declaration has them.
         */
        public static final String MODIFIER_PROPERTIES[] = new String[] {
            "$static", "$final", "$abstract", "$virtual", "$inline", "$native" };

        /** The operation as it is typed here: [+|#|-] name(parameters) [: return type]. */
        public String getProperty(RwiPropertyMap map) {
            String returnType = map.getProperty("$returnType");
            // The " : type" suffix is dropped when the return type is null or empty, so the text
            // can be typed back in unchanged.
            return AttributeInplaceEditor.visibilityPrefix(map) + map.getProperty("$name") + "(" + map.getProperty("$parametersText") + ")"
                + (returnType == null || returnType.length() == 0 ? "" : " : " + returnType);
        }

        public String getPropertyName() {
            return "$operationInplaceEditing";
        }

        public boolean isApplicable(RwiPropertyMap map) {
            // The RwiMember test matters because canSetProperty casts the map to RwiMember to
            // reach its containing node.
            return map instanceof RwiMember &&
                   "Operation".equals(map.getProperty("$shapeType"));
        }

        public boolean isPropertyWritable(RwiPropertyMap map) {
            return !map.hasProperty("$readOnly");
        }

        public void setProperty(RwiPropertyMap map, String value) {
            // Validating on the copy first means the real member is only touched by an edit that
            // fully succeeded there.
            if (canSetProperty(map, value)) {
                applyEdit(map, value);
            }
        }

        /**
         * Returns true once a reading of the text has been accepted and written. Parts written
         * before a later refusal stay set, which is why callers try the edit on a copy first.
         */
        private boolean applyText(RwiPropertyMap map, String value)
        {
            if (value == null) {
                IdeAccess.setErrorMessageInfo("Name should be specified");
                return false;
            }
            value = value.trim();

            String lang = map.getProperty("$language");

            // A leading <<...>> sets the stereotype and is stripped; without a closing ">>" the
            // text is left as it is.
            if (value.startsWith("<<")) {
                int i = value.indexOf(">>");
                if (i>=0) {
                    String stereotype_edit = value.substring(2, i);
                    if (!map.canSetProperty("stereotype", stereotype_edit)) {
                        return false;
                    }
                    map.setProperty("stereotype", stereotype_edit);
                    value = value.substring(i+2);
                    value = value.trim();
                }
            }

            String property = null;
            // The first character selects a visibility flag; an empty text maps to '\0' and
            // selects none.
            switch (value.length() > 0 ? value.charAt(0) : '\0') {
            case '+':
                property = "$public";
                break;
            case '#':
                property = "$protected";
                break;
            case '-':
                property = "$private";
                break;
            default:
                break;
            }

            if (property != null) {
                if (!map.canSetProperty(property, true)) {
                    return false;
                }

                map.setProperty(property, true);
                value = value.substring(1).trim();
            }

            // A single colon marks UML notation; '::' is a scope qualifier
            final int colon1 = value.indexOf(':');
            boolean hasColon2 = false;
            // Example: in "foo(a : int)" the first colon is followed by a space, so UML notation
            // is assumed, while "A::foo()" turns it off.
            if (colon1 >= 0) {
                hasColon2 = true;
                if (value.length()-1 >= colon1+1 && value.charAt(colon1+1)==':') {
                    hasColon2 = false;
                }
            }

            boolean hasLeftBracket = false;

            int leftBracketPos = value.indexOf('(');
            int rightBracketPos = value.indexOf(')');
            // Only the first '(' and the first ')' are looked at, and they count as a parameter
            // list only in that order.
            boolean hasBrackets =
                leftBracketPos>=0 && rightBracketPos>=0 && leftBracketPos<rightBracketPos;

            String nameStr = value;
            if (leftBracketPos>=0)
                nameStr = value.substring(0,leftBracketPos).trim();

            if (hasBrackets) {
                boolean opIsOperator = nameStr.compareToIgnoreCase("operator") == 0;

                // Example: for "operator()(int a)" the search restarts after the first ")", finds
                // "(int a)", and the positions are shifted by the offset so they index the whole
                // text again.
                if (opIsOperator) { // skip the brackets belonging to the operator name
                    nameStr = value;
                    int offset = rightBracketPos+1;
                    String parametersStr = value.substring(offset);

                    leftBracketPos = parametersStr.indexOf('(');
                    rightBracketPos = parametersStr.indexOf(')');
                    hasLeftBracket =
                        leftBracketPos>=0 && rightBracketPos>=0 && leftBracketPos<rightBracketPos;
                    if (leftBracketPos>=0)
                        nameStr = value.substring(0,leftBracketPos).trim();
                    if (leftBracketPos>-1)
                        leftBracketPos += offset;
                    if (rightBracketPos>-1)
                        rightBracketPos += offset;
                } else {
                    hasLeftBracket = true;
                }
            }

            int colon = nameStr.indexOf(':');
            if (hasLeftBracket) {
                String afterBracketSubstring = value.substring(rightBracketPos+1);

                int afterRightBracketColon = afterBracketSubstring.indexOf(':');

                // Example: in "foo(a : int) : long" the name part "foo" has no colon, so the colon
                // after ')' is used, at 1 + 11 + 1 = 13.
                if (colon == -1) {// return type colon after the parameter list
                    if (afterRightBracketColon >= 0) {
                        colon = afterRightBracketColon + rightBracketPos+1;
                    }
                }
            }

            // A colon followed later by a bracketed list, as in "A: foo()", is not read as a
            // return type separator.
            if (colon >= 0) {
                String afterColon = value.substring(colon+1).trim();
                int leftBracket = afterColon.indexOf('(');
                if (leftBracket >= 0) {
                    hasColon2 = false;
                }
            }

            if (hasLeftBracket) {
                String argsSubstring = value.substring(leftBracketPos+1,rightBracketPos);
                StringTokenizer st = new StringTokenizer(argsSubstring, ",");
                String str = "";
                // An argument whose first colon is followed by a second one, such as a
                // scope-qualified type, turns UML parsing off for the whole text.
                while (st.hasMoreElements()) {
                    String argument = st.nextToken();
                    int colon2 = argument.indexOf(':');
                    if (argument.length()-1 >= colon2+1 && argument.charAt(colon2+1)==':') {
                        hasColon2 = false;
                        break;
                    }
                    if (colon2 >= 0) {
                        str = argument.substring(colon2+1).trim();
                        String name = argument.substring(0,colon2).trim();
                    }
                }
            }

            if (hasColon2) {
                /* Operation name, return type and parameters */
                if (colon >= 0) {
                    // A return type the map refuses is skipped without failing the edit.
                    String returnType = value.substring(colon+1).trim();
                    if (map.canSetProperty("$returnType", returnType)) {
                        map.setProperty("$returnType", returnType);
                    }
                    value = value.substring(0, colon).trim();
                }

                String name = value;
                // leftBracketPos still indexes the shortened text, because only the tail after the
                // colon was cut away.
                if (leftBracketPos >= 0) {
                    name = value.substring(0, leftBracketPos).trim();
                }

                // Parameters are rewritten only when the text ends with ')'; otherwise the
                // existing parameters stay.
                if (value.endsWith(")")) {
                    int i = value.indexOf('(');
                    if (i < 0) return false;
                    String body = value.substring(i+1, value.length()-1).trim();

                    // "a : int, b" becomes "int a, int b". A parameter with no type defaults to
                    // int (IDL's "in long", as SciFactoryImpl.newParameter writes it).
                    if (body.indexOf(':')>=0) {
                        // convert "name : type" parameters into "type name" (IDL's "in type name": it takes a direction)
                        StringTokenizer st = new StringTokenizer(body, ",");
                        String str = "";
                        while (st.hasMoreElements()) {
                            String pb = st.nextToken();
                            // Each parameter is first checked by asking the map whether it can add
                            // a "$parameter" at all.
                            if (!map.canAddProperty("$parameter", null)) return false;
                            int cl = pb.indexOf(':');
                            if (cl>=0) {
                                String tp = pb.substring(cl+1).trim();
                                String name1 = pb.substring(0,cl).trim();
                                // For IDL each typed parameter gets the "in" direction in front of
                                // its type.
                                str = str+(lang.equals("idl") ? "in " : "")+tp+" "+name1;
                            } else {
                                str = str+(lang.equals("idl") ? "in long " : "int ")+pb.trim();
                            }
                            if (st.hasMoreElements()) str = str+", ";
                        }
                        if (!map.canSetProperty("$parametersText", str)) return false;
                        map.setProperty("$parametersText", str);
                    } else {
                        if (!map.canSetProperty("$parametersText", body)) return false;
                        map.setProperty("$parametersText", body);
                    }
                }

                return setName(map, name, true);
            } // if

            // When the map accepts the whole text as a name, nothing else is parsed.
            if (setName(map, value, true)) {
                return true;
            }

            // Let the language factory parse the text as a member declaration
            if (!lang.equals("design")) {
                // Only members backed by an operation in the code model can be rebuilt by the
                // factory; any other member makes the edit fail.
                if (((RwiElement)map).getCodeElement() instanceof SciOperation)
                {
                    SciOperation op = (SciOperation)(((RwiElement)map).getCodeElement());
                    SciGenericFactory f = SciModelAccess.getModel().getGenericFactory(lang);
                    SciMember op1;
                    String value2 = value;
                    boolean hasParameters = true;
                    boolean hasReturnType = true;
                    // Example: "int foo" becomes "int foo();", and since no list was typed the
                    // member's parameters are left untouched.
                    if (value.indexOf(')')<0) {
                        value2 = value+"()";
                        hasParameters = false;
                    }

                    // A trailing ';' closes a declaration; text ending in '}' already has a body
                    // and is passed on unchanged.
                    if(!(value2.endsWith("}"))) value2 += ";";

                    op1 = null;

                    try {
                        op1 = f.newMember(value2, ((SciMember) op).getContainingClass());
                    } catch (SciGenericFactoryException ex) {
                        // retry with an explicit return type
                        String value3 = "void "+value2;
                        // With the "void" added by this retry, the parsed return type is not the
                        // typed one, so it is not copied.
                        hasReturnType = false;
                        try {
                            op1 = f.newMember(value3, ((SciMember) op).getContainingClass());
                        } catch (SciGenericFactoryException ex1) {
                        }
                    }

                    // If both factory attempts fail, op1 stays null and the method returns false.
                    if (op1 instanceof SciOperation)
                    {
                        SciOperation methodDeclaration = (SciOperation) op1;
                        RwiPropertyMap method = RwiModelAccess.getModel().findMember(op);
                        RwiPropertyMap methodDefinition = RwiModelAccess.getModel().findMember(methodDeclaration);
                        String par;
                        String rtr;

                        // method is the model member of the edited operation; methodDefinition is
                        // the parsed declaration, used only as a source of values.
                        if (hasParameters) {
                            par = methodDefinition.getProperty("$parametersText");
                            if (method.canSetProperty("$parametersText", par)==false) return false;
                            method.setProperty("$parametersText", par);
                        }

                        final String methodName = methodDefinition.getProperty("$name");

                        if (method.canSetProperty("$name", methodName)==false) return false;
                        method.setProperty("$name", methodName);
                        if (hasReturnType)
                        {
                            rtr = methodDefinition.getProperty("$returnType");
                            if (rtr!=null && rtr.length()>0) {
                                if(method.canSetProperty("$returnType", rtr)==false) return false;
                                method.setProperty("$returnType", rtr);
                            }
                        }

                        // The abstract flag is read before the modifiers are copied, so it
                        // reflects the member as it was before this edit.
                        boolean m = false;
                        if (method.getProperty("$abstract") !=null) m = true;
                        for (int i=0;i<MODIFIER_PROPERTIES.length;i++) {
                            if (methodDefinition.hasProperty(MODIFIER_PROPERTIES[i])==false) continue;
                            if (method.canSetProperty(MODIFIER_PROPERTIES[i], true)==false) return false;
                            method.setProperty(MODIFIER_PROPERTIES[i], true);
                        }

                        // an explicitly typed visibility prefix takes precedence
                        if (property == null) {
                            // The flags are added one by one; an existing flag on the member is
                            // not cleared first here.
                            if (lang != "cpp") for (int i=0; i<VISIBILITY_PROPERTIES.length; ++i)
                            {
                                if (methodDefinition.hasProperty(VISIBILITY_PROPERTIES[i]))
                                {
                                    if (method.canSetProperty(VISIBILITY_PROPERTIES[i], true) == false) return false;
                                    method.setProperty(VISIBILITY_PROPERTIES[i], true);
                                } // if
                            } // for
                        }

                        // The old throws list is cleared with a null value, then each parsed
                        // exception is added along with its subproperties.
                        RwiPropertyEnumeration throwsIt = methodDefinition.properties("$throw");
                        if (throwsIt.hasMoreElements()) {
                            if (method.canSetProperty("$throw", null)==false) return false;
                            method.setProperty("$throw", null);
                            while (throwsIt.hasMoreElements()) {
                                RwiProperty prop = throwsIt.nextRwiProperty();
                                if (method.canAddProperty("$throw", prop.getValue())==false) return false;
                                if (canCopySubproperties(method.addProperty("$throw", prop.getValue()), prop)==false) return false;
                            }
                        }
                        // A member that was abstract before the edit gets no body copied.
                        if (m) return true;

                        // The parsed body replaces the operation's body only when the declaration
                        // carried one, e.g. text ending in "{ ... }".
                        if (((SciFunction)methodDeclaration).getBody()!=null) {
                            if (((SciFunction)op).canSetBody(((SciFunction)methodDeclaration).getBody()) == false) return false;
                            ((SciFunction)op).setBody(((SciFunction)methodDeclaration).getBody());

                            if (((SciObject)op).getLanguage() == "cpp") {

                                // mark whether the definition lies in the same scope as the declaration
                                boolean definitionHere = false;
                                SciScope thisClass = ((SciObject)methodDeclaration).getContainingScope();

                                // With no separate definition, the definition counts as being in
                                // the same scope.
                                SciObject methodDecl = ((SciMember) methodDeclaration).getDefinition();
                                if (methodDecl != null) {
                                    SciScope declClass = methodDecl.getContainingScope();
                                    if (thisClass == declClass) definitionHere = true;
                                } else
                                {
                                    definitionHere = true;
                                }
                                // Property 12 is only ever set to true here; it is never cleared.
                                if (definitionHere == true) ((SciElement)op).setProperty(12, definitionHere);
                            } //if
                        } //if
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Returns true only when applyText succeeded and, for a SciFunctionEx element, the element
         * reports a correct state afterwards.
         */
        private boolean applyEdit(RwiPropertyMap map, String value)
        {
            Object el = ((RwiElement)map).getCodeElement();
            if (el instanceof SciFunctionEx)
            {
                ((SciFunctionEx)el).startComplexChange();
            }
            // finishComplexChange runs after this whatever applyText returned, so each change that
            // is started gets finished.
            boolean applied = applyText(map, value);
            boolean good = true;
            if (el instanceof SciFunctionEx)
            {
                good = ((SciFunctionEx)el).isStateCorrect();
                ((SciFunctionEx)el).finishComplexChange();
            }
            return applied && good;
        } // applyEdit

      }

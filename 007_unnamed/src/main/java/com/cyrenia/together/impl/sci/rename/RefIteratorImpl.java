package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.together.impl.sci.SciModelBase;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.SourceSymbol;
import unnamed.AskBody;
import unnamed.Modifiers;
import unnamed.AskLocalMethod;
import unnamed.AskParameter;
import unnamed.AskType;
import unnamed.ClassSymbol;
import unnamed.ClassNamed;
import unnamed.Declaration;
import unnamed.TypeRef;
import unnamed.AskFunction;
import unnamed.IdentToken;
import unnamed.Mergeable;
import unnamed.ParseNodeList;
import unnamed.ParseNode;
import unnamed.Scope;
import unnamed.SourceFileSymbol;
import unnamed.ClassMember;
import unnamed.TypeSymbol;

/**
 * Visits an element, then its inheritance references, then each child recursively.
 */
public class RefIteratorImpl implements RefIterator
{
	private void iterate(final ClassSymbol scope, Function fun)
	{
		// The scope itself is visited first, so its comments are handled before its references.
		fun.execute(scope);

		// inheritance
		Enumeration enum2 = scope.extendsClasses();
		while (enum2.hasMoreElements())
			fun.execute((ClassMember)enum2.nextElement(), scope, 6);
		enum2 = scope.implementsClasses();
		while (enum2.hasMoreElements())
			fun.execute((ClassMember)enum2.nextElement(), scope, 7);

		// scope: the members, then the inner classes
		iterateMembers(scope.getMemberSymbols(), fun);
		Enumeration enum1 = scope.getClasses();
		while (enum1.hasMoreElements())
			iterate((ClassSymbol)enum1.nextElement(), fun);
	}

	private void iterate(SourceFileSymbol fileSymbol, Function fun)
	{
		Enumeration enum1 = fileSymbol.getClasses();
		while (enum1.hasMoreElements())
		{
			// the file's package statement and imports are nodes too; the classes are walked
			Object node = enum1.nextElement();
			if (node instanceof ClassSymbol)
				iterate((ClassSymbol)node, fun);
		}
		// and its functions and variables, such as a method defined outside its class
		iterateMembers(((Scope)fileSymbol).getAllOthers(), fun);
	}

	/** Walks the fields and the declarations other than classes among the symbols. */
	private void iterateMembers(Enumeration symbols, Function fun)
	{
		while (symbols.hasMoreElements()) {
			Object member = symbols.nextElement();
			if (member instanceof AskField || member instanceof AskFunction && !(member instanceof ClassSymbol))
				iterate((TypeSymbol)member, fun);
		}
	}

	/**
	 * A local method is reported with code 300 and, as a Declaration, is then walked again for its
	 * own references.
	 */
	private void iterate(TypeSymbol typeSymbol, final Function fun)
	{
		if (typeSymbol instanceof AskLocalMethod)
		{
			final AskLocalMethod askMethod = (AskLocalMethod)typeSymbol;
			fun.execute(new ClassNamed()
			{

				public String getClassName()
				{
					return askMethod.getClassName();
				}

				public void setClassName(String newName)
				{
					// The definition is released before the name changes and cached again
					// afterwards, so the cache is keyed by the new name.
					SciModelBase.getInstance().releaseMemberDefinition(askMethod);
					// constructors and destructors are named after their class
					if (Modifiers.isConstructor(askMethod.getModifiers()) || Modifiers.isDestructor(askMethod.getModifiers()))
					{
						String name = newName;
						// Example: "ns::Foo" gives the constructor name "Foo", or "~Foo" for a
						// destructor; a name ending in "::" is kept whole.
						int pos = name == null ? -1 : name.lastIndexOf("::");
						if (pos != -1 && name.length() > pos + 2)
							name = name.substring(pos + 2);
						if (Modifiers.isDestructor(askMethod.getModifiers()))
							name = "~" + name;

						askMethod.setName(name);
					}
					askMethod.setClassName(newName);

					SciModelBase.getInstance().cacheMemberDefinition(askMethod);
				}
			}, askMethod, 300);
		}

		if (isField(typeSymbol)) {

			fun.execute((SourceSymbol)typeSymbol);
			final TypeRef type = ((AskField)typeSymbol).getTypeRef();
			fun.execute(type, (SourceSymbol)typeSymbol, 100);
			// the names in the initializer's text, as in a method body
			String init = bodyText((SourceSymbol)typeSymbol);
			if (init != null)
				iterateBody((SourceSymbol)typeSymbol, init, fun);
		}
		else // all else is a Declaration (a C++ method is an AskField too)
		{
			final AskFunction askFunction = (AskFunction)typeSymbol;

			// self
			fun.execute((SourceSymbol)askFunction);

			// inheritance
			fun.execute(askFunction.getSuperType(), (SourceSymbol)askFunction, 200);

			// children
			Enumeration enum1 = askFunction.getFields();
			while (enum1.hasMoreElements()) {
				final AskParameter field = (AskParameter)enum1.nextElement();
				final TypeRef type = field.getTypeRef();
				if(askFunction instanceof AskLocalMethod)
				{
					// A parameter with no type is passed as null, which execute ignores.
					ClassNamed classNamed = null;
					if(type != null)
					{
						classNamed = new ClassNamed()
						{
							public String getClassName()
							{
								return type.getClassName();
							}

							public void setClassName(String newName)
							{
								// Same release and re-cache around the change, keyed by the owning
								// method.
								SciModelBase.getInstance().releaseMemberDefinition((AskLocalMethod)askFunction);
								type.setClassName(newName);
								SciModelBase.getInstance().cacheMemberDefinition((AskLocalMethod)askFunction);
							}
						};
					}
					fun.execute(classNamed, (SourceSymbol)askFunction, 5);
				}
				else
					fun.execute(type, (SourceSymbol)askFunction, 5);
			}

			enum1 = askFunction.getMethods();
			while (enum1.hasMoreElements())
				fun.execute((AskBody)enum1.nextElement(), (SourceSymbol)askFunction, 400);

			// the names in the body's text (new, casts, local variables), reported with code 500
			String body = askFunction.getSuperClassName();
			if (body != null)
				iterateBody(askFunction, body, fun);
			// a C++ constructor's initializer list names its base classes, with their scope where written:
			// "Circle(...) : Shape(x, y) {", ": geo::Shape() {"
			if (askFunction instanceof Mergeable && Modifiers.isConstructor(askFunction.getModifiers()))
				for (ParseNode node = ((Mergeable)askFunction).tokens().findFirstOfAny(61, 67, 59); node != null && node.getType() != 67; node = node.getNext())
					if (node instanceof IdentToken && node.getNext().getType() == 63)
					{
						final IdentToken name = (IdentToken)node;
						ParseNode first = name;
						while (first.getPrev().getType() == 60 && first.getPrev().getPrev() instanceof IdentToken)
							first = first.getPrev().getPrev();
						final ParseNode start = first;
						final ParseNodeList tokens = ((Mergeable)askFunction).tokens();
						fun.execute(new ClassNamed()
						{
							public String getClassName()
							{
								return tokens.getTextRange(start, name.getNext());
							}

							public void setClassName(String newName)
							{
								while (start != name && name.getPrev() != start)
									name.getPrev().unlink();
								if (start != name)
									start.unlink();
								name.setText(newName);
							}
						}, (SourceSymbol)askFunction, 500);
					}
		}
	}

	/** Whether the symbol is a field (a C++ method is an AskField too). */
	private static boolean isField(Object symbol)
	{
		return symbol instanceof AskField && !(symbol instanceof AskFunction);
	}

	/** The text of a method's body or of a field's initializer; null when there is none. */
	private static String bodyText(SourceSymbol owner)
	{
		if (isField(owner))
			return ((AskField)owner).getInitializer() == null ? null : ((AskField)owner).getInitializer().getSource();
		return ((AskFunction)owner).getSuperClassName();
	}

	/**
	 * Passes each dotted (or C++ "::"-joined) name of the body's text (outside literals and comments), and each of its
	 * shorter prefixes, to the function as a reference; the last ones first, so a name replaced in
	 * the text leaves the places of those before it as they were. A reference is replaced only
	 * while the text still holds its name there.
	 */
	private void iterateBody(final SourceSymbol method, String body, Function fun)
	{
		Vector ranges = new Vector();
		int n = body.length();
		int i = 0;
		while (i < n) {
			char c = body.charAt(i);
			if (c == '"' || c == '\'') {
				int j = i + 1;
				while (j < n && body.charAt(j) != c)
					j += body.charAt(j) == '\\' ? 2 : 1;
				i = j + 1;
			} else if (body.startsWith("//", i)) {
				int j = body.indexOf('\n', i);
				i = j < 0 ? n : j;
			} else if (body.startsWith("/*", i)) {
				int j = body.indexOf("*/", i + 2);
				i = j < 0 ? n : j + 2;
			} else if (Character.isJavaIdentifierStart(c)) {
				int j = i;
				while (true) {
					while (j < n && Character.isJavaIdentifierPart(body.charAt(j)))
						j++;
					ranges.addElement(new int[] {i, j});
					if (j + 1 < n && body.charAt(j) == '.' && Character.isJavaIdentifierStart(body.charAt(j + 1)))
						j++;
					else if (j + 2 < n && body.startsWith("::", j) && Character.isJavaIdentifierStart(body.charAt(j + 2)))
						j += 2;
					else
						break;
				}
				i = j;
			} else if (Character.isJavaIdentifierPart(c)) {
				// a number's digits and suffix
				while (i < n && Character.isJavaIdentifierPart(body.charAt(i)))
					i++;
			} else
				i++;
		}
		for (int k = ranges.size() - 1; k >= 0; k--) {
			final int[] range = (int[])ranges.elementAt(k);
			final String name = body.substring(range[0], range[1]);
			fun.execute(new ClassNamed()
			{
				public String getClassName()
				{
					return name;
				}

				public void setClassName(String newName)
				{
					String text = bodyText(method);
					if (text == null || !text.startsWith(name, range[0]))
						return;
					text = text.substring(0, range[0]) + newName + text.substring(range[1]);
					if (isField(method))
						((AskField)method).setInitializer(text);
					else
						((AskFunction)method).setSuperClassName(text);
				}
			}, method, 500);
		}
	}

	/**
	 * Elements of any other kind are ignored.
	 */
	public void iterate(SourceSymbol object, Function fun)
	{
		// a class is a type symbol too; it is walked as a class
		if (object instanceof TypeSymbol && !(object instanceof ClassSymbol))
			iterate((TypeSymbol)object, fun);
		else if (object instanceof ClassSymbol)
			iterate((ClassSymbol)object, fun);
		else if (object instanceof SourceFileSymbol)
			iterate((SourceFileSymbol)object, fun);
	}
}

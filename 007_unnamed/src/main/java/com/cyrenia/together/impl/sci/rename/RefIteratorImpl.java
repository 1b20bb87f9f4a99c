package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.together.impl.sci.SciModelBase;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

import unnamed.Symbol2;
import unnamed.AskBody;
import unnamed.Modifiers;
import unnamed.AskLocalMethod;
import unnamed.AskParameter;
import unnamed.AskType;
import unnamed.ClassSymbol;
import unnamed.ClassNamed;
import unnamed.Declaration;
import unnamed.TypeRef;
import unnamed.ClassDeclaration3;
import unnamed.SourceFile2;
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
		fun.execute((ClassSymbol)scope);

		// inheritance
		Enumeration enum2 = scope.extendsClasses();
		while (enum2.hasMoreElements())
			fun.execute((ClassMember)enum2.nextElement(), (ClassSymbol)scope, 6);
		enum2 = scope.implementsClasses();
		while (enum2.hasMoreElements())
			fun.execute((ClassMember)enum2.nextElement(), (ClassSymbol)scope, 7);

		// scope: the members, then the inner classes
		Enumeration enum1 = scope.getMemberSymbols();
		while (enum1.hasMoreElements()) {
			Object member = enum1.nextElement();
			if (member instanceof AskField || member instanceof ClassDeclaration3 && !(member instanceof ClassSymbol))
				iterate((TypeSymbol)member, fun);
		}
		enum1 = scope.getClasses();
		while (enum1.hasMoreElements())
			iterate((ClassSymbol)enum1.nextElement(), fun);
	}

	private void iterate(SourceFile2 fileSymbol, Function fun)
	{
		Enumeration enum1 = fileSymbol.getClasses();
		while (enum1.hasMoreElements())
		{
			// the file's package statement and imports are nodes too; the classes are walked
			Object node = enum1.nextElement();
			if (node instanceof ClassSymbol)
				iterate((ClassSymbol)node, fun);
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

		if (typeSymbol instanceof AskField) {

			fun.execute((Symbol2)typeSymbol);
			final TypeRef type = ((AskField)typeSymbol).getTypeRef();
			fun.execute(type, (Symbol2)typeSymbol, 100);
		}
		else // all except AskField is a Declaration
		{
			final ClassDeclaration3 classDeclaration = (ClassDeclaration3)typeSymbol;

			// self
			fun.execute((Symbol2)classDeclaration);

			// inheritance
			fun.execute(classDeclaration.getSuperType(), (Symbol2)classDeclaration, 200);

			// children
			Enumeration enum1 = classDeclaration.getFields();
			while (enum1.hasMoreElements()) {
				final AskParameter field = (AskParameter)enum1.nextElement();
				final TypeRef type = field.getTypeRef();
				if(classDeclaration instanceof AskLocalMethod)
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
								SciModelBase.getInstance().releaseMemberDefinition((AskLocalMethod)classDeclaration);
								type.setClassName(newName);
								SciModelBase.getInstance().cacheMemberDefinition((AskLocalMethod)classDeclaration);
							}
						};
					}
					fun.execute(classNamed, (Symbol2)classDeclaration, 5);
				}
				else
					fun.execute(type, (Symbol2)classDeclaration, 5);
			}

			enum1 = classDeclaration.getMethods();
			while (enum1.hasMoreElements())
				fun.execute((AskBody)enum1.nextElement(), (Symbol2)classDeclaration, 400);
		}
	}

	/**
	 * Elements of any other kind are ignored.
	 */
	public void iterate(Symbol2 object, Function fun)
	{
		// a class is a type symbol too; it is walked as a class
		if (object instanceof TypeSymbol && !(object instanceof ClassSymbol))
			iterate((TypeSymbol)object, fun);
		else if (object instanceof ClassSymbol)
			iterate((ClassSymbol)object, fun);
		else if (object instanceof SourceFile2)
			iterate((SourceFile2)object, fun);
	}
}

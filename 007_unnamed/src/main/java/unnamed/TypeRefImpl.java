package unnamed;

/**
 * The type of a C++ declaration (a function's return type, Mergeable.getSuperType, or a
 * parameter's type): the type tokens around its name, read and edited as TypeRefNode does for C++.
 */
public class TypeRefImpl extends TypeRefNode implements AskTypeRef
{
  public TypeRefImpl(AskUpdatable unit)
  {
    super(unit);
  }
}

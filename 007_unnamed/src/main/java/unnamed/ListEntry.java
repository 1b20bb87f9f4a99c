package unnamed;

/*
 *  This interface describes one list entry
 */
public interface ListEntry
{
  String getName();
  Object getValue();
  String getDescription();
  String getKey();
  int getKind();
}

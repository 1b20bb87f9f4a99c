/*
 * Holds a blank or ";" comment line verbatim, so writing the section back puts the same text in
 * the same place.
 */
package unnamed;

import com.cyrenia.openapi.util.properties.IProperties;

public class CommentLine extends SectionLine
{

  public String text;

  public CommentLine(String text)
  {
    this.text = text;
  }

  public void appendTo(StringBuffer buff)
  {
    buff.append("      Comment, value: <" + text + ">");
  }

  public String getKey()
  {
    return null;
  }

  public String getValue(IProperties properties)
  {
    return text;
  }


}

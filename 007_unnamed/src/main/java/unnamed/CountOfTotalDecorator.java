/*
 * Wraps a counter, passing its value and total through unchanged, and renders them as one string
 * with a MessageFormat built at construction. getKey produces that text, and listener handling
 * comes from the wrapper base class.
 */
package unnamed;

import java.text.Format;
import java.text.MessageFormat;

public class CountOfTotalDecorator
  extends ListenableWrapper
  implements CountMeasurable, Formattable
{
  public CountOfTotalDecorator(CountMeasurable counter)
  {
    // With the default pattern, a total below 0 selects the choice "Unknown", so value 3 with
    // total -1 reads "3 of Unknown". A total of 0 or more prints the number, e.g. "3 of 10".
    this("{0,number} of {1,choice,-1#Unknown|0#{1,number}}", counter);
  }

  public CountOfTotalDecorator(String pattern, CountMeasurable counter)
  {
    this(pattern, null, null, counter);
  }

  public CountOfTotalDecorator(String pattern, Format valueFormat, Format totalFormat, CountMeasurable counter)
  {
    super(counter);
    this.format = new MessageFormat(pattern);
    // The value is argument 0 and the total argument 1 of the pattern; a null format keeps the
    // pattern's own.
    if (valueFormat != null) this.format.setFormatByArgumentIndex(0, valueFormat);
    if (totalFormat != null) this.format.setFormatByArgumentIndex(1, totalFormat);
  }

  public int getValue()
  {
    return getCounter().getValue();
  }

  public CountMeasurable getCounter()
  {
    return (CountMeasurable)getDelegate();
  }

  public String getKey()
  {
    StringBuffer buffer = new StringBuffer();
    // Argument 0 is the value and argument 1 is the total, both read fresh from the counter on
    // each call.
    return this.format.format(new Object[] { new Integer(getValue()), new Integer(getTotal()) }, buffer, null).toString();
  }

  public int getTotal()
  {
    return getCounter().getTotal();
  }

  public MessageFormat format;
}

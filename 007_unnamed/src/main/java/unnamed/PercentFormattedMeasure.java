package unnamed;

import java.text.Format;
import java.text.MessageFormat;

/**
 * Formats a Progress fraction as text, by default as a percentage.
 */
public class PercentFormattedMeasure
  extends ListenableWrapper
  implements Formattable, Progress
{
  public PercentFormattedMeasure(Progress progress)
  {
    // With this pattern, 0.25 formats as "25%".
    this("{0,number,percent}", progress);
  }

  public PercentFormattedMeasure(String pattern, Progress progress)
  {
    this(pattern, null, progress);
  }

  public PercentFormattedMeasure(String pattern, Format valueFormat, Progress progress)
  {
    super(progress);
    this.format = new MessageFormat(pattern);
    // Argument 1 is set only when the pattern has a second format element (formatValue supplies
    // only argument 0).
    if (this.format.getFormats().length > 1)
      this.format.setFormat(1, valueFormat);
  }

  public Progress getProgressDelegate()
  {
    return (Progress)getDelegate();
  }

  public double getProgress()
  {
    return getProgressDelegate().getProgress();
  }

  public String formatValue()
  {
    StringBuffer buffer = new StringBuffer();
    // The progress is argument 0.
    return this.format.format(new Object[] { new Double(getProgress()) }, buffer, null).toString();
  }

  /** The text shown: the formatted progress (same as formatValue). */
  public String getKey()
  {
    return formatValue();
  }

  public MessageFormat format;
}

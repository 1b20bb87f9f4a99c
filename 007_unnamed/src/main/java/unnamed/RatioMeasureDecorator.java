/*
 * Wraps a counter, reporting its value and total unchanged and their ratio as progress.
 */
package unnamed;

public class RatioMeasureDecorator
  extends ListenableWrapper
  implements Progress, CountMeasurable
{
  public RatioMeasureDecorator(CountMeasurable counter)
  {
    super(counter);
  }

  public int getValue()
  {
    return getCounter().getValue();
  }

  public double getProgress()
  {
    double d = 0.0D;
    // a total of -1 means unknown
    if ((getTotal() != 0) && (getTotal() != -1)) d = (double) getValue() / getTotal();
    return d;
  }

  public CountMeasurable getCounter()
  {
    return (CountMeasurable)getDelegate();
  }

  public int getTotal()
  {
    return getCounter().getTotal();
  }
}

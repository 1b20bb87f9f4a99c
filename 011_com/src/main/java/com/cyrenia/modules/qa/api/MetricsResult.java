package com.cyrenia.modules.qa.api;

/**
* Contains the result of a metrics calculation for a single model entity.
* The result can be represented as a simple value or as a fraction.
*<P>
*The calculcation of an aggregated result can be performed as follows (pseudo code):
*<pre>
*
*MetricsResult result = (MetricsResult) plugin.getResult(entity);
*if (result.isFraction()) {
*  totalDenominator   += result.getDenominator();
*  totalNumerator     += result.getNumerator();
*} else {
*  totalDenominator   +=  result.getDenominator();
*  totalValue         +=  result.getValue();
*}
.
.
*if (plugin.getFraction() == true) 
*  totalValue = (totalNominator / totalDenominator);
*
*</pre>
*/
public class MetricsResult {

  //----------------------------------------------------------------------------
  // Private Members
  //----------------------------------------------------------------------------

  /**
  * The denominator of a fractional result.
  */
  private int denominator       = 0;

  /**
  * The numerator of a fractional result.
  */
  private int numerator         = 0;

  /**
  * If the initial value is <code>true</code>, the <code>isVoid()</code>
  * methode returns <code>true</code>, otherwise <code>false</code>. 
  * The status <code>isVoid</code> is set to <code>false</code>, 
  * when the result of the calculation is set using the 
  * methods <code>setValue(result)</code> or 
  * <code>setValue(numerator, denominator)</code>.
  */
  private boolean isVoid        = true;


  //----------------------------------------------------------------------------
  // Public Interface
  //----------------------------------------------------------------------------

  /**
  * Adds value to the <code>numerator</code> variable if <code>denominator==0</code>.
  * If <code>denominator!=0</code> the method adds 
  * <code>value*denominator</code> to the <code>numerator</code> variable.
  * <P>
  * This method is useful for aggregations of fractional metric values.  
  */
  public void addValue(int value) {
    // For a fraction the value is scaled by the denominator so it counts as whole units. With
    // denominator 4, addValue(3) adds 12.
    if (denominator != 0)
      numerator += value * denominator;
    else
      numerator += value;

    this.isVoid = false;
  }

  /**
  * Returns the denominator, i.e. if the value is 0 the denominator is forced to be 1.
  */
  public int getDenominator() {
    // Returning 1 for plain values lets callers sum denominators and divide without a zero
    // divisor.
    return (denominator == 0) ? 1 : denominator;
  }

  /**
  * Returns the absolute numerator as an integer value.
  */
  public int getNumerator() {
    return numerator;
  }

  /**
  * Returns the value as an integer calculated from the fraction 
  * with rounding up the last digit.
  * For effectivity reasons, the multiplication <code>100*result.absNumerator</code>
  * might result in an integer overflow for bigger projects. 
  * If the modulo <code>absNumerator*100/denominator</code> is greater than 
  * and equal to half of the <code>denominator</code>, the result is 
  * incremented by 1.
  * <BR> If the <code>denominator</code> equals 0, the method returns the 
  * <code>numerator</code> value.
  */
  public int getValue() {
    // A denominator of 0 marks a plain value, which is returned unchanged.
    if(denominator == 0)
      return numerator;
    if(numerator == 0)
      return 0;
    // The result is a percentage rounded half up. 1/3 gives 33, and 2/3 gives 67 (200/3 = 66
    // remainder 2, and 2*2 >= 3). Numerators above Integer.MAX_VALUE/100 overflow.
    int product = 100 * numerator;
    int value = product / denominator;
    if((product % denominator) * 2 >= denominator)
      value++;

    return value;
  }

  /**
  * Returns <code>true</code>if the metrics result is calculated from fraction.
  */
  public boolean isFraction() {
    return denominator != 0;
  }

  /**
  * Returns  <code>true</code> if the metrics has no result.
  */
  public boolean isVoid() {
    return isVoid;
  }

  /**
  * Sets the result, <TT>absNumerator = result</TT> and the <TT>denominator = 0</TT>.
  */
  public void setValue(int result) {
    this.numerator    = result;
    this.denominator  = 0;
    this.isVoid       = false;
  }

  /**
  * Sets the <TT>absNumerator = absNumerator, denominator = denominator</TT>.
  */
  public void setValue(int absNumerator, int denominator) {
    // A denominator of 0 here makes the result a plain value rather than a fraction.
    this.numerator    = absNumerator;
    this.denominator  = denominator;
    this.isVoid       = false;
  }

  /**
  * Marks the value as void (no results).
  */
  public void setVoid(boolean isVoid) {
    this.isVoid = isVoid;
    // Voiding keeps the denominator, so a voided fraction stays a fraction with numerator 0.
    // setVoid(false) leaves the numerator unchanged.
    if (isVoid) numerator = 0;
  }

}

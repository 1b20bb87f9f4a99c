package com.klg.jclass.page;

/**
    A class representing a size unit.
    Used for framework default units and internal units. <br><br>

    The internal unit of this framework is inches.
**/
public final class JCUnit
{
    /** inches **/
    public final static JCUnit INCHES = new JCUnit("inches");
    /** centimeters **/
    public final static JCUnit CM = new JCUnit("centimetres");
    /** points **/
    public final static JCUnit POINTS = new JCUnit("points");

    /** Internal unit used by the framework (inches). **/
    public final static JCUnit INTERNAL = INCHES;

    private static JCUnit defaultUnit = INCHES;

    /** List of standard units **/
    public final static JCUnit UNITS[] = {INCHES, CM, POINTS};

    protected String name;

    /** Creates a new JCUnit. **/
    public JCUnit(String nm)
    {
	name = nm;
    }

    /** Tests if two doubles are equal within a level of precision. **/
    public static boolean areProbablyEqual(double d, double n)
    {
	double compVal = Math.abs(d - n);

	// Absolute tolerance of 1e-8 in whatever unit the caller uses, so 0.000000005 and 0 count as
	// equal. NaN on either side always gives false.
	if (compVal < 1.0e-8) return true;
	else return false;
    }

    /** Returns a Measure[] array corresponding to the unit and double[] array values. **/
    final static public Measure[] doublesToMeasures(JCUnit fromUnit, double values[])
    {
	// Empty input gives an empty array. Every entry gets the same unit.
	Measure result[] = new Measure[values.length];

	for(int i = 0; i < values.length; i++)
	{
	    result[i] = new Measure(fromUnit, values[i]);
	}

	return result;
    }

    /** Returns the specified quantity in another unit. **/
    final static public double getAs(JCUnit from, JCUnit to, double val)
    {
	double d = val;

	// Units are matched by reference, so only INCHES, CM and POINTS are recognised. A unit made
	// with the public constructor, even with the same name, throws IllegalArgumentException unless
	// from and to are the same object.
	if (from == to) d = val;                        // same...
	else if (from == CM)                            // from CM
		d = getAsCentimeters(to, val);
	else if (from == INCHES)                        // from INCHES
		d = getAsInches(to, val);
	else if (from == POINTS)                        // from POINTS
		d = getAsPoints(to, val);
	else
	    throw new IllegalArgumentException("Unrecognised Unit type");

	return d;
    }

    /** Returns the specified quantity in centimeters. **/
    final static public double getAsCentimeters(JCUnit from, double inValue)
    {
	double d = inValue;

	if (from == CM)         // from CM
	    ;                   // same...
	else if (from == INCHES)        // from INCHES
		d = 2.54 * inValue;
	else if (from == POINTS)        // from POINTS
		d = inValue/28.3465;
	else
	    throw new IllegalArgumentException("Unrecognised Unit type");

	return d;
    }

    /** Returns the specified quantity in inches. **/
    final static public double getAsInches(JCUnit from, double inValue)
    {
	return getIU(from, inValue);
    }

    /** Returns the specified quantity in points. **/
    final static public double getAsPoints(JCUnit from, double inValue)
    {
	double d = inValue;

	if (from == CM)				// from CM
	    d = 72 / 2.54 * inValue;
	else if (from == INCHES)	// from INCHES
	    d = 72 * inValue;
	else if (from == POINTS)	// from POINTS
	    ;						// same...
	else
	    throw new IllegalArgumentException("Unrecognised Unit type");

	return d;
    }

    /** Returns the default Unit object as set by setDefaultUnit(). **/
    final public static JCUnit getDefaultUnits()
    {
	return defaultUnit;
    }

    /** Returns the specified quantity in inches. **/
    final static public double getIU(JCUnit from, double infromUnitcm)
    {
	double d = infromUnitcm;

	// To the internal unit: 5.08 cm gives 2 inches, and 144 points gives 2 inches.
	if (from == CM)                 // from CM
		d = infromUnitcm/2.54;
	else if (from == INCHES)        // from INCHES
	{
	    ;					// same...
	}
	else if (from == POINTS)        // from POINTS
		d = infromUnitcm/72;
	else
	    throw new IllegalArgumentException("Unrecognised Unit type");

	return d;
    }
    
    public int hashCode() 
    {
        // Hash comes from the name alone. equals is not overridden, so units are still compared by
        // identity.
        return name.hashCode();
    }

    /** Sets the default Unit object. **/
    final public static void setDefaultUnit(JCUnit newDefaultUnit)
    {
	// Static and unsynchronised. It affects only objects built afterwards through the constructors
	// that take no unit. Null is stored as given.
	defaultUnit = newDefaultUnit;
    }

    public String toString()
    {
        return name;
    }

    /** A class that keeps a unit with a distance value. **/
    static public class Measure implements Cloneable
    {
	public JCUnit units;
	public double distance;

	public Measure()
	{
	    // Reads the default unit at construction time. A later setDefaultUnit does not change
	    // objects that already exist.
	    units = JCUnit.getDefaultUnits();
	}

	public Measure(double initVal)
	{
	    units = JCUnit.getDefaultUnits();
	    distance = initVal;
	}

	public Measure(JCUnit initUnit)
	{
	    units = initUnit;
	}

	public Measure(JCUnit initUnit, double initVal)
	{
	    units = initUnit;
	    distance = initVal;
	}

	/** Adds a Measure to self of the same type without creating a new object. **/
	public void add(Measure val)
	{
	    // The operand is converted into this measure's units, and this object's units never
	    // change. Throws IllegalArgumentException when the operand's unit is not one of the three
	    // constants.
	    distance += val.getAs(units);
	}

	public void assign(Measure m)
	{
	    units = m.units;
	    distance = m.distance;
	}

	public Object clone()
	{
	    // Shallow copy: the double fields are copied and the JCUnit reference is shared.
	    try	{ return super.clone(); }
	    catch( CloneNotSupportedException e){ return null; }    // should never get here
	}

	/** Divides self by a double. **/
	public void divide(double val)
	{
	    // Plain double division: dividing by zero yields infinity or NaN rather than an exception.
	    distance = distance / val;
	}

	/**
	 * Takes a Measure, so it overloads Object.equals. Collections that call equals(Object) use
	 * identity instead. The other value is converted into this measure's units before comparing.
	 */
	public boolean equals(Measure n)
	{
	    return areProbablyEqual(distance, n.getAs(units));
	}

	/**
	 * Converts this measure into the given unit. The same reference check as the static getAs
	 * applies to both units.
	 */
	public double getAs(JCUnit unit)
	{
	    double d = distance;

	    if (unit == units)  d = distance;
	    else if (unit == CM)        // to CM
		d = JCUnit.getAsCentimeters(units, distance);
	    else if (unit == INCHES)    // to INCHES
		d = JCUnit.getAsInches(units, distance);
	    else if (unit == POINTS)    // to POINTS
		d = JCUnit.getAsPoints(units, distance);
	    else
		throw new IllegalArgumentException("Unrecognised Unit type.");

	    return d;
	}

	public boolean greaterThan(Measure val2)
	{
	    boolean result;

	    // Values within the 1e-8 tolerance count as neither greater nor less, so greaterThan and
	    // lessThan can both be false.
	    if(areProbablyEqual(distance, val2.getAs(units)) )  result = false;

	    else
	    {
		if(distance > val2.getAs(units) ) result = true;
		else result = false;
	    }

	    return result;
	}

	public int hashCode()
	{
	    // very picky about differences; designed to create as many different
	    // values as possible
	    int whole = (int) distance;
	    // Folds six decimal places into the integer part before the unit's hash is added: 2.5
	    // gives 2 + 500000 = 500002, and -2.5 gives -500002.
	    whole += (int)((distance - whole) * 1.0e6);
	    whole += units.hashCode();
	    return whole;
	}

      /** Returns the object's distance in internal units (inches). **/
	public double internal()
	{
	    return getIU(units, distance);
	}

	public boolean isNegative()
	{
	    // A value within 1e-8 of zero is not negative, so isNegative and isZero are never both
	    // true.
	    if(areProbablyEqual(distance, 0) )  return false;
	    else return (distance < 0);
	}

	public boolean isZero()
	{
	    return areProbablyEqual(distance, 0);
	}

	public boolean lessThan(Measure val2)
	{
	    boolean result;

	    // Same tolerance rule as greaterThan.
	    if(areProbablyEqual(distance, val2.getAs(units) ) ) result = false;

	    else
	    {
		if(distance < val2.getAs(units) ) result = true;
		else result = false;
	    }

	    return result;
	}

	/** Multiplies self by a double. **/
	public void multiply(double val)
	{
	    distance = distance * val;
	}

	/** Subtracts a Measure from self of the same type without creating a new object. **/
	public void subtract(Measure val)
	{
	    distance -= val.getAs(units);
	}

	public String toString()
	{
	    StringBuffer sb = new StringBuffer();

	    sb.append(String.valueOf(distance));
	    sb.append(" ");
	    sb.append(units);

	    return sb.toString();
	}
    }

    /** A class that represents a point with a unit. **/
    static public class Point implements Cloneable
    {
	public JCUnit units;
	public double x;
	public double y;

	public Point()
	{
	  units = JCUnit.getDefaultUnits();
	}

	public Point(double initX, double initY)
	{
	  units = JCUnit.getDefaultUnits();
	  x = initX;
	  y = initY;
	}

	public Point(JCUnit initUnit)
	{
	  units = initUnit;
	}


	public Point(JCUnit initUnit, double initX, double initY)
	{
	  units = initUnit;
	  x = initX;
	  y = initY;
	}

	public void assign(Point p)
	{
	    units = p.units;
	    x = p.x;
	    y = p.y;
	}

	public Object clone()
	{
	    try	{ return super.clone(); }
	    catch( CloneNotSupportedException e){ return null; }    // should never get here
	}

	public boolean equals(Point p)
	{
	    // Exact == comparison without the tolerance Measure uses, so values that went through a
	    // unit conversion may compare unequal.
	    if (units == p.units)
		return (x == p.x && y == p.y);
	    else
		return (x == JCUnit.getAs(units, p.units, p.x) && y == JCUnit.getAs(units, p.units, p.y ) );

	}

	public Measure getX()
	{
	    return new Measure(units, x);
	}

	public Measure getY()
	{
	    return new Measure(units, y);
	}

	public void setX(Measure val)
	{
	    x = val.getAs(units);
	}

	public void setY(Measure val)
	{
	    y = val.getAs(units);
	}

	public String toString()
	{
	    StringBuffer sb = new StringBuffer();

	    sb.append("(");
	    sb.append(x);
	    sb.append(", ");
	    sb.append(y);
	    sb.append(") ");
	    sb.append(units);

	    return sb.toString();
	}

	public double xInt()                           {   return JCUnit.getIU(units, x);}

	public double yInt()                       {   return JCUnit.getIU(units, y);}

    }

    /** A class that represents a width and height with a unit. **/
    static public class Dimension implements Cloneable
    {
	public JCUnit units;
	public double width;
	public double height;

	public Dimension()
	{
	  units = JCUnit.getDefaultUnits();
	}

	public Dimension(double initWidth, double initHeight)
	{
	  units = JCUnit.getDefaultUnits();
	  width = initWidth;
	  height = initHeight;
	}

	public Dimension(JCUnit initUnit)
	{
	  units = initUnit;
	}


	public Dimension(JCUnit initUnit, double initWidth, double initHeight)
	{
	  units = initUnit;
	  width = initWidth;
	  height = initHeight;
	}

	public void assign(Dimension d)
	{
	    units = d.units;
	    width = d.width;
	    height = d.height;
	}

	public Object clone()
	{
	    try	{ return super.clone(); }
	    catch( CloneNotSupportedException e){ return null; }    // should never get here
	}

	public boolean equals(Dimension d)
	{
	    if (units == d.units)
		return (width == d.width && height == d.height);
	    else
		return (width == JCUnit.getAs(units, d.units, d.width) && height == JCUnit.getAs(units, d.units, d.height ) );

	}

	public Measure getHeight()
	{
	    return new Measure(units, height);
	}

	public Measure getWidth()
	{
	    return new Measure(units, width);
	}

	public double heightInt()                           {   return JCUnit.getIU(units, height);}

	public void setHeight(Measure val)
	{
	    height = val.getAs(units);
	}

	public void setWidth(Measure val)
	{
	    width = val.getAs(units);
	}


	public String toString()
	{
	    StringBuffer sb = new StringBuffer();

	    sb.append(width);
	    sb.append("x");
	    sb.append(height);
	    sb.append(" ");
	    sb.append(units);

	    return sb.toString();
	}

	public double widthInt()
	{   return JCUnit.getIU(units, width);}

    }

    /** A class that represents margin measures. **/
    static public class Margins implements Cloneable
    {
	public JCUnit units;
	public double top;
	public double bottom;
	public double left;
	public double right;

	public Margins()
	{
	  units = JCUnit.getDefaultUnits();
	}

	public Margins(double initTop, double initBottom, double initLeft, double initRight)
	{
	  units = JCUnit.getDefaultUnits();
	  top = initTop;
	  bottom = initBottom;
	  left = initLeft;
	  right = initRight;
	}

	public Margins(JCUnit initUnit)
	{
	  units = initUnit;
	}


	public Margins(JCUnit initUnit, double initTop, double initBottom, double initLeft, double initRight)
	{
	  units = initUnit;
	  top = initTop;
	  bottom = initBottom;
	  left = initLeft;
	  right = initRight;
	}

	public void assign(Margins m)
	{
	    units = m.units;
	    left = m.left;
	    right = m.right;
	    top = m.top;
	    bottom = m.bottom;
	}

	public Object clone()
	{
	    try	{ return super.clone(); }
	    catch( CloneNotSupportedException e){ return null; }    // should never get here
	}

	public boolean equals(Margins m)
	{
	  if (units == m.units)
	    return (left == m.left && right == m.right && top == m.top && bottom == m.bottom );
	  else
	    return (left == JCUnit.getAs(units, m.units, m.left) && right == JCUnit.getAs(units, m.units, m.right ) &&
		top == JCUnit.getAs(units, m.units, m.top) && bottom == JCUnit.getAs(units, m.units, m.bottom) );
	}

	public Measure getBottom()
	{
	    return new Measure(units, bottom);
	}

	public Measure getLeft()
	{
	    return new Measure(units, left);
	}

	public Measure getRight()
	{
	    return new Measure(units, right);
	}

	public Measure getTop()
	{
	    return new Measure(units, top);
	}

	public void setBottom(Measure val)
	{
	    bottom = val.getAs(units);
	}

	public void setLeft(Measure val)
	{
	    left = val.getAs(units);
	}

	public void setRight(Measure val)
	{
	    right = val.getAs(units);
	}

	public void setTop(Measure val)
	{
	    top = val.getAs(units);
	}


	public String toString()
	{
	    StringBuffer sb = new StringBuffer();

	    sb.append("(l, r, t, b) = (");
	    sb.append(left);
	    sb.append(", ");
	    sb.append(right);
	    sb.append(", ");
	    sb.append(top);
	    sb.append(", ");
	    sb.append(bottom);
	    sb.append(") ");
	    sb.append(units);

	    return sb.toString();
	}
    }
}

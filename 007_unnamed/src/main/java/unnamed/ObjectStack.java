package unnamed;

/**
 * Array-backed stack with no bounds checks: pop on an empty stack or an index of size or more
 * throws or returns stale data.
 */
public class ObjectStack {
   public static final int DEFAULT_CAPACITY = 40;//Initial capacity and growth step.

   public Object[] elements;//Array containing the elements of the stack.
   public int capacity;//Number of allocated slots.
   public int size;//Number of elements on the stack.

   //Creates the stack with the default capacity.
   public ObjectStack() {
      capacity = DEFAULT_CAPACITY;
      elements = new Object[capacity];
      size = 0;
   }

   //Creates the stack with the specified initial capacity.
   public ObjectStack(int theCapacity) {
      capacity = theCapacity;
      elements = new Object[capacity];
      size = 0;
   }

   //Pushes the specified element on the top of this stack.
   public Object push(Object element) {//push element on top
      elements[size++] = element;
      // Grows as soon as the array is full, so there is always a free slot before the next write.
      if (size >= capacity)
         grow();
      return element;
   }
   public void pushAll(Object[] array) {
      for (int i = 0; i < array.length; i++) {
         push(array[i]);
      }
   }
   public Object getElement(int index) {
      return (elements[index]);
   }
   public void copyTo(Object[] array) {
      System.arraycopy (elements, 0, array, 0, size);
   }
   public int getSize() {
      return size;
   }
   public boolean isEmpty() {
      return (size == 0);
   }
   public int count() {
      return size;
   }
   public Object pop() {
      return (elements[--size]);
   }
   public void add(Object element) {
      push(element);
   }
   public Object setElement(int index, Object element) {
      elements[index] = element; return element; 
   }
   public Object pushIfAbsent(Object element) {
      for (int i = 0; i < size ; i++) {
         // Compares by identity, not equals.
         if (elements[i] == element) { return element; }
      }
      return push(element);
   }
   public void grow() {// enlarge the array by DEFAULT_CAPACITY slots
      Object[] temp = new Object[capacity + DEFAULT_CAPACITY];
      System.arraycopy(elements, 0, temp, 0, capacity);
      elements = temp;
      capacity += DEFAULT_CAPACITY;
   }
   
   public void clear() {
     size = 0;
   }
   
   /**
    * Asking for more than the current capacity discards the old contents; in every case the first
    * slots are nulled, but size is not reset.
    */
   public void ensureCapacity(int capacity) {
     if (capacity > this.capacity) {
       elements = new Object[capacity];
       this.capacity = capacity;
     }
     for (int i = 0; i < capacity; i++)
        elements[i] = null;
   }
   
   public int getCount() {
     return size;
   }

}

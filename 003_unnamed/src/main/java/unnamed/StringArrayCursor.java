/*
 * Walks a String array by index. hasMore is true while the index lies within the array, current
 * reads that slot, and previous never moves the index below zero.
 */
package unnamed;

public class StringArrayCursor
  implements ItemCursor
{
  public String[] items;
  public int index = 0;

  public StringArrayCursor(String[] items)
  {
    this.items = items;
  }

  public String current() {
    return this.items[this.index];
  }

  public boolean hasMore() {
    return this.index < this.items.length;
  }

  public void next() {
    this.index += 1;
  }

  public void previous() {
    this.index -= 1;
    if (this.index < 0)
      this.index = 0;
  }
}

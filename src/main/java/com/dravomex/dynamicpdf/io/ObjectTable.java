/*
 * Keeps ObjectEntry items in an array indexed by object number and grown on demand. It counts one
 * past the highest number requested and hands DocumentLayout a copy sorted by isOrderedBefore.
 */
package com.dravomex.dynamicpdf.io;

public class ObjectTable
{
  private ObjectEntry[] objects;
  private int objectCount = 0;

  ObjectTable(int initialCapacity)
  {
    // Capacity is four times the hint plus 10, so a hint of 5 gives 30 slots.
    this.objects = new ObjectEntry[initialCapacity * 4 + 10];
  }

  int getObjectCount()
  {
    return this.objectCount;
  }

  public ObjectEntry getObject(int objectNumber)
  {
    return this.objects[objectNumber];
  }

  ObjectEntry getOrCreateObject(int number)
  {
    if (number >= this.objectCount)
      this.objectCount = (number + 1);
    if (number >= this.objects.length)
    {
      // The length doubles until the number fits: with 30 slots, number 100 gives 60 and then 120.
      // When ObjectEntry.strictMode is set, one doubling happens before the first test, so number
      // 40 gives 120 instead of 60.
      int newLength = this.objects.length * 2;
      int checkSize;
      if (ObjectEntry.strictMode)
        checkSize = 0;
      else
        checkSize = 1;
      while (true)
      {
        if (checkSize != 0)
        {
          if (number < newLength)
          {
            ObjectEntry[] grown = new ObjectEntry[newLength];
            System.arraycopy(this.objects, 0, grown, 0, this.objects.length);
            this.objects = grown;
            break;
          }
          checkSize = 0;
        }
        else
        {
          newLength *= 2;
          checkSize = 1;
        }
      }
    }
    if (this.objects[number] == null)
      this.objects[number] = new ObjectEntry(number);
    return this.objects[number];
  }

  DocumentLayout sortedView(PdfDocumentWriter writer)
  {
    // Only the first objectCount slots are copied; the stored array keeps its order.
    ObjectEntry[] sorted = new ObjectEntry[this.objectCount];
    System.arraycopy(this.objects, 0, sorted, 0, this.objectCount);
    quickSort(sorted, 0, this.objectCount - 1);
    return new DocumentLayout(writer, sorted);
  }

  /**
   * Quicksort with the middle element as pivot and two-index partitioning, recursing into each
   * side that still holds more than one element.
   */
  private void quickSort(ObjectEntry[] entries, int start, int end)
  {
    if (end <= start)
      return;
    int j = start;
    int k = end;
    ObjectEntry pivot = entries[((start + end) / 2)];
    while (j <= k)
    {
      while ((entries[j].isOrderedBefore(pivot)) && (j < end))
        j++;
      while ((pivot.isOrderedBefore(entries[k])) && 
        (k > start))
        k--;
      if (j <= k)
      {
        ObjectEntry swap = entries[j];
        entries[j] = entries[k];
        entries[k] = swap;
        j++;
        k--;
      }
    }
    if (start < k)
      quickSort(entries, start, k);
    if (j < end)
      quickSort(entries, j, end);
  }
}

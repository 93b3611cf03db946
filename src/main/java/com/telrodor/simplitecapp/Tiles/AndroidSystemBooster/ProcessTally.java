/*
 * Mutable holder pairing a label with a count and an integer category. The no-argument constructor
 * leaves category 0, an empty label and count 0, and the two-argument constructor leaves category
 * 0.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

public class ProcessTally {
  private int category = 0;
  private String label = "";
  private int count = 0;

  public ProcessTally() {}
  public ProcessTally(String theLabel, int size) {
    label = theLabel;
    count = size;
  }

  public int getCategory() { return category; }
  public void setCategory(int cat) { category = cat; }
  public String getLabel() { return label; }
  public void setLabel(String text) { label = text; }
  public int getCount() { return count; }
  public void setCount(int num) { count = num; }
}

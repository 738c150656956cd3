package it;

public class Counter {
  private int count;

  public int next() {
    return ++count;
  }

  public int reset() {
    count = 0;
    return count;
  }
}

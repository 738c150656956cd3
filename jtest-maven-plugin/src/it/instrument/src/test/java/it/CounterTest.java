package it;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CounterTest {
  abstract static class Shape { abstract int area(); }
  static class Square extends Shape { int area() { return 4; } }
  static class Rect extends Shape { int area() { return 6; } }

  @Test
  public void countsUp() {
    assertEquals(1, new Counter().next());
  }

  // the frames of this method merge Square and Rect into Shape
  @Test
  public void picksSquare() {
    boolean small = System.nanoTime() > 0;
    Shape s = small ? new Square() : new Rect();
    assertEquals(4, s.area());
  }
}

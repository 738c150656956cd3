package it;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CounterTest {
  @Test
  public void countsUp() {
    assertEquals(1, new Counter().next());
  }
}

/*
 * Checks Cart totals for two pens at 150 and one book at 1000, with and without a discount.
 */
package com.example.shop;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class CartTest {
  private Cart cart;

  @Before
  public void setUp() {
    cart = new Cart();
    cart.add("pen", 150, 2);
    cart.add("book", 1000, 1);
  }

  @Test
  public void totalWithoutDiscount() {
    assertEquals(1300, cart.total(null));
  }

  @Test
  public void totalWithPercentDiscount() {
    // 1300 less 10% gives 1170.
    assertEquals(1170, cart.total(new PercentDiscount(10)));
  }
}

/*
 * Collects items priced in whole cents and sums price times quantity for each; total passes that
 * sum to a Discount when one is given.
 */
package com.example.shop;

import java.util.ArrayList;
import java.util.List;

public class Cart {
  private final List<Item> items = new ArrayList<>();

  public void add(String name, long cents, int quantity) {
    items.add(new Item(name, cents, quantity));
  }

  public long total(Discount discount) {
    long sum = 0;
    for (Item item : items) {
      sum += item.cost();
    }
    // A null discount returns the plain sum unchanged.
    return discount == null ? sum : discount.apply(sum);
  }

  class Item {
    final String name;
    final long cents;
    final int quantity;

    Item(String name, long cents, int quantity) {
      this.name = name;
      this.cents = cents;
      this.quantity = quantity;
    }

    long cost() {
      return cents * quantity;
    }
  }
}

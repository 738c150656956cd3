/*
 * Maps an amount in cents to the amount after a reduction.
 */
package com.example.shop;

public interface Discount {
  long apply(long cents);
}

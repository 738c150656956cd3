/*
 * Cuts a whole percent off an amount in cents.
 */
package com.example.shop;

public class PercentDiscount implements Discount {
  private final int percent;

  public PercentDiscount(int percent) {
    this.percent = percent;
  }

  @Override
  public long apply(long cents) {
    if (percent <= 0) {
      return cents;
    }
    // 10% of 1300 is 130, leaving 1170; integer division rounds the cut toward zero.
    return cents - cents * percent / 100;
  }
}

/*
 * Subclass of Line, checking that inherited fields come before discount.
 */
package be.ixroria.ws.util.java2php.sample;

public class DiscountLine extends Line {
    public double discount;
}

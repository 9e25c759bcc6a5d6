/*
 * Shared by both services; sku is optional, price is required.
 */
package be.ixroria.ws.util.java2php.sample;

public class Line {
    public String sku;
    public double price;
}

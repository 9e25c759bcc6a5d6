/*
 * Enumeration that becomes a PHP interface of string constants.
 */
package be.ixroria.ws.util.java2php.sample;

public enum Status {
    OPEN, CLOSED
}

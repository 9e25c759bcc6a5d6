/*
 * Return type of placeOrder, mixing primitives, a Line list, an enumeration and other-namespace
 * notes.
 */
package be.ixroria.ws.util.java2php.sample;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class Order {
    public String id;
    public int qty;
    public List<Line> lines;
    public Status status;
    @XmlElement(namespace = "urn:other")
    public List<Note> notes;
}

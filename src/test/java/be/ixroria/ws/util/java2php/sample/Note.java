/*
 * Type placed in namespace urn:other, outside the services' target namespace.
 */
package be.ixroria.ws.util.java2php.sample;

import javax.xml.bind.annotation.XmlType;

@XmlType(namespace = "urn:other")
public class Note {
    public String text;
}

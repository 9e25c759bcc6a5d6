package be.ixroria.ws.util.java2php.sample;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Used by no operation: only JaxbUtils.findExtraClasses brings it into the schema.
 */
@XmlRootElement
public class Invoice {
    public String number;
}

/*
 * SOAP 1.2 sample service in the same target namespace, sharing Line with OrderService in combined
 * output.
 */
package be.ixroria.ws.util.java2php.sample;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.ws.BindingType;
import javax.xml.ws.soap.SOAPBinding;

@WebService(targetNamespace = "http://example.org/orders")
@BindingType(SOAPBinding.SOAP12HTTP_BINDING)
public class StockService {

    public int stock(@WebParam(name = "line") Line line) {
        return 0;
    }
}

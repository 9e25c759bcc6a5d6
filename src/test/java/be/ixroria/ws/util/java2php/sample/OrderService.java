/*
 * SOAP 1.1 sample service whose three operations cover primitive, list, enumeration and complex
 * arguments; they are declared out of name order so the test can check the sorting.
 */
package be.ixroria.ws.util.java2php.sample;

import java.util.List;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService(targetNamespace = "http://example.org/orders")
public class OrderService {

    public Order placeOrder(@WebParam(name = "customer") String customer, @WebParam(name = "lines") List<Line> lines, @WebParam(name = "status") Status status) {
        return new Order();
    }

    public int count() {
        return 0;
    }

    public DiscountLine discount(@WebParam(name = "line") Line line) {
        return new DiscountLine();
    }
}

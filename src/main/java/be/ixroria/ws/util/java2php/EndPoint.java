/*
 * Holds one service class's generated PHP services and schema types. Each list is passed through
 * Utils.sort with the matching comparator once, in the constructor, so writers read them in a
 * settled order.
 */
package be.ixroria.ws.util.java2php;

import be.ixroria.ws.util.java2php.php.PhpService;
import be.ixroria.ws.util.java2php.php.PhpType;

import java.util.List;

public class EndPoint {

    private final List<PhpService> services;
    private final List<PhpType> types;

    public EndPoint(List<PhpService> services, List<PhpType> types) {
        this.services = Utils.sort(services, Utils.SERVICE_COMPARATOR);
        this.types = Utils.sort(types, Utils.PHP_TYPE_COMPARATOR);
    }

    public List<PhpService> getServices() {
        return services;
    }

    public List<PhpType> getTypes() {
        return types;
    }

}

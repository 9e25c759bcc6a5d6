package be.ixroria.ws.util.java2php;

import be.ixroria.ws.util.java2php.php.PhpService;
import be.ixroria.ws.util.java2php.php.PhpType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Orders services and types by PHP namespace, then name.
 */
public class Utils {

    public static final Comparator<PhpService> SERVICE_COMPARATOR =
            Comparator.comparing(PhpService::getNamespace).thenComparing(PhpService::getName);

    public static final Comparator<PhpType> PHP_TYPE_COMPARATOR =
            Comparator.comparing(PhpType::getNamespace).thenComparing(PhpType::getName);

    private Utils() {}

    /**
     * Returns a sorted copy; the given list is left as it is.
     */
    public static <T> List<T> sort(List<T> list, Comparator<? super T> comparator) {
        List<T> sorted = new ArrayList<>(list);
        sorted.sort(comparator);
        return sorted;
    }
}

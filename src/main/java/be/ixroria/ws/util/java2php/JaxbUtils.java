/*
 * Collects the JAXB root-element classes found under a service class's package name, as an array
 * that the data binding takes as extra classes.
 */
package be.ixroria.ws.util.java2php;

import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.reflections.Reflections;

public class JaxbUtils {
    public static final String PROP_EXTRA_CLASSES = "jaxb.additionalContextClasses";

    private JaxbUtils() {}

    public static Class<?>[] findExtraClasses(Class<?> type) {
        String prefix = type.getPackage().getName();
        Reflections reflections = new Reflections(prefix);
        final Set<Class<?>> extraClasses = reflections.getTypesAnnotatedWith(XmlRootElement.class);
        return extraClasses.toArray(new Class[extraClasses.size()]);
    }
}

package be.ixroria.ws.util.java2php;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.cxf.endpoint.Endpoint;
import org.apache.cxf.service.model.SchemaInfo;
import org.apache.cxf.service.model.ServiceInfo;
import org.apache.ws.commons.schema.utils.NamespacePrefixList;

/**
 * Keeps a namespace-URI-to-prefix map per service and derives PHP namespaces and class names from
 * qualified names.
 */
public class NameManager {

    private Map<String, String> nsPrefixMap;

    /**
     * Default Constructor shall use this method to create a new NameManager
     *
     * @param service the service info
     * @param endpoint the endpoint info
     * @return new NameManager instance
     */
    public static NameManager newNameManager(ServiceInfo service, Endpoint endpoint) {
        NameManager nameManager = new NameManager();
        nameManager.initialize(service);
        return nameManager;
    }

    /**
     * Main init, creates the prefix map: namespace=>prefix.
     */
    private void initialize(ServiceInfo service) {
        nsPrefixMap = new HashMap<>();

        Set<String> poorPrefixURIs = new HashSet<>();
        for (SchemaInfo schemaInfo : service.getSchemas()) {
            NamespacePrefixList schemaPrefixList = schemaInfo.getSchema().getNamespaceContext();
            for (String declaredPrefix : schemaPrefixList.getDeclaredPrefixes()) {
                String uri = schemaPrefixList.getNamespaceURI(declaredPrefix);
                // The first prefix declared for a URI wins; later schemas cannot replace it.
                if (nsPrefixMap.containsKey(uri)) {
                    continue;
                }
                // ugly prefixes could be valid prefixes ns1, ns2 etc.
                // hence ignoring numbered prefixes and waiting for any more to come along
                if (declaredPrefix.startsWith("ns") || "tns".equals(declaredPrefix)) {
                    poorPrefixURIs.add(uri);
                } else {
                    // Readable prefixes are uppercased, e.g. "foo" becomes "FOO".
                    nsPrefixMap.put(uri, declaredPrefix.toUpperCase());
                }
            }
        }

        // Runs after all schemas are read, giving each poor-prefix URI that got no readable prefix
        // a prefix derived from the URI itself.
        for (String uri : poorPrefixURIs) {
            if (!nsPrefixMap.containsKey(uri)) {
                defineFallbackPrefix(uri);
            }
        }

    }

    /**
     * Replacer function for SOAP 1.1 http urn and URIs that have dangling colons.
     */
    protected String transformURI(String uri) {
        return uri.replaceAll("http:/*", "").replace("urn:", "").replaceAll("[\\.:/-]", "\\\\");
    }

    /**
     * Derives a prefix from the namespace URI itself and registers it.
     *
     * @param uri when defining the prefix
     * @return the prefix
     */
    private String defineFallbackPrefix(String uri) {
        String prefix = transformURI(uri);
        nsPrefixMap.put(uri, prefix);
        return prefix;
    }

    /**
     * An unseen namespace gets a fallback prefix, registered on first use.
     */
    public String getPhpNamespace(QName qname) {
        String nsprefix = nsPrefixMap.get(qname.getNamespaceURI());
        if (nsprefix == null) {
            nsprefix = defineFallbackPrefix(qname.getNamespaceURI());
        }
        // Segments are reversed: "example\org\my\api" becomes "api\my\org\example"; a
        // single-segment prefix like "FOO" stays as is.
        String[] separated = nsprefix.split("\\\\");
        CollectionUtils.reverseArray(separated);
        return StringUtils.join(separated, "\\");
    }

    /**
     * Only the first letter is uppercased; the rest of the local name is kept.
     */
    public String getPhpClassName(QName qname) {
        return StringUtils.capitalize(qname.getLocalPart());
    }

    public String getPhpName(QName qname) {
        return qname.getLocalPart();
    }

    /**
     * The leading backslash makes the name fully qualified in PHP, e.g.
     * "\api\my\org\example\Order".
     */
    public String getAbsolutePhpClassName(QName qName) {
        return "\\" + getPhpNamespace(qName) + "\\" + getPhpClassName(qName);
    }

}

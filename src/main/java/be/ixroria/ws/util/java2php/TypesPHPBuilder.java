/*
 * Reads XML Schema types and produces PHP type models. gatherTypes maps each top-level complex
 * type to a PhpClass with one property per element, and each simple type with enumeration facets
 * to a PhpEnum; other simple types are skipped. The package-private helpers getElements,
 * getElementType, getElementQName and getTypeHint are also used by ServicePHPBuilder for operation
 * arguments and return hints, so changing them alters both type classes and service signatures.
 * PHP names come from NameManager, and lookups go through the shared SchemaCollection.
 */
package be.ixroria.ws.util.java2php;

import be.ixroria.ws.util.java2php.php.PhpClass;
import be.ixroria.ws.util.java2php.php.PhpEnum;
import be.ixroria.ws.util.java2php.php.PhpProperty;
import be.ixroria.ws.util.java2php.php.PhpType;
import be.ixroria.ws.util.java2php.php.TypeHint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.apache.cxf.common.xmlschema.SchemaCollection;
import org.apache.cxf.javascript.JavascriptUtils;
import org.apache.cxf.javascript.NamespacePrefixAccumulator;
import org.apache.cxf.javascript.ParticleInfo;
import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaComplexType;
import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaEnumerationFacet;
import org.apache.ws.commons.schema.XmlSchemaFacet;
import org.apache.ws.commons.schema.XmlSchemaObject;
import org.apache.ws.commons.schema.XmlSchemaSimpleType;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeRestriction;
import org.apache.ws.commons.schema.XmlSchemaType;

/**
 * Turns the named top-level types of a schema into PHP classes (complex types) and interfaces
 * (enumerations).
 */
public class TypesPHPBuilder {

    private final SchemaCollection schemaCollection;
    private final NamespacePrefixAccumulator prefixAccumulator;
    private final NameManager nameManager;

    public TypesPHPBuilder(SchemaCollection schemaCollection, NamespacePrefixAccumulator prefixAccumulator, NameManager nameManager) {
        this.schemaCollection = schemaCollection;
        this.prefixAccumulator = prefixAccumulator;
        this.nameManager = nameManager;
    }

    public List<PhpType> gatherTypes(XmlSchema schema) {
        List<PhpType> types = new ArrayList<>();
        // Output follows the order of the schema's type map; no sorting happens here.
        for (XmlSchemaType type : schema.getSchemaTypes().values()) {
            QName qName = type.getQName();
            String namespace = nameManager.getPhpNamespace(qName);
            String name = nameManager.getPhpClassName(qName);
            if (type instanceof XmlSchemaComplexType) {
                types.add(new PhpClass(qName, namespace, name, getProperties((XmlSchemaComplexType) type)));
            } else if (type instanceof XmlSchemaSimpleType) {
                List<String> values = getEnumerationValues((XmlSchemaSimpleType) type);
                // A simple type without enumeration facets, such as a restricted string, produces
                // nothing.
                if (!values.isEmpty())
                    types.add(new PhpEnum(qName, namespace, name, values));
            }
        }
        return types;
    }

    private List<PhpProperty> getProperties(XmlSchemaComplexType type) {
        // Namespace of the owning type, compared below with each element's namespace.
        String targetNamespace = type.getQName().getNamespaceURI();
        List<PhpProperty> properties = new ArrayList<>();
        for (XmlSchemaElement element : getElements(type)) {
            XmlSchemaType elementType = getElementType(type, element);
            // maxOccurs above 1 marks a list; e.g. Order.lines becomes an array hint with initial
            // value array().
            boolean array = element.getMaxOccurs() > 1;
            TypeHint typeHint = getTypeHint(elementType, array);
            QName elementQName = getElementQName(element);
            String name = nameManager.getPhpName(elementQName);
            List<String> comments = Collections.singletonList(" " + elementType.getQName());
            // minOccurs above 0 makes the property required; in the test, Line's price (a double)
            // is required and sku is not, giving __construct($price).
            boolean required = element.getMinOccurs() > 0;
            // Arrays start as array() and other properties as null. When the condition below
            // holds, as for Order.notes, a repeated ref to a urn:other element inside the orders
            // namespace, the property also carries urn:other.
            String initialValue = array ? "array()" : "null";
            // Only a repeated reference to another namespace's element is wrapped in SoapVars.
            if (array && element.isRef() && !targetNamespace.equals(elementQName.getNamespaceURI()))
                properties.add(new PhpProperty(name, typeHint, initialValue, comments, required, elementQName.getNamespaceURI()));
            else
                properties.add(new PhpProperty(name, typeHint, initialValue, comments, required));
        }
        return properties;
    }

    /**
     * The elements of a complex type, those of its base type first; wildcards are left out.
     */
    List<XmlSchemaElement> getElements(XmlSchemaComplexType type) {
        List<XmlSchemaElement> elements = new ArrayList<>();
        // e.g. DiscountLine yields sku and price from Line, then discount, which is the order the
        // test checks.
        for (XmlSchemaObject item : JavascriptUtils.getContentElements(type, schemaCollection)) {
            if (item instanceof XmlSchemaElement)
                elements.add((XmlSchemaElement) item);
        }
        return elements;
    }

    /**
     * The schema type of an element of the given complex type, following a ref to its global
     * element.
     */
    XmlSchemaType getElementType(XmlSchemaComplexType type, XmlSchemaElement element) {
        // Passes the owning type's parent schema and QName as the context for the lookup.
        return ParticleInfo.forLocalItem(element, type.getParent(), schemaCollection, prefixAccumulator, type.getQName()).getType();
    }

    QName getElementQName(XmlSchemaElement element) {
        // A ref takes the referenced global element's QName, whose namespace can differ from the
        // owner's; a local element uses its wire name.
        return element.isRef() ? element.getRef().getTargetQName() : element.getWireName();
    }

    /**
     * A named complex type gives its PHP class; a simple or built-in type gives a primitive hint.
     */
    TypeHint getTypeHint(XmlSchemaType type, boolean array) {
        // Built-in XML Schema types, anonymous complex types and all simple types, enumerations
        // included, get a hint with no name, which prints as mixed; this is why $status has no
        // signature hint.
        if (type instanceof XmlSchemaComplexType && type.getQName() != null
                && !XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(type.getQName().getNamespaceURI()))
            return new TypeHint(array, nameManager.getAbsolutePhpClassName(type.getQName()));
        return new TypeHint(array);
    }

    private List<String> getEnumerationValues(XmlSchemaSimpleType type) {
        List<String> values = new ArrayList<>();
        // Only restrictions are searched, so lists and unions give an empty result. Values are
        // copied in the order getFacets returns them, e.g. Status gives OPEN then CLOSED.
        if (type.getContent() instanceof XmlSchemaSimpleTypeRestriction) {
            for (XmlSchemaFacet facet : ((XmlSchemaSimpleTypeRestriction) type.getContent()).getFacets()) {
                if (facet instanceof XmlSchemaEnumerationFacet)
                    values.add(facet.getValue().toString());
            }
        }
        return values;
    }
}

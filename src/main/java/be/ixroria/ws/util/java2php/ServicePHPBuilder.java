/*
 * Builds a PhpService for each visited service and adds one Operation per wrapped operation.
 * Argument and return type hints are worked out through a TypesPHPBuilder over the service's
 * schema collection. begin(ServiceInfo) must run before any begin(OperationInfo), because
 * operations are added to the service it last created. Every service built is collected in the
 * list that getServices returns.
 */
package be.ixroria.ws.util.java2php;

import be.ixroria.ws.util.java2php.php.Argument;
import be.ixroria.ws.util.java2php.php.Operation;
import be.ixroria.ws.util.java2php.php.PhpService;
import be.ixroria.ws.util.java2php.php.TypeHint;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.cxf.javascript.NamespacePrefixAccumulator;
import org.apache.cxf.service.ServiceModelVisitor;
import org.apache.cxf.service.model.MessageInfo;
import org.apache.cxf.service.model.OperationInfo;
import org.apache.cxf.service.model.ServiceInfo;
import org.apache.ws.commons.schema.XmlSchemaComplexType;
import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaType;

/**
 * Walks the service model into one PhpService, an Operation per operation of its interface.
 */
public class ServicePHPBuilder extends ServiceModelVisitor {

    private final NameManager nameManager;
    private final TypesPHPBuilder typesBuilder;
    /**
     * services keeps every PhpService created; service is the current one that operations are
     * added to.
     */
    private final List<PhpService> services = new ArrayList<>();
    private PhpService service;

    public ServicePHPBuilder(ServiceInfo serviceInfo, NamespacePrefixAccumulator prefixAccumulator, NameManager nameManager) {
        super(serviceInfo);
        this.nameManager = nameManager;
        this.typesBuilder = new TypesPHPBuilder(serviceInfo.getXmlSchemaCollection(), prefixAccumulator, nameManager);
    }

    @Override
    public void begin(ServiceInfo serviceInfo) {
        QName qName = serviceInfo.getName();
        service = new PhpService(qName, nameManager.getPhpNamespace(qName), nameManager.getPhpClassName(qName));
        services.add(service);
    }

    /**
     * The arguments are the children of the input wrapper element; the return is the output
     * element's type. The walk visits each unwrapped operation too; it is passed over.
     */
    @Override
    public void begin(OperationInfo operationInfo) {
        if (operationInfo.isUnwrapped())
            return;
        List<Argument> arguments = new ArrayList<>();
        // A missing input, or one whose element type is not complex, leaves the argument list
        // empty; e.g. count() gets no parameters.
        XmlSchemaType input = getElementType(operationInfo.getInput());
        if (input instanceof XmlSchemaComplexType) {
            XmlSchemaComplexType wrapper = (XmlSchemaComplexType) input;
            for (XmlSchemaElement element : typesBuilder.getElements(wrapper)) {
                // maxOccurs above 1 marks a repeated element, so a List<Line> parameter becomes an
                // array hint.
                TypeHint typeHint = typesBuilder.getTypeHint(typesBuilder.getElementType(wrapper, element), element.getMaxOccurs() > 1);
                arguments.add(new Argument(typeHint, typesBuilder.getElementQName(element).getLocalPart()));
            }
        }
        XmlSchemaType output = getElementType(operationInfo.getOutput());
        // With no output element, the return hint is a non-array primitive, which prints as mixed.
        TypeHint typeHint = output == null ? new TypeHint(false) : typesBuilder.getTypeHint(output, false);
        service.addOperation(new Operation(operationInfo.getName().getLocalPart(), typeHint, arguments));
    }

    private XmlSchemaType getElementType(MessageInfo message) {
        // Gives null for an absent message or one with no parts; only the first part is read, and
        // its element names the wrapper.
        if (message == null || message.getMessagePartsNumber() == 0)
            return null;
        QName elementQName = message.getFirstMessagePart().getElementQName();
        return serviceInfo.getXmlSchemaCollection().getElementByQName(elementQName).getSchemaType();
    }

    public List<PhpService> getServices() {
        return services;
    }
}

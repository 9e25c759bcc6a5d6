/*
 * Turns a list of JAX-WS service classes into a single PHP source file. generate loads each class
 * by name and calls createEndpoint, which builds a CXF ServiceInfo through getServiceBuilder and
 * turns its schemas and operations into an EndPoint. All endpoints then go through one Php and
 * PhpWriter pair: first a SOAP client class for each service, then the union of all schema types,
 * grouped by namespace.
 */
package be.ixroria.ws.util.java2php;

import be.ixroria.ws.util.java2php.php.PhpType;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.ws.BindingType;

import org.apache.cxf.Bus;
import org.apache.cxf.BusFactory;
import org.apache.cxf.jaxb.JAXBDataBinding;
import org.apache.cxf.javascript.NamespacePrefixAccumulator;
import org.apache.cxf.jaxws.JaxwsServiceBuilder;
import org.apache.cxf.service.ServiceBuilder;
import org.apache.cxf.service.model.SchemaInfo;
import org.apache.cxf.service.model.ServiceInfo;
import org.apache.cxf.tools.common.ToolException;
import org.apache.cxf.tools.util.AnnotationUtil;

public class JavaToPHP {

    private static final Charset UTF8 = Charset.forName("utf-8");

    public void generate(File target, List<String> serviceClasses) throws ToolException, IOException {
        List<EndPoint> endPoints = new ArrayList<EndPoint>();
        for (String serviceClass : serviceClasses)
            endPoints.add(createEndpoint(AnnotationUtil.loadClass(serviceClass, Thread.currentThread().getContextClassLoader())));

        // The buffered writer wraps the stream opened here, so try-with-resources closes the file
        // even if writing throws. The explicit close at the end is what flushes the buffered text.
        try (FileOutputStream fileOutputStream = new FileOutputStream(target)) {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fileOutputStream, UTF8));
            writer.append("<?php\n");
            writer.append("//\n");
            writer.append("// This file is generated - do not modify\n");
            writer.append("//\n");

            Php php = new Php(writer);
            PhpWriter phpWriter = new PhpWriter();
            for (EndPoint endPoint : endPoints) {
                phpWriter.write(php, endPoint);
            }

            // Merging into a set means a type shared by several endpoints is written once, by
            // PhpType equality. The set's iteration order does not matter, because PhpWriter
            // re-sorts the types by namespace and name.
            Set<PhpType> allTypes = new HashSet<>();
            for (EndPoint endPoint : endPoints)
                allTypes.addAll(endPoint.getTypes());
            phpWriter.write(php, allTypes);

            writer.append("\n?>");
            writer.close();
        }
    }

    private EndPoint createEndpoint(Class<?> clz) {
        ServiceBuilder builder = getServiceBuilder(clz);

        ServiceInfo serviceInfo = builder.createService();
        // NameManager does not use the endpoint argument, so null is passed.
        NameManager nameManager = NameManager.newNameManager(serviceInfo, null);
        // One prefix accumulator and one name manager are handed to both the type builder and the
        // service builder, so both derive the same PHP names for a given schema name.
        NamespacePrefixAccumulator prefixManager = new NamespacePrefixAccumulator(serviceInfo.getXmlSchemaCollection());

        TypesPHPBuilder typesBuilder =
                new TypesPHPBuilder(serviceInfo.getXmlSchemaCollection(),
                        prefixManager,
                        nameManager
                );
        List<PhpType> phpTypes = new ArrayList<>();
        // Types from every schema of the service go into one list, which EndPoint sorts.
        for (SchemaInfo schema : serviceInfo.getSchemas()) {
            phpTypes.addAll(typesBuilder.gatherTypes(schema.getSchema()));
        }

        ServicePHPBuilder serviceBuilder = new ServicePHPBuilder(serviceInfo, prefixManager, nameManager);
        serviceBuilder.walk();
        return new EndPoint(serviceBuilder.getServices(), phpTypes);
    }

    public ServiceBuilder getServiceBuilder(Class<?> clazz) throws ToolException {
        JaxwsServiceBuilder builder = new JaxwsServiceBuilder();

        JAXBDataBinding dataBinding = new JAXBDataBinding();
        // Every class carrying @XmlRootElement whose package name starts with the service class's
        // package name is added to the JAXB binding. Such classes then get schema types even when
        // no operation refers to them.
        dataBinding.setExtraClass(JaxbUtils.findExtraClasses(clazz));
        builder.setDataBinding(dataBinding);
        builder.setServiceClass(clazz);
        // Validation runs on the service class and data binding before the transport, bus and
        // binding are set.
        builder.validate();

        // The same SOAP WSDL namespace is used as both the transport id and the binding id.
        String soapNS = getSoapNS(clazz);
        builder.setTransportId(soapNS);
        builder.setBus(getBus());
        builder.setBindingId(soapNS);
        return builder;
    }

    protected String getSoapNS(Class<?> clazz) {
        BindingType bType = clazz.getAnnotation(BindingType.class);
        if (bType != null) {
            // Only a @BindingType naming the SOAP 1.2 HTTP binding selects the SOAP 1.2 WSDL
            // namespace. No annotation, or any other value, falls through to SOAP 1.1.
            if ("http://www.w3.org/2003/05/soap/bindings/HTTP/".equals(bType.value())) {
                return "http://schemas.xmlsoap.org/wsdl/soap12/";
            }
        }
        return "http://schemas.xmlsoap.org/wsdl/soap/";
    }

    public Bus getBus() {
        // This is the bus bound to the calling thread, so every builder created on the same thread
        // shares it.
        return BusFactory.getThreadDefaultBus();
    }
}

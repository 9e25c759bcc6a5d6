/*
 * Emits PHP source through a Php code builder. For each endpoint, the first write produces one
 * SOAP client class per service, with a classmap built from that endpoint's types. The second
 * write takes the merged set of types, groups them by namespace, and emits a data class or a
 * constant interface for each one. JavaToPHP calls all client writes first and the type write
 * last, so every type appears once even when several services share it.
 */
package be.ixroria.ws.util.java2php;

import be.ixroria.ws.util.java2php.php.Argument;
import be.ixroria.ws.util.java2php.php.Operation;
import be.ixroria.ws.util.java2php.php.PhpClass;
import be.ixroria.ws.util.java2php.php.PhpEnum;
import be.ixroria.ws.util.java2php.php.PhpProperty;
import be.ixroria.ws.util.java2php.php.PhpService;
import be.ixroria.ws.util.java2php.php.PhpType;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhpWriter {

    public void write(Php php, EndPoint endPoint) throws IOException {
        for (PhpService service : endPoint.getServices()) {
            writeService(php, service, endPoint.getTypes());
        }
    }

    /**
     * Only this endpoint's types feed the classmap, so a client maps only the classes from its own
     * schemas.
     */
    private void writeService(Php php, PhpService service, List<PhpType> phpTypes) throws IOException {
        php.appendLine("");
        php.appendLine("");
        php.appendLine("// Service: " + service.getQName());
        php.startNamespace(service.getNamespace());
        php.startClass(service.getName());
        php.appendLine("");
        // The SoapClient instance lives in this field, which starts as null and is set by the
        // generated constructor.
        php.appendField("client", "null");
        php.appendLine("");
        // config
        php.startFunction("__construct", Arrays.asList(new Argument("url"), new Argument("extraConfig")));
        {
            // build the class map
            php.appendLine("$this->client = new \\SoapClient($url, array_merge(array(");
            php.appendLine("'style' => SOAP_DOCUMENT,");
            php.appendLine("'features' => SOAP_SINGLE_ELEMENT_ARRAYS,");
            php.appendLine("'compression' => SOAP_COMPRESSION_ACCEPT | SOAP_COMPRESSION_GZIP,");
            php.appendLine("'exceptions' => TRUE,");

            // The classmap tells SoapClient which PHP class to build for each schema type name
            // when it decodes a response.
            php.appendLine("'classmap' => array(");
            php.indentMore();
            writeClassMap(php, phpTypes);
            php.indentLess();
            php.appendLine("),");

            php.appendLine("), $extraConfig));");
        }
        php.endFunction();
        for (Operation operation : service.getOperations()) {
            List<Argument> arguments = operation.getArguments();

            php.appendLine("");
            php.appendPhpDocReturn(operation.getTypeHint());
            php.startFunction(operation.getName(), arguments);
            {
                // The arguments are sent as one associative array keyed by argument name. For
                // example, operation find(a, b) yields `return $this->client->find(array("a" =>
                // $a, "b" => $b));`, and an operation with no arguments yields `return
                // $this->client->find();`.
                StringBuilder call = new StringBuilder("$this->client->" + operation.getName() + "(");
                Iterator<Argument> it = arguments.iterator();
                if (it.hasNext()) {
                    call.append("array(");
                    String name = it.next().getName();
                    call.append("\"").append(name).append("\"").append(" => ").append("$").append(name);
                    while (it.hasNext()) {
                        call.append(", ");
                        name = it.next().getName();
                        call.append("\"").append(name).append("\"").append(" => ").append("$").append(name);
                    }
                    call.append(")");
                }
                call.append(");");
                php.appendLine("return " + call.toString());
            }
            php.endFunction();
        }
        php.endClass();
        php.endNamespace();

    }

    private void writeClassMap(Php php, List<PhpType> phpTypes) throws IOException {
        // Only PhpClass types are mapped; enums are written as constant interfaces, which have no
        // class to map to.
        for (PhpClass phpClass : Iterables.filter(phpTypes, PhpClass.class)) {
            // Backslashes are doubled because the name sits inside a double-quoted PHP string. For
            // example, the absolute name \a\Foo is written as "\\a\\Foo", which PHP reads back as
            // \a\Foo.
            php.appendLine(String.format("\"%s\" => \"%s\",", phpClass.getQName().getLocalPart(), phpClass.getAbsolutePhpName().replace("\\", "\\\\")));
        }
    }

    public void write(Php code, Set<PhpType> types) throws IOException {
        // Namespaces come out in natural string order, and within one namespace types are ordered
        // by name. Because the multimap keeps a sorted set per key, two types with equal names in
        // one namespace count as one.
        TreeMultimap<String, PhpType> perNamespace = groupNs(types);
        for (Map.Entry<String, Collection<PhpType>> entry : perNamespace.asMap().entrySet()) {
            code.startNamespace(entry.getKey());
            for (PhpType phpType : entry.getValue()) {

                code.appendLine("//");
                code.appendLine("// XML Schema item " + phpType.getQName().toString());
                code.appendLine("//");

                // A type that is neither a class nor an enum stops generation with a
                // RuntimeException.
                if (phpType instanceof PhpClass)
                    write(code, (PhpClass) phpType);
                else if (phpType instanceof PhpEnum)
                    write(code, (PhpEnum) phpType);
                else
                    throw new RuntimeException("Can't handle: " + phpType);
            }
            code.endNamespace();
        }
    }

    private void write(Php code, PhpEnum anEnum) throws IOException {
        // An enum becomes a PHP interface with one constant per value, where each constant's name
        // and value are both that value string.
        code.startInterface(anEnum.getName());
        for (String value : anEnum.getValues())
            code.appendConst(value, value);
        code.endInterface();
    }

    private void write(Php code, PhpClass phpClass) throws IOException {
        code.startClass(phpClass.getName());
        for (PhpProperty phpProperty : phpClass.getProperties()) {
            for (String comment : phpProperty.getComments())
                code.appendLine("//" + comment);
            code.appendPhpDocVar(phpProperty);
            code.appendField(phpProperty.getName(), phpProperty.getInitialValue());
        }

        code.appendLine("");
        // A constructor is written only when there are required properties. It takes them in order
        // with their type hints and assigns them through the setters, so any SoapVar wrapping in a
        // setter also applies at construction.
        List<PhpProperty> required = phpClass.getRequiredProperties();
        if (!required.isEmpty()) {
            List<Argument> args = new ArrayList<>();
            for (PhpProperty property : required)
                args.add(new Argument(property.getTypeHint(), property.getName()));
            code.appendPhpDocVars(required);
            code.startFunction("__construct", args);
            for (PhpProperty property : required)
                code.appendLine("$this->" + property.getSetterName() + "($" + property.getName() + ");");
            code.endFunction();
        }

        code.appendLine("");
        // Each property gets a getter returning the field and a setter named by getSetterName.
        for (PhpProperty phpProperty : phpClass.getProperties()) {
            code.appendPhpDocReturn(phpProperty.getTypeHint());
            code.startFunction(phpProperty.getGetterName(), Collections.<Argument>emptyList());
            code.appendLine("return $this->" + phpProperty.getName() + ";");
            code.endFunction();

            code.appendPhpDocParam("value", phpProperty);
            // Without an explicit namespace, the setter is a plain assignment.
            if (phpProperty.getExplicitNamespace() == null) {
                code.startFunction(phpProperty.getSetterName(), Arrays.asList(new Argument(phpProperty.getTypeHint(), "value")));
                code.appendLine("$this->" + phpProperty.getName() + " = $value;");
                code.endFunction();
            } else {
                code.startFunction(phpProperty.getSetterName(), Arrays.asList(new Argument(phpProperty.getTypeHint(), "value")));
                    // With an explicit namespace, the setter runs $value through array_map, so it
                    // expects an array. Each item that is not already a SoapVar is wrapped as an
                    // object-encoded SoapVar. The property name becomes the type name, the
                    // explicit namespace is used as both type and node namespace, and the node
                    // name is null.
                    code.appendLine("$this->" + phpProperty.getName() + " = array_map(function($item) {");
                    code.appendLine("    if ($item instanceof \\SoapVar) {");
                    code.appendLine("        return $item;");
                    code.appendLine("    } else {");
                    code.appendLine("        return new \\SoapVar($item, SOAP_ENC_OBJECT, \"" + phpProperty.getName() + "\", \"" + phpProperty.getExplicitNamespace() + "\", null, \"" + phpProperty.getExplicitNamespace() + "\");");
                    code.appendLine("    }");
                    code.appendLine("}, $value);");
                code.endFunction();
            }
        }

        code.endClass();
    }

    private TreeMultimap<String, PhpType> groupNs(Set<PhpType> types) {
        // Grouping with a TreeMultimap sets both the namespace order and the per-namespace type
        // order used by the second write method.
        TreeMultimap<String, PhpType> perNamespace = TreeMultimap.create(Ordering.natural(), new Comparator<PhpType>() {
            @Override
            public int compare(PhpType o1, PhpType o2) {
                return ComparisonChain.start().compare(o1.getName(), o2.getName()).result();
            }
        });
        for (PhpType type : types)
            perNamespace.put(type.getNamespace(), type);
        return perNamespace;
    }
}

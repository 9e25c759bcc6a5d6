/*
 * Checks the generated PHP end to end. The sample web services are run through Main or JavaToPHP
 * into a temporary folder, and the tests search the output for exact text of type classes,
 * enumeration interfaces and the service wrapper. The OrderService output is generated once and
 * shared as a static string; the other tests write their own files. block cuts out one class by
 * its four-space-indented header, which relies on classes sitting one level deep inside namespace
 * blocks.
 */
package be.ixroria.ws.util.java2php;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.cxf.tools.common.ToolException;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import be.ixroria.ws.util.java2php.sample.OrderService;
import be.ixroria.ws.util.java2php.sample.StockService;

public class JavaToPHPTest {

    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Written once by generateOrders and read by several tests.
     */
    private static String orders;

    /**
     * Generates the OrderService file once, through Main, into folders that do not exist yet.
     */
    @BeforeClass
    public static void generateOrders() throws IOException {
        File target = new File(folder.getRoot(), "php/out/orders.php");
        // Main takes the output path first, then the service class names.
        Main.main(new String[] {target.getPath(), OrderService.class.getName()});
        orders = read(target);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The text of the type or service class opened by the given line, up to its closing brace.
     */
    private static String block(String php, String header) {
        // The indent and brace are part of the search text, so "class Line" matches "    class
        // Line {" but not "    class DiscountLine {".
        int start = php.indexOf("    " + header + " {\n");
        assertTrue("missing " + header, start >= 0);
        // The end is the first closing brace at class indent after the header; function braces
        // inside the class are indented deeper.
        return php.substring(start, php.indexOf("\n    }\n", start));
    }

    private static void assertContains(String text, String... expected) {
        for (String line : expected)
            assertTrue("missing: " + line + "\nin:\n" + text, text.contains(line));
    }

    @Test
    public void typeClassesHaveFieldsRequiredConstructorAndAccessors() {
        // Line's sku is an optional string and price a required double, so only price appears in
        // the constructor.
        String line = block(orders, "class Line");
        assertContains(line,
                "        // {http://www.w3.org/2001/XMLSchema}string\n        /** @var mixed */\n        protected $sku = null;\n",
                "        protected $price = null;\n",
                "        /**\n         * @param mixed $price\n         */\n        public function __construct($price) {\n            $this->setPrice($price);\n        }\n",
                "        /** @return mixed */\n        public function getSku() {\n            return $this->sku;\n        }\n",
                "        /** @param mixed $value */\n        public function setSku($value) {\n            $this->sku = $value;\n        }\n",
                "public function getPrice() {", "public function setPrice($value) {");

        // DiscountLine extends Line, so its inherited fields must come before its own.
        String subclass = block(orders, "class DiscountLine");
        assertTrue(subclass.indexOf("$sku = null") < subclass.indexOf("$price = null"));
        assertTrue(subclass.indexOf("$price = null") < subclass.indexOf("$discount = null"));

        // Order.lines is a List<Line>, hence the Line[] doc type, the array() initial value and
        // the array setter hint; qty, an int, is the only required field, so it alone goes into
        // the constructor.
        String order = block(orders, "class Order");
        assertContains(order,
                "        /** @var \\orders\\org\\example\\Line[] */\n        protected $lines = array();\n",
                "public function setLines(array $value) {\n            $this->lines = $value;\n",
                "public function __construct($qty) {");

        // Invoice is used by no operation, so this shows that extra classes still reach the
        // output.
        assertContains(block(orders, "class Invoice"), "protected $number = null;");
    }

    @Test
    public void repeatedOtherNamespaceElementGetsSoapVarSetter() {
        // notes is a repeated urn:other element inside an orders-namespace type, which is the case
        // that wraps each item in a SoapVar.
        String order = block(orders, "class Order");
        assertContains(order,
                "        public function setNotes(array $value) {\n"
                        + "            $this->notes = array_map(function($item) {\n",
                "return new \\SoapVar($item, SOAP_ENC_OBJECT, \"notes\", \"urn:other\", null, \"urn:other\");");
        // Note's schema namespace urn:other maps to the PHP namespace other, and the header
        // comment above the class names its QName.
        assertContains(orders, "namespace orders\\org\\example {\n", "namespace other {\n    //\n    // XML Schema item {urn:other}note\n    //\n    class Note {");
    }

    @Test
    public void enumerationBecomesInterface() {
        // Each Status value becomes one string constant of the interface.
        assertContains(block(orders, "interface Status"),
                "        const OPEN = \"OPEN\";\n        const CLOSED = \"CLOSED\";");
    }

    @Test
    public void serviceClassWrapsSoapClient() {
        // The service class sits in its own namespace block, preceded by a comment naming its
        // QName.
        assertContains(orders, "// Service: {http://example.org/orders}OrderServiceService\nnamespace orders\\org\\example {\n    class OrderServiceService {\n");
        String service = block(orders, "class OrderServiceService");
        // The classmap maps schema element names to escaped PHP class names, both for the shared
        // Line type and for Note from the other namespace.
        assertContains(service,
                "        protected $client = null;\n",
                "        public function __construct($url, $extraConfig) {\n            $this->client = new \\SoapClient($url, array_merge(array(\n",
                "                \"line\" => \"\\\\orders\\\\org\\\\example\\\\Line\",\n",
                "                \"note\" => \"\\\\other\\\\Note\",\n",
                "        /** @return \\orders\\org\\example\\PlaceOrderResponse */\n"
                        + "        public function placeOrder($customer, array $lines, $status) {\n"
                        + "            return $this->client->placeOrder(array(\"customer\" => $customer, \"lines\" => $lines, \"status\" => $status));\n",
                "        public function count() {\n            return $this->client->count();\n",
                "public function discount(\\orders\\org\\example\\Line $line) {");
        assertFalse("enumerations stay out of the classmap", service.contains("\"status\" => \""));
        // Output order is by name, whereas OrderService declares placeOrder, then count, then
        // discount.
        assertTrue("operations in name order", service.indexOf("function count(") < service.indexOf("function discount(")
                && service.indexOf("function discount(") < service.indexOf("function placeOrder("));
    }

    @Test
    public void twoServicesShareOneTypeClass() throws IOException {
        File target = folder.newFile("both.php");
        // Both services use Line, which must appear only once and after both service classes.
        new JavaToPHP().generate(target, Arrays.asList(OrderService.class.getName(), StockService.class.getName()));
        String php = read(target);
        assertContains(php, "    class OrderServiceService {\n", "    class StockServiceService {\n",
                "public function stock(\\orders\\org\\example\\Line $line) {");
        assertEquals(php.indexOf("    class Line {\n"), php.lastIndexOf("    class Line {\n"));
        assertTrue(php.indexOf("class StockServiceService") < php.indexOf("class Line {"));
    }

    @Test
    public void bindingTypeSelectsSoapNamespace() {
        JavaToPHP javaToPHP = new JavaToPHP();
        // StockService's SOAP 1.2 @BindingType selects the soap12 namespace; OrderService, which
        // has no binding annotation, gets the SOAP 1.1 one.
        assertEquals("http://schemas.xmlsoap.org/wsdl/soap12/", javaToPHP.getSoapNS(StockService.class));
        assertEquals("http://schemas.xmlsoap.org/wsdl/soap/", javaToPHP.getSoapNS(OrderService.class));
    }

    @Test
    public void unknownClassLeavesTargetUntouched() throws IOException {
        // The file already holds text, and the test requires those bytes to remain even though
        // OrderService on its own would generate fine.
        File target = folder.newFile("kept.php");
        byte[] before = "<?php // earlier ?>".getBytes(StandardCharsets.UTF_8);
        Files.write(target.toPath(), before);
        try {
            new JavaToPHP().generate(target, Arrays.asList(OrderService.class.getName(), "no.such.Service"));
            fail("expected ToolException");
        } catch (ToolException expected) {
            assertArrayEquals(before, Files.readAllBytes(target.toPath()));
        }
    }

    @Test
    public void bareFileNameIsWrittenToWorkingFolder() throws IOException {
        // This name has no parent folder; Main gets no service class, yet it must still write a
        // file starting with the PHP opening tag.
        File target = new File("java2php-bare-name-test.php");
        try {
            Main.main(new String[] {target.getPath()});
            assertContains(read(target), "<?php\n");
        } finally {
            // Removes the file from the working folder whatever the outcome.
            target.delete();
        }
    }
}

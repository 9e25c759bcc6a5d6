/*
 * Writes PHP source text line by line and tracks a nesting depth. Each block opener raises the
 * depth and each matching close lowers it, so callers must pair every start call with its end call
 * or later lines come out misindented. Helpers build namespace, class, interface and function
 * headers, constants, protected fields and PHPDoc comments. Type hints are rendered two ways:
 * parameterHint for function signatures and docType for PHPDoc.
 */
package be.ixroria.ws.util.java2php;

import be.ixroria.ws.util.java2php.php.Argument;
import be.ixroria.ws.util.java2php.php.PhpProperty;
import be.ixroria.ws.util.java2php.php.TypeHint;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Writes PHP source lines to the wrapped Writer, four spaces of indent a level.
 */
public class Php {

    private static final String INDENT = "    ";

    private final Writer writer;
    /**
     * Nesting depth, starting at 0; it changes only through indentMore and indentLess, which
     * startBlock and endBlock call.
     */
    private int indent;

    public Php(Writer writer) {
        this.writer = writer;
    }

    /**
     * An empty line is written as a bare newline, without indent.
     */
    public void appendLine(String line) throws IOException {
        // The indent is read when the line is written, so endBlock can lower it first and the
        // closing brace lands at the outer level.
        if (!line.isEmpty())
            writer.append(StringUtils.repeat(INDENT, indent));
        writer.append(line).append('\n');
    }

    public void indentMore() {
        indent++;
    }

    public void indentLess() {
        indent--;
    }

    private void startBlock(String header) throws IOException {
        // The header is written before indenting, so the header stays at the outer level while the
        // body goes one level deeper.
        appendLine(header + " {");
        indentMore();
    }

    private void endBlock() throws IOException {
        // The depth is lowered before the brace is written so the brace lines up with its header.
        indentLess();
        appendLine("}");
    }

    /**
     * The bracketed form, as one file holds several namespaces.
     */
    public void startNamespace(String namespace) throws IOException {
        startBlock("namespace " + namespace);
    }

    public void endNamespace() throws IOException {
        endBlock();
    }

    public void startClass(String name) throws IOException {
        startBlock("class " + name);
    }

    public void endClass() throws IOException {
        endBlock();
    }

    public void startInterface(String name) throws IOException {
        startBlock("interface " + name);
    }

    public void endInterface() throws IOException {
        endBlock();
    }

    public void appendConst(String name, String value) throws IOException {
        // The value always goes inside double quotes, so every constant is a PHP string; e.g. name
        // OPEN with value OPEN gives const OPEN = "OPEN";.
        appendLine("const " + name + " = \"" + value + "\";");
    }

    public void appendField(String name, String initialValue) throws IOException {
        // initialValue is written as PHP code exactly as given, such as null or array().
        appendLine("protected $" + name + " = " + initialValue + ";");
    }

    public void startFunction(String name, List<Argument> arguments) throws IOException {
        List<String> parameters = new ArrayList<>();
        for (Argument argument : arguments) {
            String hint = parameterHint(argument.getTypeHint());
            // An array argument named lines gives "array $lines", while a primitive named customer
            // gives "$customer" with no leading space.
            parameters.add((hint.isEmpty() ? "" : hint + " ") + "$" + argument.getName());
        }
        startBlock("public function " + name + "(" + StringUtils.join(parameters, ", ") + ")");
    }

    public void endFunction() throws IOException {
        endBlock();
    }

    public void appendPhpDocReturn(TypeHint typeHint) throws IOException {
        appendLine("/** @return " + docType(typeHint) + " */");
    }

    public void appendPhpDocVar(PhpProperty property) throws IOException {
        appendLine("/** @var " + docType(property.getTypeHint()) + " */");
    }

    public void appendPhpDocParam(String name, PhpProperty property) throws IOException {
        appendLine("/** @param " + docType(property.getTypeHint()) + " $" + name + " */");
    }

    public void appendPhpDocVars(List<PhpProperty> properties) throws IOException {
        appendLine("/**");
        for (PhpProperty property : properties)
            appendLine(" * @param " + docType(property.getTypeHint()) + " $" + property.getName());
        appendLine(" */");
    }

    /**
     * "array" for an array, the class name for a named class, else no hint at all.
     */
    private String parameterHint(TypeHint typeHint) {
        if (typeHint.isArray())
            return "array";
        return typeHint.isPrimitive() ? "" : typeHint.getName();
    }

    /**
     * The class name, or "mixed" where there is none, with "[]" after it for an array.
     */
    private String docType(TypeHint typeHint) {
        // A primitive, or a hint with an empty name, becomes mixed; e.g. a repeated hint named
        // \orders\org\example\Line gives \orders\org\example\Line[].
        String type = typeHint.isPrimitive() || typeHint.getName().isEmpty() ? "mixed" : typeHint.getName();
        return typeHint.isArray() ? type + "[]" : type;
    }
}

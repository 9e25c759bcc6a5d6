/*
 * Command-line entry point. The first argument is the output PHP file, whose parent directories
 * are created first. Each later argument is a fully qualified service class name, passed on in
 * order.
 */
package be.ixroria.ws.util.java2php;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Main {

    public static void main(String[] args) {
        File target = new File(args[0]);
        target.getAbsoluteFile().getParentFile().mkdirs();
        List<String> services = new ArrayList<String>();
        for (int i = 1; i < args.length; i++) {
            services.add(args[i]);
        }
        try {
            new JavaToPHP().generate(target, services);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

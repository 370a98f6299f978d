import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Example that does a browser's part for the applet: the page's parameters come as NAME=VALUE
 * arguments, code base and document base are the current folder, and the status line is standard
 * error. After init() and start(), each line of standard input is a call such as the pages' links
 * and scripts make, e.g. PrintFamily(2), app.PrintLastNames('') or ProcessGedcom("a.txt", "/t.ged", "/out").
 */
public class AppletPage {
    public static void main(String[] args) throws Exception {
        final Hashtable<String, String> parameters = new Hashtable<String, String>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        final URL base = new File("").getAbsoluteFile().toURI().toURL();
        Object page = Proxy.newProxyInstance(AppletPage.class.getClassLoader(),
                new Class[] {AppletStub.class, AppletContext.class}, (proxy, method, a) -> {
                    switch (method.getName()) {
                        case "getParameter": return parameters.get(a[0]);
                        case "getCodeBase": case "getDocumentBase": return base;
                        case "getAppletContext": return proxy;
                        case "isActive": return true;
                        case "showStatus": System.err.println(a[0]); return null;
                        default: return null;
                    }
                });
        ArborVita app = new ArborVita();
        app.setStub((AppletStub) page);
        app.init();
        app.start();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            int open = line.indexOf('(');
            if (open < 0) continue;
            String name = line.substring(0, open).trim();
            name = name.substring(name.lastIndexOf('.') + 1);
            String rest = line.substring(open + 1, line.lastIndexOf(')')).trim();
            // Arguments: quoted strings, or numbers, separated by commas.
            List<Object> values = new ArrayList<Object>();
            for (int i = 0; i < rest.length(); ) {
                char quote = rest.charAt(i);
                int end;
                if (quote == '\'' || quote == '"') {
                    end = rest.indexOf(quote, i + 1);
                    values.add(rest.substring(i + 1, end++));
                } else {
                    end = rest.indexOf(',', i);
                    if (end < 0) end = rest.length();
                    values.add(Integer.valueOf(rest.substring(i, end).trim()));
                }
                i = rest.indexOf(',', end) + 1;
                if (i == 0) break;
                while (i < rest.length() && rest.charAt(i) == ' ') i++;
            }
            for (Method m : ArborVita.class.getMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == values.size()) {
                    m.invoke(app, values.toArray());
                }
            }
        }
    }
}

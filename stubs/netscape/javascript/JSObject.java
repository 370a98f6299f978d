// Stand-in for the browser's JavaScript bridge: a plain browser window with no browser behind it.
// The window answers its name; any other member (the frame set, a frame, a frame's document) is a
// further stand-in. A document writes what it is given to standard output.
package netscape.javascript;

import java.applet.Applet;

public class JSObject {
    String name;

    JSObject(String name) {
        this.name = name;
    }

    public static JSObject getWindow(Applet applet) {
        return new JSObject(applet.getName());
    }

    public Object getMember(String member) {
        if (member.equals("name")) return name;
        return new JSObject(member);
    }

    // open and close are accepted; writeln prints its text.
    public Object call(String method, Object[] args) {
        if (method.equals("writeln")) System.out.println(args[0]);
        return null;
    }
}

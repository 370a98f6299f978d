/*
 * Collects HTML in a buffer and hands it to the document of a named frame beside the parent window
 * in one writeln when closed. open must come before write, since it creates the buffer.
 */
import netscape.javascript.JSObject;

public class JSOutput implements ArborOutput {
	JSObject doc;
	StringBuffer buffer;

	JSOutput(JSObject win, String name) {
		doc = (JSObject) ((JSObject)((JSObject) win.getMember("parent")).getMember(name)).getMember("document");
	}

	public void open(String title) {
		doc.call("open", new String[]{"text/html", "replace"});
		buffer = new StringBuffer();
	}

	public void write(String line) { buffer.append(line); }
	public void writeln(String line) { buffer.append(line+'\n'); }
	public void close() {
		doc.call("writeln", new String[]{buffer.toString()});
		doc.call("close", null);
	}
}

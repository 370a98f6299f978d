/*
 * Sink for text output: open a named target, write text or lines, then close.
 */
import java.io.IOException;

public interface ArborOutput 
{
	public void open(String name) throws IOException;
	public void write(String str);
	public void writeln(String str);
	public void close() throws IOException;
}

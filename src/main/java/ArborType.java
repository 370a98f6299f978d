/*
 * Shared int constants for direction, sex, colour and link kinds, one ArborEntry instance visible
 * through the interface, and the Read contract for parsing from a stream.
 */
import java.io.DataInputStream;
import java.io.IOException;

public interface ArborType 
{
	public final static int ascendant = 0;
	public final static int descendant = 1;
	public final static int Male = 0;
	public final static int Female = 1;
	public final static int Neutral = 2;
	public final static int Blue = 0;
	public final static int Pink = 1;	
	public final static int White = 2;	
	public final static int HLink = 3;
	public final static int Vlink = 4;

	// shared entry instance
	public final static ArborEntry curEntry = new ArborEntry();

	public void Read(DataInputStream instream) throws IOException;

}

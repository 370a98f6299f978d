/*
 * Skips a whole record by reading entries until one with level 0, which is left in curEntry for
 * the caller.
 */
import java.io.DataInputStream;
import java.io.IOException;

class IgnoredType implements ArborType {

    static IgnoredType entry = new IgnoredType();

    public void Read(DataInputStream stream) throws IOException {
        curEntry.Read(stream);
        while (curEntry.level > 0) {
            curEntry.Read(stream);
        }
    }
}

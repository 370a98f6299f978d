/*
 * Lets each test start from empty program state and supply input as text: reset puts the static
 * lists, counters and language fields back, stream and file turn a string into ISO-8859-1 bytes,
 * read runs the GEDCOM reader on such a file, and page reads a written page back.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;

/**
 * Test helper: clears the program's global lists, and hands it GEDCOM and language text through
 * files, as the command line does.
 */
class Gedcom {
    /**
     * Each list restarts as a new object numbered 0, not null; tests call this before any reading
     * or writing.
     */
    static void reset() {
        Family.list = new Family(0);
        Family.number = 0;
        Individual.list = new Individual(0);
        Individual.number = 0;
        Html.languages = new Hashtable();
        Html.xlation = null;
        Html.java = false;
    }

    static DataInputStream stream(String text) throws IOException {
        return new DataInputStream(new ByteArrayInputStream(text.getBytes("ISO-8859-1")));
    }

    static File file(String text) throws IOException {
        File f = File.createTempFile("arbor", ".txt");
        // Temp files are removed only when the JVM ends.
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
        return f;
    }

    static void read(String gedcom) throws IOException {
        // ReadGedcomFile takes a URL, so the temp file is handed over as a file: URL.
        new ArborVita().ReadGedcomFile(file(gedcom).toURI().toURL());
    }

    static String page(File folder, String name) throws IOException {
        return new String(Files.readAllBytes(new File(folder, name).toPath()), "ISO-8859-1");
    }
}

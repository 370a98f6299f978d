/*
 * Runs the example page's main with standard input and output swapped, so each test gives it one
 * line of script calls and its page parameters, then reads back all that the frames were asked to
 * write. The @Before step clears the program's static lists, which would otherwise carry records
 * from one test into the next. One test checks that starting the applet writes the family index
 * before the page a link call asks for. The other drives ProcessGedcom with two languages and
 * reads the files it leaves in a temporary folder.
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The applet in the example page, with the given parameters and the calls its links make. */
public class AppletTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void reset() {
        Gedcom.reset();
    }

    /**
     * Both streams are restored in finally, even when main throws; ISO-8859-1 both ways keeps each
     * char one byte, so accented text comes back unchanged.
     */
    private static String browse(String calls, String... parameters) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(calls.getBytes("ISO-8859-1")));
        System.setOut(new PrintStream(frame, true));
        try {
            // main returns once the calls run out, since its read loop ends at end of input.
            AppletPage.main(parameters);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return frame.toString("ISO-8859-1");
    }

    @Test
    public void liveStartShowsTheFamilyIndexAndALinkShowsAFamily() throws Exception {
        String frame = browse("app.PrintFamily(2)\n", "LANGFILE=languages/english.txt",
                              "GEDCOMFILE=examples/sample.ged", "TARGET=main");
        int family = frame.indexOf("<title>Smith - Jones</title>");
        int index = frame.indexOf("<title>Families</title>");
        // The index must come before family 2's page, so it was written at start and not by the
        // call.
        assertTrue(index >= 0 && index < family);
        assertTrue(frame.contains("<a href=\"javascript:app.PrintFamily(1)\"><b>Smith - Brown</b></a>"));
        assertTrue(frame.contains("<a href=\"javascript:app.PrintLastNames('')\">"));
        // William's heading is looked for only after family 2's title, so a match inside the index
        // does not count.
        assertTrue(frame.indexOf("<dt><h4>William <a href=\"javascript:app.PrintFamily(1)\">Smith</a>") > family);
    }

    @Test
    public void processGedcomWritesEachLanguagesIndicesAndTheFamilyPages() throws Exception {
        File out = tmp.newFolder();
        String german = Gedcom.file("LANG german\nLINK\t-\nFAMS\tFamilien\nLNAM\tNachnamen\nFNAM\tVornamen\n"
                                    + "BDAT\tGeburtsdaten\nBDAY\tGeburtstage\nINDI\tPersonen\n").getPath();
        String here = new File("").getAbsolutePath();
        // ProcessGedcom takes the language files as one ';'-separated string, then the tree and
        // the output folder; the call mixes double and single quotes, and the page's parser
        // accepts both.
        browse("ProcessGedcom(\"" + here + "/languages/english.txt;" + german + "\", '" + here
               + "/examples/sample.ged', '" + out.getPath() + "')\n", "TARGET=" + out.getPath());
        assertTrue(Gedcom.page(out, "index.html").contains("<a href=\"F1.html\"><b>Smith - Brown</b></a>"));
        assertTrue(Gedcom.page(out, "en_bindex.html").contains("<title>Birthdays</title>"));
        // The expected names put en_ and ge_ before the english and german pages, while index.html
        // has no prefix.
        assertTrue(Gedcom.page(out, "ge_lnindex.html").contains("<a href=\"ge_fnindex.html\"><i>Vornamen</i></a>"));
        assertTrue(Gedcom.page(out, "F3.html").contains("<title>Miller - Smith</title>"));
    }
}

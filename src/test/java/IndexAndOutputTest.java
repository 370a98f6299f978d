/*
 * Tests the sort orders of IndividualIndex on hand-built entries, the language file reader, and
 * the rule FileOutput uses to decide whether a page is rewritten. person builds an entry around a
 * bare Individual, and order sorts the array in place and returns the first names in their new
 * order, so each expectation reads left to right. The output test works in a temporary folder and
 * uses a page's modification time to tell whether a write replaced the file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexAndOutputTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void reset() {
        Gedcom.reset();
    }

    private static IndividualIndex person(String first, String last, int day, int month, int year) {
        IndividualIndex entry = new IndividualIndex();
        entry.p = new Individual(0);
        entry.p.firstname = first;
        entry.p.lastname = last;
        // An entry with neither year nor month gets no birth event at all, so the sorts must
        // handle a null birth; Anna Smith has none.
        if (year + month > 0) {
            entry.p.birth = new Event();
            entry.p.birth.day = day;
            entry.p.birth.month = month;
            entry.p.birth.year = year;
        }
        return entry;
    }

    private static String order(IndividualIndex[] s, int order) {
        IndividualIndex.sortEntries(s, order);
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < s.length; i++) names.append(s[i].p.firstname).append(' ');
        return names.toString().trim();
    }

    @Test
    public void individualsSortByNamesAndDatesWithTiesBroken() {
        IndividualIndex[] s = {
            person("Mary", "Smith", 3, 6, 1852),
            person("Anna", "Smith", 0, 0, 0),
            person("John", "Brown", 12, 3, 1852),
            person("Anna", "Jones", 0, 0, 1850),
            person("Emma", "Brown", 3, 6, 1840),
        };
        // Brown before Jones before Smith; the ties on last name put Emma before John and Anna
        // before Mary.
        assertEquals("Emma John Anna Anna Mary", order(s, IndividualIndex.Last));
        // Only first names are shown, so the order of the two Annas between themselves is not
        // checked.
        assertEquals("Anna Anna Emma John Mary", order(s, IndividualIndex.First));
        // By full date: Emma 1840, Anna Jones 1850, John March 1852, Mary June 1852, and Anna
        // Smith with no birth last.
        assertEquals("Emma Anna John Mary Anna", order(s, IndividualIndex.Birthdate));
        // The year is ignored: John on 12 March first, then Emma and Mary both on 3 June, and the
        // two Annas with no day or month last.
        assertEquals("John Emma Mary Anna Anna", order(s, IndividualIndex.Birthday));
    }

    @Test
    public void languageFilesTakeTabsOrSpacesAndTheFirstIsTheDefault() throws Exception {
        ArborVita av = new ArborVita();
        // FAMS comes before the LANG line yet lands in english; LAST NAME keeps its inner space
        // because the tab splits it off, the value loses its leading blank, and "no value" splits
        // at its first space.
        av.ReadLanguageFile(Gedcom.file("FAMS\tFamilies\nLANG english\nLAST NAME\t Last names\nBIRT \nno value\n").toURI().toURL());
        // LANG German is stored as lower-case german, and several spaces work as the separator.
        av.ReadLanguageFile(Gedcom.file("LANG\tGerman\nFAMS   Familien\n").toURI().toURL());
        Hashtable english = (Hashtable) Html.languages.get("english");
        assertEquals("Families", english.get("FAMS"));
        assertEquals("Last names", english.get("LAST NAME"));
        assertEquals("value", english.get("no"));
        assertEquals("Familien", ((Hashtable) Html.languages.get("german")).get("FAMS"));
        // The first language read is also stored as the default entry.
        assertSame(english, Html.languages.get(""));
        // A file named default replaces that entry instead of adding a language, so the count
        // stays three: english, german and the default.
        av.ReadLanguageFile(Gedcom.file("LANG default\nFAMS\tHouses\n").toURI().toURL());
        assertEquals("Houses", ((Hashtable) Html.languages.get("")).get("FAMS"));
        assertEquals(3, Html.languages.size());
    }

    private static void write(FileOutput out, String text) throws Exception {
        // Each call writes a whole page through open, writeln and close, so every check sees the
        // file as it is after close.
        out.open("F1.html");
        out.writeln(text);
        out.close();
    }

    @Test
    public void anUnchangedPageIsLeftUntouched() throws Exception {
        File folder = tmp.newFolder();
        File page = new File(folder, "F1.html");
        FileOutput out = new FileOutput(folder.getPath());
        write(out, "one");
        // The time is set back by hand, so that any rewrite shows up as a changed time.
        page.setLastModified(1000000000000L);
        write(out, "one");
        assertEquals(1000000000000L, page.lastModified());
        // A new page of 1024 bytes that starts the old one still replaces it.
        String sep = System.lineSeparator(), kb = new String(new char[1024 - sep.length()]).replace('\0', 'x');
        write(out, kb + sep + "three");
        write(out, kb);
        // The file holds only the shorter page, without the old page's tail after kb.
        assertEquals(kb + sep, Gedcom.page(folder, "F1.html"));
        write(out, "two");
        // Different text replaces the page, so the time set above is gone.
        assertFalse(page.lastModified() == 1000000000000L);
        assertEquals("two" + sep, Gedcom.page(folder, "F1.html"));
        // No Ftmp.html is left in the folder after the writes.
        assertFalse(new File(folder, "Ftmp.html").exists());
    }
}

/*
 * Checks the readers one level at a time: ArborEntry.Read on single lines, Event.Read on the lines
 * under an event, and a whole tree read through Gedcom.read into the static Family and Individual
 * lists. Each test starts from Gedcom.reset, so counts and lookups by number see only that test's
 * records.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;

public class GedcomReadTest {
    @Before
    public void reset() {
        Gedcom.reset();
    }

    @Test
    public void entryReadsLevelsKeysIdsAndEntities() throws Exception {
        ArborEntry e = new ArborEntry();
        DataInputStream in = Gedcom.stream("0 @I12@ INDI\n"
                + "1 NAME Hans /M\u00fcller & <i>Sohn</i>/ \"a < b\"\n"
                + "0 @F3@ FAM\n"
                + "0 HEAD\n");
        // Each Read takes one line, and its fields describe only that line.
        e.Read(in);
        assertEquals(0, e.level);
        assertEquals("@I12@", e.key);
        assertEquals('I', e.type);
        // From @I12@ the reader takes type 'I' and number 12 from between the @ signs.
        assertEquals(12, e.ID);
        assertEquals("INDI", e.data);
        e.Read(in);
        assertEquals(1, e.level);
        assertEquals("NAME", e.key);
        // Data is escaped on reading: the umlaut, the ampersand, the lone < and the quotes become
        // entities, while the <i> and </i> tags are kept as they are.
        assertEquals("Hans /M&uuml;ller &amp; <i>Sohn</i>/ &quot;a &lt; b&quot;", e.data);
        e.Read(in);
        assertEquals('F', e.type);
        assertEquals(3, e.ID);
        // A record line without a key of its own is no family, though a family came before it.
        e.Read(in);
        assertEquals("HEAD", e.key);
        assertEquals(0, e.type);
        e.Read(in);
        // Past the last line the level reads -1, which marks end of input.
        assertEquals(-1, e.level);
    }

    private static Event date(String date) throws Exception {
        Event event = new Event();
        // The DEAT line ends the event; the test expects it to be left in ArborType.curEntry for
        // the caller to handle next.
        event.Read(Gedcom.stream("2 DATE " + date + "\n2 PLAC Boston\n1 DEAT\n"));
        assertEquals("DEAT", ArborType.curEntry.key);
        return event;
    }

    @Test
    public void eventReadsDayMonthYearAboutNumericAndUnparsedDates() throws Exception {
        Event e = date("12 MAR 1850");
        assertEquals(12, e.day);
        assertEquals(3, e.month);
        assertEquals(1850, e.year);
        assertEquals("Boston", e.place);
        e = date("ABT 1850");
        assertEquals(0, e.day);
        assertEquals(13, e.month);
        assertEquals(1850, e.year);
        // Slash dates read day/month/year, and the month abbreviation m is filled in, here DEC.
        e = date("3/12/1850");
        assertEquals(3, e.day);
        assertEquals(12, e.month);
        assertEquals("DEC", e.m);
        assertEquals(1850, e.year);
        // Text after the year, here AD, does not stop the numbers being read.
        e = date("3/12/1850 AD");
        assertEquals(3, e.day);
        assertEquals(1850, e.year);
        e = date("12 MAR");
        assertEquals(12, e.day);
        assertEquals(3, e.month);
        assertEquals(0, e.year);
        // A date with no day, month or year keeps its text in date, with all three numbers 0.
        e = date("unknown");
        assertEquals(0, e.day + e.month + e.year);
        assertEquals("unknown", e.date);
    }

    @Test
    public void familyAndIndividualReadChainsNamesAndLanguages() throws Exception {
        // Only an english table exists, so Mary's NATI English gives language english, while
        // Klingon finds no table and leaves John's language empty.
        Html.languages.put("english", new java.util.Hashtable());
        Gedcom.read("0 HEAD\n"
                + "0 @I1@ INDI\n1 NAME John  /Smith/\n1 NATI Klingon\n1 FAMS @F1@\n1 FAMS @F2@\n1 FAMS @F1@\n"
                + "0 @I2@ INDI\n1 NAME Mary\n1 NATI English\n"
                + "0 @F1@ FAM\n1 HUSB @I1@\n1 WIFE @I2@\n1 WIFE @I4@\n1 WIFE @I2@\n"
                + "1 CHIL @I3@\n1 CHIL @I5@\n1 CHIL @I3@\n"
                + "0 TRLR\n");
        // Referring to I4 and I5 counts them too, so Individual.number is 5 though only I1 and I2
        // have records, and F2 is counted from John's FAMS.
        assertEquals(2, Family.number);
        assertEquals(5, Individual.number);
        Individual john = Individual.New(1), mary = Individual.New(2);
        assertEquals("John", john.firstname);
        // The double space before /Smith/ still gives first name John, and a name without slashes
        // leaves lastname empty.
        assertEquals("Smith", john.lastname);
        assertEquals("Mary", mary.firstname);
        assertEquals("", mary.lastname);
        assertEquals("Klingon", john.nationality);
        assertEquals("", john.language);
        assertEquals("english", mary.language);

        Family f = Family.New(1);
        assertSame(f, john.family);
        // The repeated FAMS @F1@ is not chained again; F2 is linked once through other and the
        // chain stops there.
        assertSame(Family.New(2), f.other);
        assertNull(f.other.other);
        assertSame(john, f.husband);
        assertSame(mary, f.wife);
        // A second WIFE is linked as the first wife's spouse, and the repeated WIFE @I2@ adds
        // nothing.
        assertSame(Individual.New(4), mary.spouse);
        assertNull(mary.spouse.spouse);
        // Children chain through sibling; the repeated CHIL @I3@ is dropped, leaving I3 then I5
        // and no more.
        assertSame(Individual.New(3), f.children);
        assertSame(Individual.New(5), f.children.sibling);
        assertNull(f.children.sibling.sibling);
    }
}

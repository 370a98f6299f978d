/*
 * Runs ArborVita.main as from a shell, with -x naming a language file, -o an output folder and the
 * GEDCOM as the last argument, then reads back the HTML pages it writes. The first test checks the
 * sample tree's indices, their counts and sort orders, and one family page with its tree images.
 * The second feeds a tree whose names and a place hold an ampersand, an apostrophe and umlauts,
 * and checks that each comes out as a single entity, not escaped twice.
 */
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandLineTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainWritesTheIndicesAndAPageForEachFamily() throws Exception {
        // main adds to the static family and individual lists, so they are cleared before it runs.
        Gedcom.reset();
        File out = tmp.newFolder();
        // Both inputs are file: URLs relative to the working folder, so the test only finds them
        // when run from the project root.
        ArborVita.main(new String[] {"-x", "file:languages/english.txt", "-o", out.getPath(),
                                     "file:examples/sample.ged"});

        String index = Gedcom.page(out, "index.html");
        assertTrue(index.contains("<a href=\"F1.html\"><b>Smith - Brown</b></a>"));
        assertTrue(index.contains("<a href=\"F3.html\"><b>Miller - Smith</b></a>"));
        assertTrue(index.contains("<i>3 Families, 6 people</i>"));
        assertTrue(Gedcom.page(out, "en_index.html").contains("<a href=\"en_fnindex.html\">"));
        assertTrue(Gedcom.page(out, "lnindex.html").contains("<a href=\"F2.html\"><b>Jones</b></a> Anna<br>"));
        assertTrue(Gedcom.page(out, "fnindex.html").contains("Emma <a href=\"F3.html\"><b>Smith</b></a>"));
        assertTrue(Gedcom.page(out, "bdindex.html").contains(
                "<tr><td align=right>12 March </td><td align=right> 1850</td><td nowrap>&nbsp;John <a href=\"F1.html\">"));
        String birthdays = Gedcom.page(out, "bindex.html");
        // bindex.html is the birthday index, which the test expects to list William ahead of John.
        assertTrue(birthdays.indexOf("William") < birthdays.indexOf("John"));

        String family = Gedcom.page(out, "F1.html");
        assertTrue(family.contains("<title>Smith - Brown</title>"));
        assertTrue(family.contains("<u>Married</u>:</td><td>10 May 1874 in Boston"));
        assertTrue(family.contains("<dt><h4>William <a href=\"F2.html\">Smith</a></h4>"));
        // Family pages draw the tree with images such as c1.gif beside each coloured name cell.
        assertTrue(family.contains("<td><img src=\"c1.gif\"></td><td nowrap bgcolor=\"skyblue\">&nbsp;William"));
        // William appears on F1 with a link to F2, and F2 names him under Ancestors.
        assertTrue(Gedcom.page(out, "F2.html").contains("<u>Ancestors</u>: William Smith"));
    }

    @Test
    public void namesAndPlacesHoldingEntitiesAreEscapedOnce() throws Exception {
        Gedcom.reset();
        File out = tmp.newFolder();
        // Two couples; the birth place Bad & Gut holds a bare ampersand, and each umlaut is one
        // char written as one ISO-8859-1 byte.
        String tree = Gedcom.file("0 @I1@ INDI\n1 NAME John /Smith/\n1 BIRT\n2 PLAC Bad & Gut\n1 FAMS @F1@\n"
                + "0 @I2@ INDI\n1 NAME Mary /O'Neil/\n1 FAMS @F1@\n"
                + "0 @I3@ INDI\n1 NAME Hans /M\u00fcller/\n1 FAMS @F2@\n"
                + "0 @I4@ INDI\n1 NAME Eva /Kr\u00e4mer/\n1 FAMS @F2@\n"
                + "0 @F1@ FAM\n1 HUSB @I1@\n1 WIFE @I2@\n0 @F2@ FAM\n1 HUSB @I3@\n1 WIFE @I4@\n0 TRLR\n")
                .toURI().toString();
        ArborVita.main(new String[] {"-x", "file:languages/english.txt", "-o", out.getPath(), tree});

        String index = Gedcom.page(out, "index.html");
        // The apostrophe becomes &#39; and the ampersand joining the first names is escaped once,
        // as &amp;.
        assertTrue(index.contains("<b>Smith - O&#39;Neil</b></a> (John &amp; Mary)<br>"));
        assertTrue(index.contains("<b>M&uuml;ller - Kr&auml;mer</b></a> (Hans &amp; Eva)<br>"));
        assertTrue(Gedcom.page(out, "lnindex.html").contains("<b>M&uuml;ller</b></a> Hans"));
        assertTrue(Gedcom.page(out, "F2.html").contains("<title>M&uuml;ller - Kr&auml;mer</title>"));
        // The place read from PLAC must reach the Born row as &amp; only once, not as &amp;amp;.
        assertTrue(Gedcom.page(out, "F1.html").contains("<u>Born</u>:</td><td> in Bad &amp; Gut"));
    }
}

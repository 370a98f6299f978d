import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandLineTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainWritesTheIndicesAndAPageForEachFamily() throws Exception {
        Gedcom.reset();
        File out = tmp.newFolder();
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
        assertTrue(birthdays.indexOf("William") < birthdays.indexOf("John"));

        String family = Gedcom.page(out, "F1.html");
        assertTrue(family.contains("<title>Smith - Brown</title>"));
        assertTrue(family.contains("<u>Married</u>:</td><td>10 May 1874 in Boston"));
        assertTrue(family.contains("<dt><h4>William <a href=\"F2.html\">Smith</a></h4>"));
        assertTrue(family.contains("<td><img src=\"c1.gif\"></td><td nowrap bgcolor=\"skyblue\">&nbsp;William"));
        assertTrue(Gedcom.page(out, "F2.html").contains("<u>Ancestors</u>: William Smith"));
    }
}

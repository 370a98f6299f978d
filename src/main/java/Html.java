/*
 * Holds page-wide settings as statics, among them colors, bullets, title marks and per-language
 * translation tables, and each instance holds a grid of Individual cells for one tree. PrintHeader
 * selects the translation table and writes the head and navigation links, either as file names
 * with a language prefix or, when java is set, as calls into an applet. PrintIndividual renders
 * the grid as an HTML table once Allocate has sized it from maxPos, and PrintFooter closes the
 * page.
 */
import java.util.Hashtable;

class Html {
    Individual table[][];
    Position maxPos = new Position(0, 0);
    static String background = new String();
    static String line = "<hr>";
    static String abullet = new String();
    static String dbullet = new String();
    static String title = new String();
    static String[] color = new String[] {"skyblue", "hotpink", "white", "forestgreen", "maroon"};
    /**
     * Limits the columns printed to j <= 3*(level-1). Each child sits three columns right of its
     * family, so level 10 prints columns 0 to 27.
     */
    static int level = 10;

    static Hashtable languages = new Hashtable();
    /**
     * Set by PrintHeader from languages. It is null until a header is written, so lookups in
     * PrintFooter depend on an earlier PrintHeader.
     */
    static Hashtable xlation = null;
    static String target = new String();
    static String source = new String();
    static String name = new String("ArborVita");
    static String baseURL = new String();

    static boolean java;

    void Allocate() {
        // One is added to each dimension because maxPos holds the largest row and column indices,
        // not counts.
        table = new Individual[maxPos.r+1][maxPos.c+1];
    }

    static Html html; // global instance

    void PrintIndividual(ArborOutput out, int table_id, Individual root) {
        out.writeln("<table border=0 cellpadding=0 cellspacing=0>");

        for (int i = 0; i < maxPos.r+1; i++) {
            out.write("<tr>");
            for (int j = 0; j < maxPos.c+1 && j <= 3*(level-1); j++) {
                Individual p = table[i][j];
                if (p != null) {
                    // A cell directly below a spouse or parents marker, where Family.Write places
                    // the second parent, is printed with White instead of its sex value. Row 0 and
                    // column 0 are never checked this way.
                    if (i > 0 && j > 0 && (table[i-1][j] == Relation.relative[Relation.spouse]
                                           || table[i-1][j] == Relation.relative[Relation.parents]))
                    {
                        p.Print(out, ArborType.White);
                    } else {
                        p.Print(out, p.sex);
                    }
                } else {
                    out.write("<td></td>");
                }
            }
            out.writeln("</tr>");
        }
        out.writeln("</table>");
    }

    static void PrintHeader(ArborOutput out, String page, String title, String keywords, String language) {
        String prefix;
        xlation = (Hashtable)languages.get(language);
        // The prefix is the first two characters of the language plus an underscore. For example,
        // "de" gives "de_index.html". A language shorter than two characters gives no prefix.
        if (language.length() > 1) {
            prefix = language.substring(0,2) + "_";
        } else {
            prefix = "";
        }
        out.writeln("<html>");
        out.writeln("<head>");
        // In applet mode the base URL is set, and app is bound to the first applet of the first
        // frame, so the links below call its methods.
        if (java) {
            out.writeln("<base href=\"" + baseURL + "\">");
            out.writeln("<script>");
            out.writeln("var app = parent.frames[0].document.applets[0]");
            out.writeln("</script>");
        }
        // Family pages carry their keywords and given title. Other pages take their title from the
        // translation of the page key.
        if (page == "FAM") {
            out.writeln("<meta name=\"keywords\" content=\"" + keywords + "\">");
            out.writeln("<title>" + title + "</title>");
        } else {
            out.writeln("<title>" + xlation.get(page) + "</title>");
        }
        out.writeln("</head>");
        out.writeln("<body link=\"" + color[ArborType.HLink] + "\" vlink=\"" + color[ArborType.Vlink] + "\" background=\"" + background + "\">");
        out.writeln((String)xlation.get("LINK"));
        out.write("<table><tr>");
        out.write("<td><a href=\"");
        if (java) {
            out.write("javascript:app.PrintFamilies('')");
        } else {
            out.write(prefix + "index.html");
        }
        out.write("\"><i>" + xlation.get("FAMS") + "</i></a></td>");
        out.write("<td><a href=\"");
        if (java) {
            out.write("javascript:app.PrintFirstNames('')");
        } else {
            out.write(prefix + "fnindex.html");
        }
        out.write("\"><i>" + xlation.get("FNAM") + "</i></a></td>");
        out.write("<td><a href=\"");
        if (java) {
            out.write("javascript:app.PrintLastNames('')");
        } else {
            out.write(prefix + "lnindex.html");
        }
        out.write("\"><i>" + xlation.get("LNAM") + "</i></a></td>");
        out.write("<td><a href=\"");
        if (java) {
            out.write("javascript:app.PrintBirthDates('')");
        } else {
            out.write(prefix + "bdindex.html");
        }
        out.write("\"><i>" + xlation.get("BDAT") + "</i></a></td>");
        out.write("<td><a href=\"");
        if (java) {
            out.write("javascript:app.PrintBirthdays('')");
        } else {
            out.write(prefix + "bindex.html");
        }
        out.write("\"><i>" + xlation.get("BDAY") + "</i></a></td>");
        out.writeln("</tr></table><hr>");
    }

    static void PrintFooter(ArborOutput out, boolean index_page) {
        // Only the index pages show the family and individual counts.
        if (index_page) {
            out.writeln("<hr>");
            out.writeln("<i>" + ArborVita.families.length + " " + xlation.get("FAMS") + ", " + ArborVita.individuals.length
                        + " " + xlation.get("INDI") + "</i>");
        }
        out.writeln("</body></html>");
    }
}

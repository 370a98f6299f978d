/*
 * Builds family records from a stream of leveled entries, lays them out as ancestor and descendant
 * tree grids, and prints one HTML page per family. Families live in a static singly linked list
 * that starts with a sentinel, and New either finds or appends an entry by id. Read consumes the
 * sub-entries of one record and links the husbands, wives and children through the spouse and
 * sibling fields of Individual. Write places markers and people into cells by moving a shared
 * Position. Print runs each tree layout twice: first with force false, then Html.html.Allocate
 * sizes the grid from maxPos, then again with force true before the grid is printed.
 */
import java.io.DataInputStream;
import java.io.IOException;

class Family implements ArborType {
    int ID;
    Individual husband;
    Individual wife;
    /**
     * Head of the children chain, which continues through Individual.sibling; husband and wife
     * likewise head chains that continue through Individual.spouse.
     */
    Individual children;
    Event marriage;
    Event divorce;
    /**
     * Link to the following family in the static list.
     */
    Family next;
    Family other;

    Family(int number) {
        ID = number;
        children = null;
        wife = null;
        husband = null;
        marriage = divorce = null;
        other = null;
        next = null;
    }

    /**
     * Sentinel head of the list; real families start at list.next, and the sentinel itself is
     * never returned by New.
     */
    static Family list = new Family(0);
    /**
     * Count of families appended by New, not counting the sentinel.
     */
    static int number;

    /**
     * Searches the list linearly for id and returns the match, or appends a new family at the
     * tail. For example, with ids 3 and 7 listed, New(7) returns the existing entry, and New(5)
     * appends after 7 and raises number from 2 to 3. New(0) does not match the sentinel, so it
     * creates a real entry like any other id.
     */
    static Family New(int id) {
        Family p = list;

        // On an empty list the loop is skipped and p stays the sentinel, so the first family is
        // linked directly after it.
        if (list.next != null) {
            do {
                p = p.next;
                if (p != null && p.ID == id) {
                    return p;
                }
            } while (p.next != null);
        }
        p.next = new Family(id);
        number += 1;
        return p.next;
    }

    /**
     * The first entry is read before the loop, and the loop ends on the first entry with level 0.
     * That entry stays in curEntry for the caller, so the next record is not lost.
     */
    public void Read(DataInputStream stream) throws IOException {
        curEntry.Read(stream);

        while (curEntry.level > 0) {
            if (curEntry.key.equals("HUSB")) {
                // For data "@I12@", p1 is 0 and p2 is 4, so substring(2, 4) yields the id 12.
                int p1 = curEntry.data.indexOf('@');
                if (p1 >= 0) {
                    int p2 = curEntry.data.indexOf('@', p1 + 1);
                    int id;
                    try {
                        // the number starts after the '@' and one prefix character
                        id = Integer.parseInt(curEntry.data.substring(p1 + 2, p2));
                    } catch (NumberFormatException | StringIndexOutOfBoundsException x) {
                        // An id that does not parse, or lacks its closing '@', maps to 0, so all
                        // such references share one entry.
                        id = 0;
                    }
                    // A further husband is appended to the end of the spouse chain. q stops at the
                    // tail, or at p if p is already in the chain. r walks from p and reaches q
                    // only if the tail already follows p. Linking is skipped in both cases, so no
                    // duplicate or cycle forms. For example, with chain A→B and a new C whose
                    // spouse is null, q becomes B, r runs out to null, and B.spouse is set to C.
                    if (husband != null) {
                        Individual p = Individual.New(id), q = husband, r = p;

                        while (q != p && q.spouse != null) {
                            q = q.spouse;
                        }

                        while (r != q && r != null) {
                            r = r.spouse;
                        }

                        if (q != p && r != q) {
                            q.spouse = p;
                        }
                    } else {
                        husband = Individual.New(id);
                    }
                }
            } else if (curEntry.key.equals("WIFE")) {
                int p1 = curEntry.data.indexOf('@');
                if (p1 >= 0) {
                    int p2 = curEntry.data.indexOf('@', p1 + 1);
                    int id;
                    try {
                        id = Integer.parseInt(curEntry.data.substring(p1 + 2, p2));
                    } catch (NumberFormatException | StringIndexOutOfBoundsException x) {
                        id = 0;
                    }
                    // Same chaining rule as for the husband, applied to the wife's spouse chain.
                    if (wife != null) {
                        Individual p = Individual.New(id), q = wife, r = p;

                        while (q != p && q.spouse != null) {
                            q = q.spouse;
                        }

                        while (r != q && r != null) {
                            r = r.spouse;
                        }

                        if (q != p && r != q) {
                            q.spouse = p;
                        }
                    } else {
                        wife = Individual.New(id);
                    }
                }
            } else if (curEntry.key.equals("CHIL")) {
                int p1 = curEntry.data.indexOf('@');
                if (p1 >= 0) {
                    int p2 = curEntry.data.indexOf('@', p1 + 1);
                    int id;
                    try {
                        id = Integer.parseInt(curEntry.data.substring(p1 + 2, p2));
                    } catch (NumberFormatException | StringIndexOutOfBoundsException x) {
                        id = 0;
                    }
                    // Same chaining rule, applied through sibling, so children keep the order in
                    // which they were read.
                    if (children != null) {
                        Individual p = Individual.New(id), q = children, r = p;

                        while (q != p && q.sibling != null) {
                            q = q.sibling;
                        }

                        while (r != q && r != null) {
                            r = r.sibling;
                        }

                        if (q != p && r != q) {
                            q.sibling = p;
                        }
                    } else {
                        children = Individual.New(id);
                    }
                }
            } else if (curEntry.key.equals("MARR")) {
                marriage = new Event();
                marriage.Read(stream);
                // continue skips the read at the loop's end, because the entry that is current
                // when Event.Read returns is the next one to handle.
                continue;
            } else if (curEntry.key.equals("DIV")) {
                divorce = new Event();
                divorce.Read(stream);
                continue;
            }
            // Entries with any other key are passed over one at a time.
            curEntry.Read(stream);
        }
    }

    /**
     * table_id is ascendant for the ancestor tree and descendant for the descendant tree. p is the
     * current cell and moves as cells are used; force is passed through to every Write.
     */
    void Write(Individual root, int table_id, Position p, boolean force) {
        // When root is one of the spouses, that spouse becomes parent1 and is written first.
        // Otherwise the husband comes first.
        Individual parent1 = null, parent2 = null;

        if (husband == root) {
            parent1 = husband; parent2 = wife;
        } else if (wife == root) {
            parent1 = wife; parent2 = husband;
        } else {
            parent1 = husband; parent2 = wife;
        }
        if (parent1 != null) {
            // In the ancestor tree parent1 is always written with true as the third argument. In
            // the descendant tree it is written only if this is its own family.
            if (table_id == ascendant) {
                parent1.Write(table_id, p, true, force);
            } else if (parent1.family == this) {
                parent1.Write(table_id, p, false, force);
            }
        }
        if (parent2 != null) {
            // pp is a separate Position one row below p, so shifting its column does not move p.
            // In descendant mode that row holds either the parents and parent markers side by side
            // or, for a childless couple, a spouse marker. The second parent goes two rows below
            // p.
            Position pp = new Position(p.c, p.r + 1);
            if (table_id == descendant) {
                if (children != null) {
                    Relation.relative[Relation.parents].Write(table_id, pp, false, force);
                    pp.c += 1;
                    Relation.relative[Relation.parent].Write(table_id, pp, false, force);
                    pp.c -= 1;
                } else {
                    Relation.relative[Relation.spouse].Write(table_id, pp, false, force);
                }
            }
            pp.r += 1;
            parent2.Write(table_id, pp, table_id == ascendant, force);
            if (table_id == ascendant) {
                // Only the ancestor tree carries the second parent's row back to the caller.
                p.r = pp.r;
            }
        } else if (table_id == descendant && children != null) {
            p.c += 1;
            Relation.relative[Relation.parent].Write(table_id, p, false, force);
            p.c -= 1;
        }
        if (table_id == descendant) {
            // r holds the row of the previous branch marker, and rmax holds the row the block
            // started on.
            int r = p.r, rmax = r;

            for (Individual child = children; child != null; child = child.sibling) {
                Individual branch;

                // Branch markers follow the child's place: old for the first of several children,
                // sole for an only child, medium for middle children and young for the last child.
                // An only child, or a later child that has its own family, moves down a row when a
                // second parent is present.
                if (child == children) {
                    if (child.sibling != null) {
                        branch = Relation.relative[Relation.old];
                    } else {
                        branch = Relation.relative[Relation.sole];
                        if (parent2 != null) {
                            p.r += 1;
                        }
                    }
                } else {
                    if (child.sibling != null) {
                        branch = Relation.relative[Relation.medium];
                    } else {
                        branch = Relation.relative[Relation.young];
                    }
                    if (child.family != null && parent2 != null) {
                        p.r += 1;
                    }
                }
                // Sibling connectors fill column p.c+2 in each row strictly between the previous
                // branch row and the current one. For example, r=2 and p.r=5 put connectors in
                // rows 3 and 4.
                for (int i = r+1; i < p.r; i++) {
                    Relation.relative[Relation.sibling].Write(table_id, new Position(p.c+2, i), false, force);
                }
                // The branch marker goes two columns right and the child three columns right.
                // After the child is written, p moves down a row and back to the family's column.
                p.c += 2;
                branch.Write(table_id, p, false, force);
                r = p.r;
                p.c += 1;
                child.Write(table_id, p, true, force);
                p.r += 1;
                p.c -= 3;
            }
            // A block with a second parent spans at least three rows, namely p, the marker row and
            // the second parent's row. For example, rmax=4 with p.r=5 becomes p.r=7.
            if (parent2 != null && p.r - rmax < 3) {
                p.r = rmax + 3;
            }
        }
    }

    /**
     * Title collects last names joined by " - " and header first names joined by " &amp; ".
     * Keywords get all four names, separated by commas.
     */
    void GetTitle(StringBuffer title, StringBuffer header, StringBuffer keywords) {
        Individual parent1 = null, parent2 = null;

        // The husband is preferred as parent1. Without a husband, the wife is parent1 and parent2
        // is null.
        if (husband != null) {
            parent1 = husband; parent2 = wife;
        } else {
            parent1 = wife; parent2 = husband;
        }
        if (parent1 != null) {
            // The first name of parent1 reaches the header only when its last name is non-null.
            // The separators are added only when parent2 has a non-empty name of that kind.
            if (parent1.lastname != null) {
                title.append(htmlText(parent1.lastname));
                keywords.append(htmlText(parent1.lastname) + ", ");
                if (parent2 != null && parent2.lastname != null && parent2.lastname.length() > 0) {
                    title.append(" - ");
                }
                header.append(htmlText(parent1.firstname));
                keywords.append(htmlText(parent1.firstname) + ", ");
                if (parent2 != null && parent2.firstname != null && parent2.firstname.length() > 0) {
                    header.append(" &amp; ");
                }
            }
            if (parent2 != null) {
                title.append(htmlText(parent2.lastname));
                keywords.append(htmlText(parent2.lastname) + ", ");
                header.append(htmlText(parent2.firstname));
                keywords.append(htmlText(parent2.firstname));
            }
        }
    }

    /**
     * Escapes the characters < > " and ', for example a<b becomes a&lt;b. A null input returns
     * null.
     */
    private static String htmlText(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    void Print(ArborOutput out, StringBuffer titlePage, StringBuffer keywords) {
        // The page is headed by the husband, or by the wife when there is no husband. A family
        // with neither spouse gets empty header fields and no trees.
        Individual root = (husband != null) ? husband : wife;

        if (root != null) {
            Html.PrintHeader(out, "FAM", titlePage.toString(), keywords.toString(), root.language);
            out.writeln("<h3><center>" + Html.title + " " + titlePage.toString() + Html.title + "</center></h3>");
        } else {
            Html.PrintHeader(out, "FAM", "", "", "");
        }
        PrintInfo(out);
        out.write("<br>");
        out.writeln(Html.line);
        if (root != null) {
            out.writeln("<h4><u>" + Html.xlation.get("DESC") + "</u>:</h4>");
            // Each tree gets a fresh global grid, because the Individual writes fill Html.html.
            // The pass with force false comes before Allocate sizes the table from maxPos. The
            // position is reset to the origin so the pass with force true retraces the same cells.
            Html.html = new Html();
            Position p = new Position(0, 0);
            root.Write(descendant, p, true, false);
            Html.html.Allocate();
            p.r = 0; p.c = 0;
            root.Write(descendant, p, true, true);
            Html.html.PrintIndividual(out, descendant, root);
            out.writeln("<br>" + Html.line);
        }
        // An ancestor tree is printed only for a spouse whose familyp is set.
        if (husband != null && husband.familyp != null) {
            out.writeln("<h4><u>" + Html.xlation.get("ASC") + "</u>: " + htmlText(husband.firstname) + " " + htmlText(husband.lastname) + "</h4>");
            Html.html = new Html();
            Position p = new Position(0, 0);
            husband.Write(ascendant, p, true, false);
            Html.html.Allocate();
            p.r = 0; p.c = 0;
            husband.Write(ascendant, p, true, true);
            Html.html.PrintIndividual(out, ascendant, husband);
            out.write("<br>" + Html.line);
        }
        if (wife != null && wife.familyp != null) {
            out.writeln("<h4><u>" + Html.xlation.get("ASC") + "</u>: " + htmlText(wife.firstname) + " " + htmlText(wife.lastname) + "</h4>");
            Html.html = new Html();
            Position p = new Position(0, 0);
            wife.Write(ascendant, p, true, false);
            Html.html.Allocate();
            p.r = 0; p.c = 0;
            wife.Write(ascendant, p, true, true);
            Html.html.PrintIndividual(out, ascendant, wife);
            out.write("<br>" + Html.line);
        }
        Html.PrintFooter(out, false);
    }

    void PrintInfo(ArborOutput out) {
        out.writeln("<h4><u>" + Html.xlation.get("PAR") + "</u>:</h4>");
        if (husband != null) {
            husband.PrintInfo(out, ascendant);
        }
        if (wife != null) {
            wife.PrintInfo(out, ascendant);
        }
        // Marriage and divorce rows share one table that is written even when both are absent, and
        // the children follow in sibling-chain order.
        out.writeln("<br><table cellspacing=0>");
        if (marriage != null) {
            marriage.PrintInfo(out, "MARR");
        }
        if (divorce != null) {
            divorce.PrintInfo(out, "DIV");
        }
        out.writeln("</table>");
        out.writeln("<h4><u>" + Html.xlation.get("CHIL") + "</u>:</h4>");
        out.writeln("<dl>");
        for (Individual child = children; child != null; child = child.sibling) {
            child.PrintInfo(out, descendant);
        }
        out.writeln("</dl>");
    }
}

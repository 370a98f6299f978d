/*
 * Holds one person read from tagged, level-numbered entries and keeps all persons in a static
 * ID-keyed list, so every reference to an ID resolves to one shared object. Read fills the fields
 * from curEntry and resolves family, note and object references through Family.New, Note.New and
 * Link.New. Write assigns the person, and connector cells taken from Relation, a row and column.
 * It either grows Html.html.maxPos or stores into Html.html.table. Print and PrintInfo render a
 * table cell and a detail block linking to a family page.
 */
import java.io.DataInputStream;
import java.io.IOException;

class Individual implements ArborType
{
  int		ID;
  String	firstname, lastname, title;
  int 		sex;
  Event		birth;
  Event		christen;
  Event		death;
  Event		burial;
  String        health;
  String        occupation;
  String        education;
  String        religion;
  String        nationality;
  String        language;
  String		text;
  Note			note;
  Link			link;
  /**
   * Head of a chain, linked through Family.other, of the families named by FAMS entries; familyp
   * heads the chain built from FAMC entries.
   */
  Family        family;
  Family        familyp;
  Individual    next;
  Individual	spouse;
  Individual	sibling;
  int			col;
  int			row;
  /**
   * Sentinel head with ID 0. New starts its search at the sentinel's successor, so it never
   * returns the sentinel, and number counts only the persons New appends.
   */
  static Individual list = new Individual(0);
  static int number;

  
  Individual(int i)
  { ID = i;
    firstname=lastname="";
    language="";
    family=familyp=null;
    spouse=null;
    sibling=null;
    next=null;
    birth=christen=death=burial=null;
    col=row=0;
  }

  /**
   * Linear search by ID. A new person is appended at the tail only when no match exists, so
   * repeated references share one object.
   */
  static Individual New(int i) {
    Individual p;

    for (p=list; p.next != null; p=p.next) {
      if (p.next.ID == i)
	return p.next;
    }
    p.next = new Individual(i);
	number++;
    return p.next;
  }

  /**
   * Expects the record's own header to be consumed already. Each pass handles one entry and loads
   * the next. The loop ends on the first entry with level 0 or below, leaving it in curEntry for
   * the caller.
   */
  public void Read(DataInputStream in) throws IOException {
    int i;
    int f;

    curEntry.Read(in);
    while (curEntry.level > 0) {
      if (curEntry.key.equals("NAME")) {
	// For "John Paul /Smith/", i is 10. f backs up over the space to 9, giving firstname "John
	// Paul"; the closing slash at 16 gives lastname "Smith". Without a closing slash, lastname
	// keeps its earlier value.
	i = curEntry.data.indexOf('/');
	if (i >= 0) {
	  for (f=i; f>0 && curEntry.data.charAt(f-1)==' '; f--)
	    ;
	  firstname = curEntry.data.substring(0,f);
	  if (firstname == null)
	    firstname = "";
	  i++; 
	  f = curEntry.data.indexOf('/',i);
	  if (f >= 0)
	    lastname = curEntry.data.substring(i,f);
	  if (lastname == null)
	    lastname = "";
	}
	else {
	  firstname = curEntry.data;
	  lastname = "";
	}
      }
      else if (curEntry.key.equals("TITL"))
	title = curEntry.data;
      else if (curEntry.key.equals("SEX"))
	sex = curEntry.data.startsWith("M") ? Male : Female;
      // Event.Read leaves the next entry already loaded
      else if (curEntry.key.equals("BIRT")) {
	birth = new Event();
	birth.Read(in);
	// Skipping the read at the loop's end keeps the entry Event.Read left in curEntry from being
	// overwritten unprocessed.
	continue;
      }
      else if (curEntry.key.equals("CHR")) {
	christen = new Event();
	christen.Read(in);
	continue;
      }
      else if (curEntry.key.equals("DEAT")) {
	death = new Event();
	death.Read(in);
	continue;
      }
      else if (curEntry.key.equals("BURI")) {
	burial = new Event();
	burial.Read(in);
	continue;
      }
      else if (curEntry.key.equals("HEAL"))
	health = curEntry.data;
      else if (curEntry.key.equals("OCCU"))
	occupation = curEntry.data;
      else if (curEntry.key.equals("EDUC"))
	education = curEntry.data;
      else if (curEntry.key.equals("RELI"))
	religion = curEntry.data;
      else if (curEntry.key.equals("NATI")) {
	nationality = curEntry.data;
        // Kept only when the lowercased nationality is a key of Html.languages; otherwise language
        // falls back to "".
        language = curEntry.data.toLowerCase();
	if (Html.languages.get(language) == null)
          language = "";
      }
      else if (curEntry.key.equals("FAMS")) {
	int fID = 0;
	// For "@F12@", i is 0 and f is 4, so substring(2,4) parses as 12. A missing closing '@' or
	// non-numeric text leaves fID at 0, which still resolves through Family.New.
	i = curEntry.data.indexOf('@');
	if (i >= 0) {
	  f = curEntry.data.indexOf('@',i+1);
	  // skip the '@' and the one-letter record prefix
	  try { fID = Integer.parseInt(curEntry.data.substring(i+2,f)); }
	  catch (NumberFormatException | StringIndexOutOfBoundsException ex) {}
	  if (family == null)
	    family = Family.New(fID);
	  else {
	    Family k;
	    Family m;
	    Family l = Family.New(fID);
	    // Walks to the chain's tail, or stops early at l if l is already in the chain.
	    for (k=family; k != l && k.other != null; k=k.other)
	      ;
	    // Follows l's own chain to see whether it already reaches k. Linking k to l in that case
	    // would close a loop.
	    for (m=l; m != k && m != null; m=m.other)
	      ;
	    // Appends l only if it is neither already in the chain nor already leading back to the
	    // tail.
	    if (k != l && m != k)
	      k.other = l;
	  }
	}
      }
      else if (curEntry.key.equals("FAMC")) {
	int fID = 0;
	i = curEntry.data.indexOf('@');
	if (i >= 0) {
	  f = curEntry.data.indexOf('@',i+1);
	  try { fID = Integer.parseInt(curEntry.data.substring(i+2,f)); }
	  catch (NumberFormatException | StringIndexOutOfBoundsException ex) {}
	  if (familyp == null)
	    familyp = Family.New(fID);
	  else {
	    Family k;
	    Family m;
	    Family l = Family.New(fID);
	    for (k=familyp; k != l && k.other != null; k=k.other)
	      ;
	    for (m=l; m != k && m != null; m=m.other)
	      ;
	    if (k != l && m != k)
	      k.other = l;
	  }
	}
      }
      else if (curEntry.key.equals("NOTE")) {
	int nID = 0;
	// A reference such as "@N3@" points to a shared Note record. Text without '@' is kept inline,
	// with later lines joined by "<br>".
	i = curEntry.data.indexOf('@');
	if (i >= 0) {
	  f = curEntry.data.indexOf('@',i+1);
	  try { nID = Integer.parseInt(curEntry.data.substring(i+2,f)); }
	  catch (NumberFormatException | StringIndexOutOfBoundsException ex) {}
	  note = Note.New(nID);
	}
	else {
	  if (text == null)
	    text = curEntry.data;
	  else
	    text += "<br>"+curEntry.data;
	}
      }
      else if (curEntry.key.equals("CONT")) {
	if (text == null)
	  text = curEntry.data;
	else
	  text += "<br>"+curEntry.data;
      }
      else if (curEntry.key.equals("CONC")) {
	if (text == null)
	  text = curEntry.data;
	else
	  text += " "+curEntry.data;
      }
      else if (curEntry.key.equals("OBJE")) {
	int oID = 0;
	i = curEntry.data.indexOf('@');
	if (i >= 0) {
	  f = curEntry.data.indexOf('@',i+1);
	  try { oID = Integer.parseInt(curEntry.data.substring(i+2,f)); }
	  catch (NumberFormatException | StringIndexOutOfBoundsException ex) {}
	  link = Link.New(oID);
	}
      }
      else if (curEntry.key.equals("CHAN"))
	;
      // Loads the next entry for the loop test. The event branches skip this step through
      // continue.
      curEntry.Read(in);
    }
  }

  /**
   * The table flag selects the pass. With table false, the call only raises maxPos to the largest
   * column and row placed. With table true, it stores into Html.html.table, which must then have
   * room for every placed row and column, or indexing throws.
   */
  void Write(int t, Position p, boolean write, boolean table) {
    Family f;

    // A person without own families, or a call made only for placement, records the position p
    // right away. In the descendant layout, persons with families are placed by their families'
    // Write instead.
    if (family == null || write==false) {
      col=p.c;
      row = p.r;
      if (table)
        Html.html.table[row][col] = this;
      else {
	if (col > Html.html.maxPos.c) Html.html.maxPos.c = col;
	if (row > Html.html.maxPos.r) Html.html.maxPos.r = row;
      }
    }
    if (write == true) {
      if (t==descendant) {
	int r=p.r;
	for (f=family; f != null; f=f.other) {
	  // For the first family r equals p.r, so no connector is drawn. Later, spouse connectors fill
	  // the rows from three below the previous family's start down to the current p.r.
	  for (int l = r+3; l <= p.r; l++)
	    Relation.relative[Relation.spouse].Write(t,
		    new Position(p.c, l), false, table);
	  r = p.r;
          f.Write(this,t,p,table);
	}
      }
      else {
        if (familyp != null) {
	  // The parents' family is laid out two columns further along; p.c is restored so the caller's
	  // Position is unchanged.
	  p.c += 2;
          familyp.Write(null,t,p,table);
	  p.c -= 2;
	}
      }
    }
    if (t == ascendant) {
      Position s;

      col=p.c;
      if (familyp != null) {
	if (familyp.husband != null && familyp.wife != null) {
	  // With the husband at row 2 and the wife at row 6, sibling connectors fill rows 3 to 5 in
	  // column p.c+2, and the person is placed at row 4, midway.
	  for (int y=familyp.husband.row+1; y < familyp.wife.row; y++)
	    Relation.relative[Relation.sibling].Write(t,
		    new Position(p.c+2,y),false,table);
	  row=(familyp.wife.row+familyp.husband.row)/2;
	}
	else if (familyp.husband==null && familyp.wife != null)
	  row=familyp.wife.row;
	else if (familyp.husband!=null && familyp.wife==null)
	  row=familyp.husband.row;
	else
	  row=p.r;
	s=new Position(p.c+1,row);
	// The Relation entries are single shared objects, so each Write overwrites their col and row.
	// Only the table cell keeps each placement.
	Relation.relative[Relation.parent].Write(t,s,false,table);
	row=s.r;
      }
      else
	row=p.r;

      if (table)
        Html.html.table[row][col] = this;
      else {
	if (col > Html.html.maxPos.c) Html.html.maxPos.c = col;
	if (row > Html.html.maxPos.r) Html.html.maxPos.r = row;
      }
    }
  }

  /**
   * Only White and Blue select their own color; any other highlight value is shown in Pink.
   */
  void Print(ArborOutput out, int highlight)
  { String file = null;
    int ID = 0;
    String color;

    if (highlight == White)
      color = Html.color[White];
    else if (highlight == Blue)
      color = Html.color[Blue];
    else
      color = Html.color[Pink];

     // The family the person heads takes precedence; the parents' family is the fallback. With
     // neither, the last name is printed without a link.
     if (family != null)
    { file = "F"+family.ID+".html";
      ID = family.ID;
    }
    else if (familyp != null)
    { file = "F"+familyp.ID+".html";
      ID = familyp.ID;
    }
    // Only the first word of the first name is shown: "John Paul" prints as "John". A name
    // starting with a space has i equal to 0 and is printed whole.
    int i = firstname.indexOf(' ');
    out.write("<td nowrap bgcolor=\""+color+"\">&nbsp;");
    if (i > 0)
      out.write(firstname.substring(0,i));
    else
      out.write(firstname);
    if (file != null)
    { out.write(" <a href=\"");
      // Html.java switches the link between a script call carrying the family ID and a static page
      // named like "F12.html".
      if (Html.java)
        out.write("javascript:app.PrintFamily("+ID+")");
      else
        out.write(file);
      out.write("\"><b>"+lastname+"</b></a>");
    }
    else
      out.write(" <b>"+lastname+"</b>");
    out.write("&nbsp;</td>");
  }

  /**
   * s picks the family used for the heading link: descendant uses the person's own families,
   * anything else uses the parents' family.
   */
  void PrintInfo(ArborOutput out, int s) {
    String file = null;
    int ID = 0;

    if (s == descendant) {
      if (family != null) {
        file = "F"+family.ID+".html";
        ID = family.ID;
      }
      out.write("<dt><h4>"+Html.dbullet+firstname);
    }
    else {
      if (familyp != null) {
        file = "F"+familyp.ID+".html";
        ID = familyp.ID;
      }
      out.write("<dt><h4>"+Html.abullet+firstname);
    }
    if (file != null) {
      out.write(" <a href=\"");
      if (Html.java)
        out.write("javascript:app.PrintFamily("+ID+")");
      else
        out.write(file);
      out.write("\">"+lastname+"</a>");
    }
    else
      out.write(" "+lastname);
    
    if (title != null)
      out.write(" "+title);
    out.writeln("</h4>");

    out.writeln("<dd><table cellspacing=0>");
    // Any sex other than Female uses the M variant of the label key.
    if (birth != null)
      birth.PrintInfo(out,sex==Female?"BIRF":"BIRM");
    if (death != null)
      death.PrintInfo(out,sex==Female?"DEAF":"DEAM");
    if (burial != null)
      burial.PrintInfo(out,sex==Female?"BURF":"BURM");

    // Each attribute row is written only when Html.xlation has a label for its key, so a missing
    // translation hides the value.
    if (nationality != null) {
      String t = (String)Html.xlation.get("NATI");
      if (t != null)
        out.writeln("<tr><td><u>"+t+"</u>:</td>"+
		    "<td>"+nationality+"</td></tr>");
    }
    if (health != null) {
      String t = (String)Html.xlation.get("HEAL");
      if (t != null)
        out.writeln("<tr><td><u>"+t+"</u>:</td>"+
		    "<td>"+health+"</td></tr>");
    }
    if (education != null) {
      String t = (String)Html.xlation.get("EDUC");
      if (t != null)
        out.writeln("<tr><td><u>"+t+"</u>:</td>"+
		    "<td>"+education+"</td></tr>");
    }
    if (occupation != null) {
      String t = (String)Html.xlation.get("OCCU");
      if (t != null)
        out.writeln("<tr><td><u>"+t+"</u>:</td>"+
		    "<td>"+occupation+"</td></tr>");
    }
    if (religion != null) {
      String t = (String)Html.xlation.get("RELI");
      if (t != null)
        out.writeln("<tr><td><u>"+t+"</u>:</td>"+
		    "<td>"+religion+"</td></tr>");
    }
    if (text != null) {
      String t = (String)Html.xlation.get("NOTE");
      if (t != null)
        out.writeln("<tr><td valign=top><u>"+t+"</u>:</td>"+
		    "<td>"+text+"</td></tr>");
    }
    if (note != null)
      note.PrintInfo(out,"NOTE");

    if (link != null)
      link.PrintInfo(out,"OBJE");
    out.writeln("</table>");
  }
}

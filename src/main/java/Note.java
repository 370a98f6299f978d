/*
 * Keeps note records in an ID-keyed list behind a sentinel with ID 0. Read assembles the text, and
 * PrintInfo emits it as a labelled table row.
 */
import java.io.DataInputStream;
import java.io.IOException;

class Note implements ArborType
{ int		ID;
  String	text;
  Note		next;

  static Note list = new Note(0);

  Note(int i)
  { ID = i; next=null;
    text="";
  }

  static Note New(int i) {
    Note p;

    for (p=list; p.next != null; p=p.next) {
      if (p.next == null)
	break;
      if (p.next.ID == i)
	return p.next;
    }
    p.next = new Note(i);
    return p.next;
  }

  public void Read(DataInputStream in) throws IOException {
    // Text starts after the first space of the header entry's data: "X Hello" gives "Hello". With
    // no space it stays "". Continuation lines join with "<br>" or a space.
    int i = curEntry.data.indexOf(' ',0);
    if (i >= 0)
      text = curEntry.data.substring(i+1);
    for (curEntry.Read(in); curEntry.level > 0; curEntry.Read(in)) {
      if (curEntry.key.equals("CONT")) {
	text += "<br>"+curEntry.data;
      }
      else if (curEntry.key.equals("CONC")) {
	text += " "+curEntry.data;
      }
    }
  }

  void PrintInfo(ArborOutput o, String s) {
    o.write("<tr><td valign=top><u>"+Html.xlation.get(s)+"</u>:</td><td>"+
	    text+"</td></tr>");
  }
}

/*
 * Keeps object records in an ID-keyed list behind a sentinel with ID 0. Read takes the file name,
 * and PrintInfo emits a labelled table row linking to it.
 */
import java.io.DataInputStream;
import java.io.IOException;

class Link implements ArborType
{ int		ID;
  String	file;
  Link		next;

  static Link list = new Link(0);

  Link(int i)
  { ID = i; next=null;
    file="";
  }

  /**
   * Linear search; a missing ID is appended at the tail.
   */
  static Link New(int i) {
    Link p;

    for (p=list; p.next != null; p=p.next) {
      if (p.next == null)
	break;
      if (p.next.ID == i)
	return p.next;
    }
    p.next = new Link(i);
    return p.next;
  }

  public void Read(DataInputStream in) throws IOException {
    for (curEntry.Read(in); curEntry.level > 0; curEntry.Read(in)) {
      if (curEntry.key.equals("FILE"))
	file = curEntry.data;
    }
  }

  void PrintInfo(ArborOutput o,String s)
  { o.write("<tr><td valign=top><u>"+Html.xlation.get(s)+"</u>:</td><td><a href=\""+file+"\">"+file+"</a></td></tr>");
  }
}

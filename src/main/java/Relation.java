/**
 * Connector cells for the chart grid, each drawn as a fixed image. Subclassing Individual lets
 * them be placed by Write and stored in the same table as persons. relative holds one shared
 * instance per constant, indexed by that constant, and Print emits an image cell.
 */
class Relation extends Individual
{ int	type;
  String gif;

  static int spouse = 0;
  static int parent = 1;
  static int parents = 2;
  static int old = 3;
  static int medium = 4;
  static int young = 5;
  static int sole = 6;
  static int sibling = 7;
  static int aparents = 8;
  static int asibling = 9;

  static Relation [] relative = {
    new Relation(spouse,"c.gif"),
    new Relation(parent,"p.gif"),
    new Relation(parents,"cp.gif"),
    new Relation(old,"c1.gif"),
    new Relation(medium,"c2.gif"),
    new Relation(young,"c3.gif"),
    new Relation(sole,"cu.gif"),
    new Relation(sibling,"s.gif"),
    new Relation(aparents,"pp.gif"),
    new Relation(asibling,"sp.gif"),
  };

  Relation(int t, String g)
  { super(0);

    type = t;
    gif = g;
  }

  void Print(ArborOutput out, int highlight)
  { if (type==spouse || type == parents)
      out.write("<td align=right><img src=\""+gif+"\">");
    else
      out.write("<td><img src=\""+gif+"\">");
    out.write("</td>");
  }
}

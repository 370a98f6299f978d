/*
 * Parses a GEDCOM event's DATE and PLAC sub-lines into day, month, year and place, then prints
 * them as a translated HTML table row. Read consumes lines from the shared ArborType.curEntry and
 * stops on the first line at level 1 or above, leaving it for the caller. PrintInfo prints only
 * after Read has run and when its title has a translation.
 */
import java.io.DataInputStream;
import java.io.IOException;

class Event implements ArborType {
    boolean valid=false;
    String date=null;
    /**
     * Month abbreviation used as the translation key for the month name.
     */
    String m;
    String place;
    int day;
    int month;
    int year=0;

    /**
     * "ABT" matches like a month and gives month 13, which the 1–12 checks when printing exclude.
     */
    static String months[] = 
           {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC","ABT"};

    Event() {
        month = day = 0;
    }

    public void Read(DataInputStream in) throws IOException {
        valid = true;
        ArborType.curEntry.Read(in);
        while (ArborType.curEntry.level > 1) {
            if (ArborType.curEntry.key.equals("DATE")) {
               int x;
               int i;
               date = ArborType.curEntry.data;
               // Look for a month abbreviation
               for (i=0,x=-1;i<months.length;i++) {
                   if ((x = date.indexOf(months[i])) >= 0) {month = i+1;m = months[i];break;}
               }
               if (x>=0) {
                   if (x > 0) 
                       try { day = Integer.parseInt(date.substring(0,x-1)); }
                       catch (NumberFormatException ex) {day = 0;}
                   // Skips the abbreviation and one separator character, and a missing or
                   // non-numeric rest gives year 0.
                   try { year = Integer.parseInt(date.substring(x+1+months[i].length())); }
                   catch (NumberFormatException | StringIndexOutOfBoundsException ex) {year = 0;}
               }
               else {
                   // Numeric date
                   int j,k;
                   // "3/12/1850" gives n = {3,12,1850}, read from the end as year 1850, month 12,
                   // day 3. A non-numeric piece stores 0 without advancing i, so the next piece
                   // takes its slot. n has a slot for every piece the date can hold.
                   int[] n = new int[date.length()+1];
                   // Separate into numbers
                   for (k=i=j=0;j<date.length();j++)
                       if(date.charAt(j) == '/' || date.charAt(j) == '.' || date.charAt(j) == ' ') {
                        // A piece that fails to parse is written to n[i] without advancing i, so
                        // the next piece overwrites it.
                        try {n[i] = Integer.parseInt(date.substring(k,j)); i++;}
                        catch (NumberFormatException ex) {n[i] = 0;}
                        k = j+1;
                   }
                   // And the last one 
                   try {n[i] = Integer.parseInt(date.substring(k)); i++;}
                   catch (NumberFormatException ex) {n[i] = 0;}
                   // Interpret from the end: year, then month, then day
		   if (i > 0) {i--;year=n[i];}
		   if (i > 0) {i--;month=n[i];
                       // A month outside 1–12 leaves m unchanged.
                       if (month>0 && month<13) m = months[month-1];
                   }
		   if (i > 0) {i--;day = n[i];}
               }
            }
            else if (ArborType.curEntry.key.equals("PLAC")) {
                place = ArborType.curEntry.data;
            }
            ArborType.curEntry.Read(in);
        }
    }

    /**
     * title is both the translation key for the label and the switch for printing, and nothing is
     * written when it has no translation.
     */
    void PrintInfo(ArborOutput o, String title) {
        if (!valid || Html.xlation.get(title) == null) return;
        o.write("<tr><td><u>"+Html.xlation.get(title)+"</u>");
        if (date == null && place == null) {o.writeln("</td></tr>");return;}
        o.write(":</td><td>");
        if (date != null) {
            if (day > 0) {
                o.write(day+" ");
            } 
            if (month>0 && month<13) o.write(Html.xlation.get(m)+" ");
            if (year > 0) o.write(String.valueOf(year));
            // A date that parsed to all zeros, such as "unknown", is shown as its escaped raw
            // text.
            if (day == 0 && month == 0 && year == 0) o.write(escapeHtml(date));
        }
        // The place is prefixed with the translation of "PLAC".
        if (place != null) o.writeln(" "+Html.xlation.get("PLAC")+" "+escapeHtml(place));
        o.writeln("</td></tr>");
    }

    /**
     * Escapes < > " and ', leaving '&' alone: ArborEntry.Read already wrote the entities.
     */
    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i=0;i<s.length();i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}

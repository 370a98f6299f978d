/*
 * Builds HTML index pages for a family tree from a GEDCOM file and optional language files, either
 * from the command line (main), inside a browser (start) or through ProcessGedcom with local
 * paths. start and ProcessGedcom first reset the static Family and Individual lists and the
 * language table, and each path then fills them through ReadLanguageFile and ReadGedcomFile.
 * CreateIndex then turns the lists into the shared families and individuals arrays. The Print
 * methods write pages from those arrays through the ArborOutput held in output, so CreateIndex
 * must run and output must be set before any Print call.
 */
import java.applet.Applet;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import netscape.javascript.JSObject;

public class ArborVita extends Applet {

     /**
      * Destination of every Print call: a JSOutput in start's browser branch, or a FileOutput
      * created by WriteFiles.
      */
     ArborOutput output;
     /**
      * Filled by CreateIndex with one entry per family, then sorted once; static, so every
      * instance shares it.
      */
     static FamilyIndex[] families;
     /**
      * Filled by CreateIndex and re-sorted in place by each name or date index method, so its
      * order is whatever the last Print method chose.
      */
     static IndividualIndex[] individuals;

     String status="";
     /**
      * Becomes false only in main, so WriteFiles skips showStatus when there is no applet context.
      */
     static boolean isApplet = true;

     /**
      * Arguments are handled left to right, and each option consumes the next argument through
      * ++i. Any other argument is read at once as a GEDCOM URL, so "-b bg.gif tree.ged" sets the
      * background and then reads tree.ged. An option given last has no value and throws
      * ArrayIndexOutOfBoundsException.
      */
     public static void main(String args[]) throws IOException {
         isApplet = false;
         ArborVita av = new ArborVita();
         for (int i=0;i<args.length;i++) {
            // -b stores its value raw, while -l, -d, -a and -t wrap their value as an image path
            // inside an img tag.
            if (args[i].equals("-b")) Html.background = args[++i];
            else if (args[i].equals("-l")) Html.line = "<img src=\""+args[++i]+"\"><br>";
            else if (args[i].equals("-d")) Html.dbullet = "<img src=\""+args[++i]+"\" align=absmiddle>";
            else if (args[i].equals("-a")) Html.abullet = "<img src=\""+args[++i]+"\" align=absmiddle>";
            else if (args[i].equals("-t")) Html.title = "<img src=\""+args[++i]+"\" align=absmiddle>";
            else if (args[i].equals("-o")) Html.target = args[++i];
            else if (args[i].equals("-r")) {Html.level = Integer.parseInt(args[++i]);if (Html.level < 1) Html.level = 1; }
            else if (args[i].equals("-c")) {
               // Splits the space-separated colour list into Html.color from index 0, so "red
               // green blue" gives color[0]="red", color[1]="green" and color[2]="blue". Two
               // adjacent spaces store an empty string.
               int start = 0;
               int end;
               int n = 0;
               ++i;
               while ((end=args[i].indexOf(' ',start)) >= 0) {
                   Html.color[n] = args[i].substring(start,end);
                   n++;
                   start = end+1;
               }
               // Stores the text after the last space, or the whole argument when it has no space.
               Html.color[n] = args[i].substring(start);
            }
            else if (args[i].equals("-x")) av.ReadLanguageFile(new URL(args[++i]));
            else av.ReadGedcomFile(new URL(args[i]));
         }
         // Runs only after every argument is read, so all GEDCOM and language files contribute to
         // the indices and pages.
         av.WriteFiles(Html.target);
     }

     /**
      * Applies the same settings as main's options, taken from applet parameters, and then clears
      * the static data so a restarted applet does not keep earlier records.
      */
     public void start() {
         String str;

         if ((str = getParameter("BACKGROUND")) != null) Html.background = str;
         if ((str = getParameter("LINE")) != null) Html.line = "<img src=\""+str+"\"><br>";
         if ((str = getParameter("DBULLET")) != null) Html.dbullet = "<img src=\""+str+"\" align=absmiddle>";
         if ((str = getParameter("ABULLET")) != null) Html.abullet = "<img src=\""+str+"\" align=absmiddle>";
         if ((str = getParameter("TITLE")) != null) Html.title = "<img src=\""+str+"\" align=absmiddle>";
         if ((str = getParameter("COLORS")) != null) {
            int start = 0;
            int end;
            int i = 0;
            while ((end=str.indexOf(' ',start)) >= 0) {
                Html.color[i] = str.substring(start,end);
                start = end+1;
                i++;
            }
            Html.color[i] = str.substring(start);
         }
         if ((str = getParameter("TARGET")) != null) Html.target = str;
         if ((str = getParameter("LEVEL")) != null) {Html.level = Integer.parseInt(str);if (Html.level < 1) Html.level = 1; }

         // Each list begins with a dummy head built with 0, and CreateIndex skips it by starting
         // at list.next.
         Family.list = new Family(0);
         Family.number = 0;
         Individual.list = new Individual(0);
         Individual.number = 0;
         Html.languages = new Hashtable();
         Html.xlation = null;

         // Files are read and displayed in the browser only when TARGET does not start with "/".
         // Otherwise start reads no file here.
         if (!Html.target.startsWith("/")) {
             Html.java = true;
             str = getCodeBase().toString();
             int x = str.lastIndexOf('/');
             if (x != -1) Html.baseURL = str.substring(0,x+1);
             String fname;
             // A missing or unreadable language file is only printed, and the applet continues
             // without it.
             if ((fname = getParameter("LANGFILE")) != null) {
                try {
                   URL url = new URL(Html.baseURL+fname);
                   showStatus("Reading language file...");
                   ReadLanguageFile(url);
                   showStatus("Done.");
                }
                catch (MalformedURLException ex) {System.out.println(ex.getMessage());}
                catch (IOException ex) {System.out.println(ex.getMessage());}
             }
             // Picks the default table that ReadLanguageFile stored under "" before anything is
             // printed, since the pages look their labels up in xlation.
             Html.xlation = (Hashtable)Html.languages.get("");
             if ((fname = getParameter("GEDCOMFILE")) != null) {
                try {
                   URL url = new URL(Html.baseURL+fname);
                   showStatus("Reading Gedcom file...");
                   ReadGedcomFile(url);
                   showStatus("Done.");
                }
                catch (MalformedURLException ex) {System.out.println(ex.getMessage());}
                catch (IOException ex) {System.out.println(ex.getMessage());}
             }
             showStatus("Creating index...");
             // Must come before PrintFamilies, which reads the families array.
             CreateIndex();
             showStatus("Done.");

             // fire up JavaScript
             JSObject window = JSObject.getWindow(this);
             Html.source = (String)window.getMember("name");
             // Html.java is true in this branch, so index links become
             // javascript:app.PrintFamily(ID) calls that build one family page on demand.
             output = new JSOutput(window,Html.target);
             try {
                 showStatus("Displaying index...");
                 // Only the family index in the default language is shown here; the other indices
                 // and family files are not written on this path.
                 PrintFamilies("");
                 showStatus("Done.");
             }
             catch (IOException ex) {
                 System.out.println(ex.getMessage());
             }

         }
         // Repeats the default lookup whichever branch ran. Hashtable.get returns null while no
         // language file has been read.
         if (Html.xlation == null) Html.xlation = (Hashtable)Html.languages.get("");
     }

     /**
      * files is a ';'-separated list of language file paths, gedcom is one GEDCOM path and target
      * is passed to WriteFiles. Read and write errors are printed rather than thrown, and the
      * method always returns false.
      */
     public boolean ProcessGedcom (String files, String gedcom, String target) throws IOException {
         // Request file access from the Microsoft VM, if present
         try {
             // Class.forName throws when the class is absent, so assertPermission runs only where
             // that VM is present. Any Throwable is swallowed.
             Class.forName("com.ms.security.PolicyEngine");
             com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.FILEIO);
         }
         catch (Throwable e) {}

         // Request file access from the Netscape VM, if present
         try {
             Class.forName("netscape.security.PrivilegeManager");
             netscape.security.PrivilegeManager.enablePrivilege("UniversalFileAccess");
         }
         catch (Throwable e) {}

         // The same reset as start, so a second call starts from empty lists and tables.
         Html.languages = new Hashtable();
         Html.xlation = null;
         Individual.list = new Individual(0);
         Individual.number = 0;
         Family.list = new Family(0);
         Family.number = 0;

         // For "a.txt;b.txt", the first pass reads "a.txt" (end 5, so start becomes 6). The second
         // pass finds no ';', reads "b.txt", and start becomes -1+1 = 0, which ends the loop. An
         // empty piece, as in "a;;b" or a trailing ';', breaks out and skips the files after it.
         if (files != null) {
             int start = 0;
             int end;
             String file;
             do {
                 if ((end = files.indexOf(';',start)) == -1) {
                     if ((file=files.substring(start)).length() == 0) break;
                 }
                 else {
                     if ((file=files.substring(start,end)).length() == 0) break;
                 }
                 try {
                     URL url; 
                     if (file.startsWith("/")) url = new URL("file://"+file);
                     else url = new URL("file:///"+file);
                     showStatus("Reading language file...");
                     ReadLanguageFile(url);
                     showStatus("Done.");
                 }
                 catch (MalformedURLException ex) {System.out.println(ex.getMessage());}
                 catch (IOException ex) {System.out.println(ex.getMessage());}
                 // When no ';' was found, end is -1, so start becomes 0 and the do-while stops.
                 start = end+1;
             } while (start != 0);
         }
         if (gedcom != null) {
             try {
                 URL url; 
                 if (gedcom.startsWith("/")) url = new URL("file://"+gedcom);
                 else url = new URL("file:///"+gedcom);
                 showStatus("Reading Gedcom file...");
                 ReadGedcomFile(url);
                 showStatus("Done.");
             }
             catch (MalformedURLException ex) {System.out.println(ex.getMessage());}
             catch (IOException ex) {System.out.println(ex.getMessage());}
         }
         try {WriteFiles(target);} 
         catch (IOException ex) {System.out.println(ex.getMessage());}

         return false;
     }
     
     /**
      * Writes five index pages for every language key, then one page per family. Pages for a
      * language such as "de" get the prefix "de_", and the default "" key gives unprefixed names.
      * When no language file was read the key set is empty, so only the family pages are written.
      */
     public void WriteFiles (String target) throws IOException {
         if (isApplet) showStatus("Creating indices");
         CreateIndex();
         output = new FileOutput(target);
         // Print index files
         Enumeration languages = Html.languages.keys();
         // The loop ends only through the NoSuchElementException thrown after the last key. An
         // IOException for one language is printed, and the loop moves on to the next key.
         for (;;) {
             try {
                 String s = (String)languages.nextElement();
                 PrintFamilies(s);
                 PrintLastNames(s);
                 PrintFirstNames(s);
                 PrintBirthDates(s);
                 PrintBirthdays(s);
             }
             catch (NoSuchElementException ex) { break;}
             catch (IOException ex) {System.out.println(ex.getMessage());}
         }
         // Print family files
         for (int i=0;i<families.length;i++) {
             output.open(families[i].file);
             families[i].f.Print(output,families[i].title,families[i].meta);
             output.close();
             // Integer percentage of families done: 5 of 20 gives 25. It never reaches 100 because
             // i stays below the length, and "Done" follows.
             if (isApplet) showStatus("Processing families: "+(i*100/families.length)+"%");
         }
         if (isApplet) showStatus("Done");
     }

     // Read a language file. 
     void ReadLanguageFile(URL url) throws IOException {
         // Each line is a key and a value split at the first tab, or at the first space when there
         // is no tab. For example, "BDAY\tBirthdays" stores BDAY → "Birthdays".
         DataInputStream in = new DataInputStream(url.openStream());
         String data;
         int index=0;
         Hashtable xl = new Hashtable();
         // Captured before reading, so a file becomes the default "" table only if no default
         // existed when it started.
         Hashtable old = (Hashtable)Html.languages.get("");

         while ((data = in.readLine()) != null) {
             index = data.indexOf('\t');
             // A tab takes precedence, so in "A B\tC" the key is "A B". Lines with neither a tab
             // nor a space are ignored.
             if (index == -1) index = data.indexOf(' ');
             if (index != -1) {
                 String key = data.substring(0,index);
                 index += 1;
                 while (index < data.length() && (data.charAt(index) == ' '||data.charAt(index) == '\t')) index++;
                 data = data.substring(index);
                 // All pairs in one file, whether before or after LANG, go into the same xl table.
                 // A LANG line names that table in lowercase, with "default" mapped to "". A file
                 // without a LANG line builds a table that is never stored.
                 if (key.compareTo("LANG") == 0) {
                     if (data.compareTo("default") == 0) data = "";
                     Html.languages.put(data.toLowerCase(),xl);
                     if (old == null) Html.languages.put("",xl);
                 }
                 else xl.put(key,data);
             }
         }
         in.close();
     }

     // Read the gedcom file and recreate the structure of people and families.
     void ReadGedcomFile(URL url) throws IOException {
         // Every handler reads through the shared ArborType.curEntry. Each Read must consume its
         // own sub-lines and leave curEntry on the next top-level record, or this loop would not
         // advance.
         DataInputStream in = new DataInputStream(url.openStream());
         ArborType type;
         ArborType.curEntry.Read(in);
         // Reading stops once the shared entry reports a negative level.
         while (ArborType.curEntry.level >= 0) {
             switch (ArborType.curEntry.type) {
                case 'I': type = Individual.New(ArborType.curEntry.ID); break;
                case 'F': type = Family.New(ArborType.curEntry.ID); break;
                case 'O': type = Link.New(ArborType.curEntry.ID); break;
                case 'N': type = Note.New(ArborType.curEntry.ID); break;
                // Records of any other type are consumed by IgnoredType.entry, so they still
                // advance the stream.
                default : type = IgnoredType.entry; break;
             }
             type.Read(in);
         }
         in.close();
     }

     /**
      * Array sizes come from Family.number and Individual.number, so those counts must match the
      * list lengths, not counting the head. Each family gets the page name "F<ID>.html". Each
      * individual points to the page of family, or of familyp when family is null.
      */
     void CreateIndex() {
         Family f = Family.list;
         families = new FamilyIndex[Family.number];
         if (f.next != null) {
             int i = 0;
             do {
                 f = f.next;
                 families[i] = new FamilyIndex();
                 families[i].title = new StringBuffer();
                 families[i].names = new StringBuffer();
                 families[i].meta = new StringBuffer();
                 f.GetTitle(families[i].title,families[i].names,families[i].meta);
                 families[i].file = "F"+f.ID+".html";
                 families[i].f = f;
                 i++;
             } while (f.next != null);
         }
         // Families are sorted once here, while individuals are sorted separately by each index
         // method.
         FamilyIndex.sortEntries(families);
         Individual p = Individual.list;
         individuals = new IndividualIndex[Individual.number];
         if (p.next != null) {
             int i = 0;
             do {
                 p = p.next;
                 individuals[i] = new IndividualIndex();
                 // With neither link set, file stays null, and every individual index skips that
                 // person.
                 if (p.family != null) {
                     individuals[i].file = "F"+p.family.ID+".html";
                     individuals[i].ID = p.family.ID;
                 }
                 else if (p.familyp != null) {
                     individuals[i].file = "F"+p.familyp.ID+".html";
                     individuals[i].ID = p.familyp.ID;
                 }
                 individuals[i].p = p;
                 i++;
             } while (p.next != null);
         }
     }

     public boolean PrintFamilies(String lang) throws IOException {
         // A language "de" writes "de_index.html", and "" writes "index.html". A one-letter key
         // also falls through to "index.html", overwriting the default page.
         if (lang.length() > 1) output.open(lang.substring(0,2)+"_index.html");
         else output.open("index.html");
         Html.PrintHeader(output,"FAMS",null,null,lang);
         for (int i=0;i<families.length;i++) {
             // CreateIndex sets file for every family, so this check passes for each entry it
             // built.
             if (families[i].file != null) {
                 output.write("<a href=\"");
                 if (Html.java) output.write("javascript:app.PrintFamily("+families[i].f.ID+")");
                 else output.write(families[i].file);
                 output.write("\"><b>");
                 // Titles are escaped, and an empty title is shown as "???".
                 if (families[i].title.length()>0) output.write(escapeHtml(families[i].title.toString()));
                 else output.write("???");
                 output.write("</b></a>");
                 if (families[i].names.length()>0) output.write(" ("+escapeHtml(families[i].names.toString())+")");
                 output.writeln("<br>");
             }
         }
         Html.PrintFooter(output,true);
         output.close();
         return(false);
     }

     public boolean PrintLastNames(String lang) throws IOException {
         // Sorts by last name and writes one link per person who has a page and a non-empty last
         // name, with the first name after it.
         IndividualIndex.sortEntries(individuals,IndividualIndex.Last);
         if (lang.length() > 1) output.open(lang.substring(0,2)+"_lnindex.html");
         else output.open("lnindex.html");
         Html.PrintHeader(output,"LNAM", null,null,lang);
         for (int i=0;i<individuals.length;i++) {
             if (individuals[i].file != null && individuals[i].p.lastname.length() != 0) {
                 output.write("<a href=\"");
                 if (Html.java) output.write("javascript:app.PrintFamily("+individuals[i].ID+")");
                 else output.write(individuals[i].file);
                 output.write("\"><b>");
                 output.write(escapeHtml(individuals[i].p.lastname));
                 output.write("</b></a>");
                 if (individuals[i].p.firstname.length()>0) output.write(" "+escapeHtml(individuals[i].p.firstname));
                 output.writeln("<br>");
             }
         }
         Html.PrintFooter(output,true);
         output.close();
         return(false);
     }

     public boolean PrintFirstNames(String lang) throws IOException {
         // The first name is plain text, and the last name, or "???", is the link.
         IndividualIndex.sortEntries(individuals,IndividualIndex.First);
         if (lang.length() > 1) output.open(lang.substring(0,2)+"_fnindex.html");
         else output.open("fnindex.html");
         Html.PrintHeader(output,"FNAM",null,null,lang);
         for (int i=0;i<individuals.length;i++) {
             if (individuals[i].file != null && individuals[i].p.firstname.length() != 0) {
                 output.write(escapeHtml(individuals[i].p.firstname));
                 output.write(" <a href=\"");
                 if (Html.java) output.write("javascript:app.PrintFamily("+individuals[i].ID+")");
                 else output.write(individuals[i].file);
                 output.write("\"><b>");
                 if (individuals[i].p.lastname.length()>0) output.write(escapeHtml(individuals[i].p.lastname));
                 else output.write("???");
                 output.write("</b></a>");
                 output.writeln("<br>");
             }
         }
         Html.PrintFooter(output,true);
         output.close();
         return(false);
     }

     public boolean PrintBirthDates(String lang) throws IOException {
         // Lists only people with a non-zero birth year. Event leaves the year at 0 when it is
         // unknown or cannot be parsed.
         IndividualIndex.sortEntries(individuals,IndividualIndex.Birthdate);
         if (lang.length() > 1) output.open(lang.substring(0,2)+"_bdindex.html");
         else output.open("bdindex.html");
         Html.PrintHeader(output,"BDAT",null,null,lang);
         output.writeln("<table border=0 cellpadding=0 cellspacing=0>");
         for (int i=0;i<individuals.length;i++) {
             if (individuals[i].file != null && individuals[i].p.birth != null && individuals[i].p.birth.year != 0) {
                 output.write("<tr><td align=right>");
                 if (individuals[i].p.birth.day > 0) output.write(individuals[i].p.birth.day+" ");
                 // The range test excludes month 13, which Event sets for the "ABT" prefix, so
                 // only real month names are translated.
                 if (individuals[i].p.birth.month > 0 && individuals[i].p.birth.month < 13) output.write(Html.xlation.get(individuals[i].p.birth.m)+" ");
                 output.write("</td><td align=right> "+individuals[i].p.birth.year+"</td><td nowrap>&nbsp;");
                 if (individuals[i].p.firstname.length()>0) output.write(escapeHtml(individuals[i].p.firstname)+" ");
                 output.write("<a href=\"");
                 if (Html.java) output.write("javascript:app.PrintFamily("+individuals[i].ID+")");
                 else output.write(individuals[i].file);
                 output.write("\"><b>");
                 if (individuals[i].p.lastname.length()>0) output.write(escapeHtml(individuals[i].p.lastname));
                 else output.write("???");
                 output.writeln("</b></a></td></tr>");
             }
         }
         output.writeln("</table>");
         Html.PrintFooter(output,true);
         output.close();
         return(false);
     }

     public boolean PrintBirthdays(String lang) throws IOException {
         // Unlike the birth-date page, this page needs a month from 1 to 12 but no year, and a
         // year of 0 leaves its cell empty.
         IndividualIndex.sortEntries(individuals,IndividualIndex.Birthday);
         if (lang.length() > 1) output.open(lang.substring(0,2)+"_bindex.html");
         else output.open("bindex.html");
         Html.PrintHeader(output,"BDAY",null,null,lang);
         output.writeln("<table border=0 cellpadding=0 cellspacing=0>");
         for (int i=0;i<individuals.length;i++) {
             if (individuals[i].file != null && individuals[i].p.birth != null && individuals[i].p.birth.month >= 1 && individuals[i].p.birth.month <= 12) {
                 output.write("<tr><td align=right>");
                 if (individuals[i].p.birth.day > 0) output.write(individuals[i].p.birth.day+" ");
                 output.write(Html.xlation.get(individuals[i].p.birth.m)+" ");
                 output.write("</td><td align=right> ");
                 if (individuals[i].p.birth.year > 0) output.write(String.valueOf(individuals[i].p.birth.year));
                 output.write("</td><td nowrap>&nbsp;");
                 if (individuals[i].p.firstname.length()>0) output.write(escapeHtml(individuals[i].p.firstname)+" ");
                 output.write("<a href=\"");
                 if (Html.java) output.write("javascript:app.PrintFamily("+individuals[i].ID+")");
                 else output.write(individuals[i].file);
                 output.write("\"><b>");
                 if (individuals[i].p.lastname.length()>0) output.write(escapeHtml(individuals[i].p.lastname));
                 else output.write("???");
                 output.writeln("</b></a></td></tr>");
             }
         }
         output.writeln("</table>");
         Html.PrintFooter(output,true);
         output.close();
         return(false);
     }

    /**
     * Escapes < > " and ': "O'Neil" becomes "O&#39;Neil". '&' is left alone, since ArborEntry.Read
     * already turned it and the Latin-1 letters into entities.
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

    // Print a specific family 
    public boolean PrintFamily(int ID) throws IOException {
        // Target of the javascript: links written when Html.java is true. It builds fresh title
        // and meta text and writes "F<ID>.html" through output, which start must already have set.
        StringBuffer title = new StringBuffer();
        StringBuffer name = new StringBuffer();
        StringBuffer meta = new StringBuffer();
        Family f = Family.New(ID);
        f.GetTitle(title,name,meta);
        output.open("F"+ID+".html");
        f.Print(output,title,meta);
        output.close();
        return(false);
    }
}

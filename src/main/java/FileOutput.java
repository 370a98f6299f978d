/*
 * Writes a page to the temporary file Ftmp.html in the given directory, and on close replaces the
 * target only when the content differs, so an unchanged page is left untouched. open must come
 * before write, writeln and close, and each open reuses the same temporary file.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class FileOutput implements ArborOutput {
    PrintWriter pw;
    File src;
    File dest;
    String path;

    FileOutput(String dir) {
        path = dir + System.getProperty("file.separator");
        src = new File(path + "Ftmp.html");
    }

   public void open(String name) throws IOException {
       dest = new File(path + name);
       try {
           pw = new PrintWriter(new BufferedWriter(new FileWriter(src)));
       } catch (Exception e) {
           System.out.println(e.getMessage());
           throw e;
       }
   }

   public void write(String str) {
       pw.print(str);
   }

   public void writeln(String line) {
       pw.println(line);
   }

   public void close() throws IOException {
       pw.close();
       if (isSame(src, dest)) {
           src.delete();
       } else {
           dest.delete();
           // The old target is deleted first, because File.renameTo can fail on some platforms
           // when the target exists.
           src.renameTo(dest);
       }
   }

   /**
    * Compares the files in chunks of 1024 bytes and returns false at once when the second file
    * does not exist.
    */
   public boolean isSame(File fl1, File fl2) throws IOException {
     boolean same = true;

     if(!fl2.exists())
       return false;

     byte[] buf1 = new byte[1024];
     byte[] buf2 = new byte[1024];

     FileInputStream fis1 = new FileInputStream(fl1);
     FileInputStream fis2 = new FileInputStream(fl2);

     int numRead = 0;

     while((numRead = fis1.read(buf1)) != -1) {
       if(fis2.read(buf2) != numRead) { same = false; break; }
       for(int i = 0; i<numRead; i++)
         if(buf1[i] != buf2[i]) { same = false; break; }
       if(!same) break;
     }
     // A target longer than the new output differs too.
     if(same && fis2.read() != -1) same = false;

     fis1.close();
     fis2.close();

     return same;
   }
 }

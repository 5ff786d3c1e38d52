/*
 * Checks that the shared properties store loads from a path or a URL, builds directories from
 * applicationdir plus a location, parses R,G,B colors, and throws on a missing file.
 */
package nl.bririvik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesDBTest {

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   /**
    * Writes the content as ISO-8859-1 bytes into a temporary file that the folder rule deletes
    * after the test.
    */
   private File write(String name, String content) throws IOException {
      File file = folder.newFile(name);
      FileOutputStream out = new FileOutputStream(file);
      out.write(content.getBytes("ISO-8859-1"));
      out.close();
      return file;
   }

   @Test
   public void loadsFilesAndUrls() throws IOException {
      PropertiesDB db = PropertiesDB.getInstance();
      String sep = System.getProperty("file.separator");
      db.load(write("app.properties", "applicationdir=/opt/app\nPropertiesLocation=conf\nred=255,0,0\nbad=255;0;0\n").getPath());
      // A directory is applicationdir, then the location, each followed by the file separator:
      // /opt/app with conf gives /opt/app/conf/ where the separator is a slash.
      assertEquals("/opt/app" + sep + "conf" + sep, db.getPropertiesDir());
      assertEquals(Color.RED, db.getColorProperty("red"));
      try {
         db.getColorProperty("bad");
         fail("not R,G,B");
      } catch (IllegalArgumentException expected) {
      }
      db.load(write("images.properties", "ImageLocation=img\n").toURI().toURL());
      // The second load keeps applicationdir from the first, since images.properties does not
      // define it.
      assertEquals("/opt/app" + sep + "img" + sep, db.getImageDir());
      try {
         db.load(new File(folder.getRoot(), "missing.properties").getPath());
         fail("a missing file must throw");
      } catch (IOException expected) {
      }
   }
}

/*
 * Process-wide Properties singleton, created on the first getInstance call under the class lock
 * and seeded with applicationdir set to the working directory. load reads key/value pairs from a
 * file path or URL into the same instance, later loads overriding earlier keys, and the getters
 * build directory paths and colours from those keys.
 */
package nl.bririvik.utils;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * <code>getPropertiesDir</code> returns the directory containing the properties
 * for this application. <code>getProperty</code> returns values for the String
 * key.
 * 
 */
public class PropertiesDB extends Properties {
   private static PropertiesDB m_instance;

   private PropertiesDB() {
      setProperty("applicationdir", System.getProperty("user.dir"));
   }

   public static synchronized PropertiesDB getInstance() {
      if (m_instance == null) {
         m_instance = new PropertiesDB();
      }
      return m_instance;
   }

   /**
    * Treats url as a file path; a missing file raises IOException before any stream opens, and the
    * stream is closed even if parsing fails.
    */
   public void load(String url) throws IOException {
      File file = new File(url);
      if (file.exists()) {
         FileInputStream stream = new FileInputStream(file);
         try {
            super.load(stream);
         } finally {
            stream.close();
         }
      } else {
         throw new IOException("Properties file with url: " + url
                               + " cannot be found");
      }

   }

   public void load(URL url) throws IOException {
      InputStream stream = url.openStream();
      try {
         super.load(stream);
      } finally {
         stream.close();
      }

   }

   /**
    * Example: applicationdir /opt/app and PropertiesLocation conf on Unix give /opt/app/conf/ with
    * a trailing separator.
    */
   public String getPropertiesDir() {
      return getProperty("applicationdir")
             + System.getProperty("file.separator")
             + getProperty("PropertiesLocation")
             + System.getProperty("file.separator");
   }

   public String getImageDir() {
      return getProperty("applicationdir")
             + System.getProperty("file.separator")
             + getProperty("ImageLocation")
             + System.getProperty("file.separator");
   }

   /**
    * Expects exactly three comma-separated integers: 255,128,0 gives Color(255,128,0). Spaces
    * after commas make the Integer parse throw NumberFormatException.
    */
   public Color getColorProperty(String key) {
      String color = getProperty(key);
      String[] colors = color.split(",");
      Color result = null;
      if (colors.length == 3) {
         result = new Color(new Integer(colors[0]).intValue(),
                            new Integer(colors[1]).intValue(),
                            new Integer(colors[2]).intValue());
      } else {
         throw new IllegalArgumentException(
                                            "color in propertiesfile should be comma delimited with R,G,B");
      }
      return result;
   }
}

/*
 * File-system helpers that resolve typed storage names to paths, parse prefixed resource strings,
 * read and write whole files, list, rename and delete trees, and enumerate storage roots.
 * parseResource yields type codes, and of these only 2, 3 and 4 are mapped by resolvePath, to
 * midario/file, midario/temp and midario/cache; other codes leave the name unchanged. cacheDir is
 * the only shared state: the first resolvePath call with a non-null Context fixes it, and later
 * calls reuse it. Most failures come back as false or null rather than as exceptions.
 */
package com.midario.client.frame.data;

import android.content.Context;
import android.os.Environment;

import com.midario.client.frame.ClientEngine;

import d.a.a.c.g;
import d.a.a.c.h;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

public final class DataStore {
   private static String cacheDir = null;

   /**
    * Collects entries through collectFiles, then fills one h for files and one for directories
    * through a with keys from 1, and passes both to result.a under "file" and "dir". Each file row
    * carries its name at key 1 and its byte size as a Double at key 2. In recursive mode, names
    * are relative to root (e.g. "sub/b.txt") and "dir" stays empty. Order follows File.listFiles,
    * which is unspecified, and a missing or non-directory root gives two empty rows.
    */
   public static g listTree(String root, boolean recursive) {
      Vector<FileEntry> files = new Vector<>();
      Vector<String> dirs = new Vector<>();
      collectFiles(root, recursive, files, dirs, null);
      g result = new h((byte)0);
      g fileTable = new h((byte)0);
      g dirTable = new h((byte)0);

      for(int n = 0; n < files.size(); ++n) {
         FileEntry entry = files.elementAt(n);
         g row = new h((byte)0);
         row.a(1, entry.name);
         row.a(2, Double.valueOf((double)entry.size));
         fileTable.a(n + 1, row);
      }

      for(int n = 0; n < dirs.size(); ++n) {
         String dir = dirs.elementAt(n);
         dirTable.a(n + 1, dir);
      }

      result.a("file", fileTable);
      result.a("dir", dirTable);
      return result;
   }

   /**
    * Creates missing parent directories and the file, then overwrites it from the start (append
    * false). Returns false if either cannot be created or if any exception occurs; the stream is
    * closed in finally in every case.
    */
   public static Boolean writeBytes(byte[] data, String path) {
      File file = new File(path);
      File parent = new File(parentDir(path));
      DataOutputStream stream = null;
      boolean written;

      try {
         if(!parent.exists() && !parent.mkdirs()) {
            return false;
         }

         if(!file.exists() && !file.createNewFile()) {
            return false;
         }

         stream = new DataOutputStream(new FileOutputStream(file, false));
         stream.write(data);
         written = true;
      } catch (Exception e) {
         written = false;
      } finally {
         if(stream != null) {
            try {
               stream.close();
            } catch (Exception e) {
               ;
            }
         }
      }

      return written;
   }

   // Maps a storage type (2 file, 3 temp, 4 cache) to a path under the app's files directory.
   public static String resolvePath(Context context, String name, byte location) {
      // Records the files directory with a trailing "/", so "/x/files" becomes "/x/files/"; later
      // calls keep it even if they pass another Context or null.
      if(cacheDir == null && context != null) {
         String filesDir = context.getFilesDir().getAbsolutePath();
         String lastChar = filesDir.substring(filesDir.length() - 1, filesDir.length());
         String root = filesDir;
         if(!lastChar.equals("/")) {
            root = (new StringBuilder(String.valueOf(filesDir))).append("/").toString();
         }

         cacheDir = root;
      }

      // With no cached directory the base is empty, so the result is relative, e.g.
      // "midario/file/a.txt".
      String base = "";
      if(cacheDir != null) {
         base = cacheDir;
      }

      String resolved;
      // Only types 2 to 4 pass the name through relativeName; any other type returns name exactly
      // as given. A null name with types 2 to 4 appends the text "null", because StringBuilder
      // writes a null String that way.
      switch(location) {
      case 2:
         // Example: base "/x/files/", type 2 and name "../a/b.txt" give
         // "/x/files/midario/file/a/b.txt".
         resolved = (new StringBuilder(String.valueOf(base))).append("midario/file/").append(relativeName(name)).toString();
         break;
      case 3:
         resolved = (new StringBuilder(String.valueOf(base))).append("midario/temp/").append(relativeName(name)).toString();
         break;
      case 4:
         resolved = (new StringBuilder(String.valueOf(base))).append("midario/cache/").append(relativeName(name)).toString();
         break;
      default:
         resolved = name;
      }

      return resolved;
   }

   // Collapses "." and ".." segments so the name stays below its storage folder.
   private static String relativeName(String name) {
      if(name == null) {
         return null;
      }

      // Each ".." drops the last kept segment and is ignored when none is left, so the name cannot
      // climb above its start; empty and "." segments are skipped, so a leading "/" disappears.
      // Example: "/../a/./b//c/" gives "a/b/c/".
      Vector<String> segments = new Vector<>();
      for(String segment : name.split("/")) {
         if(segment.equals("..")) {
            if(!segments.isEmpty()) {
               segments.remove(segments.size() - 1);
            }
         } else if(segment.length() > 0 && !segment.equals(".")) {
            segments.add(segment);
         }
      }

      StringBuilder builder = new StringBuilder();
      for(int n = 0; n < segments.size(); ++n) {
         if(n > 0) {
            builder.append("/");
         }
         builder.append(segments.elementAt(n));
      }

      // The trailing "/" is kept only when a segment remains, so "../" gives "".
      if(name.endsWith("/") && !segments.isEmpty()) {
         builder.append("/");
      }

      return builder.toString();
   }

   /**
    * Children are deleted before their directory, because File.delete cannot remove a non-empty
    * directory. When listFiles returns null on an I/O error, only the directory delete is tried,
    * and failed deletes are ignored.
    */
   private static void deleteRecursive(File file) {
      if(file.exists()) {
         if(file.isFile()) {
            file.delete();
         } else if(file.isDirectory()) {
            File[] children = file.listFiles();
            if(children != null) {
               for(int n = 0; n < children.length; ++n) {
                  deleteRecursive(children[n]);
               }
            }

            file.delete();
         }
      }

   }

   /**
    * Walks depth-first and appends to files and dirs in place. prefix is null at the top and
    * carries the path relative to the starting root below it, so file c inside a/b is named
    * "a/b/c". Non-recursive mode records only the bare names of immediate subdirectories in dirs,
    * while recursive mode never adds to dirs.
    */
   private static void collectFiles(String dirPath, boolean recursive, Vector<FileEntry> files, Vector<String> dirs, String prefix) {
      File dir = new File(dirPath);
      if(dir.exists() && dir.isDirectory()) {
         File[] children = dir.listFiles();

         for(int n = 0; children != null && n < children.length; ++n) {
            String childPath = (new StringBuilder(String.valueOf(dirPath))).append("/").append(children[n].getName()).toString();
            String name;
            if(prefix == null) {
               name = children[n].getName();
            } else {
               name = (new StringBuilder(String.valueOf(prefix))).append("/").append(children[n].getName()).toString();
            }

            if(children[n].isFile()) {
               FileEntry entry = new FileEntry((byte)0);
               entry.name = name;
               long length = children[n].length();
               entry.size = length;
               files.add(entry);
            } else if(children[n].isDirectory()) {
               if(recursive) {
                  collectFiles(childPath, recursive, files, dirs, name);
               } else {
                  dirs.add(children[n].getName());
               }
            }
         }
      }

   }

   /**
    * Moves a regular file, creating the target's parent directories first. Returns false when the
    * source is missing or is a directory, when the parents cannot be made, or when File.renameTo
    * fails, which can happen across file systems.
    */
   public static boolean renameFile(String from, String to) {
      File source = new File(from);
      boolean renamed = false;
      if(source.exists()) {
         if(!source.isDirectory()) {
            File target = new File(to);
            File parent = new File(parentDir(to));
            boolean ready = parent.exists();
            if(!ready) {
               ready = parent.mkdirs();
            }

            if(ready) {
               renamed = source.renameTo(target);
            }
         }
      }

      return renamed;
   }

   /**
    * Sizes the buffer from the file length and returns null for a missing path, a directory, or
    * any exception during the read.
    */
   public static byte[] readBytes(String path) {
      File file = new File(path);
      byte[] data = null;
      if(file.exists() && !file.isDirectory()) {
         DataInputStream stream = null;

         try {
            int length = (int)file.length();
            byte[] buffer = new byte[length];
            stream = new DataInputStream(new FileInputStream(file));
            stream.read(buffer);
            data = buffer;
         } catch (Exception e) {
            data = null;
         } finally {
            if(stream != null) {
               try {
                  stream.close();
               } catch (Exception e) {
                  ;
               }
            }
         }
      }

      return data;
   }

   /**
    * Roots come back in this order, each ending in "/": the app's files directory; then, if
    * external storage is mounted, its root and each of its immediate subdirectories; then
    * "/mnt/sdcard-ext/" if that path exists. With none found, the result is null rather than an
    * empty array.
    */
   public static String[] getStorageRoots() {
      Vector<String> roots = new Vector<>();
      Context context = ClientEngine.getInstance().getActivity();
      if(context != null) {
         String filesDir = context.getFilesDir().getAbsolutePath();
         String lastChar = filesDir.substring(filesDir.length() - 1, filesDir.length());
         String root = filesDir;
         if(!lastChar.equals("/")) {
            root = (new StringBuilder(String.valueOf(filesDir))).append("/").toString();
         }

         roots.add(root);
      }

      String[] result = null;
      if(Environment.getExternalStorageState().equals("mounted")) {
         String external = Environment.getExternalStorageDirectory().getAbsolutePath();
         String lastChar = external.substring(external.length() - 1, external.length());
         if(!lastChar.equals("/")) {
            external = (new StringBuilder(String.valueOf(external))).append("/").toString();
         }

         roots.add(external);
         File[] children = (new File(external)).listFiles();

         for(File child : children != null ? children : new File[0]) {
            if(child.isDirectory()) {
               String childPath = child.getAbsolutePath();
               String childLast = childPath.substring(childPath.length() - 1, childPath.length());
               if(!childLast.equals("/")) {
                  childPath = (new StringBuilder(String.valueOf(childPath))).append("/").toString();
               }

               roots.add(childPath);
            }
         }
      }

      if((new File("/mnt/sdcard-ext/")).exists()) {
         roots.add("/mnt/sdcard-ext/");
      }

      if(roots.size() > 0) {
         result = new String[roots.size()];
         roots.copyInto(result);
      }

      return result;
   }

   public static boolean fileExists(String path) {
      return (new File(path)).exists();
   }

   /**
    * Returns true whether or not anything existed or was deleted.
    */
   public static boolean deletePath(String path) {
      deleteRecursive(new File(path));
      return true;
   }

   /**
    * Returns false when the directory already exists, so false does not mean the directory is
    * missing; exceptions also give false.
    */
   public static boolean makeDir(String path) {
      File dir = new File(path);
      boolean created = false;

      try {
         if(!dir.exists()) {
            created = dir.mkdirs();
         }
      } catch (Exception e) {
         ;
      }

      return created;
   }

   public static boolean pathExists(String path) {
      return (new File(path)).exists();
   }

   // Splits a "res:", "file:", "cache:", "memory:" or "tmp:" path into its storage type and relative path.
   public static DataRecord parseResource(String resource) {
      String[] parts = resource.split("/");
      DataRecord record = new DataRecord();
      if(parts != null && parts.length > 0) {
         boolean typeSet = false;

         // A segment containing a prefix anywhere is consumed whole, so any text after the colon
         // is lost: "file:x/a" gives path "a". The first of res, file, cache or memory fixes the
         // type. "tmp:" sets 3 each time without fixing it, so it overrides an earlier prefix, and
         // a later prefix of the other four replaces it. With no prefix the type stays 0, and with
         // no other non-blank segment the path stays null.
         for(int n = 0; n < parts.length; ++n) {
            if(parts[n].indexOf("res:") >= 0) {
               if(!typeSet) {
                  record.type = 1;
                  typeSet = true;
               }
            } else if(parts[n].indexOf("file:") >= 0) {
               if(!typeSet) {
                  record.type = 2;
                  typeSet = true;
               }
            } else if(parts[n].indexOf("cache:") >= 0) {
               if(!typeSet) {
                  record.type = 4;
                  typeSet = true;
               }
            } else if(parts[n].indexOf("memory:") >= 0) {
               if(!typeSet) {
                  record.type = 5;
                  typeSet = true;
               }
            } else if(parts[n].indexOf("tmp:") >= 0) {
               record.type = 3;
            } else if(parts[n].indexOf("/") < 0 && parts[n].trim().compareTo("") != 0) {
               if(record.path == null) {
                  record.path = parts[n];
               } else {
                  record.path = (new StringBuilder(String.valueOf(record.path))).append("/").append(parts[n]).toString();
               }
            }
         }
      }

      return record;
   }

   /**
    * Joins every segment but the last, each followed by "/": "a/b/c.txt" gives "a/b/", "/a/b"
    * gives "/a/", and a path with no "/" gives "". split drops a trailing "/", so "a/b/" gives
    * "a/".
    */
   private static String parentDir(String path) {
      String parent = "";
      String[] parts = path.split("/");
      if(parts != null && parts.length > 1) {
         for(int n = 0; n < parts.length - 1; ++n) {
            StringBuilder builder = (new StringBuilder(String.valueOf(parent))).append(parts[n]).append("/");
            parent = builder.toString();
         }
      }

      return parent;
   }
}

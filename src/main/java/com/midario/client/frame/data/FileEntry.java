/*
 * A file found by DataStore.collectFiles: its root-relative name and its length in bytes.
 */
package com.midario.client.frame.data;

final class FileEntry {
   String name;
   long size;

   private FileEntry() {
   }

   FileEntry(byte marker) {
      this();
   }
}

/*
 * What DataStore.parseResource returns: a storage type code (0 when unmatched) and a joined path.
 */
package com.midario.client.frame.data;

public final class DataRecord {
   public byte type = 0;
   public String path = null;

   public DataRecord() {
   }
}

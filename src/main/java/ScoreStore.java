import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the highest unlocked level and the five top scores in one record of a record store, so
 * both survive a restart of the MIDlet.
 */
public final class ScoreStore {
  static String recordName = "skydiving";
  static int[] scores = new int[5];
  /**
   * Starts at 1, so level 1 is open even before any record exists.
   */
  static int highestLevel = 1;

  /**
   * Reads the saved record of the named store into highestLevel and the given score array. A store
   * with no record yet leaves both as they are.
   */
  public static final void load(String name, int[] into) {
    try {
      // Passing true creates the store on first use rather than throwing.
      RecordStore store = RecordStore.openRecordStore(name, true);
      if (store.getNumRecords() > 0) {
        // In a record store the first record added gets ID 1, which is why load and save both use
        // record 1.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        // The layout matches save: the level, then one int per score. With five scores the record
        // is 24 bytes.
        highestLevel = in.readInt();
        // A record shorter than this throws part way through, and the values read so far stay.
        for(int i = 0; i < into.length; ++i) {
          into[i] = in.readInt();
        }
      }

      store.closeRecordStore();
    } catch (Exception e) {
      System.out.println((new StringBuffer()).append("Exception in loading scores ").append(e).toString());
    }
  }

  public static final void save() {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeInt(highestLevel);
      for(int i = 0; i < scores.length; ++i) {
        out.writeInt(scores[i]);
      }

      byte[] record = bytes.toByteArray();
      RecordStore store = RecordStore.openRecordStore(recordName, true);
      if (store.getNumRecords() > 0) {
        // The record is overwritten rather than added, so the store keeps a single record.
        store.setRecord(1, record, 0, record.length);
      } else {
        store.addRecord(record, 0, record.length);
      }

      store.closeRecordStore();
    } catch (Exception e) {
      System.out.println((new StringBuffer()).append("Exception in saving scores ").append(e).toString());
    }
  }
}

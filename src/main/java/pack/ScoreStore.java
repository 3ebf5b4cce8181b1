package pack;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * holi's record store: record 1 holds the highest unlocked level as decimal text, so it survives a
 * restart of the MIDlet.
 */
public final class ScoreStore {

    private RecordStore store;

    public ScoreStore() {
        try {
            this.store = RecordStore.openRecordStore("holi", true);
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Returns 0 while nothing is stored.
     */
    public int readStoredValue() {
        try {
            return Integer.parseInt(new String(this.store.getRecord(1)));
        } catch (RecordStoreException e) {
            return 0;
        }
    }

    /**
     * Adds the first record.
     */
    public void initStore(String value) {
        byte[] data = value.getBytes();
        try {
            this.store.addRecord(data, 0, data.length);
        } catch (RecordStoreException e) {
        }
    }

    public void saveValue(String value) {
        byte[] data = value.getBytes();
        try {
            this.store.setRecord(1, data, 0, data.length);
        } catch (RecordStoreException e) {
        }
    }
}

// Stand-in for the host API's found set of records (see README).
package com.canto.cumulus;

import java.util.List;

public class Records {

    private final List<Record> records;

    Records(List<Record> records) {
        this.records = records;
    }

    public int countRecords() {
        return records.size();
    }

    public Record getRecord(int i) {
        return records.get(i);
    }

    /** Null when the found set has no record with that ID. */
    public Record getRecordByID(int id) {
        for (Record record : records) {
            if (record.getID() == id) {
                return record;
            }
        }
        return null;
    }
}

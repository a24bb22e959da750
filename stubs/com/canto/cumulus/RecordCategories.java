// Stand-in for the host API's set of categories that a record is assigned to (see README).
package com.canto.cumulus;

import java.util.ArrayList;
import java.util.List;

public class RecordCategories {

    final List<Integer> ids = new ArrayList<>();

    public void addRecordCategory(int id) {
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }
}

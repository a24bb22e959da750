// Stand-in for the host API's category (see README): an ID, a name field and its subcategories.
package com.canto.cumulus;

import java.util.HashMap;
import java.util.Map;

public class Category {

    private final int id;
    private final Categories subCategories;
    private final Map<Object, Object> values = new HashMap<>();

    Category(int id, Categories subCategories) {
        this.id = id;
        this.subCategories = subCategories;
    }

    public int getID() {
        return id;
    }

    public Categories getSubCategories() {
        return subCategories;
    }

    public Fields getFields() {
        return new Fields(values);
    }

    String getName() {
        return (String) values.get(GUID.UID_CAT_NAME);
    }
}

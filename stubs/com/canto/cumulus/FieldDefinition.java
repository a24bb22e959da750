// Stand-in for the host API's field definition (see README): a name, a type code and, for a list
// field, its list of values.
package com.canto.cumulus;

public class FieldDefinition {

    public static final int TEXT = 0;
    public static final int BOOLEAN = 1;
    public static final int INTEGER = 2;
    public static final int DECIMAL = 3;
    public static final int DATE = 4;
    public static final int LIST = 7;

    final String name;
    private final int fieldType;
    private final StringEnumList stringEnumList = new StringEnumList();

    FieldDefinition(String name, int fieldType) {
        this.name = name;
        this.fieldType = fieldType;
    }

    public int getFieldType() {
        return fieldType;
    }

    public StringEnumList getStringEnumList() {
        return stringEnumList;
    }

    /** The value as a user reads it: a list field's entry by its text. */
    String format(Object value) {
        if (fieldType == LIST) {
            for (int i = 0; i < stringEnumList.countStrings(); i++) {
                if (value.equals(stringEnumList.getString(i).getID())) {
                    return stringEnumList.getString(i).getString();
                }
            }
        }
        return String.valueOf(value);
    }
}

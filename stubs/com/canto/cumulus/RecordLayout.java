// Stand-in for the host API's record layout (see README).
package com.canto.cumulus;

public class RecordLayout {

    private final FieldDefinitions fieldDefinitions;

    RecordLayout(FieldDefinitions fieldDefinitions) {
        this.fieldDefinitions = fieldDefinitions;
    }

    public FieldDefinitions getFieldDefinitions() {
        return fieldDefinitions;
    }
}

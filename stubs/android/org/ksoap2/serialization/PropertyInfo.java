// Replaces ksoap2-android's PropertyInfo (ksoap2-android is not served by any registry here); written from the
// app's calls: a named, typed request parameter.
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;
    /** The Java class the caller declares for the value (String, Integer, Long, Date, ...). */
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}

// Replaces ksoap2-android's SoapObject (ksoap2-android is not served by any registry here); written from the
// app's calls: the request it builds (namespace, method, properties in order) and the reply elements it walks
// by name or index (diffgram -> NewDataSet -> rows -> columns).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo property = new PropertyInfo();
        property.setName(name);
        property.setValue(value);
        return addProperty(property);
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** The first property of that name; an unknown name throws, as callers expect when a column is missing. */
    public Object getProperty(String name) {
        for (PropertyInfo property : properties)
            if (property.name.equals(name)) return property.value;
        throw new RuntimeException("illegal property: " + name);
    }

    public boolean hasProperty(String name) {
        for (PropertyInfo property : properties)
            if (property.name.equals(name)) return true;
        return false;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (PropertyInfo property : properties) text.append(property.name).append('=').append(property.value).append("; ");
        return text.append('}').toString();
    }
}

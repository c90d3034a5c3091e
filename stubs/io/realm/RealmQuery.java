// A small stand-in for Realm Java's RealmQuery (the Realm AAR holds only Android native libraries
// that cannot load on this JVM). Field names are resolved by reflection when the condition is added.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** The instance fields of the class and its superclasses, the class's own first, in declared order. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** Matches when String.valueOf(field value) equals the value; a null value matches only null. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        realm.checkOpen();
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                fields.add(field);
                values.add(value);
                return this;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    /** The stored (live) object itself, or null when none matches. */
    public E findFirst() {
        List<E> found = find(true);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, find(false));
    }

    private List<E> find(boolean firstOnly) {
        realm.checkOpen();
        List<E> found = new ArrayList<>();
        for (Object row : realm.rows(clazz)) {
            if (matches(row)) {
                found.add(clazz.cast(row));
                if (firstOnly) break;
            }
        }
        return found;
    }

    private boolean matches(Object row) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(row);
                String wanted = values.get(i);
                // Any field type is compared through its string form; Realm throws
                // IllegalArgumentException when equalTo's String value meets a field that is not a
                // string.
                if (value == null ? wanted != null : !String.valueOf(value).equals(wanted)) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

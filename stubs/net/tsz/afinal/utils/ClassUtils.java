// Stand-in for net.tsz.afinal.utils.ClassUtils of the afinal library (not served by Maven).
package net.tsz.afinal.utils;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * How FinalDb maps a bean class onto a table: the table is named after the class's full name with
 * dots as underscores; every non-static field of a plain type that is not @Transient is a column
 * named like the field, the fields of @MappedSuperclass superclasses included.
 */
public class ClassUtils {

    public static String getTableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    /**
     * The @Id field, else the field named "id" or "_id"; null when there is none.
     */
    public static Field getPrimaryKeyField(Class<?> clazz) {
        List<Field> fields = getPropertyFields(clazz, true);
        for (Field field : fields) {
            if (field.getAnnotation(Id.class) != null) {
                return field;
            }
        }
        for (Field field : fields) {
            if ("id".equals(field.getName()) || "_id".equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    /**
     * The column fields, the key among them when withKey, superclass fields first.
     */
    public static List<Field> getPropertyFields(Class<?> clazz, boolean withKey) {
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c != clazz && !isMappedSuperclass(c)) {
                break;
            }
            chain.add(0, c);
        }
        List<Field> fields = new ArrayList<Field>();
        for (int i = 0; i < chain.size(); i++) {
            for (Field field : chain.get(i).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || field.isSynthetic()
                        || field.getAnnotation(Transient.class) != null || !isBaseType(field.getType())
                        || hiddenBelow(chain, i, field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        if (!withKey) {
            Field key = null;
            for (Field field : fields) {
                if (field.getAnnotation(Id.class) != null) {
                    key = field;
                }
            }
            if (key == null) {
                for (Field field : fields) {
                    if (key == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        key = field;
                    }
                }
            }
            fields.remove(key);
        }
        return fields;
    }

    /**
     * Read by name: the annotation net.tsz.afinal.annotation.sqlite.MappedSuperclass lives in the
     * project's tree.
     */
    /** A field a subclass further down the chain declares again (the subclass's one is the column). */
    private static boolean hiddenBelow(List<Class<?>> chain, int index, String name) {
        for (int i = index + 1; i < chain.size(); i++) {
            try {
                chain.get(i).getDeclaredField(name);
                return true;
            } catch (NoSuchFieldException e) {
                // not declared there
            }
        }
        return false;
    }

    private static boolean isMappedSuperclass(Class<?> clazz) {
        for (Annotation annotation : clazz.getAnnotations()) {
            if (annotation.annotationType().getName().equals("net.tsz.afinal.annotation.sqlite.MappedSuperclass")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether values of this type fit in one column.
     */
    public static boolean isBaseType(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Float.class || type == Double.class
                || type == Boolean.class || type == Character.class || Date.class.isAssignableFrom(type);
    }
}

/*
 * Checks by reflection whether a class is mapped by ORMLite annotations.
 */
package com.nd.smartcan.frame.orm.ormutil;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;

/**
 * ORM 注解检查
 */
public final class AnnotationUtils {

    private AnnotationUtils() {
    }

    /**
     * @return 类（或其父类）是否带有 ORMLite 的表或字段注解
     */
    public static boolean classHasAnnotations(Class<?> clazz) {
        // Walks up from clazz through its superclasses and stops at Object or null, so a null
        // clazz or an interface gives false once its own level is checked. It returns true at the
        // first table annotation or at the first field with a DatabaseField or
        // ForeignCollectionField annotation. For example, an unannotated subclass whose parent has
        // one DatabaseField field gives true.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getAnnotation(DatabaseTable.class) != null) {
                return true;
            }
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(DatabaseField.class) != null
                        || field.getAnnotation(ForeignCollectionField.class) != null) {
                    return true;
                }
            }
        }
        return false;
    }
}

// Stand-in for net.tsz.afinal.annotation.sqlite.Id of the afinal library (not served by Maven).
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the primary key field of a bean stored by FinalDb. An int or long key is numbered by the
 * database; without this annotation a field named "id" or "_id" is the key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    String column() default "";
}

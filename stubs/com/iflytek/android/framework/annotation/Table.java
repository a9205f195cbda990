// Stand-in for the maker's app framework (com.iflytek.android.framework), which no registry serves:
// names the table and key column of a row class that DbHelper maps.
package com.iflytek.android.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

	String name();

	String key();
}

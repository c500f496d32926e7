/* Stand-in for the AndBase library's AbIocView (com.ab.view.ioc): marks an activity field that AbActivity.setAbContentView
 * fills with findViewById(id); a non-empty click names a method(View) of the activity that the view's clicks call. */
package com.ab.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AbIocView {
	int id();

	String click() default "";
}

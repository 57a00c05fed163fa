/*
 * Tags a single method parameter as a form field. The annotation is kept at run time, so
 * reflection can read its name.
 */
package cn.dranotor.resthttp.request.rest.param;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 仅在请求方法为POST并且请求体为表单提交时使用
 * 请求参数，会将请求参数放到请求体中，以表单形式提交
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Field {
    /**
     * Defaults to an empty string, so the name may be left out.
     */
    String value() default "";
}

package com.oblatec.core.presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class that SuperActivity / SuperFragment create for the annotated screen.
 * Kept at runtime because the base classes read it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequirePresenter {
    Class<? extends SuperPresenter> value();
}

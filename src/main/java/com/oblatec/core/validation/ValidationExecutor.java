package com.oblatec.core.validation;

import android.content.Context;

/**
 * Checks one input's text for EditTextValidator; returns false (after telling the user why) when
 * the text is not acceptable.
 */
public abstract class ValidationExecutor {
    public abstract boolean doValidate(Context context, String content);
}

/*
 * Pairs one input widget (an EditText, a TextView or a GridPasswordView, one per constructor) with
 * the ValidationExecutor that checks it. EditTextValidator reads isEmpty for the submit state, and
 * the EditText plus executor for validation.
 */
package com.oblatec.core.validation;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatec.core.validation.password.GridPasswordView;

public class ValidationModel {
    private EditText editText;
    private TextView textView;
    private ValidationExecutor executor;
    private GridPasswordView passwordView;

    public GridPasswordView getPasswordView() {
        return passwordView;
    }
    public ValidationModel(EditText editText, ValidationExecutor executor) {
        this.editText = editText;
        this.executor = executor;
    }

    public ValidationModel(GridPasswordView passwordView, ValidationExecutor executor) {
        this.passwordView = passwordView;
        this.executor = executor;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns this for chaining. Giving a TextView model an EditText makes isEmpty check the
     * EditText instead.
     */
    public ValidationModel setEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    public ValidationExecutor getExecutor() {
        return executor;
    }

    public ValidationModel setExecutor(ValidationExecutor executor) {
        this.executor = executor;
        return this;
    }

    public boolean isEmpty() {
        // A model built from a TextView checks the TextView; one built from a GridPasswordView,
        // which offers no text here, counts as empty.
        return editText != null ? TextUtils.isEmpty(editText.getText()) : isTextViewEmpty();
    }
    //textView的model
    public ValidationModel(TextView textView, ValidationExecutor executor) {
        this.textView = textView;
        this.executor = executor;
    }

    public TextView getTextView() {
        return textView;
    }

    public ValidationModel setTextView(TextView textView) {
        this.textView = textView;
        return this;
    }
    public boolean isTextViewEmpty() {
        // A model with no TextView counts as empty, which is why a GridPasswordView model always
        // reads as empty.
        return textView == null || TextUtils.isEmpty(textView.getText());
    }
}

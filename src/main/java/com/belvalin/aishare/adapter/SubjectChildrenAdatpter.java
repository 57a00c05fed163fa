/*
 * Binds questionnaire subjects (SubjectInfo) into RecyclerView rows, choosing the row layout from
 * the subject's type string: "radio", "checkbox" or "input", with any other type using the radio
 * layout. getItemViewType returns a layout resource id as the view type, and fillData branches on
 * the same type string to fill that layout. Radio and checkbox rows build one widget per option,
 * and input rows inflate one sub-row per child subject. Each container is rebuilt only when its
 * view tag is not the bound model, so the tag records which subject the container currently shows.
 * Clicks on the two flag rows flip the model's isMust and isChecked and mirror them into their
 * check boxes.
 */
package com.belvalin.aishare.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.bean.questions.Option;
import com.belvalin.aishare.modle.bean.questions.SubjectInfo;

import java.util.List;

public class SubjectChildrenAdatpter extends BGARecyclerViewAdapter<SubjectInfo> {

    public SubjectChildrenAdatpter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * No child listeners are registered here, so flag changes reach the model only through the
     * click listeners set in fillData, not through the base adapter's item child callbacks.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so only rows of the same type share recycled
        // holders; for example "checkbox" yields item_questionnaire_checkbox.
        String type = getItem(position).type;
        if (type.equals("radio")) {
            return R.layout.item_questionnaire_radio;

        } else if (type.equals("checkbox")) {
            return R.layout.item_questionnaire_checkbox;

        } else if (type.equals("input")) {
            return R.layout.item_questionnaire_input;
        } else {
            return R.layout.item_questionnaire_radio;
        }
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, final SubjectInfo model) {
        // Set before the type branch, so the mandatory label follows isMust for every type.
        helper.setVisibility(R.id.tv_ismustshow,model.isMust?View.VISIBLE:View.GONE);
        String type = getItem(position).type;
        if (type.equals("radio")) {
            helper.setText(R.id.tv_questionnaire_title, model.subject_title);
            final RadioGroup radioGroup = helper.getView(R.id.rdo_questionnaires);
            // Options are built when the row is bound to another subject than the one it shows, so
            // a recycled row drops the earlier subject's buttons and check.
            if (radioGroup.getTag() != model) {
                // The check is cleared before the buttons are removed, so the group does not keep
                // a checked id from the previous subject's buttons.
                radioGroup.clearCheck();
                radioGroup.removeAllViews();
                // Tagging with the model lets later binds of the same subject skip this block,
                // which keeps the user's current radio choice.
                radioGroup.setTag(model);
                final List<Option> optionList = model.option;

                for (int i = 0; i < optionList.size(); i++) {
                    RadioButton rdo = new RadioButton(mContext);
                    RadioGroup.LayoutParams params =
                            new RadioGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(10, 10, 10, 10);
                    // 设置button的样式
                    rdo.setButtonDrawable(R.drawable.cbx_loan_selector);
                    // Each button's id is its option index, so the group's checked id maps
                    // straight to an option; the third option gets id 2.
                    rdo.setId(i);

                    rdo.setPadding(10, 10, 10, 10);
                    // A null option value is shown as empty text rather than passed to setText.
                    rdo.setText(optionList.get(i).value == null ? "" : optionList.get(i).value);
                    rdo.setTextSize(16);
                    radioGroup.addView(rdo, params);// 在运行窗口将RadioButton添加到RadioGroup中
                }

                radioGroup.invalidate();
            }
            final RelativeLayout rlIsMust=helper.getView(R.id.rl_isMust);
            final RelativeLayout rlChecked=helper.getView(R.id.rl_checked);

           final CheckBox cbxIsChecked= helper.getView(R.id.cbx_ischecked);
            final CheckBox cbxIsMust= helper.getView(R.id.cbx_ismust);
            // The flag boxes are reset from the model on every bind, so a recycled row does not
            // keep the previous subject's ticks.
            cbxIsChecked.setChecked(model.isChecked);
            cbxIsMust.setChecked(model.isMust);

            // The listener is replaced on each bind and captures this bind's model, so a click
            // always changes the subject currently shown. The mandatory label set at the top is
            // not refreshed here; it changes only on the next bind.
            rlIsMust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        model.isMust= !model.isMust;
                        cbxIsMust.setChecked(model.isMust);

                }
            });
            rlChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.isChecked= !model.isChecked;
                    cbxIsChecked.setChecked(model.isChecked);
                }
            });

        } else if (type.equals("checkbox")) {
            helper.setText(R.id.tv_questionnaire_title, model.subject_title);
            final LinearLayout checkboxGroup = helper.getView(R.id.ll_questionnaire_checkbox);
            // Same tag rule as the radio group: options are rebuilt only when the row shows a
            // different subject.
            if (checkboxGroup.getTag() != model) {
                checkboxGroup.removeAllViews();
                checkboxGroup.setTag(model);
                List<Option> optionList = model.option;

                for (int i = 0; i < optionList.size(); i++) {
                    CheckBox checkbox = new CheckBox(mContext);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(10, 10, 10, 10);
                    checkbox.setButtonDrawable(R.drawable.cbx_loan_selector);
                    checkbox.setPadding(10, 10, 10, 10);
                    checkbox.setId(i);
                    // The option boxes are disabled, so they display choices and cannot be ticked
                    // by the user.
                    checkbox.setEnabled(false);
                    checkbox.setText(optionList.get(i).value == null ? "" : optionList.get(i).value);
                    checkboxGroup.addView(checkbox, params);
                }
            }
            final RelativeLayout rlIsMust=helper.getView(R.id.rl_isMust);
            final RelativeLayout rlChecked=helper.getView(R.id.rl_checked);

           final CheckBox cbxIsChecked= helper.getView(R.id.cbx_ischecked);
            final CheckBox cbxIsMust= helper.getView(R.id.cbx_ismust);
            cbxIsChecked.setChecked(model.isChecked);
            cbxIsMust.setChecked(model.isMust);

            rlIsMust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.isMust= !model.isMust;
                    cbxIsMust.setChecked(model.isMust);

                }
            });
            rlChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.isChecked= !model.isChecked;
                    cbxIsChecked.setChecked(model.isChecked);
                }
            });

        } else if (type.equals("input")) {
            helper.setText(R.id.tv_questionnaire_title, model.subject_title);
            final RelativeLayout rlIsMust=helper.getView(R.id.rl_isMust);
            final RelativeLayout rlChecked=helper.getView(R.id.rl_checked);

           final CheckBox cbxIsChecked= helper.getView(R.id.cbx_ischecked);
            final CheckBox cbxIsMust= helper.getView(R.id.cbx_ismust);
            cbxIsChecked.setChecked(model.isChecked);
            cbxIsMust.setChecked(model.isMust);

            rlIsMust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.isMust= !model.isMust;
                    cbxIsMust.setChecked(model.isMust);

                }
            });
            rlChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.isChecked= !model.isChecked;
                    cbxIsChecked.setChecked(model.isChecked);
                }
            });

            final LinearLayout inputView = helper.getView(R.id.ll_input);
            // Input rows use the same tag rule; their sub-rows come from model.children, not from
            // model.option.
            if (inputView.getTag() != model) {
                inputView.removeAllViews();
                inputView.setTag(model);
                List<SubjectInfo> inputList = model.children;
                for (int i = 0; i < inputList.size(); i++) {
                    // Each child subject gets its own inflated row holding an editable value and a
                    // unit label.
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_item_questionnaire_input, null);
                    EditText edt_value = (EditText) layout.findViewById(R.id.edt_value);
                    TextView tv_unit = (TextView) layout.findViewById(R.id.tv_unit);
                    // Null value or unit becomes empty text, so a child with no data shows blank
                    // fields.
                    edt_value.setText(inputList.get(i).value == null ? "" : inputList.get(i).value);
                    edt_value.setFocusableInTouchMode(true);
                    edt_value.requestFocus();

                    tv_unit.setText(inputList.get(i).unit == null ? "" : inputList.get(i).unit);


                    inputView.addView(layout);
                }

            }

        }
    }
}

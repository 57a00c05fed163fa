/*
 * Shows read-only previews of question groups (SubjectList) in a RecyclerView, taking the row type
 * from the type of the group's first SubjectInfo. Radio and checkbox rows list that first
 * subject's options as disabled widgets, and input rows show one disabled field per subject in the
 * group. Every bind clears and rebuilds the option container. The two flag check boxes are
 * registered with the base adapter's item child checked-change listener, and fillData sets them
 * and the mandatory label from the model's isChecked and isMust.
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
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.bean.questions.Option;
import com.belvalin.aishare.modle.bean.questions.SubjectInfo;
import com.belvalin.aishare.modle.bean.questions.SubjectList;

import java.util.List;

public class SubjectListAdatpter extends BGARecyclerViewAdapter<SubjectList> {

    public SubjectListAdatpter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Registering both flag boxes routes their checked changes to whatever checked-change
        // listener the adapter's owner sets.
        helper.setItemChildCheckedChangeListener(R.id.cbx_ischecked);
        helper.setItemChildCheckedChangeListener(R.id.cbx_ismust);
    }

    @Override
    public int getItemViewType(int position) {
        // The group must hold at least one SubjectInfo; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        String type = getItem(position).subject_info.get(0).type;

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
    public void fillData(BGAViewHolderHelper helper, int position, final SubjectList model) {
        String type = getItem(position).subject_info.get(0).type;

        //title
        helper.setText(R.id.tv_questionnaire_title, model.subject_title);

        if (type.equals("radio")) {
            final RadioGroup radioGroup = helper.getView(R.id.rdo_questionnaires);

            ///数据
            final List<Option> optionList = model.subject_info.get(0).option;
            // The row may be recycled from another group, so old buttons are removed first;
            // without this, options would pile up across binds.
            radioGroup.removeAllViews();

            for (int i = 0; i < optionList.size(); i++) {
                RadioButton rdo = new RadioButton(mContext);
                RadioGroup.LayoutParams params =
                        new RadioGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                // The first and last options get 25 of outer margin instead of 10; with three
                // options that gives top/bottom 25/10, 10/10 and 10/25, and a single option gets
                // 25 on both sides.
                params.setMargins(10, i == 0 ? 25 : 10, 10, i == optionList.size() - 1 ? 25 : 10);

                // 设置button的样式
                rdo.setButtonDrawable(R.drawable.cbx_loan_selector);
                rdo.setId(i);

                rdo.setPadding(10, 10, 10, 10);
                rdo.setText(optionList.get(i).value == null ? "" : optionList.get(i).value);
                rdo.setTextSize(16);
                // Disabled, so the preview cannot be answered.
                rdo.setEnabled(false);
                rdo.setTextColor(mContext.getResources().getColor(R.color.all_common_color));
                radioGroup.addView(rdo, params);// 在运行窗口将RadioButton添加到RadioGroup中
            }

            radioGroup.invalidate();

        } else if (type.equals("checkbox")) {
            final LinearLayout checkboxGroup = helper.getView(R.id.ll_questionnaire_checkbox);
            checkboxGroup.removeAllViews();

            List<Option> optionList = model.subject_info.get(0).option;

            for (int i = 0; i < optionList.size(); i++) {
                CheckBox checkbox = new CheckBox(mContext);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, i == 0 ? 25 : 10, 10, i == optionList.size() - 1 ? 25 : 10);
                checkbox.setButtonDrawable(R.drawable.cbx_loan_selector);
                checkbox.setPadding(10, 10, 10, 10);
                checkbox.setId(i);
                checkbox.setText(optionList.get(i).value == null ? "" : optionList.get(i).value);
                checkbox.setTextColor(mContext.getResources().getColor(R.color.all_common_color));
                checkbox.setEnabled(false);
                checkboxGroup.addView(checkbox, params);
            }
            checkboxGroup.invalidate();

        } else if (type.equals("input")) {
            final LinearLayout inputView = helper.getView(R.id.ll_input);
            inputView.removeAllViews();
            // Input rows use the whole subject_info list, one field per subject, while radio and
            // checkbox rows use only its first entry.
            List<SubjectInfo> inputList = model.subject_info;

            for (int i = 0; i < inputList.size(); i++) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_item_questionnaire_input, null);
                EditText edt_value = (EditText) layout.findViewById(R.id.edt_value);
                TextView tv_unit = (TextView) layout.findViewById(R.id.tv_unit);
                edt_value.setText(inputList.get(i).value == null ? "" : inputList.get(i).value);


                tv_unit.setText(inputList.get(i).unit == null ? "" : inputList.get(i).unit);
                edt_value.setFocusableInTouchMode(false);
                edt_value.clearFocus();
                edt_value.setEnabled(false);

                // Since the container was just cleared, index i equals the current child count, so
                // fields keep list order.
                inputView.addView(layout, i);
            }
            inputView.invalidate();

        }
        // Flags are set from the model on every bind, so recycled rows never show another group's
        // ticks.
        final CheckBox cbxIsChecked = helper.getView(R.id.cbx_ischecked);
        final CheckBox cbxIsMust = helper.getView(R.id.cbx_ismust);
        cbxIsChecked.setChecked(model.isChecked);
        cbxIsMust.setChecked(model.isMust);


        helper.setChecked(R.id.cbx_ischecked, model.isChecked);
        helper.setChecked(R.id.cbx_ismust, model.isMust);
        if (model.isMust) {
            helper.getView(R.id.tv_ismustshow).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_ismustshow).setVisibility(View.GONE);

        }

    }
}

/*
 * Shows read-only previews of question groups (SubjectList) like SubjectListAdatpter, but derives
 * the flags from the server-side fields of the group. On each bind, subject_selected and
 * member_subject_status are turned into isChecked and isMust, overwriting any earlier values, and
 * these drive both check boxes and the mandatory label. The row layout comes from the first
 * SubjectInfo's type; radio and checkbox rows list that subject's options disabled, and input rows
 * show one disabled field per subject. Option containers are cleared and rebuilt on every bind.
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
import com.belvalin.aishare.modle.bean.questions.SubjectList;

import java.util.List;

public class SubjectListExistenceAdatpter extends BGARecyclerViewAdapter<SubjectList> {

    public SubjectListExistenceAdatpter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Checked changes of both flag boxes are reported through the base adapter's item child
        // checked-change listener.
        helper.setItemChildCheckedChangeListener(R.id.cbx_ischecked);
        helper.setItemChildCheckedChangeListener(R.id.cbx_ismust);
    }

    @Override
    public int getItemViewType(int position) {
        // Needs a non-empty subject_info list; get(0) throws on an empty one.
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
        // This uses isMust as it stands before the recomputation below; the visibility set after
        // that recomputation is the one that remains.
        helper.setVisibility(R.id.tv_ismustshow,model.isMust?View.VISIBLE:View.GONE);

        if (type.equals("radio")) {
            final RadioGroup radioGroup = helper.getView(R.id.rdo_questionnaires);

            ///数据
            final List<Option> optionList = model.subject_info.get(0).option;
            // Clearing first keeps a recycled row from showing another group's options.
            radioGroup.removeAllViews();

            for (int i = 0; i < optionList.size(); i++) {
                RadioButton rdo = new RadioButton(mContext);
                RadioGroup.LayoutParams params =
                        new RadioGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                // The first and last options get 25 of outer margin instead of 10, for example
                // 25/10 then 10/25 with two options.
                params.setMargins(10, i == 0 ? 25 : 10, 10, i == optionList.size() - 1 ? 25 : 10);

                // 设置button的样式
                rdo.setButtonDrawable(R.drawable.cbx_loan_selector);
                rdo.setId(i);

                rdo.setPadding(10, 10, 10, 10);
                rdo.setText(optionList.get(i).value == null ? "" : optionList.get(i).value);
                rdo.setTextSize(16);
                rdo.setEnabled(false);
                rdo.setTextColor(mContext.getResources().getColor(R.color.all_common_color));
                radioGroup.addView(rdo, params);// 在运行窗口将RadioButton添加到RadioGroup中
                // Runs once per option, inside the loop.
                radioGroup.invalidate();
            }

        } else if (type.equals("checkbox")) {
            final LinearLayout checkboxGroup = helper.getView(R.id.ll_questionnaire_checkbox);

            List<Option> optionList = model.subject_info.get(0).option;
            checkboxGroup.removeAllViews();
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

                checkbox.setEnabled(false);
                checkbox.setTextColor(mContext.getResources().getColor(R.color.all_common_color));

                checkboxGroup.addView(checkbox, params);

            }
            checkboxGroup.invalidate();

        } else if (type.equals("input")) {
            final LinearLayout inputView = helper.getView(R.id.ll_input);
            // Every subject in the group becomes one disabled input field, in list order.
            List<SubjectInfo> inputList = model.subject_info;
            inputView.removeAllViews();

            for (int i = 0; i < inputList.size(); i++) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_item_questionnaire_input, null);
                EditText edt_value = (EditText) layout.findViewById(R.id.edt_value);
                TextView tv_unit = (TextView) layout.findViewById(R.id.tv_unit);
                edt_value.setText(inputList.get(i).value==null?"":inputList.get(i).value);
                edt_value.setFocusableInTouchMode(false);
                edt_value.clearFocus();
                edt_value.setEnabled(false);

                tv_unit.setText(inputList.get(i).unit == null ? "" : inputList.get(i).unit);
                inputView.addView(layout);
            }
            inputView.invalidate();
        }
        final RelativeLayout rlIsMust=helper.getView(R.id.rl_isMust);
        final RelativeLayout rlChecked=helper.getView(R.id.rl_checked);

        final CheckBox cbxIsChecked= helper.getView(R.id.cbx_ischecked);
        final CheckBox cbxIsMust= helper.getView(R.id.cbx_ismust);
        // Any nonzero value counts as set, so subject_selected 2 gives isChecked true and 0 gives
        // false. Because this runs on every bind, a flag changed only on isChecked or isMust is
        // replaced by the server fields on the next bind unless those fields are updated too.
        model.isChecked=model.subject_selected!=0;
        model.isMust=model.member_subject_status!=0;
        cbxIsChecked.setChecked(model.isChecked);
        cbxIsMust.setChecked(model.isMust);

        helper.setChecked(R.id.cbx_ischecked, model.isChecked);
        helper.setChecked(R.id.cbx_ismust, model.isMust);
        // Uses the freshly derived isMust, so this overrides the visibility set near the top of
        // fillData.
        if(model.isMust){
            helper.getView(R.id.tv_ismustshow).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.tv_ismustshow).setVisibility(View.GONE);

        }
    }
}

/*
 * Covers the tag picking screen CustomizedActivity. rows waits for its three tag groups, and group
 * reaches the flow layout of one row. pickAndConfirm ticks tags, accepts the confirm dialog and
 * returns the intent the screen starts when it finishes. One test logs a new member in through
 * LoginActivity with an SMS code, then checks the stored flags and the reopened picks. The other
 * saves for a member who already had tags.
 */
package com.belvalin.aishare.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belvalin.aishare.AppTestBase;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.belvalin.aishare.ui.activity.person.CustomizedActivity;
import com.belvalin.aishare.ui.activity.person.LoginActivity;
import com.oblatec.core.widget.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: a member who has not picked tags picks them after login; then saves from a member who has. */
public class CustomizedTagsTest extends AppTestBase {

    /** The tag groups' rows once getTagList has answered. */
    private static RecyclerView rows(Activity tags) throws Exception {
        RecyclerView rv = (RecyclerView) tags.findViewById(R.id.rv_datas);
        // The three rows are the three tag groups; fewer means the tag list has not answered yet.
        assertTrue(waitFor(() -> rv.getChildCount() == 3));
        return rv;
    }

    private static TagFlowLayout group(RecyclerView rows, int i) {
        return (TagFlowLayout) rows.getChildAt(i).findViewById(R.id.tfl_tags);
    }

    /** Ticks the tags (group, index), confirms in the dialog and waits for the save; answers the screen it opens. */
    private static Intent pickAndConfirm(Activity tags, int... at) throws Exception {
        RecyclerView rows = rows(tags);
        // at holds (group, index) pairs, so its length must be even. For example, (0, 1, 2, 0)
        // ticks tag 1 of group 0 and tag 0 of group 2.
        for (int i = 0; i < at.length; i += 2) click(group(rows, at[i]).getChildAt(at[i + 1]));
        click(tags.findViewById(R.id.btn_open));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("是否开启精准推荐？"));
        click(ask.findViewById(R.id.dialog_sure));
        assertTrue(waitFor(tags::isFinishing));
        // The intent of the screen opened on saving, taken from Robolectric's record of started
        // activities.
        return shadowOf(tags).getNextStartedActivity();
    }

    @Test
    public void newMemberPicksTagsAfterLogin() throws Exception {
        String mobile = "13955500901";
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(mobile);
        click(login.findViewById(R.id.sbtn_sendcode));
        // The code is read from the server once it holds one for this mobile, and then typed into
        // the form.
        waitFor(() -> server.lastCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(server.lastCode(mobile));
        click(login.findViewById(R.id.sbtn_login_tologin));
        // A member without tags is sent to tag picking instead of the main tabs, and the login
        // screen closes.
        Activity tags = nextScreen(login);
        assertEquals(CustomizedActivity.class, tags.getClass());
        assertTrue(login.isFinishing());
        String shown = texts(rows(tags));
        assertTrue(shown, shown.startsWith("关注行业 | 金融 | 教育 | 医疗 | 房产 | 汽车 | 客户类型 | "));
        assertEquals(TabMainActivity.class.getName(), pickAndConfirm(tags, 0, 1, 2, 0).getComponent().getClassName());
        Account stored = AccountModel.getInstance().getAccount();
        assertEquals(1, stored.is_update_tag);
        assertEquals(0, stored.new_member);

        // A fresh screen reloads the saved picks: tag 1 of group 0 and tag 0 of group 2, with
        // group 1 untouched.
        RecyclerView again = rows(Robolectric.buildActivity(CustomizedActivity.class).setup().get());
        assertEquals(Collections.singleton(1), group(again, 0).getSelectedList());
        assertEquals(Collections.emptySet(), group(again, 1).getSelectedList());
        assertEquals(Collections.singleton(0), group(again, 2).getSelectedList());
    }

    @Test
    public void memberWithTagsSavesWithoutMergingTheStoredAccount() throws Exception {
        login("13800000091"); // seed member: is_update_tag 1, new_member 1
        Activity tags = Robolectric.buildActivity(CustomizedActivity.class).setup().get();
        rows(tags);
        click(tags.findViewById(R.id.btn_open));
        // Cancelling the dialog saves nothing and keeps the screen open.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));
        assertFalse(tags.isFinishing());
        assertEquals(TabMainActivity.class.getName(), pickAndConfirm(tags, 1, 1, 1, 2).getComponent().getClassName());
        Account stored = AccountModel.getInstance().getAccount();
        assertEquals(1, stored.is_update_tag);
        // new_member is still 1, so saving left the stored account's flags as they were.
        assertEquals(1, stored.new_member);
        Set<Integer> picked = group(rows(Robolectric.buildActivity(CustomizedActivity.class).setup().get()), 1).getSelectedList();
        // Both tags ticked in group 1, indexes 1 and 2, were saved.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), picked);
    }
}

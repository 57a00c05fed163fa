/*
 * Tests for TabMainActivity. The RadioGroup buttons switch the ViewPager between the card tab at 0
 * and the my tab at 1. The card tab shows the card the server holds and reloads it on resume, and
 * a link from the questionnaire library brings the main screen back on its my tab. Each test logs
 * in a member of its own, and test data is written through serverPost and AccountModel. Screens
 * are checked through the joined texts of a view tree.
 */
package com.belvalin.aishare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.ui.activity.QuestionnaireListActivity;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.oblatec.core.net.ServiceResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTestBase {

    /**
     * Returns the page the ViewPager shows, which is the tab index the tests compare.
     */
    static int tab(Activity main) {
        return ((ViewPager) main.findViewById(R.id.vp_tab_main)).getCurrentItem();
    }

    @Test
    public void mainTabsShowTheCardAndMyTab() throws Exception {
        login("13900034001");
        Activity main = LauncherRoutingTest.launch();
        assertEquals(TabMainActivity.class, main.getClass());
        assertEquals(0, tab(main));
        assertTrue(texts(main.findViewById(R.id.vp_tab_main)).contains("我的名片 | 扫一扫"));
        main.findViewById(R.id.rb_tab_my).performClick();
        assertEquals(1, tab(main));
        main.findViewById(R.id.rb_tab_card).performClick();
        assertEquals(0, tab(main));
    }

    @Test
    public void cardShowsStoredCardAndRefreshesOnResume() throws Exception {
        Account a = login("13900034002");
        // A 20x20 PNG in the cache directory, to upload as the avatar.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final String[] avatar = new String[1];
        // The upload answers with the picture's address in data, which the card edit below sends
        // as member_avatar.
        AccountModel.getInstance().uploadMyHeader(picture, new ServiceResponse<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> result) {
                avatar[0] = result.data;
            }
        });
        assertTrue(waitFor(() -> avatar[0] != null));
        // Both edits name the same card by member and card id. The second edit sends only a name
        // and a job, and the other fields stay as they were, as the startsWith check shows.
        String card = "member_id=" + a.member_id + "&biz_card_id=" + a.biz_card_id;
        serverPost("v1/bizcard/editCard", card + "&biz_card_name=李明&biz_card_industry=教育&biz_card_job=讲师&member_avatar=" + avatar[0]
                + "&biz_card_company=启明教育&biz_card_phone=13900034002&biz_card_wechat=liming&biz_office_address=学院路1号");
        ActivityController<TabMainActivity> main = Robolectric.buildActivity(TabMainActivity.class).setup();
        // The expected string ends with a separator, because the joined texts end with one.
        assertTrue(waitFor(() -> texts(main.get().findViewById(R.id.ll_account)).equals(
                "李明 | 行业 | 教育 | 职位 | 讲师 | 公司 | 启明教育 | 手机 | 13900034002 | 微信 | liming | 地址 | 学院路1号 | ")));
        // the avatar loaded over the placeholder
        assertTrue(waitFor(() -> ((ImageView) main.get().findViewById(R.id.iv_userheader)).getDrawable() instanceof TransitionDrawable));

        // changed elsewhere (the member's other device): shown when the card tab comes back
        serverPost("v1/bizcard/editCard", card + "&biz_card_name=李明明&biz_card_job=校长");
        // A pause and resume reloads the card, and the stored account takes the new name too.
        main.pause().resume();
        assertTrue(waitFor(() -> texts(main.get().findViewById(R.id.ll_account)).startsWith("李明明 | 行业 | 教育 | 职位 | 校长 |")));
        assertEquals("李明明", AccountModel.getInstance().getAccount().biz_card_name);
    }

    @Test
    public void contactLinkOfTheFormLibrarySwitchesToMyTab() throws Exception {
        login("13900034003");
        Activity main = LauncherRoutingTest.launch();
        main.findViewById(R.id.sbtn_questionnaire1).performClick();
        Activity library = nextScreen(main);
        assertEquals(QuestionnaireListActivity.class, library.getClass());
        library.findViewById(R.id.tv_tocontact).performClick();
        // The link starts TabMainActivity. The main screen that is already open then switches to
        // tab 1, with the my radio button checked.
        assertEquals(TabMainActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
        assertTrue(waitFor(() -> tab(main) == 1));
        assertEquals(R.id.rb_tab_my, ((RadioGroup) main.findViewById(R.id.rg_tab_main)).getCheckedRadioButtonId());
    }
}

/*
 * Walks the company blocking flow across screens. It goes from a job's detail to its company page
 * and on to the shield screen, where tapping the tips row blocks the company. Then, on a freshly
 * built black list, the right-hand button removes the entry after 确定 is tapped in the tip dialog.
 * A second test recreates the newer company page and counts the fragments in its container, and a
 * third feeds the black list a keyword entry through initDataSuccess. Each test logs in first.
 */
package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.belretor.android.R;
import com.belretor.android.pages.companyblacklist.view.CompanyBlackListActivity;
import com.belretor.android.pages.companyblacklist.view.CompanyShieldActivity;
import com.belretor.android.pages.jobdetail.CompanyDetailActivity;
import com.belretor.android.pages.jobdetail.CompanyDetailActivityNew;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.android.dialog.MixTipDialogActivity;

import jobs.android.dataitem.DataJsonResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class CompanyBlockTest extends AppTestCase {
    /** At a phone's size, the list's pull-to-refresh "loading" gives way to the rows. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void blockACompanyFromItsPageThenUnblockItInTheList() {
        login();
        // Job j6 belongs to the company whose name the later waits look for.
        JobDetailActivity detail = JobDetailTest.openDetail("j6");
        waitFor("job", () -> screenText(detail).contains("海鸥零售连锁有限公司"));
        assertTappable(detail.findViewById(R.id.rl_company));
        detail.findViewById(R.id.rl_company).performClick();
        CompanyDetailActivity company = follow(detail, CompanyDetailActivity.class);
        waitFor("company", () -> screenText(company).contains("海鸥零售连锁有限公司"));
        company.findViewById(R.id.settingImageButton).performClick();
        CompanyShieldActivity shield = follow(company, CompanyShieldActivity.class);
        waitFor("shield status", () -> shield.findViewById(R.id.tips_layout).isShown());
        assertTappable(shield.findViewById(R.id.tips_layout));
        shield.findViewById(R.id.tips_layout).performClick();
        // The blocked state is read from the resource the check image's drawable was created from.
        waitFor("blocked", () -> shadowOf(((ImageView) shield.findViewById(R.id.company_ignore)).getDrawable())
                .getCreatedFromResId() == R.drawable.common_item_select_focus);

        // The black list is built after the block, so its load must include the company.
        CompanyBlackListActivity list = Robolectric.buildActivity(CompanyBlackListActivity.class).setup().get();
        waitFor("blocked list", () -> screenText(list).contains("海鸥零售连锁有限公司"));
        settle();
        // After settling, no loading text may remain on screen, which shows the pull-to-refresh
        // state has ended.
        assertFalse(screenText(list).contains(list.getString(R.string.loading_is_loading)));
        android.widget.EditText box = list.findViewById(R.id.search_keywords);
        // The search box must be wider than half the screen and show a non-empty hint.
        assertTrue(box.getWidth() > list.getWindow().getDecorView().getWidth() / 2 && box.getHint().length() > 0);
        assertTappable(list.findViewById(R.id.right));
        list.findViewById(R.id.right).performClick();
        MixTipDialogActivity dialog = follow(list, MixTipDialogActivity.class);
        // Confirming with 确定 removes the entry, and the wait passes once the list no longer shows
        // the company.
        click(dialog.getWindow().getDecorView(), "确定");
        waitFor("unblocked", () -> !screenText(list).contains("海鸥零售连锁有限公司"));
    }

    /** The company page that the blocked list opens keeps one page of each tab when the phone turns. */
    @Test
    public void companyPageKeepsOnePageOfEachTabWhenTurned() {
        login();
        ActivityController<CompanyDetailActivityNew> page = Robolectric.buildActivity(CompanyDetailActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivityNew.class).putExtra("companyid", "c2")).setup();
        waitFor("company", () -> screenText(page.get()).contains("海鸥零售连锁有限公司"));
        // recreate plays the phone turning; afterwards the container must hold exactly two
        // fragments, so the tab pages are not added again over the restored ones.
        page.recreate();
        waitFor("company again", () -> screenText(page.get()).contains("海鸥零售连锁有限公司"));
        assertEquals(2, page.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fragment_container).count());
    }

    /** A blocked keyword (an entry without a company, shown greyed out) can be taken off the list. */
    @Test
    public void aBlockedKeywordCanBeRemoved() {
        login();
        CompanyBlackListActivity list = Robolectric.buildActivity(CompanyBlackListActivity.class).setup().get();
        // Once the empty view shows, initDataSuccess is handed a parsed answer directly.
        waitFor("list", () -> list.findViewById(R.id.ll_empty).isShown());
        // An entry with only a cokey and empty coid and coname is a blocked keyword, not a
        // company.
        list.initDataSuccess(new DataJsonResult("{\"result\":1,\"resultbody\":{\"items\":[{\"coid\":\"\",\"cokey\":\"外包\",\"coname\":\"\"}]}}"));
        waitFor("keyword", () -> screenText(list).contains("外包"));
        list.findViewById(R.id.right).performClick();
        MixTipDialogActivity dialog = follow(list, MixTipDialogActivity.class);
        click(dialog.getWindow().getDecorView(), "确定");
        waitFor("removed", () -> !screenText(list).contains("外包"));
    }
}

/*
 * Exercises the buy-request posting form. The shared helper opens the form, picks the first
 * category from its drop-down list and fills every text field. Each test then calls save under a
 * different login state or with one field blanked. A successful post is checked by reading its
 * title back from the category's buy list and from the user's own list, and a refusal is checked
 * through the latest toast.
 */
package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.evrorex.tp005.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BuyPostScreensTest extends AppTest {

	/** The form with 绿茶求购 picked and every field filled. */
	private static FaBuQiuGouActivity filledForm() {
		FaBuQiuGouActivity form = launch(FaBuQiuGouActivity.class);
		// choose shows the category panel; the item click then fills lanmu_et and hides the panel
		// again, which the two visibility checks pin down.
		form.choose(null);
		assertEquals(View.VISIBLE, view(form, "lanmu_ll").getVisibility());
		ListView categories = view(form, "areaList");
		shadowOf(categories).performItemClick(0);
		assertEquals("绿茶求购", text(form, "lanmu_et"));
		assertEquals(View.GONE, view(form, "lanmu_ll").getVisibility());
		type(form, "title_et", "求购安吉白茶200斤", "pname_et", "安吉白茶", "jiage_et", "680", "num_et", "200",
				"baozhuang_et", "真空小包", "mobile_et", "13805951234", "address_et", "福建省泉州市安溪县",
				"xiangqing_et", "明前一级，要求有检测报告");
		return form;
	}

	@Test
	public void aPostedBuyRequestShowsInTheBuyListAndInMyRequests() {
		login("1", "chaye");
		FaBuQiuGouActivity form = filledForm();
		form.save(null);
		settle();
		assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());

		QiuGouActivity greenTea = launch(QiuGouActivity.class, "cat_id", "301", "pid", "6", "cat_name", "绿茶求购");
		// The new post must be the first row of both lists, read at position 1 of each.
		assertEquals("求购安吉白茶200斤", cellText(view(greenTea, "lv"), 1, "title_tv"));
		FabuListActivity mine = launch(FabuListActivity.class);
		assertEquals("求购安吉白茶200斤", cellText(view(mine, "lv"), 1, "title_tv"));
	}

	@Test
	public void aLoggedOutPosterIsSentToTheMeTab() {
		FaBuQiuGouActivity form = filledForm();
		form.save(null);
		// With no login, save posts nothing and instead starts MainActivity with index 3.
		opened(form, MainActivity.class, "index", "3");
	}

	@Test
	public void aMissingTitleOrAddressIsRefused() {
		login("1", "chaye");
		FaBuQiuGouActivity form = filledForm();
		// A title of a single space is refused the same as an empty one, before the address is
		// looked at.
		type(form, "title_et", " ");
		form.save(null);
		assertEquals("标题未填写", ShadowToast.getTextOfLatestToast());
		type(form, "title_et", "求购白茶", "address_et", "");
		form.save(null);
		settle();
		assertEquals("地址未填写", ShadowToast.getTextOfLatestToast());
		// Neither refusal may have posted anything, so the success toast never appeared.
		assertFalse(ShadowToast.showedToast("发布成功!"));
	}
}

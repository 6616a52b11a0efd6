package com.evrorex.tp005.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrorex.tp005.AppTest;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Investment: the list screens (from a category, per module, by filter or keyword), the detail and its comments. */
public class InvestmentScreensTest extends AppTest {

	private static ZhaoShangActivity franchiseList() {
		return launch(ZhaoShangActivity.class, "cat_id", "601", "pid", "22", "cat_name", "加盟代理");
	}

	private static ZhaoShangActivity2 filteredList() {
		return launch(ZhaoShangActivity2.class, "mpid", "22", "catid", "601", "catname", "招商");
	}

	@Test
	public void listShowsTheCategorysFirstPageThenLoadsMoreUntilNoneAreLeft() {
		ZhaoShangActivity screen = franchiseList();
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		assertEquals("加盟代理", text(screen, "title_tv"));
		assertEquals(10, titles(lv).size());
		assertEquals("清源茶庄 全国加盟", titles(lv).get(0));

		more(lv);
		assertEquals(List.of("茶叶电商 招募分销", "白茶 地区代理"), titles(lv).subList(10, 12));
		more(lv);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(12, titles(lv).size());
		assertFalse(lv.isCanLoadMore());
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() {
		ZhaoShangActivity1 screen = launch(ZhaoShangActivity1.class, "mpid", "22");
		LikeNeteasePull2RefreshListView lv = view(screen, "lv");
		more(lv);
		assertEquals(12, titles(lv).size());
		pull(lv);
		assertEquals(10, titles(lv).size());
		assertTrue(lv.isCanLoadMore());
	}

	@Test
	public void timeFlipsTheOrderOfTheList() {
		ZhaoShangActivity screen = franchiseList();
		ListView lv = view(screen, "lv");
		screen.time(null);
		settle();
		assertEquals("白茶 地区代理", titles(lv).get(0));
		screen.time(null);
		settle();
		assertEquals("清源茶庄 全国加盟", titles(lv).get(0));
	}

	@Test
	public void timeOrderButtonFlipsTheOrderAndItsArrow() {
		ZhaoShangActivity2 screen = filteredList();
		ImageView arrow = view(screen, "iv_time_paixu");
		screen.paixu(null);
		settle();
		assertEquals("白茶 地区代理", titles(view(screen, "lv")).get(0));
		assertEquals(R.drawable.sanjiao1, shadowOf(arrow.getBackground()).getCreatedFromResId());
	}

	@Test
	public void categoryPickerListsThePickedCategory() {
		ZhaoShangActivity1 screen = launch(ZhaoShangActivity1.class, "mpid", "22");
		View panel = view(screen, "erjiLin");
		assertEquals("加盟代理", text(screen, "title_tv"));
		screen.toErjifenlei(null);
		assertEquals(View.VISIBLE, panel.getVisibility());

		ListView picker = view(screen, "erjiList");
		picker.performItemClick(picker.getAdapter().getView(2, null, picker), 2, 2);
		settle();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("品牌招商", text(screen, "title_tv"));
		assertEquals(List.of("古树普洱 区域代理", "白茶礼品 招代理", "单丛茶 城市合伙人", "毛尖 县级经销"), titles(view(screen, "lv")));
	}

	@Test
	public void filterDimsTheScreenWhileOpenAndListsThePickedCategory() {
		ZhaoShangActivity2 screen = filteredList();
		View dim = view(screen, "mubu");
		assertEquals("加盟代理", text(screen, "tv_shaixuan"));
		screen.showWindows(null);
		assertEquals(View.VISIBLE, dim.getVisibility());

		ListView categories = (ListView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
		categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
		settle();
		assertEquals(View.GONE, dim.getVisibility());
		assertEquals("茶馆招商", text(screen, "tv_shaixuan"));
		assertEquals(4, titles(view(screen, "lv")).size());
		assertEquals("明茶茶馆 连锁招商", titles(view(screen, "lv")).get(0));
	}

	@Test
	public void keywordSearchListsTheMatchesAndOpensOne() throws Exception {
		ZhaoShangActivity2 screen = launch(ZhaoShangActivity2.class, "mpid", "22", "keyword", "白茶");
		ListView lv = view(screen, "lv");
		assertEquals(List.of("白茶礼品 招代理", "白茶 地区代理"), titles(lv));
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		ZhaoShangDetailsActivity detail = follow(screen, ZhaoShangDetailsActivity.class);
		assertEquals("白茶 地区代理", text(detail, "name_tv"));
	}

	@Test
	public void keywordWithoutAMatchListsNothing() {
		ZhaoShangActivity2 screen = launch(ZhaoShangActivity2.class, "mpid", "22", "keyword", "砖茶");
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, titles(view(screen, "lv")).size());
	}

	@Test
	public void tapOpensTheOfferWithItsFieldsAndContent() throws Exception {
		ZhaoShangDetailsActivity detail = openDetail();
		assertEquals("清源茶庄 全国加盟", text(detail, "name_tv"));
		assertEquals("清源茶庄 全国加盟", text(detail, "tv_title"));
		assertEquals("作者：chaye", text(detail, "auther_tv"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1717178400000L)), text(detail, "time_tv"));
		assertEquals("60", text(detail, "hit_tv"));
		assertEquals("安溪清源茶业有限公司", text(detail, "gongsi_tv"));
		assertEquals("福建", text(detail, "didian_tv"));
		assertEquals("联系电话：0595-23281234,13805951234", text(detail, "lianxi_tv"));
		assertEquals("QQ:80000", text(detail, "qq_tv"));
		assertEquals(View.VISIBLE, view(detail, "vp_lin").getVisibility());
		assertTrue(shadowOf((WebView) view(detail, "webview")).getLastLoadData().data.contains("总部提供培训"));
	}

	@Test
	public void shareOpensTheSheetWithTheOffersTitle() throws Exception {
		ZhaoShangDetailsActivity detail = openDetail();
		detail.share(null);
		assertTrue(shareSheet().contains("清源茶庄 全国加盟"));
	}

	@Test
	public void commentOpensTheOffersComments() throws Exception {
		ZhaoShangDetailsActivity detail = openDetail();
		detail.comment(null);
		assertEquals(0, rows(view(comments(detail, "6001"), "lv")));
	}

	private static ZhaoShangDetailsActivity openDetail() throws Exception {
		ZhaoShangActivity list = franchiseList();
		ListView lv = view(list, "lv");
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		return follow(list, ZhaoShangDetailsActivity.class);
	}

}

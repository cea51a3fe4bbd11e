/*
 * Exercises the coupon tab of MainActivity against the server from TestSupport. The first test
 * seeds one coupon for the shop and checks that the pager and the dot row each hold one entry per
 * card. It then follows the add card into Discount_Create_Activity and hands that screen's result
 * back, after which both grow by one. The second test opens the coupon tab and leaves it before
 * its loading settles, and passes only if the late answer leaves the app running with the
 * fragment's view gone.
 */
package com.dalvetor.maidian.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.main.HomeFixture;
import com.dalvetor.maidian.main.activity.MainActivity;
import com.dalvetor.maidian.main.discount.Discount_Create_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandInServer;

/** The coupon cards with their dots, and a coupon created from the add card. */
@RunWith(RobolectricTestRunner.class)
public class DiscountFragmentTest {

    @Test
    public void cardsShowAndTheAddCardCreatesACoupon() throws Exception {
        StandInServer server = TestSupport.server();
        String storeId = HomeFixture.shop(server);
        // One coupon gives a count of 2 below, so the pager's other item is the add card that is
        // clicked at position 1.
        server.table("coupons").put("9101", StandInServer.json("id", 9101, "store_id", storeId, "type", 2,
                "name", "会员折扣", "threshold", 50, "duration", 7, "detail", "周末可用", "amount", 88));
        MainActivity activity = HomeFixture.open(R.id.tab_coupon);
        DiscountFragment fragment = HomeFixture.fragment(activity, DiscountFragment.class);
        RecyclerView pager = (RecyclerView) fragment.getView().findViewById(R.id.rvp_viewPager);
        LinearLayout dots = (LinearLayout) fragment.getView().findViewById(R.id.ll_indicator);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(2, dots.getChildCount());
        // The amount 88 of this type 2 coupon is shown on the first card as "88%".
        assertEquals("88%", ((TextView) pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_card_amount)).getText().toString());

        // Selecting the second dot and settling brings position 1 on screen, so its view holder is
        // bound for the click that follows.
        dots.getChildAt(1).performClick();
        TestSupport.settle();
        pager.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_add_cash).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Discount_Create_Activity.class.getName(), request.intent.getComponent().getClassName());
        // The add card asks the create screen for type 1 through the "type" extra.
        assertEquals(1, request.intent.getIntExtra("type", -1));

        // Built from the very intent the fragment sent, so the create screen sees the same extras.
        ActivityController<Discount_Create_Activity> create = Robolectric.buildActivity(Discount_Create_Activity.class, request.intent).setup();
        ((EditText) create.get().findViewById(R.id.et_discountName)).setText("满100减5");
        create.get().findViewById(R.id.btn_OK).performClick();
        TestSupport.settle();
        assertEquals(DiscountFragment.CREATE_SUCCESSFUL, shadowOf(create.get()).getResultCode());
        // Robolectric does not carry a result from one activity to another, so the code the create
        // screen set is delivered to MainActivity by hand. The reload that follows gives two
        // coupons plus the add card, which makes 3 items and 3 dots.
        shadowOf(activity).receiveResult(request.intent, DiscountFragment.CREATE_SUCCESSFUL, null);
        TestSupport.settle();
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(3, dots.getChildCount());
    }

    @Test
    public void leavingBeforeTheCouponsArriveKeepsTheAppRunning() throws Exception {
        HomeFixture.shop(TestSupport.server());
        MainActivity activity = HomeFixture.open(R.id.tab_template);
        activity.findViewById(R.id.tab_coupon).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        DiscountFragment fragment = HomeFixture.fragment(activity, DiscountFragment.class);
        // Leaving the tab before settling means the coupon answer arrives after the fragment's
        // view is destroyed; the settle below runs that late answer.
        activity.findViewById(R.id.tab_template).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        TestSupport.settle();
        assertNull(fragment.getView());
    }
}

/*
 * Drives the price keypad activity by clicking its keys and reading its input field. It checks how
 * many digits, points and double zeros are accepted, when confirm refuses a zero price, and what
 * the collapse and back buttons hand back. Each test starts from a fresh activity. type() keeps
 * adding to the text left by earlier calls, so the steps inside a test build on each other.
 */
package com.dalvetor.maidian.beautyArticle;

import static com.dalvetor.maidian.beautyArticle.EditArticleActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeybordActivityTest {
    private keybordActivity keypad;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        keypad = Robolectric.buildActivity(keybordActivity.class).setup().get();
    }

    private String type(String keys) {
        for (char key : keys.toCharArray()) {
            // '.' clicks rl10 and 'x' clicks the double-zero key rl00. Any other character becomes
            // the integer tag key - '0', found on the decor view, so '7' clicks the view tagged 7.
            click(key == '.' ? keypad.rl10 : key == 'x' ? keypad.rl00 : keypad.getWindow().getDecorView().findViewWithTag(key - '0'));
        }
        return keypad.input.getText().toString();
    }

    // At most 4 integer digits and 2 decimals, one point, "00" only where it fits.
    @Test
    public void typingKeepsThePriceLimits() {
        // On empty input the double zero adds nothing and a point gives "0.", and the two deletes
        // that follow clear it back to empty.
        assertEquals("", type("x"));
        assertEquals("0.", type("."));
        click(keypad.findViewById(R.id.rl_delect));
        click(keypad.findViewById(R.id.rl_delect));
        // The fifth integer digit is dropped.
        assertEquals("1234", type("12345"));
        // Going on from "1234", a third decimal and a second point are both dropped.
        assertEquals("1234.56", type(".567."));
        click(keypad.findViewById(R.id.rl_delect));
        assertEquals("1234.5", keypad.input.getText().toString());
    }

    @Test
    public void doubleZeroFillsOnlyShortIntegersAndEmptyDecimals() {
        // "12" plus 00 gives four digits. A further 00 would make six, so it is refused, but once
        // a point is typed the empty decimals take "00".
        assertEquals("1200", type("12x"));
        assertEquals("1200", type("x"));
        assertEquals("1200.00", type(".x"));
    }

    // Zero is refused on confirm; a price is handed back under "money_number".
    @Test
    public void confirmRefusesZero() {
        // An empty field, a bare zero, and zero with a point or two decimals all count as zero.
        // Each round builds its own activity, so the input starts empty.
        for (String zero : new String[]{"", "0", "0.", "0.00"}) {
            keypad = Robolectric.buildActivity(keybordActivity.class).setup().get();
            type(zero);
            click(keypad.findViewById(R.id.rl_confirm));
            assertFalse(zero, keypad.isFinishing());
            assertEquals("商品价格不能为0", ShadowToast.getTextOfLatestToast());
        }
        keypad = Robolectric.buildActivity(keybordActivity.class).setup().get();
        type("0.05");
        click(keypad.findViewById(R.id.rl_confirm));
        assertTrue(keypad.isFinishing());
        // A nonzero price finishes the activity with result code 10002.
        assertEquals(10002, shadowOf(keypad).getResultCode());
        assertEquals("0.05", shadowOf(keypad).getResultIntent().getStringExtra("money_number"));
    }

    @Test
    public void collapseHandsBackTheTextAsItIsAndBackNothing() {
        // The collapse button (imageView2) returns the unfinished "7." unchanged, while rl_back
        // finishes with RESULT_CANCELED.
        type("7.");
        click(keypad.findViewById(R.id.imageView2));
        assertEquals("7.", shadowOf(keypad).getResultIntent().getStringExtra("money_number"));

        keypad = Robolectric.buildActivity(keybordActivity.class).setup().get();
        type("7");
        click(keypad.findViewById(R.id.rl_back));
        assertTrue(keypad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(keypad).getResultCode());
    }
}

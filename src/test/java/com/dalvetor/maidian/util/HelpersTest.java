/*
 * Robolectric tests for several helpers. They cover TimeShowUtil's relative publish-time labels
 * and timestamp formatting, and UserComparator's ordering of MenuNIC users. They also cover
 * MapFragmentUtil's random points, value parsing, page totals, coloured number text and Baidu map
 * overlays, the last also under a locale whose decimal separator is a comma.
 */
package com.dalvetor.maidian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.bean.MenuNIC;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Formats a time secondsAgo before now in the pattern loadTime parses; a negative argument
     * passes an unparseable string instead, which must leave the view's placeholder text alone.
     */
    private String timeShown(long secondsAgo) {
        TextView view = new TextView(context);
        view.setText("unchanged");
        String pubTime = secondsAgo < 0 ? "yesterday"
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() - secondsAgo * 1000);
        TimeShowUtil.loadTime(pubTime, view);
        return view.getText().toString();
    }

    @Test
    public void publishTimesShowAsTruncatedRelativeLabels() {
        assertEquals("刚刚", timeShown(30));
        assertEquals("1分钟前", timeShown(90));
        // 90000 seconds is 25 hours and shows as one day, so units are truncated, not rounded.
        assertEquals("1天前", timeShown(90000));
        // 360 days is expected to read as one year already.
        assertEquals("1年前", timeShown(360L * 86400));
        assertEquals("unchanged", timeShown(-1));
        // The literal string null gives an empty result, and a timestamp in seconds is formatted
        // with the given pattern.
        assertEquals("", TimeShowUtil.TimeStamp2Date("null", null));
        assertEquals("2023-11", TimeShowUtil.TimeStamp2Date("1700000000", "yyyy-MM"));
    }

    @Test
    public void usersSortByAgeThenCityCode() {
        Gson gson = new Gson();
        // Each user is built through Gson, so only age and cityCode are set.
        MenuNIC older = gson.fromJson("{\"age\":30,\"cityCode\":2}", MenuNIC.class);
        MenuNIC younger = gson.fromJson("{\"age\":25,\"cityCode\":9}", MenuNIC.class);
        MenuNIC sameAge = gson.fromJson("{\"age\":30,\"cityCode\":1}", MenuNIC.class);
        List<MenuNIC> users = new ArrayList<>(Arrays.asList(older, younger, sameAge));
        Collections.sort(users, new UserComparator());
        // Users sort ascending by age, then by cityCode within an equal age: 25/9 comes first,
        // then 30/1 before 30/2.
        assertEquals(Arrays.asList(younger, sameAge, older), users);
        // Equal age and equal cityCode compare as 0, even for two distinct objects.
        assertEquals(0, new UserComparator().compare(older, gson.fromJson("{\"age\":30,\"cityCode\":2}", MenuNIC.class)));
    }

    @Test
    public void randomPointsStayWithinTheLastZoomStep() {
        // The first call at zoom 15 fixes the step that the level 3 calls then reuse.
        LatLng first = MapFragmentUtil.randomPoint(39.9, 116.4, 15);
        List<LatLng> points = new ArrayList<>(Collections.singletonList(first));
        for (int i = 0; i < 40; i++) {
            // level 3 has no step of its own: it keeps level 15's
            points.add(MapFragmentUtil.randomPoint(39.9, 116.4, 3));
        }
        for (LatLng point : points) {
            // Each latitude offset must be a whole number of 1/280-degree steps, at most 9, which
            // is about 0.032 degrees; the margins 9.0001 and 1e-6 absorb floating-point error.
            double steps = Math.abs(point.latitude - 39.9) * 280;
            assertTrue(point.toString(), steps <= 9.0001 && Math.abs(steps - Math.round(steps)) < 1e-6);
            // Longitude is only bounded to 9 steps; it is not checked for whole steps.
            assertTrue(point.toString(), Math.abs(point.longitude - 116.4) * 280 <= 9.0001);
        }
    }

    @Test
    public void mapValuesAndOverlays() {
        LatLng point = MapFragmentUtil.getLatLng("39.9,116.4");
        assertEquals(39.9, point.latitude, 0);
        assertEquals(116.4, point.longitude, 0);
        // Page totals round up: 10 items at 3 per page need 4 pages, while 9 items need exactly 3.
        assertEquals(4, MapFragmentUtil.getTotal(10, 3));
        assertEquals(3, MapFragmentUtil.getTotal(9, 3));

        TextView text = new TextView(context);
        // The number is inserted at index 2 of the text, and its two digits, indices 2 to 4, take
        // the gift_number colour.
        MapFragmentUtil.showWord("获得个", 15, 2, text, context);
        assertEquals("获得15个", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        ForegroundColorSpan span = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals(2, spanned.getSpanStart(span));
        assertEquals(4, spanned.getSpanEnd(span));
        assertEquals(context.getResources().getColor(R.color.gift_number), span.getForegroundColor());

        BaiduMap map = new BaiduMap();
        List<Overlay> lines = new ArrayList<>();
        MapFragmentUtil.drawLine(Arrays.asList(point, new LatLng(40, 116.5)), map, lines);
        List<Marker> markers = new ArrayList<>();
        Bundle info = new Bundle();
        info.putString("fa_tag", "7");
        MapFragmentUtil.drawKuosanyunPoint(context, "", point, map, markers, info, null);
        // The map holds one overlay for the line and one for the marker.
        assertEquals(2, map.getOverlays().size());
        // The marker keeps the same Bundle instance as its extra info and sits at z-index 6.
        assertSame(info, markers.get(0).getExtraInfo());
        assertEquals(6, markers.get(0).getZIndex());

        MapFragmentUtil.removeLine(lines);
        MapFragmentUtil.removeMarker(markers);
        // Removing clears both lists and takes their overlays off the map.
        assertTrue(lines.isEmpty() && markers.isEmpty() && map.getOverlays().isEmpty());
    }

    @Test
    public void mapValuesWhereTheDecimalSeparatorIsAComma() {
        // The default locale is switched to German and restored in finally, so a failing assertion
        // cannot leak the comma separator into other tests.
        Locale previous = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(4, MapFragmentUtil.getTotal(10, 3));
            LatLng point = MapFragmentUtil.randomPoint(39.9, 116.4, 15);
            assertTrue(Math.abs(point.latitude - 39.9) * 280 <= 9.0001);
        } finally {
            Locale.setDefault(previous);
        }
    }
}

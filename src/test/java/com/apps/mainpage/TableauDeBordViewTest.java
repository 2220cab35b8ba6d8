package com.apps.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import testsupport.SplashRun;
import testsupport.Stand;

/**
 * The dashboard grid (TableauDeBordView) as the app builds it with the default tiles: columns from
 * the board's width in dp, square cells, tiles flowing left to right and row by row.
 */
@RunWith(RobolectricTestRunner.class)
public class TableauDeBordViewTest {

    @Before
    public void setUp() throws Exception {
        // reset() comes first; loading the sample data onto an earlier state would mix two runs.
        Stand.reset();
        Stand.loadSampleData();
    }

    /** Launches the app, waits for the board's first layout and returns the tiles row by row. */
    private static TableauDeBordView board() throws Exception {
        SplashRun run = SplashRun.toMain(null);
        TableauDeBordView board = run.screen().getView().findViewById(R.id.vgv);
        // Seven default tiles. The last one having its fragment and a positive bottom means the
        // layout pass placed them all.
        Stand.waitFor("the laid out tiles", 10000, () -> board.getChildCount() == 7
                && ((TileWidgetView) board.getChildAt(6)).hasFragment() && board.getChildAt(6).getBottom() > 0);
        return board;
    }

    /** The tiles' types grouped by row; checks the gaps between neighbours and between rows. */
    private static List<List<WidgetType>> rows(TableauDeBordView board) {
        List<List<WidgetType>> rows = new ArrayList<>();
        // The same gap separates neighbours in a row, the rows themselves, and the tiles from the
        // board's left and top edges.
        int gap = board.horizontalGap;
        TileWidgetView previous = null;
        int rowBottom = 0;
        for (int i = 0; i < board.getChildCount(); i++) {
            TileWidgetView tile = (TileWidgetView) board.getChildAt(i);
            assertEquals(board.columnWidth, tile.cellWidth);
            assertEquals(tile.cellWidth, tile.cellHeight); // square cells
            assertTrue(tile.getLeft() + tile.getRealWidth() <= board.getWidth());
            // Sharing the previous tile's top is what puts a tile in the same row.
            if (previous != null && tile.getTop() == previous.getTop()) {
                // For example, a tile at left 10 that is 300 wide, with a gap of 10, puts its
                // right neighbour at left 320.
                assertEquals(previous.getLeft() + previous.getRealWidth() + gap, tile.getLeft());
                rows.get(rows.size() - 1).add(tile.getTile().getWidgetType());
            } else {
                assertEquals(gap, tile.getLeft());
                // The first row starts one gap from the top. Later rows start one gap below the
                // bottom of the previous row's last tile.
                assertEquals(rows.isEmpty() ? gap : rowBottom + gap, tile.getTop());
                rows.add(new ArrayList<>(List.of(tile.getTile().getWidgetType())));
            }
            rowBottom = tile.getTop() + tile.getRealHeight();
            previous = tile;
        }
        return rows;
    }

    @Test
    public void aPhoneShowsTwoColumnsWithTheSmallTilesInPairs() throws Exception {
        TableauDeBordView board = board();

        assertEquals(2, board.columnCount); // 320 dp: past 280 dp a second column
        // The width is halved in integers before scaling: a width of 640 px gives 320 * 0.96 =
        // 307.2, rounded to 307.
        assertEquals(Math.round(board.getWidth() / 2 * 0.96f), board.columnWidth);
        // The wide tiles (map, city image, hourly) each fill a row; the small tiles pair up.
        assertEquals(List.of(List.of(WidgetType.MAP_ADDITIONAL), List.of(WidgetType.CITY_IMAGE), List.of(WidgetType.HOURLY),
                List.of(WidgetType.ALERT_IMAGE, WidgetType.CITY_ONE_DAY), List.of(WidgetType.EPHEMERIS, WidgetType.CITY_ONE_PERIOD)),
                rows(board));
    }

    @Test
    public void aTapTellsTheItemListenerWhichTileWasTapped() throws Exception {
        TableauDeBordView board = board();
        // An array, so the lambda can write to it; -1 means the listener never ran.
        int[] tapped = {-1};
        board.setOnItemClickListener((parent, view, position, id) -> tapped[0] = position);
        View tile = board.getChildAt(3);
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        // The down event at the tile's centre picks the position that the following click reports.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        board.performClick(); // the click the touch ends in, wherever the tile's own content lets it through
        assertEquals(3, tapped[0]);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void aWideScreenShowsThreeColumnsWhereASmallTileJoinsAWideOne() throws Exception {
        TableauDeBordView board = board();

        assertEquals(3, board.columnCount); // 800 dp: past 280 dp a second column, past 520 dp a third
        // With three columns, HOURLY leaves room for ALERT_IMAGE in its row, and that shifts every
        // later pairing.
        assertEquals(List.of(List.of(WidgetType.MAP_ADDITIONAL), List.of(WidgetType.CITY_IMAGE),
                List.of(WidgetType.HOURLY, WidgetType.ALERT_IMAGE), List.of(WidgetType.CITY_ONE_DAY, WidgetType.EPHEMERIS),
                List.of(WidgetType.CITY_ONE_PERIOD)), rows(board));
    }
}

/*
 * Builds a vertically scrolling list of twenty sample ModeRow entries, all with the same stake,
 * seat counts and four mode icons. The scroll pane is wrapped in a table of fixed size, so only
 * part of the list shows at once.
 */
package com.game.ui.lobby;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.game.screens.BoardsScreen;

import java.util.ArrayList;
import java.util.Arrays;

public class ModeList extends Group {
    public BoardsScreen screen;

    public ModeList(BoardsScreen screen) {
        this.screen = screen;
        initialize();

    }

    public void initialize() {
        buildList();
    }

    public void buildList() {
        Table table = new Table();

        ModeRow cell;

        // One list instance is passed to every row; ModeRow copies it.
        ArrayList<String> modeIcons = new ArrayList<>(Arrays.asList("modeStack", "modeSkipX2", "modeDrawMatch", "modeForcePlay"));
        for (int i = 0; i < 20; i++) {
            cell = new ModeRow(screen, i, "Name" + i, 100, 4, 3, modeIcons);
            cell.setPosition(ModeRow.ROW_WIDTH / 2f, 77f, 4);
            Group boardRow = new Group();
            boardRow.addActor(cell);

            boardRow.setPosition(0, 0, 1);
            // Each cell is 10 units taller than a row, which leaves a gap between rows.
            boardRow.setSize(ModeRow.ROW_WIDTH, ModeRow.ROW_HEIGHT + 10);

            table.add(boardRow);

            // No row break is added after the last cell, so the table ends without an empty row.
            if (i < 19) {
                table.row();
            }
        }

        ScrollPane scrollPane = new ScrollPane(table);
        // Only vertical scrolling is forced, and only vertical overscroll is allowed.
        scrollPane.setForceScroll(false, true);
        scrollPane.setFlickScroll(true);
        scrollPane.setOverscroll(false, true);

        Table tableWrapper = new Table();
        tableWrapper.add(scrollPane);
        // The visible area is 5.4 rows tall: 150 × 5.4 = 810 units.
        tableWrapper.setSize(ModeRow.ROW_WIDTH, ModeRow.ROW_HEIGHT * 5.4f);
        tableWrapper.setPosition(0, -50, 1);
        addActor(tableWrapper);

        scrollPane.setSmoothScrolling(true);
    }
}

/*
 * Builds a compass-like widget with one side-view button in the centre cell and four arrow buttons
 * around it. Clicking the centre button delivers a SIDE_PROJECTION event through the EventDriver,
 * carrying the matching TargetCamera.SIDE. Clicking an arrow only swaps which side button sits in
 * the centre. The next side comes from the transitions table, looked up by the current button's
 * position in btns and the arrow's position in arrows.
 */
package melrorio.screens.ObjectEditor.uicomponents;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import dressing.events.Event;
import dressing.events.EventDriver;

import melrorio.scenes.SceneEvent;
import melrorio.screens.ObjectEditor.EditorSkin;
import melrorio.screens.ObjectEditor.TargetCamera;

import java.util.Arrays;

public class ProjectionTable extends Table {

    private ImageButton topBtn, bottomBtn, frontBtn, backBtn, leftBtn, rightBtn;
    private ImageButton topArrow, downArrow, leftArrow, rightArrow;
    private int[][] transitions;
    ImageButton[] btns;
    ImageButton[] arrows;
    /**
     * The middle cell of the centre row; its actor is the side button on display, and updateSide
     * reads and replaces it.
     */
    private Cell sideCell;


    public ProjectionTable() {
        super();

        setFillParent(true);
        createContents();
        // Rows follow the btns order and columns the arrows order; each entry is the btns index
        // shown next. For example, row 1 (back) with column 2 (left arrow) gives 5, the right
        // button. It is filled after createContents, which works because it is read only when an
        // arrow is clicked.
        transitions= new int[][]{
                {2, 3, 4, 5},
                {2, 3, 5, 4},
                {1, 0, 5, 4},
                {0, 1, 5, 4},
                {2, 3, 1, 0},
                {2, 3, 0, 1}
        };
    }

    private void createContents(){
        topBtn = new ImageButton(EditorSkin.getSkin().getImageBtnStyle("top_vue"));
        topBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Every side button sends the same event name and differs only in the SIDE
                // payload; the front button sends FACE.
                EventDriver.getDriver().deliverEvent(new Event(SceneEvent.SIDE_PROJECTION.name(), TargetCamera.SIDE.TOP));
            }
        });

        bottomBtn = new ImageButton(EditorSkin.getSkin().getImageBtnStyle("bottom_vue"));
        bottomBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventDriver.getDriver().deliverEvent(new Event(SceneEvent.SIDE_PROJECTION.name(), TargetCamera.SIDE.BOTTOM));
            }
        });

        frontBtn = new ImageButton(EditorSkin.getSkin().getImageBtnStyle("front_vue"));
        frontBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventDriver.getDriver().deliverEvent(new Event(SceneEvent.SIDE_PROJECTION.name(), TargetCamera.SIDE.FACE));
            }
        });

        backBtn = new ImageButton(EditorSkin.getSkin().getImageBtnStyle("back_vue"));
        backBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventDriver.getDriver().deliverEvent(new Event(SceneEvent.SIDE_PROJECTION.name(), TargetCamera.SIDE.BACK));
            }
        });

        leftBtn = new ImageButton(EditorSkin.getSkin().getImageBtnStyle("left_vue"));
        leftBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventDriver.getDriver().deliverEvent(new Event(SceneEvent.SIDE_PROJECTION.name(), TargetCamera.SIDE.LEFT));
            }
        });

        rightBtn = new ImageButton(EditorSkin.getSkin().getImageBtnStyle("right_vue"));
        rightBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventDriver.getDriver().deliverEvent(new Event(SceneEvent.SIDE_PROJECTION.name(), TargetCamera.SIDE.RIGHT));
            }
        });

          /* Les flèches pour transition entre les côtés*/

        topArrow = new ImageButton(EditorSkin.getSkin().getImageBtnStyle("up_arrow"));
        topArrow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updateSide(topArrow);
            }
        });

        downArrow = new ImageButton(EditorSkin.getSkin().getImageBtnStyle("down_arrow"));
        downArrow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updateSide(downArrow);
            }
        });

        leftArrow = new ImageButton(EditorSkin.getSkin().getImageBtnStyle("left_arrow"));
        leftArrow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updateSide(leftArrow);
            }
        });

        rightArrow = new ImageButton(EditorSkin.getSkin().getImageBtnStyle("right_arrow"));
        rightArrow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updateSide(rightArrow);
            }
        });

        // The positions in these two arrays are the row and column indices of transitions, so
        // reordering either one changes every transition.
        this.btns = new ImageButton[]{frontBtn, backBtn, topBtn, bottomBtn, leftBtn, rightBtn};
        this.arrows = new ImageButton[]{topArrow, downArrow, leftArrow, rightArrow};
        this.pad(5);
        // The down arrow sits above the side cell, the right arrow to its left, the left arrow to
        // its right and the up arrow below. A colspan of 3 centres each single-cell row over the
        // three-cell middle row.
        this.add(downArrow).colspan(3).center().width(32).height(32);
        this.row();
        this.add(rightArrow).left().width(32).height(32);
        // Starts on the front button at its preferred size; the 64 by 64 size is set only once an
        // arrow swaps the actor.
        this.sideCell = this.add(frontBtn);
        this.add(leftArrow).right().width(32).height(32);
        this.row();
        this.add(topArrow).colspan(3).center().width(32).height(32);

    }

    private void updateSide(ImageButton source){
        // If the displayed actor is not one of the six buttons, or the source not one of the four
        // arrows, indexOf returns -1 and the guard leaves the cell unchanged.
        int i = Arrays.asList(this.btns).indexOf(this.sideCell.getActor());
        int j = Arrays.asList(this.arrows).indexOf(source);

        if (i >= 0 && j >= 0){
            int index = this.transitions[i][j];
            // Swapping the actor delivers no event; the camera changes only when the new centre
            // button is clicked.
            this.sideCell.clearActor();
            this.sideCell.setActor(this.btns[index]);
            this.sideCell.width(64f).height(64f);
        }
    }

}

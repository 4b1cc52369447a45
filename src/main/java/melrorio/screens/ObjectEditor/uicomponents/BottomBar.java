package melrorio.screens.ObjectEditor.uicomponents;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import melrorio.assets.AssetsTextures;

/**
 * A single fixed-width label that shows its text in red.
 */
public class BottomBar extends Table {
    private Label nameLabel;

    public BottomBar() {
        super();

        this.createContents();
    }

    private void createContents() {
        this.nameLabel = new Label("bottom bar:", AssetsTextures.getInstance().getSkin());
        // A copy of the skin's style, so the other labels sharing it keep their colour; this one is
        // opaque red (RGBA 1,0,0,1).
        this.nameLabel.setStyle(new Label.LabelStyle(this.nameLabel.getStyle()));
        this.nameLabel.getStyle().fontColor.set(1, 0, 0, 1);
        this.add(this.nameLabel).fill().width(300);
    }

    public Label getNameLabel() {
        return nameLabel;
    }

    public void setNameLabel(Label nameLabel) {
        this.nameLabel = nameLabel;
    }
}

/*
 * SWT composite that embeds a Swing Panel2D drawing of a Piece2D through an SWT_AWT frame. Resizes
 * of the composite are copied to the frame and its inner panel. Resizing, focus, redraw and any
 * property change on the piece each revalidate and repaint the drawing. The property listener is
 * added in the constructor and removed when the composite is disposed.
 */
package dressing.ui.util;

import dressing.model.Piece2D;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

public class Piece2DChantDraw extends Composite { 

  Piece2D creator;

  private Panel2D panel2D;

  /**
   * Create the chant drawing pannel.
   *
   * @wbp.parser.constructor
   */
  public Piece2DChantDraw(Composite parent, int style, Piece2D creator) {
    // SWT.EMBEDDED is required to host the AWT frame
    super(parent, SWT.EMBEDDED);

    this.creator = creator;

    // The constructor ignores the style argument and always passes SWT.EMBEDDED, so this frame can
    // always be created on the composite.
    final Frame frame = SWT_AWT.new_Frame(this);
    final JPanel panel = new JPanel();
    frame.add(panel);
    panel.setLayout(new BorderLayout());
    panel.setSize(1024, 1024);
    panel2D = new Panel2D(creator);
    panel.add(panel2D, BorderLayout.CENTER);
    final JButton BCopper = new JButton("dddd");

    panel.setDoubleBuffered(true);
    this.addControlListener(new ControlAdapter() {
      @Override
      public void controlResized(ControlEvent e) {

        // The frame and panel take the full client area, so the BorderLayout gives Panel2D the
        // whole visible space; its scale is computed from that size minus 100 pixels.
        Rectangle area = getClientArea();
        frame.setSize(new Dimension(area.width, area.height));
        panel.setSize(new Dimension(area.width, area.height));

        panel2D.validate();
        panel2D.repaint();
      }
    });

    // Any property change on the piece repaints the drawing, until this composite is disposed.
    // Panel2D recomputes its layout inside paint.
    final PropertyChangeListener repaint = new PropertyChangeListener() {

      @Override
      public void propertyChange(PropertyChangeEvent evt) {

        panel2D.validate();
        panel2D.repaint();
      }
    };
    this.creator.addPropertyChangeListener(repaint);
    this.addDisposeListener(e -> creator.removePropertyChangeListener(repaint));


  }

  @Override
  public void update() {

    super.update();
  }

  @Override
  public boolean setFocus() {
    panel2D.validate();
    panel2D.repaint();
    return super.setFocus();
  }

  /**
   * Repaints the Swing drawing as well, since an SWT redraw alone does not reach the embedded AWT
   * content.
   */
  @Override
  public void redraw() {
    super.redraw();
    panel2D.validate();
    panel2D.repaint();

  }


  @Override
  public void dispose() {
    super.dispose();
  }

  @Override
  protected void checkSubclass() {
    // Disable the check that prevents subclassing of SWT components
  }

}

/*
 * Draws the selected Piece2D, as seen from one machining face, on a double-buffered SWT canvas.
 * createControls wires two inputs: the explorer's selection sets the piece and resets the face to
 * the piece's primary one, and a change on the current project's kitchen swaps in the rebuilt
 * piece with the same ID. Each paint asks a fresh CotationManager for the face's cotations and
 * then reads the machined shapes from its shapes list. It fits the board and every cotation point
 * into the canvas less MARGIN, then draws the board, the holes as blue circles, the pockets as
 * grey fills, and the cotation lines and texts in red.
 */
package dressing.ui.parts;

import dressing.cam.model.CamShape;
import dressing.cam.model.Cercle2D;
import dressing.cam.model.Cuboid;
import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Util;
import dressing.model.Piece2D;
import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;

import java.util.List;

import javax.annotation.PostConstruct;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

import com.badlogic.gdx.math.Vector2;

import reporting.Cotation;
import reporting.CotationManager;
import reporting.Line;

/**
 * The 2D piece view: the piece selected in the project explorer drawn from one machining face,
 * with the holes and pockets machined from that face and their cotations. A new piece shows its
 * primary face; the face commands (ViewFaceHandler) turn the view to another. A piece built again
 * with its design is drawn anew.
 */
public class Edit2DPiece {
	private static final int MARGIN = 30;

	private Canvas canvas;
	private Piece2D piece;
	private PlanUsinage face = PlanUsinage.FRONT;

	@PostConstruct
	public void createControls(Composite parent, ESelectionService selectionService) {
		parent.setLayout(new FillLayout());
		canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED);
		canvas.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		canvas.addPaintListener(event -> paint(event.gc));
		selectionService.addSelectionListener(ProjectExplorerPart.ID, (part, selection) -> {
			// Selections of any other type leave the current piece in place.
			if (selection instanceof Piece2D)
				setPiece((Piece2D) selection);
		});
		// a design built again: the piece drawn is its new one of the same ID
		ZaldaLixProject project = ProjectManager.getManager().getCurrentProject();
		// Only the project that is current when the part is created is listened to.
		if (project != null)
			project.getKitchen().addPropertyChangeListener(event -> parent.getDisplay().asyncExec(() -> {
				// A piece no longer in the kitchen has been replaced; its successor is found by
				// equal ID, and if there is none the old piece stays.
				if (piece != null && !canvas.isDisposed() && !project.getKitchen().hasMember(piece))
					project.getKitchen().getListPieces().stream().filter(built -> built.getID().equals(piece.getID())).findFirst()
							.ifPresent(built -> {
								piece = built;
								canvas.redraw();
							});
			}));
	}

	public void setPiece(Piece2D piece) {
		this.piece = piece;
		// Each new piece resets the face, which also triggers a redraw.
		setViewPerspective(piece.getPrimaryPrespective());
	}

	public Piece2D getPiece() {
		return piece;
	}

	public void setViewPerspective(PlanUsinage face) {
		this.face = face;
		canvas.redraw();
	}

	public PlanUsinage getViewPerspective() {
		return face;
	}

	/**
	 * The board and its cotations fill the canvas, less a margin; the face's y axis points up.
	 */
	private void paint(GC gc) {
		if (piece == null)
			return;
		CotationManager manager = new CotationManager();
		List<Cotation> cotations = manager.generateCotationForProjection(piece, face, null);
		float width = (float) Util.getPieceL(piece, face);
		float height = (float) Util.getPieceH(piece, face);
		// The box starts as the board itself, 0 to width by 0 to height, so cotations placed
		// outside it can only enlarge it.
		float minX = 0, minY = 0, maxX = width, maxY = height;
		for (Cotation cotation : cotations) {
			for (Line line : cotation.getLines()) {
				// A cotation's text position is taken along with each of its lines, so a cotation
				// with no lines adds nothing to the box.
				for (Vector2 point : new Vector2[] { line.getStart(), line.getEnd(), cotation.getTextPos() }) {
					minX = Math.min(minX, point.x);
					minY = Math.min(minY, point.y);
					maxX = Math.max(maxX, point.x);
					maxY = Math.max(maxY, point.y);
				}
			}
		}
		Rectangle area = canvas.getClientArea();
		// One scale for both axes keeps the proportions: a 600 by 200 box in a 660 by 460 area
		// gives min(600/600, 400/200) = 1.
		float scale = Math.min((area.width - 2 * MARGIN) / (maxX - minX), (area.height - 2 * MARGIN) / (maxY - minY));
		// A canvas no larger than the two margins yields a scale of zero or less, and then nothing
		// is drawn.
		if (scale <= 0)
			return;
		Transform transform = new Transform(gc.getDevice());
		gc.setAntialias(SWT.ON);
		gc.drawText(piece.getName() + " : " + face, 5, 5, true);
		// Model x = minX lands on the left margin and model y = maxY on the top margin; with minX
		// = -20 and scale 2, originX = 30 + 40 = 70.
		int originX = MARGIN + Math.round(-minX * scale), originY = MARGIN + Math.round(maxY * scale);
		// The board's top-left corner is its model point (0, height), hence the upward offset from
		// originY.
		gc.drawRectangle(originX, originY - Math.round(height * scale), Math.round(width * scale), Math.round(height * scale));
		for (CamShape shape : manager.shapes) {
			int x = originX + Math.round((float) shape.getxPos() * scale);
			// Screen y grows downwards, so model y is subtracted.
			int y = originY - Math.round((float) shape.getyPos() * scale);
			if (shape instanceof Cercle2D) {
				// At least 1 pixel, so that small holes stay visible.
				int radius = Math.max(1, Math.round((float) ((Cercle2D) shape).getDiameter() / 2 * scale));
				gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLUE));
				gc.drawOval(x - radius, y - radius, 2 * radius, 2 * radius);
			} else if (shape instanceof Cuboid) {
				Cuboid pocket = (Cuboid) shape;
				int h = Math.round((float) pocket.getHauteur() * scale);
				gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));
				// The pocket is filled upward from its position by its height, so that position is
				// taken as the pocket's lower-left corner on the face.
				gc.fillRectangle(x, y - h, Math.round((float) pocket.getLongeur() * scale), h);
			}
		}
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_RED));
		for (Cotation cotation : cotations) {
			for (Line line : cotation.getLines()) {
				gc.setLineStyle(line.isDashed() ? SWT.LINE_DASH : SWT.LINE_SOLID);
				gc.drawLine(originX + Math.round(line.getStart().x * scale), originY - Math.round(line.getStart().y * scale),
						originX + Math.round(line.getEnd().x * scale), originY - Math.round(line.getEnd().y * scale));
			}
			// the cotation texts are written for HTML
			String text = cotation.getText().replace(manager.DIAMETER_HTML_CODE, "\u2300");
			Point extent = gc.textExtent(text);
			transform.identity();
			// The text is centred over its anchor point and turned about that point by getTextRot,
			// in degrees, as SWT Transform.rotate takes them.
			transform.translate(originX + cotation.getTextPos().x * scale, originY - cotation.getTextPos().y * scale);
			transform.rotate(cotation.getTextRot());
			gc.setTransform(transform);
			gc.drawText(text, -extent.x / 2, -extent.y, true);
			// Cleared so that the next cotation's lines are drawn without the transform.
			gc.setTransform(null);
		}
		// The Transform holds an OS resource and is freed once per paint.
		transform.dispose();
	}

	@Focus
	public void setFocus() {
		canvas.setFocus();
	}
}

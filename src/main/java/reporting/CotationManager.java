/*
 * Builds the dimension annotations (cotations) for one machining face of a piece: overall width
 * and height, the horizontal and vertical distances from each hole centre to the nearest board
 * corner, and one diameter leader per hole. generateCotationForProjection runs the steps in a
 * fixed order over shared state: init resets the lists and pieceCenter, prepareShapes keeps that
 * face's machinings, the distance cotations are grouped, sorted and stacked outward, and only then
 * are the diameter leaders chosen against them. Text placement comes last, once every line has its
 * final position.
 */
package reporting;

import com.badlogic.gdx.math.Vector2;

import dressing.cam.model.CamShape;
import dressing.cam.model.Cercle2D;
import dressing.cam.model.Cuboid;
import dressing.cam.model.PlanUsinage;
import dressing.cam.model.Util;
import dressing.model.DesignException;
import dressing.model.Piece2D;
import dressing.model.Usinage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class CotationManager {
	
	private Piece2D piece;
	private Vector2 pieceCenter;
	private PlanUsinage face;
	private CotationPreferences preferences;
	/**
	 * The same list object is cleared by init and returned, so a later call also changes what an
	 * earlier caller received.
	 */
	public final ArrayList<Cotation> cotations = new ArrayList<>();
	/**
	 * Candidate leaders per hole; selectDiamterCotations empties this map while choosing one
	 * leader for each hole.
	 */
	public HashMap<Cercle2D, ArrayList<Cotation>> diameterCotations = new HashMap<>();
	/**
	 * Null until the first generation; getHoles, getRainures and the SVG drawing read it, so they
	 * need a prior generateCotationForProjection call.
	 */
	public ArrayList<CamShape>shapes;
	/**
	 * Placed before the rounded diameter in every diameter leader text.
	 */
	public final String DIAMETER_HTML_CODE = "&#8960";
	
	
 	
	/**
	 * Diameter candidates stay in their own map until filter has stacked the distance lines,
	 * because their overlap tests need those final positions.
	 */
	public ArrayList<Cotation> generateCotationForProjection(Piece2D piece,PlanUsinage face,CotationPreferences prefs){
		
		init(piece,face);
		// A null prefs falls back to the defaults of 20, 30 and 40.
		preferences = prefs==null?new CotationPreferences():prefs;
		prepareShapes();
		addPieceDimensionCotation(face);
		generateHoleCotations();
		filter();
		cotations.addAll(selectDiamterCotations());
		
		updateCotationText();
		return cotations;
	}
	
	
	
	/**
	 * Leaders with several lines keep the text position set when they were built. Single-line
	 * cotations get their text 5 units off the middle, on the side away from the piece centre,
	 * along the line turned to point right or up so that the text never reads upside down.
	 */
	private void updateCotationText() {
		for(Cotation cot : cotations){
			if(cot.getLines().size() > 1)
				continue;
			Line line = cot.getLines().get(0);
			Vector2 middle = line.getMiddle();
			Vector2 direction = line.getDirection();
			if(direction.x < 0 || (direction.x == 0 && direction.y < 0))
				line = line.getInversed();
			float rot = line.getDirection().angle();
			Vector2 normal = line.getNormal().nor();
			// Whichever way getNormal points, scaling by minus the sign of its dot with the vector
			// to the centre turns it away from the board; a zero dot leaves the text on the
			// middle.
			normal.scl(-Math.signum(normal.dot(pieceCenter.cpy().sub(middle))));
			cot.setTextPos(middle.add(normal.scl(5)));
			cot.setTextRot(-rot);
			
			
		}
	}



	/**
	 * Each pass accepts every hole left with a single candidate, then removes from every other
	 * hole the candidate that overlaps the most accepted leaders. Each unresolved group shrinks by
	 * one per pass, so the loop ends once all groups have reached one candidate.
	 */
	private ArrayList<Cotation> selectDiamterCotations() {
		
		removeOverlappingWithDistanceCot();
		
		ArrayList<Cotation>chosenCotations = new ArrayList<>();
		while(true){
			ArrayList<Cercle2D>firstDegreeGroups = new ArrayList<>();
			for(Cercle2D circle : diameterCotations.keySet()){
				ArrayList<Cotation>group = diameterCotations.get(circle);
				if(group.size() == 1){
					firstDegreeGroups.add(circle);
					chosenCotations.add(group.get(0));
				}
			}
			for(Cercle2D circle : firstDegreeGroups)
				diameterCotations.remove(circle);
			
			for(Cercle2D circle : diameterCotations.keySet()){
				ArrayList<Cotation>group = diameterCotations.get(circle);
				// Sized for the four candidates that generateDiameterCotations builds; with scores
				// 1, 2, 2, 0 the strict comparison below removes index 1, the first of the tied
				// worst.
				int[]score = new int[4];
				for(int i = 0;i < group.size();i++){
					Cotation cot = group.get(i);
					for(Cotation chosen : chosenCotations){
						if(cot.overlap(chosen))
							score[i]++;
					}
				}
				int worstIndex = 0;
				int worst = score[0];
				for(int i = 1;i < 4;i++){
					if(score[i] > worst){
						worstIndex = i;
						worst = score[i];
					}
				}
				group.remove(worstIndex);
			}
			
			if(diameterCotations.isEmpty())
				break;
		}
			
		return chosenCotations;
	}
	
	
	
	
	
	
	/**
	 * Rejects candidates crossing the board outline or any distance line. pieceCenter doubled is
	 * the far corner, so for a 600 by 400 board the outline runs through (0,0), (600,0), (600,400)
	 * and (0,400).
	 */
	private void removeOverlappingWithDistanceCot() {
		ArrayList<Line> lines = new ArrayList<>();
		lines.add(new Line(new Vector2(),pieceCenter.cpy().scl(2,0),false));
		lines.add(new Line(pieceCenter.cpy().scl(2,0),pieceCenter.cpy().scl(2),false));
		lines.add(new Line(pieceCenter.cpy().scl(2),pieceCenter.cpy().scl(0,2),false));
		lines.add(new Line(pieceCenter.cpy().scl(0,2),new Vector2(),false));
		for(Cotation cot : cotations){
			if(cot == null)
				continue;
			lines.addAll(cot.getLines());
		}
		for(Cercle2D cercle : diameterCotations.keySet()){
			ArrayList<Cotation>choices = diameterCotations.get(cercle);
			boolean repeat = false;
			do{
				repeat = false;
				for(Cotation cot : choices){
					boolean remove = false;
					for(Line lineX : lines){
						if(cot.overlap(lineX)){
							remove = true;
							break;
						}
					}
					// Removing while iterating is followed by an immediate break and a rescan;
					// rescanning stops at one remaining candidate, so no hole loses all its
					// leaders even if all of them overlap.
					if(remove){
						choices.remove(cot);
						repeat = choices.size() > 1;
						break;
					}
				}
				
			}while(repeat);
		}
		
	}

	/**
	 * Both lengths are rounded to whole units and drawn along the bottom and left edges from the
	 * origin; align later pushes them outward.
	 */
	private void addPieceDimensionCotation(PlanUsinage face) {
		int width  = (int)Math.round(Util.getPieceL(piece, face));
		int height = (int)Math.round(Util.getPieceH(piece, face));
		
		Cotation widthCot = new Cotation();
		
		widthCot.addline(new Line(new Vector2(),new Vector2(width,0),false));
		widthCot.setText(""+width);
		widthCot.setTextPos(new Vector2(width/2f,0));
		
		Cotation heightCot = new Cotation();
		heightCot.addline(new Line(new Vector2(),new Vector2(0,height),false));
		heightCot.setText(""+height);
		heightCot.setTextPos(new Vector2(0,height/2f));
		
		cotations.add(widthCot);
		cotations.add(heightCot);
	}

	/**
	 * The set keeps once any cotations equal under Cotation.equals. Groups come out in HashMap
	 * order, so the order of the rebuilt list is not fixed.
	 */
	private void filter() {
		HashSet<Cotation> cotationSet = new HashSet<>();
		for(Cotation cotation : cotations)
			cotationSet.add(cotation);
		
		HashMap<Vector2,ArrayList<Cotation>> cotationsGroup = groupByDirection(cotationSet);	//group by direction
		ArrayList<ArrayList<Cotation>> groups = new ArrayList<>();
		
		for(Vector2 dir : cotationsGroup.keySet())
			groups.addAll(splitBySide(cotationsGroup.get(dir)));
				
		for(ArrayList<Cotation>group : groups)//for each group
			sort(group);//sort cotation by size
		
		cotations.clear();
		for(ArrayList<Cotation> group : groups)
			cotations.addAll(align(group));
	}

	/**
	 * Only the first line of each cotation is moved. With three cotations and ALIGN_DST 40 the
	 * longest moves 120, then 80, then 40, so shorter ones sit nearer the board.
	 */
	private ArrayList<Cotation> align(ArrayList<Cotation> group) {
		Vector2 cotationDir = group.get(0).getLines().get(0).getDirection().nor();
		Vector2 translationDirection = group.get(0).getLines().get(0).getMiddle().cpy().sub(pieceCenter);
		// Removing the component along the line leaves the perpendicular from the centre to the
		// line's side; a line through the centre gives a zero vector and no move.
		translationDirection.sub(cotationDir.cpy().scl(translationDirection.dot(cotationDir))).nor();
		float scale = preferences.ALIGN_DST*group.size();
		
		for(Cotation cot : group){
			Vector2 translation = translationDirection.cpy().scl(scale);
			// A null entry skips before scale drops, so it does not use up a stacking step.
			if(cot == null)
				continue;
			cot.getLines().get(0).translate(translation.x,translation.y);
			scale-=preferences.ALIGN_DST;
		}
		return group;
	}

	/**
	 * A cotation joins the first group whose key line reports its middle point through isOnline;
	 * otherwise its own first line becomes a new key.
	 */
	private ArrayList<ArrayList<Cotation>> splitBySide(ArrayList<Cotation> cotations) {
		HashMap<Line,ArrayList<Cotation>> groups = new HashMap<>();
		for(Cotation cotation : cotations){
			Vector2 point = cotation.getLines().get(0).getMiddle();
			ArrayList<Cotation> group = null;
			for(Line line : groups.keySet()){
				if(line.isOnline(point)){
					group = groups.get(line);
					group.add(cotation);
					break;
				}
			}
			if(group == null){
				group = new ArrayList<>();
				group.add(cotation);
				groups.put(cotation.getLines().get(0),group);
			}
		}
		
		ArrayList<ArrayList<Cotation>> cotationsArray = new ArrayList<>();
		for(Line line : groups.keySet())
			cotationsArray.add(groups.get(line));
		
		return cotationsArray;
	}

	/**
	 * Selection sort by first-line length, longest first; the strict comparison keeps the earlier
	 * cotation on ties.
	 */
	private void sort(ArrayList<Cotation> cotations) {
		ArrayList<Cotation> sortedCotations = new ArrayList<>();

		
		while(sortedCotations.size() < cotations.size()){
			Cotation largest = null;
			for(Cotation cot : cotations){
				if(sortedCotations.contains(cot))
					continue;
				if(largest == null)
					largest = cot;
				else{
					if(cot.getLines().get(0).getLength() > largest.getLines().get(0).getLength())
						largest = cot;
				}
			}
			sortedCotations.add(largest);
		}
		if(sortedCotations.contains(null)){
			cotations.get(0).equals(cotations.get(cotations.size()-1));
			System.err.println("null in list");
		}
		cotations.clear();
		cotations.addAll(sortedCotations);
	}

	/**
	 * isOnLine tests the cross product of the two directions against 0.0001, so opposite
	 * directions such as (5,0) and (-3,0) share a group.
	 */
	private HashMap<Vector2, ArrayList<Cotation>> groupByDirection(HashSet<Cotation> cotations) {
		HashMap<Vector2, ArrayList<Cotation>>cotationsGroup = new HashMap<>();
		for(Cotation cotation : cotations){	//first pass, group by direction
			Vector2 dir = cotation.getLines().get(0).getDirection();
			ArrayList<Cotation> group = null;
			for(Vector2 d : cotationsGroup.keySet()){
				if(d.isOnLine(dir,0.0001f)){
					group = cotationsGroup.get(d);
					group.add(cotation);
					break;
				}
			}
			if(group == null){
				group = new ArrayList<>();
				group.add(cotation);
				cotationsGroup.put(dir,group);
			}
		}
		return cotationsGroup;
	}

	private void init(Piece2D piece,PlanUsinage face) {
		this.face = face;
		this.piece = piece;
		cotations.clear();
		diameterCotations.clear();
		if(shapes!=null)
			shapes.clear();
		float width = (float)Util.getPieceL(piece, face);
		float height = (float)Util.getPieceH(piece, face);
		// Half the board size; used as its centre and, doubled, as its far corner.
		pieceCenter = new Vector2(width, height).scl(0.5f);
	}

	private void generateHoleCotations() {

		ArrayList<Cercle2D>circles = getHoles();

		for(Cercle2D hole : circles){
			generateDiameterCotations(hole);
			generateCenterCotations(hole);
		}
		
	}

	

	/**
	 * The corner is picked per axis by which half holds the centre. For a 600 by 400 board and a
	 * hole at (450,100) the origin is (600,0), giving a vertical line of 100 and a horizontal one
	 * of 150, both on board edges.
	 */
	private void generateCenterCotations(Cercle2D hole) {

		float width = (float)Util.getPieceL(piece, face);
		float height = (float)Util.getPieceH(piece, face);
		Vector2 origin = new Vector2();
		Vector2 center = hole.getCenter();
		origin.x = center.x < 0.5f*width ? 0:width;
		origin.y = center.y < 0.5f*height ? 0:height;
		
		Vector2 p = center.cpy().sub(origin);
		
		Line v = new Line(origin,origin.cpy().add(p.cpy().scl(0,1)),false);
		
		v.translate(origin.x-v.getMiddle().x,0);
		
		
		Cotation cotation = new Cotation();
		cotation.addline(v);
		cotation.setText(""+Math.round(v.getLength()));
		cotation.setTextRot(v.getDirection().angle());
		cotation.setTextPos(v.getMiddle());
		// A copy is stored because the same object is reused for the horizontal line; its text
		// position and rotation are replaced later by updateCotationText.
		cotations.add(cotation.cpy());
		
		
		Line h = new Line(origin,origin.cpy().add(p.cpy().scl(1,0)),false);
		
		h.translate(0,origin.y-h.getMiddle().y);
		
		cotation.clearLines();
		cotation.addline(h);
	
		cotation.setText(""+Math.round(h.getLength()));
		cotation.setTextRot(h.getDirection().angle());
		cotation.setTextPos(h.getMiddle());
		cotations.add(cotation.cpy());
	}
	
	


	/***
	 * add 4 candidate diameter cotations, one per diagonal direction around the hole
	 */
	private void generateDiameterCotations(Cercle2D hole) {
		
		ArrayList<Cotation>candidates =new ArrayList<>();

		String text = DIAMETER_HTML_CODE+" "+Math.round(hole.getDiameter())+"";
		Vector2 center = hole.getCenter();
		
		// d and h are changed in place below: each rotate(90) turns d a further quarter and each
		// scl(-1) flips h, giving leaders at 45 degrees going right, 135 left, 225 left and 315
		// right, each tail leading away from the hole.
		Vector2 d = new Vector2(1,1).nor().scl(preferences.DIAMETER_DIAG_LEN);
		Vector2 h = new Vector2(1,0).nor().scl(preferences.DIAMETER_HOR_LEN);
		
		//1st
		Line diag = new Line(center,center.cpy().add(d.cpy().rotate(0)),false);
		Line hor =  new Line(diag.getEnd(),diag.getEnd().cpy().add(h),false);
		
		Cotation cotation = new Cotation();
		cotation.addline(diag.cpy(),hor.cpy());
		cotation.setText(text);
		cotation.setTextPos(hor.getMiddle());
		cotation.setTextRot(0);
		// The text and zero rotation set here carry over to the later copies; being two-line
		// leaders, they keep their text at the tail middle.
		candidates.add(cotation.cpy());
		
		
	
		//2nd
		diag = new Line(center,center.cpy().add(d.rotate(90)),false);
		hor =  new Line(diag.getEnd(),diag.getEnd().cpy().add(h.scl(-1)),false);

		cotation.clearLines();
		cotation.addline(diag.cpy(),hor.cpy());
		cotation.setTextPos(hor.getMiddle());
		candidates.add(cotation.cpy());
		//3rd
		diag = new Line(center,center.cpy().add(d.rotate(90)),false);
		hor =  new Line(diag.getEnd(),diag.getEnd().cpy().add(h),false);

		
		cotation.clearLines();
		cotation.addline(diag.cpy(),hor.cpy());
		cotation.setTextPos(hor.getMiddle());
		candidates.add(cotation.cpy());
		//4th
		diag = new Line(center,center.cpy().add(d.rotate(90)),false);
		hor =  new Line(diag.getEnd(),diag.getEnd().cpy().add(h.scl(-1)),false);

		cotation.clearLines();
		cotation.addline(diag.cpy(),hor.cpy());
		cotation.setTextPos(hor.getMiddle());
		candidates.add(cotation.cpy());
		
	
		diameterCotations.put(hole,candidates);
	}
	
	private void prepareShapes() {
		if(shapes == null)
			shapes = new ArrayList<>();
		else
			shapes.clear();
		for(Usinage usinage : piece.getusinage()){
			CamShape shape = null;
			try {
				shape = usinage.getShape();
			} catch (DesignException e) {
				e.printStackTrace();
				shape = null;
			}
			// Failed shapes are printed and skipped; only shapes whose plan is this face are kept.
			if(shape == null || shape.getPlan() != face)
				continue;
			shapes.add(shape);
		}
		
	}
	
	
	
	
	public ArrayList<Cercle2D> getHoles(){
		ArrayList<Cercle2D>holes = new ArrayList<>();
		for(CamShape shape : shapes){
			if(shape instanceof Cercle2D)
				holes.add((Cercle2D) shape);
		}
		return holes;
	}
	
	public ArrayList<Cuboid> getRainures(){
		ArrayList<Cuboid>rainure = new ArrayList<>();
		for(CamShape shape : shapes){
			if(shape instanceof Cuboid)
				rainure.add((Cuboid) shape);
		}
		return rainure;
	}
	
	
}

package reporting;

import dressing.model.Piece2D;

public class SVGProjectionGenerator {
	
	
	public void notsureyet(Piece2D piece){
		piece.getTrous();
		
		
		
		
	}
	
}

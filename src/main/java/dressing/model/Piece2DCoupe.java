/*
 * Describes one cut piece for a cutting list: its length, height, material name and quantity, plus
 * the names of the project, floor, apartment, dressing, caisson and parent it comes from. The
 * groupby code decides equality. With grouping off, a piece equals only itself. With grouping on,
 * pieces of the same size and material that share the chosen enclosing name count as equal, and
 * the constant hashCode lets a hash set or map bring them together.
 */
package dressing.model;

public class Piece2DCoupe {

	private double pieceL;
	private double pieceH;
	private String material;
	private int qty;

	String projetname = "";
	String etagename = "";
	String appartementname = "";
	String dressingname = "";
	String caissonname = "";
	String parentname = "";
	String piecename = "";
	String fullname = "";
	
	String chants="";
	
	public String getChants() {
		return chants;
	}

	public void setChants(String chants) {
		this.chants = chants;
	}

	public static final String GROUPBY_PROJECT="0";
	public static final String GROUPBY_DRESSING="1";
	public static final String GROUPBY_CAISSON="2";
	public static final String GROUPBY_PARENT="3";
	public static final String GROUPBY_ALL="4";
	public static final String GROUPBY_NONE="5";
	
	
	//0: regroupage by project
	//1: regroupage by dressing
	//2: regroupage by caisson
	//3: regroupage by parent
	//4: regroupage of all pieces
	//5: no regroupage
	private String groupby=GROUPBY_NONE;
	
	public double getPieceL() {
		return pieceL;
	}

	public void setPieceL(double pieceL) {
		this.pieceL = pieceL;
	}

	public double getPieceH() {
		return pieceH;
	}

	public void setPieceH(double pieceH) {
		this.pieceH = pieceH;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}
	
	
 /**
  * Every piece hashes to 1, so hash collections always fall back on equals, which is what lets
  * grouped pieces meet in one bucket.
  */
 @Override
		public int hashCode() {
			return 1;
		}

	 @Override
		public boolean equals(Object obj) {
			//normal behavior   unless regroupage behavior
		 if(obj instanceof Piece2DCoupe && obj!=null && groupby!=GROUPBY_NONE){
			 Piece2DCoupe other=(Piece2DCoupe)obj;
				// When grouping is on, a match needs equal length, height and material, and
				// isequivalent must accept the other piece.
				return pieceL==other.pieceL && pieceH==other.pieceH && material==other.material   && isequivalent(other);
			}
			else
				return super.equals(obj);
		}
	 
	 /**
	  * Checks only this piece's groupby: GROUPBY_ALL accepts any other piece, the four level codes
	  * require the matching name field to be the same, and any other code gives false.
	  */
	 public boolean isequivalent(Piece2DCoupe obj){
		 if(groupby==GROUPBY_ALL)
			 return true;
		 else if(groupby==GROUPBY_DRESSING){
			 if(this.getDressingname()==obj.getDressingname())
				 return true;
		 }
		 else if(this.groupby==GROUPBY_PARENT){
			 if(this.getParentname()==obj.getParentname())
				 return true;
		 }
		 else if(this.groupby==GROUPBY_PROJECT){
			 if(this.getProjetname()==obj.getProjetname())
				 return true;
		 }
		 else if(this.groupby==GROUPBY_CAISSON){
			 if(this.getCaissonname()==obj.getCaissonname())
				 return true;
		 }

		 return false;
	 }


	public String getProjetname() {
		return projetname;
	}


	public void setProjetname(String projetname) {
		this.projetname = projetname;
	}


	public String getDressingname() {
		return dressingname;
	}


	public void setDressingname(String dressingname) {
		this.dressingname = dressingname;
	}


	public String getCaissonname() {
		return caissonname;
	}


	public void setCaissonname(String caissonname) {
		this.caissonname = caissonname;
	}


	public String getParentname() {
		return parentname;
	}


	public void setParentname(String parentname) {
		this.parentname = parentname;
	}


	public String getPiecename() {
		return piecename;
	}


	public void setPiecename(String piecename) {
		this.piecename = piecename;
	}


	public String getFullname() {
		// Built on each call by joining the name parts with no separator; project "P1", dressing
		// "D2", caisson "C3", piece "side" and an empty floor and apartment give "P1D2C3side".
		return projetname+etagename+appartementname+dressingname+caissonname+piecename;
	}


	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getGroupby() {
		return groupby;
	}

	public void setGroupby(String groupby) {
		this.groupby = groupby;
	}

	public String getEtagename() {
		return etagename;
	}

	public void setEtagename(String etagename) {
		this.etagename = etagename;
	}

	public String getAppartementname() {
		return appartementname;
	}

	public void setAppartementname(String appartementname) {
		this.appartementname = appartementname;
	}
	

}

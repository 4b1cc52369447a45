/*
 * Keeps a design's delimiters registered with the dependence controllers, then runs the collision
 * checks that may hand back a different object. updateDelimitersAndCheckCollisions is the entry
 * point. It first rebuilds inner delimiters on the object's own controller (skipped for
 * obstacles), then outer delimiters on the root module's controller, then calls the collision
 * helpers in a fixed order and stops at the first one that returns an object. preprocessParent and
 * getExistingInstanceFromRootModule only read the root module's chain model and its
 * definition-to-instance map. cleanUP prunes the object's own chain model so that it only refers
 * to the definition and its child designs.
 */
package dressing.model;

import dressing.controller.DependenceResponsibilityCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;
import org.gardaria.debitage.engine.core.evalutor.GeometricEngineException;

import param.AxisDelimitersEntry;
import param.DelimiterConstraintsEntry;
import param.DelimiterCreatorsEntry;
import param.DesignReferencesEntry;
import param.DirectionDelimiterMap;
import param.MechanicDesign;
import param.MechanicPrivateParam;
import param.MechanicPublicParam;
import param.PieceType;
import param.impl.DelimeterImpl;

public class MechanicDesignDelimitersSystemManager {
		
	/**
	 * Looks up the delimiters that the root module's chain model holds for this design and asks
	 * the controller to build a constraint space from them under parent, returning that space. In
	 * every other case the parent is returned unchanged: a null parent, no root module, no
	 * delimiters, an empty map, or a null space. The cast assumes the root module is a Space3D.
	 */
	static DesignObject3D preprocessParent(DesignObject3D parent, MechanicDesign mechanicDesign) {
		if(parent != null && parent.getRootModule() != null) {
			Space3D rootSpace = (Space3D)parent.getRootModule();
			// A module whose definition has no chain of responsibility constrains nothing.
			if(rootSpace.getDependenceController().getChainModel() == null) {
				return parent;
			}
			DirectionDelimiterMap delimiters = rootSpace.getDependenceController().getChainModel().getDesignsReferences().get(mechanicDesign);			
			
			if(delimiters != null && !delimiters.getEntries().isEmpty()) {				
				DesignObject3D spaceParent = rootSpace.getDependenceController().createConstraintSpace(delimiters, parent,false);
				if(spaceParent != null) {
					return spaceParent;		
				}			
			}	
			return parent;
		}
		return parent;		
	}


	/**
	 * Returns the instance the root module's controller already maps to this definition, or null
	 * when parent, root module or mapping is absent; the root module is assumed to be a Space3D.
	 */
	static DesignObject3D getExistingInstanceFromRootModule(DesignObject3D parent, MechanicDesign mechanicdesign) {
		if(parent != null) {
			Space3D rootModule = (Space3D)parent.getRootModule();
			if(rootModule != null) {
				return rootModule.getDependenceController().getDefinitionToInstance().get(mechanicdesign);
			}			
		}
		return null;
	}
	

	/**
	 * A null result means no collision check produced an object. A non-null result is the object
	 * returned by the first check that fired, and the dos-removal and sliding-facade steps below
	 * are then skipped. Parameter evaluation errors propagate to the caller.
	 */
	public static DesignObject3D updateDelimitersAndCheckCollisions(MechanicDesign mechanicdesign, int mode, boolean isCreatedFromParentChilds, DesignObject3D src, DesignObject3D parentDesign, Space3D rootModule) throws Exception {
		
		EList<MechanicPrivateParam> privateparams = mechanicdesign.getPrivateparamgroup().getMechanicprivateparam();
		EList<MechanicPublicParam> publicparams = mechanicdesign.getPublicparamgroup().getMechanicpublicparam();
		// Inner delimiters are built before outer ones, and never for obstacles.
		if(!mechanicdesign.getType().equals(PieceType.OBSTACLE)) {		
			updateModuleInnerDelimiters(mechanicdesign, mode, privateparams, publicparams, src);
		}
		
		if(rootModule != null) {
			updateOuterDelimiters(mechanicdesign, mode, isCreatedFromParentChilds, privateparams, publicparams, src,rootModule);
			
			// The checks run in this order and the first non-null result wins.
			// checkPieceCollusionWithDos and checkSeparatorFacadePieceCollusion return nothing, so
			// they can never end the sequence early.
			DesignObject3D pieceCollusionvalue = MechanicDesignCollusionsHelper.checkPiecesCollusions(src, parentDesign , rootModule);
			if(pieceCollusionvalue != null) {
				return pieceCollusionvalue;
			}		

			DesignObject3D doscollusionvalue = MechanicDesignCollusionsHelper.checkDosCollusions(src, parentDesign, rootModule);
			if(doscollusionvalue != null) {
				return doscollusionvalue;
			}
			
			MechanicDesignCollusionsHelper.checkPieceCollusionWithDos(src, rootModule);
			MechanicDesignCollusionsHelper.checkSeparatorFacadePieceCollusion(src, rootModule);
			
			DesignObject3D value  = MechanicDesignCollusionsHelper.checkPartitionFacedeCollusions(src, parentDesign, rootModule);
			if(value != null) {
				return value;
			}
		}
		// This step runs even without a root module, as long as there is a parent.
		if(parentDesign != null) {
			MechanicDesignCollusionsHelper.removeIntersectDosWithSpace(mechanicdesign, src, parentDesign);
		}
			
		// Sliding-facade separation applies only to accessory spaces that have both a parent and a
		// root module.
		if(parentDesign != null  && rootModule != null && src instanceof Space3D && mechanicdesign.getType().equals(PieceType.ACCESOIRE)) {			
			MechanicDesignCollusionsHelper.separateFacadeCoulissant(mechanicdesign, src, parentDesign, rootModule);
		}
		
		return null;
	}


	/**
	 * Evaluates each result delimiter of the definition against src's parameters and keeps only
	 * those whose "EXIST" value is true. Each kept delimiter is bounded by src's box in its
	 * parent's coordinates. The list is registered on the root controller even when it is empty.
	 */
	private static void updateOuterDelimiters(MechanicDesign mechanicdesign, int mode, boolean isCreatedFromParentChilds,
			EList<MechanicPrivateParam> privateparams, EList<MechanicPublicParam> publicparams, DesignObject3D src, Space3D rootModule)
			throws DesignException, GeometricEngineException, Exception {
		
		if(rootModule != null) {
			List<Delimeter> delimeters = new ArrayList<>();
			
			if(mechanicdesign.getResultDelimeters() != null && mechanicdesign.getResultDelimeters().getDelimeters() != null && !mechanicdesign.getResultDelimeters().getDelimeters().isEmpty()) {
				for(param.Delimeter delimeter : mechanicdesign.getResultDelimeters().getDelimeters()) {
					// Reuses the runtime delimiter the root controller already holds for this
					// definition delimiter, and only wraps a new one when none is found. The cast
					// assumes the EMF implementation class.
					Delimeter del = rootModule.getDependenceController().getDelimeter((DelimeterImpl)delimeter);
					if(del == null) {
						del = new Delimeter((DelimeterImpl)delimeter);
					}
					del.constructGenericDebitage(privateparams, publicparams, delimeter, src);
					// "EXIST" is unboxed from the evaluation result, so a missing value would
					// throw a NullPointerException here.
					if((Boolean)del.get("EXIST")) {
						// In create mode, or when the definition delimiter has no id yet, one
						// fresh random UUID is written to both the definition and the runtime
						// delimiter so they match. Otherwise the stored id is kept, so repeated
						// updates reuse the same identity.
						if(delimeter.getId() != null && mode != MechanicDesignCreator.create) {
							del.setId(delimeter.getId());
						}else {
							UUID id = UUID.randomUUID();
							delimeter.setId(id);
							del.setId(id);
						}
						// For example, src at xpos 100 with length 600 gives the closed interval
						// [100, 700] on x.
						del.setXint(new Intervale(src.getXpos(), true, src.getXpos()+ src.getLongeurext(), true));
						del.setYint(new Intervale(src.getYpos(), true, src.getYpos()+ src.getHauteurext(), true));
						del.setZint(new Intervale(src.getZpos(), true, src.getZpos()+ src.getProfondeurext(), true));
						delimeters.add(del);
					}
				}
			}	
							
			// The flag passed is the negation of isCreatedFromParentChilds.
			rootModule.getDependenceController().registerOrUpdateTargetReference(src, delimeters, !isCreatedFromParentChilds);				
		}
	}


	/**
	 * Works like updateOuterDelimiters but registers on src's own controller, always with the flag
	 * false. It runs only when src is a Space3D with a controller, a definition, a
	 * chain-of-responsibility controller and a non-empty inner delimiter list; otherwise nothing
	 * is registered.
	 */
	private static void updateModuleInnerDelimiters(MechanicDesign mechanicdesign, int mode,
			EList<MechanicPrivateParam> privateparams, EList<MechanicPublicParam> publicparams, DesignObject3D src) throws DesignException, GeometricEngineException, Exception {
		if(src != null && src instanceof Space3D && mechanicdesign.getInnerDelimeters() != null && mechanicdesign.getInnerDelimeters().getDelimeters() != null && !mechanicdesign.getInnerDelimeters().getDelimeters().isEmpty() &&
			((Space3D)src).getDependenceController() != null && src.getMechanicDesignDefinition() != null && src.getMechanicDesignDefinition().getChainOfResponsabilityController() != null) {
			List<Delimeter> delimeters = new ArrayList<>();
			for(param.Delimeter delimeter : mechanicdesign.getInnerDelimeters().getDelimeters()) {
				Delimeter del = ((Space3D)src).getDependenceController().getDelimeter((DelimeterImpl)delimeter);
				if(del == null) {
					del = new Delimeter((DelimeterImpl)delimeter);
				}
				del.constructGenericDebitage(privateparams, publicparams, delimeter, src);
				if((Boolean)del.get("EXIST")) {
					if(delimeter.getId() != null && mode != MechanicDesignCreator.create) {
						del.setId(delimeter.getId());
					}else {
						UUID id = UUID.randomUUID();
						delimeter.setId(id);
						del.setId(id);
					}
					// Intervals are local to src and start at 0: a length of 600 gives [0, 600] on
					// x.
					del.setXint(new Intervale(0, true, src.getLongeurext(), true));
					del.setYint(new Intervale(0, true, src.getHauteurext(), true));
					del.setZint(new Intervale(0, true, src.getProfondeurext(), true));
					delimeters.add(del);
				}						
			}
			((Space3D)src).getDependenceController().registerOrUpdateTargetReference(src, delimeters,false);		
		}
	}


	/**
	 * Runs only under the same guard as updateModuleInnerDelimiters, and also returns early when
	 * there is no chain model.
	 */
	public static void cleanUP(DesignObject3D src, int mode) {
		if(src!= null && src instanceof Space3D && ((Space3D)src).getDependenceController() != null && src.getMechanicDesignDefinition() != null && src.getMechanicDesignDefinition().getChainOfResponsabilityController() != null) {
			DependenceResponsibilityCenter chain = ((Space3D)src).getDependenceController();
			if(chain.getChainModel() == null) {
				return;
			}
			
			for(AxisDelimitersEntry entry : chain.getChainModel().getAxisDelimiters().getEntries()) {
				if(entry.getDelimiters() != null && !entry.getDelimiters().isEmpty()) {
					// Duplicates are found with equals, and the entry is rewritten only when some
					// were found. For example, [A, B, A] becomes [A, B].
					List<param.Delimeter> dels = entry.getDelimiters().stream().distinct().collect(Collectors.toList());
					if(dels.size() != entry.getDelimiters().size()) {						
						entry.getDelimiters().clear();
						entry.getDelimiters().addAll(dels);
					}
				}				
			}

			// A creator entry survives only if its creator is the definition itself or one of its
			// child designs. Entries with a null creator are dropped. Removal happens after the
			// loop so the list is not changed while it is being iterated.
			List<DelimiterCreatorsEntry> tobeDeletedcreatorsEntries = new ArrayList<>();
			for(DelimiterCreatorsEntry entry : chain.getChainModel().getDelimiterCreators().getEntries()) {
				if(entry.getCreator() == null || (!src.getMechanicDesignDefinition().getMechanicdesign().contains(entry.getCreator()) && !entry.getCreator().equals(src.getMechanicDesignDefinition()))) {
					tobeDeletedcreatorsEntries.add(entry);
				}
			}
			
			chain.getChainModel().getDelimiterCreators().getEntries().removeAll(tobeDeletedcreatorsEntries);
			
			// Design reference entries follow the same membership rule as the creator entries.
			List<DesignReferencesEntry> tobeDeletedDesignReferencesEntries = new ArrayList<>();
			for(DesignReferencesEntry entry : chain.getChainModel().getDesignsReferences().getEntries()) {
				if(entry.getDesign() == null || (!src.getMechanicDesignDefinition().getMechanicdesign().contains(entry.getDesign()) && !entry.getDesign().equals(src.getMechanicDesignDefinition()))) {
					tobeDeletedDesignReferencesEntries.add(entry);
				}
			}
			chain.getChainModel().getDesignsReferences().getEntries().removeAll(tobeDeletedDesignReferencesEntries);
			
			// Constraint entries are dropped only when their delimiter is null.
			List<DelimiterConstraintsEntry> tobeDeletedDelimiterConstraintsEntries = new ArrayList<>();
			for(DelimiterConstraintsEntry entry : chain.getChainModel().getDelimiterContraints().getEntries()) {
				if(entry.getDelimiter() == null) {
					tobeDeletedDelimiterConstraintsEntries.add(entry);
				}
			}			
			chain.getChainModel().getDelimiterContraints().getEntries().removeAll(tobeDeletedDelimiterConstraintsEntries);
						
		}
	}	
}

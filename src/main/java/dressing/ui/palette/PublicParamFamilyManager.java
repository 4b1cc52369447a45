package dressing.ui.palette;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.util.EcoreUtil;

import param.MechanicPublicParam;
import param.ParamFamily;
import param.ParamFamilyGroup;
import param.PublicParamGroup;

/**
* Gestionnaire des ParamFamily :
* - Clone une famille avec populate des keys
* - Rattache les familles aux parametres publics d'un groupe
*   a partir des keys des parametres
*/
public class PublicParamFamilyManager {

	   /**
	    * Clone une famille entière en remplissant temporairement les keys,
	    * puis rattache le clone aux public params du groupe cible
	    *
	    * @param publicParamGroup groupe de parametres publics cible
	    * @param family famille source
	    * @return la famille clonee
	    */
	   public static ParamFamily pastePublicParamFamily(PublicParamGroup publicParamGroup, ParamFamily family) {
	      // 1. Remplir les keys dans l'original
	      populateKeysRecursive(family);

	      // 2. Cloner le tout
	      ParamFamily clone = EcoreUtil.copy(family);
	      
	      //3. Rebinder les public params de la source dans le clone
	      rebindFamiliesToPublicParams(publicParamGroup, clone);
	      
	      // 4. Nettoyer : params = références, keys = vides
	      cleanKeysRecursive(family);
	      cleanKeysRecursive(clone);

	      // The clone's families now hold params of publicParamGroup, and both trees end with
	      // empty keys. Any keys the source family held before are lost.
	      return clone;
	   }

	   /**
	    * Unlike the paste, keys stay filled on the clone so it can be rebound later. The keys are
	    * filled before the copy, which keeps no params (they lie outside the copied tree); the
	    * original ends with empty keys, as after a paste. Null gives null.
	    */
	   public static ParamFamilyGroup cloneFamilyGroupWithKeys(ParamFamilyGroup originalGroup) {
		      if (originalGroup == null) return null;
		      
		      for (ParamFamily family : originalGroup.getFamilies()) {
		          populateKeysRecursive(family);
		      }
		      
		      ParamFamilyGroup clonedGroup = EcoreUtil.copy(originalGroup);
		      
		      for (ParamFamily family : originalGroup.getFamilies()) {
		          cleanKeysRecursive(family);
		      }
		      
		      return clonedGroup;
		   }
	   
	   /**
	    * Keys are rebuilt from scratch from the params' keys. Null params and params without a key
	    * are skipped.
	    */
	   private static void populateKeysRecursive(ParamFamily family) {
		      if (family.getKeys() != null) {
		       	 family.getKeys().clear();
		      }
		      
		      if (family.getParams() != null) {
		         for (MechanicPublicParam param : family.getParams()) {
		            if (param != null && param.getKey() != null) {
		               family.getKeys().add(param.getKey());
		            }
		         }
		      }

		      if (family.getSubFamilies() != null) {
		         for (ParamFamily sub : family.getSubFamilies()) {
		            populateKeysRecursive(sub);
		         }
		      }
		   }

	   private static void cleanKeysRecursive(ParamFamily family) {
		      if (family.getKeys() != null) {
		    	  family.getKeys().clear();
		      }

		      if (family.getSubFamilies() != null) {
		         for (ParamFamily sub : family.getSubFamilies()) {
		            cleanKeysRecursive(sub);
		         }
		      }
	   }

	   /**
	    * Every keyed param of the group first loses its family, so params whose key no family
	    * lists end up with none. With duplicate keys the last param wins. The given family becomes
	    * the group's families root.
	    */
	   public static void rebindFamiliesToPublicParams(PublicParamGroup publicParamGroup, ParamFamily rootFamily) {
		      if (publicParamGroup == null || rootFamily == null) return;

		      Map<String, MechanicPublicParam> paramByKey = new HashMap<>();
		      if (publicParamGroup.getMechanicpublicparam() != null) {
		         for (MechanicPublicParam param : publicParamGroup.getMechanicpublicparam()) {
		            if (param.getKey() != null) {
		               paramByKey.put(param.getKey(), param);
		               param.setFamily(null); // supprimer l'ancienne affectation
		            }
		         }
		      }
		      
		      rebindFamilyRecursive(rootFamily, paramByKey);
		      publicParamGroup.setParametersFamilies(rootFamily);
		   }

	   /**
	    * Params are rebuilt from keys. A key with no matching param in the group is dropped
	    * without notice.
	    */
	   private static void rebindFamilyRecursive(ParamFamily family,Map<String, MechanicPublicParam> paramByKey) {
		     

		      family.getParams().clear();

		      if (family.getKeys() != null) {
		         for (String key : family.getKeys()) {
		            MechanicPublicParam param = paramByKey.get(key);
		            if (param != null) {
		               family.getParams().add(param);
		            }
		         }
		      }
		      if (family.getSubFamilies() != null) {
			         for (ParamFamily sub : family.getSubFamilies()) {
			        	 rebindFamilyRecursive(sub, paramByKey);
			         }
			      }
		   }
	   
}

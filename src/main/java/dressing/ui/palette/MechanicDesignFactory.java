/*
 * Builds a new MechanicDesign from a MechanicDesign, a DesignInstance or an Option, using
 * EcoreUtil.copy so the result is separate from its source. For an instance or option, the
 * selected option is injected, and then the accessory and hardware (quincaillerie) groups are
 * resolved. Either the instance's or option's own non-empty group is copied, or its override
 * entries are merged into the copied design's group. The merge matches overrides to the source
 * design's entries by reference, then finds the copied entry by id. Finally adjustAltitude
 * rewrites the vertical position of designs anchored to the top.
 */
package dressing.ui.palette;

import dressing.model.ProjectManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.eclipse.emf.ecore.util.EcoreUtil;

import param.AccessoireInstance;
import param.AccessoireInstanceGroup;
import param.ArticleInstance;
import param.DesignInstance;
import param.MechanicDesign;
import param.MechanicPublicParam;
import param.Option;
import param.QuincaillerieInstance;
import param.QuincaillerieInstanceGroup;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public final class MechanicDesignFactory {

	private MechanicDesignFactory() 
	{
		//Do nothing constructor.
	}

	/**
	 * Clone a MechanicDesign or a DesignInstance or an Option and fully duplicate <br>
	 * its content like Accessories or options.
	 * @param data An MechanicDesign or a DesignInstance or an Option
	 * @return A clone of the setted MechanicDesign or clone of MechanicDesign setted via DesignInstance or an Option
	 */
	public static MechanicDesign createCopy(final Object data) {
		// Stays null when data fits no branch, including a DesignInstance whose design is null,
		// and then null is returned.
		MechanicDesign design = null;
		if (data instanceof MechanicDesign) {
			design = EcoreUtil.copy((MechanicDesign)data);
		} else if (data instanceof DesignInstance && ((DesignInstance)data).getDesign() != null ) {

			final DesignInstance instance = (DesignInstance) data;
			design = EcoreUtil.copy(instance.getDesign());

			if (instance.getOptions() !=null) {
				// A failing injection is printed and ignored, so the copy goes on without the
				// option applied.
				try {design.injectOption(instance.getOptions().getSelectedOption());}
				catch (Exception e) {e.printStackTrace();}
			}
			design.setName(instance.getName());

			// design.getAccessoires() is the copied group here; the resolver either edits it in
			// place or returns a separate copy that replaces it.
			AccessoireInstanceGroup designAccesoires = resolveDesignInstanceAccessoires(instance,design.getAccessoires());
			design.setAccessoires(designAccesoires);
			
			QuincaillerieInstanceGroup designQuincailleries = resolveDesignInstanceQuincailleries(instance,design.getQuincailleries());
			design.setQuincailleries(designQuincailleries);
			
		} else if (data instanceof Option) {

			final Option option = (Option) data;
			// The option's own design is copied, and the option itself is injected rather than a
			// selected one.
			design = EcoreUtil.copy(option.getDesign());
			try {design.injectOption(option);} 
			catch (Exception e) {e.printStackTrace();}

			AccessoireInstanceGroup designAccesoires = resolveDesignOptionAccessoires(option,design.getAccessoires());
			design.setAccessoires(designAccesoires);
			
			QuincaillerieInstanceGroup designQuincailleries = resolveDesignOptionQuincailleries(option,design.getQuincailleries());
			design.setQuincailleries(designQuincailleries);

		}

		// Every non-null result, whatever its source, passes through the altitude adjustment.
		if (design!=null) {
			adjustAltitude(design);
		}

		return design;
	}

	///////////////////////////////////////////////////////////////////////////////////////

	protected static AccessoireInstanceGroup resolveDesignInstanceAccessoires(DesignInstance instance,AccessoireInstanceGroup designGroup) 
	{
		// An instance that holds at least one accessory of its own wins outright, and the design's
		// group is discarded.
		if ( instance.getAccessoires() != null && !instance.getAccessoires().getAccessoires().isEmpty()) {
			return EcoreUtil.copy(instance.getAccessoires());
		}
		else
		{
			MechanicDesign design =instance.getDesign();
			AccessoireInstanceGroup instanceOverrideGroup = instance.getInstanceAccessoires();
			// Otherwise the instance's override entries are applied on top of the copied design's
			// accessories.
			return resolveAccessoires(designGroup, design, instanceOverrideGroup);
		}
	}
	
	

	protected static AccessoireInstanceGroup resolveDesignOptionAccessoires(Option option, AccessoireInstanceGroup designGroup) 
	{
			if ( option.getAccessoires() != null && !option.getAccessoires().getAccessoires().isEmpty()) {
				return EcoreUtil.copy(option.getAccessoires());
			}
			else
			{
				MechanicDesign design =option.getDesign();
				AccessoireInstanceGroup instanceOverrideGroup = option.getInstanceAccessoires();
				return resolveAccessoires(designGroup, design, instanceOverrideGroup);
			}
	}

	public static AccessoireInstanceGroup resolveAccessoires(AccessoireInstanceGroup designGroup, MechanicDesign design, AccessoireInstanceGroup instanceOverrideGroup ) 
	{
		// This is the same object as designGroup, so every removal and addition below changes the
		// caller's group directly.
		AccessoireInstanceGroup resolvedGroup = designGroup;
		// Without a source design or design accessories, designGroup is returned untouched.
		if (design!= null && design.getAccessoires() != null)
		{
			// Keyed by the base entry each override references; if two overrides reference the
			// same base, the later one replaces the earlier.
			Map<AccessoireInstance, AccessoireInstance> overridesByReference = new HashMap<>();

			if (instanceOverrideGroup!= null)
			{
				for (AccessoireInstance ai : instanceOverrideGroup.getAccessoires())
				{
					if (ai.getReference() != null)
						overridesByReference.put((AccessoireInstance) ai.getReference(), ai);
				}
			}


			if (!overridesByReference.isEmpty()) {
				// The loop walks the source design's entries, which are the objects the overrides
				// reference, not the copies in resolvedGroup.
				for (AccessoireInstance base : design.getAccessoires().getAccessoires())
				{
					AccessoireInstance override = overridesByReference.get(base);

					if (override != null) {

						// The copied entry is a different object from base, so it is found by id;
						// this relies on the copy keeping the same id values.
						AccessoireInstance origin = getAccesoireInstanceById(resolvedGroup,base.getId());

						// An enabled override with a matching copy rewrites that entry's fields
						// and accessory; a disabled override drops the entry.
						if (!override.isDisabled() && origin != null) {
							// overrides parameters of origin with parameters from override fields 
							MechanicDesignFactory.overrideArticleInstance(override, origin);
							origin.setAccessoire(override.getAccessoire());
						}
						else 
						{
							// remove this part.
							resolvedGroup.getAccessoires().remove(origin);
						}
					}
				}
			}


			if (instanceOverrideGroup!= null)
			{
				// All child without reference association should be inserted

				for (AccessoireInstance ai : instanceOverrideGroup.getAccessoires())
				{
					// Entries that reference no base are new additions; enabled ones are appended
					// as copies, so the override group keeps its own objects.
					if (ai.getReference()==null && !ai.isDisabled())
						resolvedGroup.getAccessoires().add(EcoreUtil.copy(ai));
				}
			}
			return  resolvedGroup;
		}
		else
			//We keep references of design
			return  resolvedGroup;
	}

	/**
	 * Copies nine fields from override to origin; nombre is deep-copied so the two instances never
	 * share that contained object.
	 */
	public static void overrideArticleInstance(ArticleInstance override , ArticleInstance origin)
	{
		origin.setName(override.getName());
		origin.setNombre(EcoreUtil.copy(override.getNombre()));
		origin.setExistexpression(override.getExistexpression());
		origin.setFixedFamily(override.getFixedFamily());
		origin.setStatic(override.isStatic());
		origin.setStandAlone(override.isStandAlone());
		origin.setShowReport(override.isShowReport());
		origin.setChangeable(override.isChangeable());
		origin.setNombreFix(override.getNombreFix());

	}

	protected static AccessoireInstance getAccesoireInstanceById (AccessoireInstanceGroup accessoireInstanceGroup, UUID id)
	{
		if (accessoireInstanceGroup!= null && !accessoireInstanceGroup.getAccessoires().isEmpty())
		{
			for (AccessoireInstance ai : accessoireInstanceGroup.getAccessoires())
			{
				// Returns the first entry with an equal id, or null for a null or empty group.
				if (ai.getId().equals(id))
					return ai;
			}
		}

		return null;
	}
	
	protected static QuincaillerieInstance getQuincaillerieInstanceById (QuincaillerieInstanceGroup quincaillerieInstanceGroup, UUID id)
	{
		if (quincaillerieInstanceGroup!= null && !quincaillerieInstanceGroup.getQuincailleries().isEmpty())
		{
			for (QuincaillerieInstance qi : quincaillerieInstanceGroup.getQuincailleries())
			{
				// Same lookup as for accessories, applied to hardware entries.
				if (qi.getId().equals(id))
					return qi;
			}
		}

		return null;
	}
	
	////////////////////////////////////////////////////////////////////////////////

	protected static QuincaillerieInstanceGroup resolveDesignInstanceQuincailleries(DesignInstance instance,QuincaillerieInstanceGroup designGroup) 
	{
		// Hardware follows the same rule as accessories: the instance's own non-empty group is
		// copied, otherwise its overrides are merged.
		if ( instance.getQuincailleries() != null && !instance.getQuincailleries().getQuincailleries().isEmpty()) {
			return EcoreUtil.copy(instance.getQuincailleries());
		}
		else
		{
			MechanicDesign design =instance.getDesign();
			QuincaillerieInstanceGroup instanceOverrideGroup = instance.getInstanceQuincailleries();
			return resolveQuincailleries(designGroup, design, instanceOverrideGroup);
		}
	}
	
	

	/**
	 * Option counterpart of the instance rule, using the option's own group or its override
	 * entries.
	 */
	protected static QuincaillerieInstanceGroup resolveDesignOptionQuincailleries(Option option, QuincaillerieInstanceGroup designGroup) 
	{
			if ( option.getQuincailleries() != null && !option.getQuincailleries().getQuincailleries().isEmpty()) {
				return EcoreUtil.copy(option.getQuincailleries());
			}
			else
			{
				MechanicDesign design =option.getDesign();
				QuincaillerieInstanceGroup instanceOverrideGroup = option.getInstanceQuincailleries();
				return resolveQuincailleries(designGroup, design, instanceOverrideGroup);
			}
	}

	/**
	 * Works like resolveAccessoires, with the hardware entry also taking the override's
	 * quincaillerie.
	 */
	public static QuincaillerieInstanceGroup resolveQuincailleries(QuincaillerieInstanceGroup designGroup, MechanicDesign design, QuincaillerieInstanceGroup instanceOverrideGroup) 
	{
		QuincaillerieInstanceGroup resolvedGroup = designGroup;
		if (design!= null && design.getQuincailleries() != null)
		{
			Map<QuincaillerieInstance, QuincaillerieInstance> overridesByReference = new HashMap<>();

			if (instanceOverrideGroup!= null)
			{
				for (QuincaillerieInstance qi : instanceOverrideGroup.getQuincailleries())
				{
					if (qi.getReference() != null)
						overridesByReference.put((QuincaillerieInstance) qi.getReference(), qi);
				}
			}

			if (!overridesByReference.isEmpty()) {
				for (QuincaillerieInstance base : design.getQuincailleries().getQuincailleries())
				{
					QuincaillerieInstance override = overridesByReference.get(base);

					if (override != null) {

						QuincaillerieInstance origin = getQuincaillerieInstanceById(resolvedGroup,base.getId());

						if (!override.isDisabled() && origin != null) {
							// overrides parameters of origin with parameters from override fields 
							MechanicDesignFactory.overrideArticleInstance(override, origin);
							origin.setQuincaillerie(override.getQuincaillerie());
						}
						else 
						{
							// remove this part.
							resolvedGroup.getQuincailleries().remove(origin);
						}
					}
				}
			}

			if (instanceOverrideGroup!= null)
			{
				// All child without reference association should be inserted
				for (QuincaillerieInstance qi : instanceOverrideGroup.getQuincailleries())
				{
					if (qi.getReference()==null && !qi.isDisabled())
						resolvedGroup.getQuincailleries().add(EcoreUtil.copy(qi));
				}
			}
			return  resolvedGroup;
		}
		else
			//We keep references of design
			return  resolvedGroup;
	}
	
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Adjust the height of the element having an attachment TOP.<br>
	 * Y object = wallheight(m)*1000 - positionY
	 * @param design
	 */
	private static void adjustAltitude(final MechanicDesign design)
	{
		// Any failure, for example a non-numeric default value, is printed, and the altitude is
		// left as it was.
		try
		{
			final MechanicPublicParam ref = design.getPublicParam("element_YReference");
			final MechanicPublicParam altitude = design.getPublicParam("element.positionY");
			// Does nothing when there is no position value to convert.
			if (altitude == null || altitude.getDefaultvalue() == null || altitude.getDefaultvalue().isEmpty())
				return;

			// Only designs whose Y reference key is TOP are converted, from a height measured down
			// from the wall top to one measured from the floor.
			if (ref != null && ref.getTypedefelement()!=null && "TOP".equals(ref.getTypedefelement().getKey()))
			{
				// Defaults to 2500 when no scene is open; otherwise the scene's wall height is
				// multiplied by 1000, for example 2.6 gives 2600.
				float wallHeight = 2500;
				if (ProjectManager.getManager().getCurrentScene()!= null)
					wallHeight =  ProjectManager.getManager().getCurrentScene().getPreferences().getWallHeight()*1000f;

				// The position is truncated to an integer: with wall height 2500 and a default of
				// "700.9", 700 is used and the stored value becomes "1800".
				final int y = Math.round(wallHeight) - Float.valueOf(altitude.getDefaultvalue()).intValue();
				altitude.setDefaultvalue(String.valueOf(y));
			}
		}catch (Exception e) {e.printStackTrace();}
	}

}

/*
 * When run, calls generateImages on each KitchenElement in the given list in list order, so the
 * work can be handed to a Thread or executor; the list is stored as given.
 */
package dressing.workers;

import melrorio.object3d.KitchenElement;

import java.util.ArrayList;

public class ImageLabelGenerator implements Runnable{
	
	private ArrayList<KitchenElement> elements;
	
	public ImageLabelGenerator(ArrayList<KitchenElement> elements) {
		this.elements = elements;
	}

	@Override
	public void run() {

		for(KitchenElement element : elements)
			element.generateImages();
		
	}

}

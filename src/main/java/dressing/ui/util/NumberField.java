package dressing.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Wraps a Text whose Verify listener filters typed or pasted input into a number between minimum
 * and maximum.
 */
public final class NumberField {
	/**
	 * The default range is ±1e8 and stays in force until the setters change it.
	 */
	double maximum = 100000000, minimum = -100000000;
	double content = 0;
	private Text text;

	public Text getText() {
		return text;
	}
	
	public double getMaximum() {
		return maximum;
	}
	public void setMaximum(double newMaximum) {
		maximum=newMaximum;
	} 
	public double getMinimum() {
		return minimum;
	}
	public void setMinimum(double newMinimum) {
		minimum=newMinimum;
	} 
	public double getContent() {
		return content;
	} 
	/**
	 * Updates both the stored value and the visible text.
	 */
	public void setContent(double value) {
		content=value;
		text.setText(String.valueOf(value));
	} 
	
	public NumberField(Composite parent, int style) {
	    text=ConvertTextToNumberField(parent, style);
	}

	
	public Text ConvertTextToNumberField(Composite parent,int Style)
	{

		text = new Text(parent, Style);
	    text.addListener(SWT.Verify, new Listener() {
	      @Override
	      public void handleEvent(Event e) {
	        try {
	          String string = e.text;
	          string.replace(" ", "");
	          string.replace(",", ".");

	          char[] chars = new char[string.length()];
	          string.getChars(0, chars.length, chars, 0);
	          // At most one decimal point: once the field holds a '.', any inserted '.' or ',' is
	          // rejected.
	          if (getText().getText().contains(".")) {// ne contient qu
																	// un seul .
	            if (string.contains(".") || string.contains(",")) {
	              e.doit = false;
	              return;
	            }
	          }
	          // Only digits, '.', ',' and a '-' as the first inserted character are let through.
	          for (int i = 0; i < chars.length; i++) {
	           if (!(('0' <= chars[i] && chars[i] <= '9') || chars[i] == '.'
	                    || chars[i] == ',' || (i==0 && chars[i]=='-'))) {
	             
	              e.doit = false;
	              return;
	            }
	          }
		//        reject the data if the value is outside the minimum / maximum range
		          if (Double.parseDouble(text.getText()) < getMinimum()) 
		              e.doit = false;
		          
		          // The parsed value is stored as the widget's data.
		          text.setData(Double.parseDouble(text.getText()));
		          if ((double) text.getData() > getMaximum()
		              || (double) text.getData() < getMinimum()) 
		            e.doit = false;
	          
	          
	        } catch (StringIndexOutOfBoundsException e1) {
	          e.doit = false;
	          System.out.println(e1.getMessage());
	          e1.addSuppressed(e1);
	        }
	        catch (Exception e2) {
	            System.out.println(e2.getMessage());
	            }
	      }
	    });
	    return text;
	    }
	// factory creating a number field and returning its text widget
	public static Text createNumberField(Composite parent,int style){
		return new NumberField(parent, style).getText();
		
	}
	
}

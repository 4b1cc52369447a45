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
	          String string = e.text.replace(" ", "").replace(",", ".");
	          e.text = string;
	          // The checks apply to the text the edit would give, so a whole value set by the
	          // program replaces the old one.
	          String old = text.getText();
	          String result = old.substring(0, e.start) + string + old.substring(e.end);

	          char[] chars = new char[string.length()];
	          string.getChars(0, chars.length, chars, 0);
	          // At most one decimal point.
	          if (result.indexOf('.') != result.lastIndexOf('.')) {// ne contient qu
																	// un seul .
	              e.doit = false;
	              return;
	          }
	          // Only digits, '.' and a leading '-' are let through.
	          for (int i = 0; i < chars.length; i++) {
	           if (!(('0' <= chars[i] && chars[i] <= '9') || chars[i] == '.'
	                    || (e.start + i == 0 && chars[i]=='-'))) {
	             
	              e.doit = false;
	              return;
	            }
	          }
		//        reject the data if the value is outside the minimum / maximum range; an unfinished
		//        text ("", "-", ".") does not parse and passes
		          double value = Double.parseDouble(result);
		          if (value > getMaximum() || value < getMinimum()) {
		            e.doit = false;
		            return;
		          }
		          // The parsed value is stored as the widget's data and as the content.
		          text.setData(value);
		          content = value;
	          
	        } catch (NumberFormatException e1) {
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

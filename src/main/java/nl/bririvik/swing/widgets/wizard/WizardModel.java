package nl.bririvik.swing.widgets.wizard;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.LogFactory;

/**
 * This class stores all the handing out stuff for a Swing Wizzard
 */
public class WizardModel
{
  private PropertyChangeSupport propertyChangeSupport;
  public static final String PROPERTY_CURRENTSTEP="model.currentstep";
  public static final String PROPERTY_PANEL_ADD="model.panel.add";
  public static final String PROPERTY_PANEL_REMOVE="model.panel.remove";
  public static final String PROPERTY_VALIDSTATE="model.validstate";
  public static final String PROPERTY_PANELCHANGE="model.panelchange";
  
  private List<WizardPanel> wizardPanels;
  private int currentStep;
  private WizardPanelHandler handler= new WizardPanelHandler();
  private class WizardPanelHandler implements PropertyChangeListener
  {
	  public void propertyChange(PropertyChangeEvent evt) 
	  {
		if(evt.getSource() instanceof WizardPanel)
		{
			WizardPanel panel=(WizardPanel)evt.getSource();
			// Any change reported by a panel is passed on to the model's listeners.
			propertyChangeSupport.firePropertyChange(PROPERTY_PANELCHANGE,panel,panel);
			// Null old and new values make PropertyChangeSupport always deliver this, so listeners
			// recheck validity on every panel change.
			propertyChangeSupport.firePropertyChange(PROPERTY_VALIDSTATE,null,null);
		}
	  }
	  
  }
  public WizardModel()
  {
	  propertyChangeSupport= new PropertyChangeSupport(this);
	  wizardPanels= new ArrayList<WizardPanel>();
	  //to make sure that 0 will show the first step
	  currentStep=-1;
  }
  
  public void addPropertyChangeListener(PropertyChangeListener listener) 
  {
   propertyChangeSupport.addPropertyChangeListener(listener);
  }

  /**
 * @param step number of the step whose panel is checked
 * @return true if the controller of the panel at the given step is valid
 */
public boolean isValid(int step)
 {
    // step must be in 0..getStepCount()-1; -1 (no step shown yet) throws
    // IndexOutOfBoundsException.
    WizardPanel panel=wizardPanels.get(step);
    return panel.isControllerValid(step);
 }
  /**
   * Add a panel  at the specified index
   *
   * @param index the place in the model to add the panel to
   * @param panel the panel to add
   */
  public void addWizardPanel(int index,WizardPanel panel)
  {
    // A panel already in the model is ignored and no event is fired; index must be in
    // 0..getStepCount().
    if(!wizardPanels.contains(panel))
    {
      wizardPanels.add(index,panel);
      panel.addPropertyChangeListener(handler);
      propertyChangeSupport.firePropertyChange(PROPERTY_PANEL_ADD, null, panel);

    }
  }

  /**
   * This method adds a panel to the wizard model
   * @param panel The panel to add
   */
  public void addWizardPanel(WizardPanel panel)
  {
    if (!wizardPanels.contains(panel)) {
      wizardPanels.add(panel);
   panel.addPropertyChangeListener(handler);
    propertyChangeSupport.firePropertyChange(PROPERTY_PANEL_ADD, null, panel);
    }
  }

  /**
   * Returns the index of the current step
   *
   * @return the index of the current step
   */
  public int getCurrentStep()
  {
    return currentStep;
  }

  /**
   * This methods gives back the number of steps in the model
   *
   * @return the number of steps in the model
   */
  public int getStepCount()
  {
     return wizardPanels.size();
  }
    /**
    * Returns the list of listeners to the model
    *
    * @return the listenes
    */
   public PropertyChangeListener[] getPropertyChangeListeners()
   {
     return propertyChangeSupport.getPropertyChangeListeners();
   }
    
  public WizardPanel getWizzardPanel(int index)
  {
    return wizardPanels.get(index);
  }
  
  /**
 * @return the wizardpanels as an array
 */
public WizardPanel[] getWizardPanels()
  {
	    return wizardPanels.toArray(new WizardPanel[wizardPanels.size()]);
  }

  /**
   * Answers the question whether or not there is is a next step
   *
   * @return true if there is a next step
   */
  public boolean hasNextStep()
  {
    // With three panels the steps are 0..2, so this holds while currentStep is below 2; an empty
    // model has no next step.
    return currentStep<wizardPanels.size()-1;
  }

  /**
   * Answers the question whether or not there is a previous step
   *
   * @return true if there is a previous step
   */
  public boolean hasPreviousStep()
  {
    // Step 0 and the initial -1 have no previous step.
    return currentStep>0;
  }

  /**
   * Gives back the position the panel has in the model
   */
  public int indexOf(WizardPanel panel)
  {
     return wizardPanels.indexOf(panel);
  }

  /**
   * Answers the question whether or not the all the panels in the model are
   * valid
   *
   * @return true if all panels are valid
   */
  public boolean isValid()
  {
    // An empty model counts as valid; the loop stops at the first invalid panel.
    boolean result=true;
    int index=0;
    for (WizardPanel wizzardPanel : wizardPanels)
    {
      // Each controller is checked with its panel's position as the step number.
      if(!wizzardPanel.controller.isValid(index))
      {
         result=false;
         break;
      }
      index++;
    }
    return result;
  }

  /**
   * steps one panel further
   */
  public void nextStep()
  {
    // At the last step this does nothing and fires no event.
    if(hasNextStep())
    {
       setCurrentStep(currentStep+1);
    }
  }

  /**
   * steps one panel back
   */
  public void previousStep()
  {
    if(hasPreviousStep())
    {
      setCurrentStep(currentStep-1);
    }
  }

  /**
   * goes back to the first panel in the model
   */
  public void firstStep()
  {
     setCurrentStep(0);
  }

  /**
   * removes an observer for changes in the model
   *
   * @param listener listener to remove
   */
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

  /**
   * removes a wizzardpanel from the model
   *
   * @param index the position of the wizzardpanel
   */
  public void removeWizardpanel(int index)
  {
    WizardPanel panel=getWizzardPanel(index);
    wizardPanels.remove(index);
    panel.removePropertyChangeListener(handler);
    propertyChangeSupport.firePropertyChange(PROPERTY_PANEL_REMOVE, panel, null);
  }

  /**
   * Sets the current step; stepping forward only happens when the current step is valid
   * @param index the index of the new current step
   */
  public void setCurrentStep(int index)
  {
	LogFactory.getLog(WizardModel.class).debug("setting current step to: "+index);
    if(index>this.currentStep)
    {
        // Only the step being left is checked, so a forward jump of several steps, for example 0
        // to 3, needs just step 0 to be valid. When refused, no event fires.
        if((currentStep==-1)||((currentStep!=-1)&&isValid(this.currentStep)))
        {
         	
          int oldIndex=currentStep;
          this.currentStep= index;
          propertyChangeSupport.firePropertyChange(PROPERTY_CURRENTSTEP, oldIndex, index);
        }
        
    }
    else //we step back
    {
    	System.out.println("notify via propertychange");
    	int oldIndex=currentStep;
    	// Stepping back or to the same step is always accepted, with no range check.
    	// PropertyChangeSupport fires nothing when old and new are equal.
    	this.currentStep= index;
       propertyChangeSupport.firePropertyChange(PROPERTY_CURRENTSTEP, oldIndex, index);
    }
    
  }
  

}

package nl.bririvik.swing.widgets.wizard;

import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import nl.bririvik.command.Command;
import nl.bririvik.command.CommandExecutionException;
import nl.bririvik.command.CommandThreadPoolExecutor;
import nl.bririvik.swing.command.CommandAction;
import nl.bririvik.swing.decorators.Dialog;
import nl.bririvik.swing.widgets.buttonpanel.ButtonPanelModel;
import nl.bririvik.swing.widgets.buttonpanel.WizardButtonPanelModel;

import org.apache.commons.logging.LogFactory;

/**
 * This class is intended for creation and configuring of wizards. It does
 * this by adding a wizardmodel that handles the panels. Also it adds a next
 * button and previous button to navigate between these panels.
 *
 *
 * @see WizardModel
 * @see WizardPanel
 * @see WizardButtonPanelModel
 */
public class WizardDialog extends Dialog 
{
  
  public static final String PROPERTY_MODEL="wizarddialog.model";
  private class NextPanelCommand extends Command<Boolean>
  {
	  private WizardModel wizzardModel;
	  
	  /**
	   * Moving on still depends on WizardModel.setCurrentStep, which refuses a forward step while
	   * the current step is invalid.
	   */
	  public NextPanelCommand(WizardModel wizzardModel) 
	  {
		super();
		this.wizzardModel = wizzardModel;	
		}

	@Override
	public Boolean execute() throws CommandExecutionException 
	{
		wizzardModel.nextStep();
		return true;
	}
	  
  }
  
  private class PreviousPanelCommand extends Command<Boolean>
  {
	  private WizardModel wizzardModel;
	  
	  public PreviousPanelCommand(WizardModel wizzardModel) 
	  {
			super();
			this.wizzardModel = wizzardModel;	
		}

		@Override
		public Boolean execute() throws CommandExecutionException 
		{
			wizzardModel.previousStep();
			return true;
		}
		  
  }
  
  private class DisposeCommand extends Command<Boolean>
  {
	 
		@Override
		public Boolean execute() throws CommandExecutionException 
		{
			WizardDialog.this.dispose();
			return true;
		}
		  
  }
  
  /**
   * Action to finish the wizard
   *
   */
  public class FinishAction extends AbstractAction implements PropertyChangeListener
  {
	 private WizardModel wizardModel;
	 private CommandAction commandAction;
    
     public FinishAction(WizardModel wizzardModel,String name)
    {
      super(name);
      this.wizardModel=wizzardModel;
      this.wizardModel.addPropertyChangeListener(this);
      setCommandAction();
      
    }
    private void setCommandAction()
    {
    	// Reads the dialog's model, which is the same object as wizardModel when built through
    	// setUpButtonActions.
    	WizardPanel panel= WizardDialog.this.model.getWizzardPanel(WizardDialog.this.model.getCurrentStep());
    	// commandAction is replaced only while the current step is valid; otherwise the last one
    	// built stays in place, and on the first call it stays null.
    	if(panel.isControllerValid(WizardDialog.this.model.getCurrentStep()))
    	{
    		Command<?> command=panel.controller.getCommand(WizardDialog.this.model.getCurrentStep());
    		if(command!=null)
    		{
    			LogFactory.getLog(WizardDialog.class).debug("FinishAction set command to: "+command);
    			this.commandAction= new CommandAction(command);
    			// Closing the dialog is added after the panel's own command.
    			commandAction.addCommand(new DisposeCommand());
    			commandAction.setExecutor(executor);
    			commandAction.setBlockable(WizardDialog.this);
    		}
    		else
    		{
    			LogFactory.getLog(WizardDialog.class).debug("FinishAction command is null only add dispose command");
    			this.commandAction= new CommandAction(new DisposeCommand());
    			commandAction.setExecutor(executor);
    		}
    	}
    	else
    	{
    		LogFactory.getLog(WizardDialog.class).debug("FinishAction panel[step:"+ WizardDialog.this.model.getCurrentStep()+ "] is not valid");
    	}
    	// With null old and new values PropertyChangeSupport always delivers this event, so
    	// buttons bound to this action read isEnabled again.
    	firePropertyChange("enabled", null, null);
    }
    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e)
    {
    	
      this.commandAction.actionPerformed(e); 
    }
    public boolean isEnabled()
    {
        // Finish is allowed only when every panel in the model is valid, not just the current one.
        return wizardModel.isValid();
    }
	 /**
     * This method gets called when a bound property is changed.
     * @param evt A PropertyChangeEvent object describing the event source 
     *          and the property that has changed.
     */
	public void propertyChange(PropertyChangeEvent evt) 
	{
		// Any property change from the model rebuilds the command, so the action always targets
		// the current step's controller.
		if(evt.getSource()==wizardModel)
		{
			setCommandAction();
		}
	}

    
  }
  
  /**
   * Action to go to next step
   *
   */
  public class NextPanelAction extends AbstractAction implements PropertyChangeListener
  {
      private WizardModel wizzardModel;
     private CommandAction commandAction;
    
     public NextPanelAction(WizardModel wizzardModel,String name)
    {
      super(name);
      this.wizzardModel=wizzardModel;
      this.wizzardModel.addPropertyChangeListener(this);
      setCommandAction();
     
    }
    private void setCommandAction()
    {
    	WizardPanel panel= WizardDialog.this.model.getWizzardPanel(WizardDialog.this.model.getCurrentStep());
    	if(panel.isControllerValid(WizardDialog.this.model.getCurrentStep()))
    	{
    		Command<?> command=panel.controller.getCommand(WizardDialog.this.model.getCurrentStep());
    		if(command!=null)
    		{
    			LogFactory.getLog(WizardDialog.class).debug("FinishAction set command to: "+command);
    			this.commandAction= new CommandAction(command);
    			// The panel's command is followed by the step forward.
    			commandAction.addCommand(new NextPanelCommand(wizzardModel));
    			commandAction.setExecutor(executor);
    			commandAction.setBlockable(WizardDialog.this);
    		}
    		else
    		{
    			LogFactory.getLog(WizardDialog.class).debug("NextAction command is null only add nextPanel command");
    			this.commandAction= new CommandAction(new NextPanelCommand(wizzardModel));
    			commandAction.setExecutor(executor);
    		}
    	}
    	else
    	{
    		LogFactory.getLog(WizardDialog.class).debug("NextAction panel[step:"+ WizardDialog.this.model.getCurrentStep()+ "] is not valid");
    	}
    	firePropertyChange("enabled", null, null);
    	
    }
    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e)
    {
    	
      this.commandAction.actionPerformed(e); 
    }
    public boolean isEnabled()
    {
      // Next needs both a later step and a valid current step; at the last step it stays disabled
      // even when valid.
      return WizardDialog.this.model.hasNextStep()&&
              WizardDialog.this.model.isValid(WizardDialog.this.model.getCurrentStep());
    }
	 /**
     * This method gets called when a bound property is changed.
     * @param evt A PropertyChangeEvent object describing the event source 
     *          and the property that has changed.
     */
	public void propertyChange(PropertyChangeEvent evt) 
	{
		if(evt.getSource()==wizzardModel)
		{
			setCommandAction();
		}
	}

    
  }
  
   /**
   * Action to go to previous step
   *
   */
  public class PreviousPanelAction extends AbstractAction implements PropertyChangeListener
  {
      private WizardModel wizzardModel;
    private CommandAction commandAction;
    
     public PreviousPanelAction(WizardModel wizzardModel,String name)
    {
      super(name);
      this.wizzardModel=wizzardModel;
      this.wizzardModel.addPropertyChangeListener(this);
      setCommandAction();
      
     
    }
    private void setCommandAction()
    {
    	
			// Going back runs no panel command and needs no valid step.
			this.commandAction= new CommandAction(new PreviousPanelCommand(wizzardModel));
			commandAction.setExecutor(executor);
		
    	firePropertyChange("enabled", null, null);
    }
    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e)
    {
      commandAction.actionPerformed(e);
    }
    public boolean isEnabled()
    {
     
      return WizardDialog.this.model.hasPreviousStep();
    }
	 /**
     * This method gets called when a bound property is changed.
     * @param evt A PropertyChangeEvent object describing the event source 
     *          and the property that has changed.
     */
	public void propertyChange(PropertyChangeEvent evt) 
	{
		if(evt.getSource()==wizzardModel)
		{
			setCommandAction();
		}
	}
    
   
  }

   private ResourceBundle bundle;
   /**
   * A wizard working on a model
   */
  private WizardModel model;
  //Setting up the wizzardhandler
  private WizzardHandler handler= new WizzardHandler();
  private CommandThreadPoolExecutor executor;
  /**
   * Build a dialog with a wizard model and create some default values to show
   * @param owner the frame that is the owner of this dialog
   * @param model The wizard model
   */
  public WizardDialog(Frame owner,WizardModel model,CommandThreadPoolExecutor executor)
  {
    // The default message is fixed when the dialog is built; with three panels it reads "Step 1 of
    // 3" and does not follow later steps.
    this(owner,model,executor,"Wizzard","Step 1 of "
      +model.getStepCount(),null);
  }
  public WizardDialog(Frame owner,WizardModel model,CommandThreadPoolExecutor executor,String title,String message,ImageIcon icon)
  {
    this(owner,model,executor,title,message,icon,null);
  }

  public WizardDialog(Frame owner,WizardModel model,CommandThreadPoolExecutor executor,String title,String message,ImageIcon icon,ResourceBundle bundle)
  {
    super(owner,new JPanel(new CardLayout()),title,message,icon,bundle);
    this.bundle=bundle;
    this.executor= executor;
    // Must come before setUpButtonActions: the actions read the panel at the current step, and
    // only after firstStep is that 0 instead of -1.
    setWizardModel(model);
    // Only works if the button panel model is a WizardButtonPanelModel, as buildButtonPanelModel
    // returns.
    setUpButtonActions((WizardButtonPanelModel)super.getButtonPanelModel());
    
  }
  /**
   * setUpButtonActions casts the button panel model to WizardButtonPanelModel, so an override must
   * return that type.
   */
  protected ButtonPanelModel buildButtonPanelModel(Dialog dialog,ResourceBundle bundle)
  {
	  return new WizardButtonPanelModel(bundle);
  }
  
  /**
   * Build a dialog with a wizard model and create some default values to show
   * @param owner the dialog that is the owner of this dialog
   * @param model The wizard model
   */
  public WizardDialog(java.awt.Dialog owner,WizardModel model,CommandThreadPoolExecutor executor)
  {
    this(owner,model,executor,"Wizzard","Step 1 of "
      +model.getStepCount(),null);
  }
  public WizardDialog(java.awt.Dialog owner,WizardModel model,CommandThreadPoolExecutor executor, String title,String message,ImageIcon icon)
  {
    this(owner,model,executor,title,message,icon,null);
  }

  public WizardDialog(java.awt.Dialog owner,WizardModel model,CommandThreadPoolExecutor executor,String title,String message,ImageIcon icon,ResourceBundle bundle)
  {
    super(owner,new JPanel(new CardLayout()),title,message,icon,bundle);
    this.bundle=bundle;
    this.executor= executor;
    setWizardModel(model);
    setUpButtonActions((WizardButtonPanelModel)super.getButtonPanelModel());
    
  }
  
  
  /**
   * This method sets the basic actions for the buttons in this WizardDialog
   * @param buttonModel The button panel model of which we have to set our actions
   */
  protected void  setUpButtonActions(WizardButtonPanelModel buttonModel) 
  {
	  buttonModel.getPreviousButton().setAction(new PreviousPanelAction(model,buttonModel.getPreviousButton().getText()));
	  buttonModel.getNextButton().setAction(new NextPanelAction(model,buttonModel.getNextButton().getText()));
	  // Cancel only closes the dialog; it takes its label from the cancel button's current text.
	  CommandAction dispose= new CommandAction(new DisposeCommand());
	  dispose.putValue(Action.NAME, buttonModel.getCancelButton().getText());
		buttonModel.getCancelButton().setAction(dispose);
		buttonModel.getFinishButton().setAction(new FinishAction(model,buttonModel.getFinishButton().getText()));
  }
  /**
   * Sets the model the wizard works on and shows its first step
   */
  
  public void setWizardModel(WizardModel model)
  {
    // model must not be null; the listener is added to it without a check.
    WizardModel oldModel=this.model;
    if(oldModel!=null)
    {
       oldModel.removePropertyChangeListener(handler);
       getDecoratedComponent().removeAll();
       getDecoratedComponent().invalidate();
    }
    this.model=model;
    this.model.addPropertyChangeListener(handler);
    
    //add the panels of the model to the card layout
    for (WizardPanel wizardPanel: model.getWizardPanels()) 
    {
  	  // Each panel's getName() is its card key; two panels with the same name would share one key.
  	  getDecoratedComponent().add(wizardPanel,wizardPanel.getName());
	}
    firePropertyChange(PROPERTY_MODEL,oldModel,model);
   
    // Panels are added to the card layout first, because the step change this fires makes the
    // handler show the card for step 0. The model therefore needs at least one panel.
    this.model.firstStep();
    //a new model after construction: the buttons act on the new model
    if(oldModel!=null)
    {
      setUpButtonActions((WizardButtonPanelModel)getButtonPanelModel());
    }
  }
  
  private class WizzardHandler implements PropertyChangeListener
  {
    public WizzardHandler()
    {
    }
    public void propertyChange(PropertyChangeEvent evt)
    {
       // Events from a replaced model are ignored, since only the current model is compared.
       if(evt.getSource()==model)
       {
         String property= evt.getPropertyName();
         if(WizardModel.PROPERTY_CURRENTSTEP.equals(property))
         {
            WizardPanel panel=model.getWizzardPanel(model.getCurrentStep());
            CardLayout layout=(CardLayout)getDecoratedComponent().getLayout();
            // The card shown is the one registered under the panel's name when it was added.
            layout.show(getDecoratedComponent(),panel.getName());
            //change the description
            if(panel.getDialogText()!=null&&panel.getDialogText().length()!=0)
            {
              setDescription(panel.getDialogText());
            }
         }
         else if(isVisible()&&(WizardModel.PROPERTY_PANEL_ADD.equals(property)||
           WizardModel.PROPERTY_PANEL_REMOVE.equals(property)))
         {
            // Thrown inside the model's event dispatch, so it reaches whoever called
            // addWizardPanel or removeWizardpanel on the model.
            throw new IllegalStateException("Cannot alter the wizzardmodel after the dialog is shown");
         }
         else if(WizardModel.PROPERTY_PANEL_ADD.equals(property))
         {
            //a panel added before the dialog is shown joins the card layout
            WizardPanel panel=(WizardPanel)evt.getNewValue();
            getDecoratedComponent().add(panel,panel.getName());
         }
       }
    }
  }
  
}

package nl.bririvik.swing.widgets.wizard;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPanel;

import nl.bririvik.controller.AbstractController;

/**
 * <p>JComponent to place in a wizzardmodel</p>
 */
public abstract class WizardPanel<V extends Observable> extends JPanel implements Observer
{
    protected AbstractController<V> controller;
    public final static String PROPERTYCHANGE_MODEL="wizardpanel.model";
  
    public WizardPanel(AbstractController<V> controller)
    {
      super(new BorderLayout());
      this.controller=controller;
      // The panel is registered before building its view, so it gets every controller notification
      // from the start.
      controller.addObserver(this);
      // buildWizardPanel runs inside this constructor, before any subclass field initialisers, so
      // overrides must not rely on their own fields.
      add(buildWizardPanel(controller.getModel()),BorderLayout.CENTER);
  }
    
  public abstract JComponent buildWizardPanel(V model);

  /**
   * Can be used to specify a message for the dialog
   * @return the message
   */
  public String getDialogText()
  {
    // A non-empty default, so a dialog showing this panel always replaces its description.
    return "Retrieve things..";
  }

  /**
   *
   * Abstract method needs to return the name of the panel
   * @return the name of the panel
   */
  public abstract String getName();

  /**
   * returns an indication whether or not the controller is valid for the
   * selected step
   *
   * @param index step which has to be checked
   * @return true if the controller is valid for the selected step
   */
  public boolean isControllerValid(int index)
  {
       return controller.isValid(index);
  }

  public void update(Observable o, Object arg)
  {
    if(o==controller)
    {
       // Null old and new values make the event always fire; WizardModel turns it into a
       // VALIDSTATE event.
       firePropertyChange(PROPERTYCHANGE_MODEL,null,null);
    }
  }

  
  
}

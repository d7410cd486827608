/*
 * A JToolBar subclass that only declares a public UI class ID constant.
 */
package nl.bririvik.swing.widgets.toolbar;

import javax.swing.JToolBar;

public class CommandToolBar extends JToolBar
{
	public final static String uiClassID = "CommandToolBarUI";
	
}

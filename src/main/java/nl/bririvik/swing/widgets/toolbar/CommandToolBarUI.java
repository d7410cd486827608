/*
 * An empty ToolBarUI subclass that adds no painting or behaviour of its own.
 */
package nl.bririvik.swing.widgets.toolbar;

import javax.swing.plaf.ToolBarUI;

public class CommandToolBarUI extends ToolBarUI {

}

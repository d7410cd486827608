/*
 * Empty PanelUI base type extended by DialogHeader look-and-feel delegates.
 */
package nl.bririvik.swing.widgets.header;

import javax.swing.plaf.PanelUI;

public class DialogHeaderUI extends PanelUI {}

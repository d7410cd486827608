/*
 * Display states a list panel row can take, with NORMAL as the default.
 */
package nl.bririvik.swing.widgets.listpanel;

public enum ListPanelDecoratorState {
	NORMAL, SELECTED, EMPHASIZED, DEEMPHASIZED;
}

/*
 * An empty class with no members, extending only Object.
 */
package nl.bririvik.swing.widgets.toolbar;

public class ToolbarButtonUI
{
}

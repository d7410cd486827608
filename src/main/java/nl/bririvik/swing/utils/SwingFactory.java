package nl.bririvik.swing.utils;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import nl.bririvik.swing.layout.ButtonPanelLayout;
import nl.bririvik.swing.layout.ButtonPanelLayout.Orientation;

/**
 * Utility factory for common used components
 * 
 */
public class SwingFactory {
	/**
	 * Create a scroll pane with the given component added
	 * 
	 * @param target Target component
	 * @return Scroll pane with given target added
	 */
	public static JScrollPane createScrollPane(JComponent target) {
		JScrollPane scroll = new JScrollPane(target);
		// Matching the viewport background hides the area a smaller target does not cover.
		scroll.getViewport().setBackground(target.getBackground());
		scroll.setBorder(BorderFactory.createEmptyBorder());
		// Fixed 15 pixel steps for the arrows and the mouse wheel, used even when the view is
		// Scrollable.
		scroll.getHorizontalScrollBar().setUnitIncrement(15);
		scroll.getVerticalScrollBar().setUnitIncrement(15);
		scroll.setWheelScrollingEnabled(true);
		return scroll;
	}

	/**
	 * Create a list with a border of 5 pixel thickness
	 * 
	 * @param model List model
	 * @return List component with an empty border
	 */
	public static JList createList(ListModel model) {
		JList list = new JList(model);
		list.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return list;
	}

	/**
	 * Create a list with a border of 5 pixel thickness
	 * 
	 * @param data List data
	 * @return List component with an empty border
	 */
	public static JList createList(Object[] data) {
		JList list = new JList(data);
		list.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return list;
	}

	/**
	 * Create a button panel with given orientation, buttons with a width of the given dimension and
	 * a horizontal and vertical gap width of 5 pixels
	 * 
	 * @param buttonWidth Width of the buttons
	 * @param direction Orientation of the panel
	 * @return JPanel with the ButtonPanelLayout
	 */
	public static JPanel createButtonPanel(int buttonWidth,
			Orientation direction) {
		// Horizontal and vertical gaps of 5 pixels. buttonWidth goes to the layout.
		return new JPanel(new ButtonPanelLayout(direction, 5, 5, buttonWidth));
	}

	/**
	 * Creates a split pane with 3 pixel divider
	 * 
	 * @param direction
	 *            JSplitPane.HORIZONTAL_SPLIT or JSplitPane.VERTICAL_SPLIT
	 * @return a newly created JSplitPane
	 */
	public static JSplitPane createSplitPane(int direction) {
		JSplitPane split = new JSplitPane(direction);
		// Thin 3 pixel divider without border or one-touch arrows.
		split.setDividerSize(3);
		split.setBorder(new EmptyBorder(0, 0, 0, 0));
		split.setOneTouchExpandable(false);
		SplitPaneUI splitUI = split.getUI();
		// The divider component is only reachable through BasicSplitPaneUI. With other UIs the
		// divider border is left as is.
		if (splitUI instanceof BasicSplitPaneUI) {
			BasicSplitPaneUI basicUI = (BasicSplitPaneUI) splitUI;
			basicUI.getDivider().setBorder(new EmptyBorder(0, 0, 0, 0));
		}
		return split;
	}
}

/*
 * Wraps one component in an inner panel with a horizontal scroll bar beneath it. The outer
 * doLayout sizes the inner panel and sets the bar's range from how far the component's preferred
 * width overflows it. Each change of the bar's value re-lays out the inner panel, which moves the
 * component left by that value.
 */
package nl.bririvik.swing.decorators;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * Scroll panel wrapper with a horizontal scroll bar only.
 */
public class HorizontalScrollPanel extends JPanel {
	protected JScrollBar horizontalScrollBar;
	protected CustomViewport viewPort;
	protected JComponent component;

	public HorizontalScrollPanel(JComponent comp) {
		super(new BorderLayout());

		// A null component is rejected here; both layout methods read its preferred size without a
		// check.
		if (comp == null)
			throw new IllegalArgumentException("Component cannot be null");

		viewPort = new CustomViewport();
		viewPort.setLayout(new BorderLayout());
		add(viewPort, BorderLayout.CENTER);

		component = comp;
		viewPort.add(component, BorderLayout.CENTER);

		// Value, extent and range all start at zero; the outer doLayout sets the real range.
		horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, 0, 0);
		horizontalScrollBar.setUnitIncrement(15);
		add(horizontalScrollBar, BorderLayout.SOUTH);

		// when we catch a scrollbar event, update the client
		AdjustmentListener listener = new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				viewPort.doLayout();
			}
		};
		horizontalScrollBar.addAdjustmentListener(listener);
	}

	public void doLayout() {
		super.doLayout();

		// we need to update the sliders
		Dimension d = getSize();
		Dimension pc = component.getPreferredSize();
		Dimension pb = horizontalScrollBar.getPreferredSize();

		int vpw = Math.max(d.width - 1, 0);
		int delta = Math.max(pc.width - vpw, 0);
		// Shrinks the thumb as overflow grows. Example: panel 201 wide and component 500 wide
		// gives vpw 200, delta 300, 300/15 = 20, w 180 and maximum 480. With visible amount 180,
		// the value runs from 0 to 300, which is exactly delta.
		int w = Math.max(vpw - (delta / horizontalScrollBar.getUnitIncrement()), 0);
		horizontalScrollBar.setMaximum(delta + w);
		horizontalScrollBar.setBlockIncrement(w);
		horizontalScrollBar.setEnabled(delta > 0);

		int h = Math.max((d.height
				- (horizontalScrollBar.isVisible() ? pb.height : 0) - 1), 0);
		viewPort.setBounds(0, 0, vpw, h);
		// The visible amount must equal w, or the value range would stop short of delta or pass
		// it.
		horizontalScrollBar.setVisibleAmount(horizontalScrollBar
				.getBlockIncrement());
	}

	class CustomViewport extends JPanel {
		public void doLayout() {
			Dimension d0 = component.getPreferredSize();
			int vpw = Math.max(getSize().width - 1, 0);
			int delta = Math.max(d0.width - vpw, 0);

			// When the component fits, it is pinned at x 0 whatever value the bar still holds.
			if(delta > 0){
				int x = horizontalScrollBar.getValue();
				component.setBounds(-x, 0, d0.width, getHeight());
			}
			else{
				component.setBounds(0, 0, d0.width, getHeight());
			}
		}
	}

}

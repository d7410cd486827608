package nl.bririvik.swing.widgets.scroll;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.plaf.ScrollPaneUI;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.Evaluator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;

/**
 * A scroll pane with animated smooth scrolling. The delay between starting and
 * finishing of the scroll is between 250 and 1000 milliseconds.
 *
 *
 */
public class SmoothScrollPane extends JScrollPane {

	@SuppressWarnings("serial")
	private static class ScrollEnd extends AbstractAction {
		public ScrollEnd(String name) {
			super(name);
		}

		/**
		 * The source must be a JScrollPane whose view is a JComponent. A zero-size rectangle at
		 * the view's bottom edge, at the current x, is passed up so the viewport scrolls to the
		 * end.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			JScrollPane scrollPane = (JScrollPane) e.getSource();
			JComponent view = (JComponent) scrollPane.getViewport().getView();

			int y = view.getBounds().height;
			int x = scrollPane.getViewport().getViewPosition().x;

			view.scrollRectToVisible(new Rectangle(new Point(x, y)));
		}
	}

	@SuppressWarnings("serial")
	private static class ScrollHome extends AbstractAction {
		public ScrollHome(String name) {
			super(name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			JScrollPane scrollPane = (JScrollPane) e.getSource();
			JComponent view = (JComponent) scrollPane.getViewport().getView();

			// A zero-size rectangle at the view's origin scrolls to the top-left corner.
			int y = 0;
			int x = 0;

			view.scrollRectToVisible(new Rectangle(new Point(x, y)));
		}
	}

	@SuppressWarnings("serial")
	private static class SmoothScrollAction extends AbstractAction {
		private boolean block;
		private int direction;
		private int orientation;

		public SmoothScrollAction(String name, int orientation, int direction,
				boolean block) {
			super(name);

			this.direction = direction;
			this.orientation = orientation;
			this.block = block;
		}

		/**
		 * Direction is -1 or 1 and multiplies the increment. Example with a non-Scrollable view
		 * 1000 high and a 300-high view rect at y 600: a block step down gives y 900, which ends
		 * past 1000, so y is clamped to 700.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			JScrollPane scrollPane = (JScrollPane) e.getSource();

			if (orientation == SwingConstants.VERTICAL ||
					orientation == SwingConstants.HORIZONTAL) {
				JViewport vp = scrollPane.getViewport();
				Component view;

				/*
				 * Actual scrolling is handled by the viewport
				 */
				if (vp != null && (view = vp.getView()) != null) {
					Rectangle visRect = vp.getViewRect();
					Dimension vSize = vp.getViewSize();
					int amount = 0;

					if (view instanceof Scrollable) {
						if (block) {
							amount = ((Scrollable) view).getScrollableBlockIncrement(visRect,
									orientation, direction);
						} else {
							amount =
									((Scrollable) view).getScrollableUnitIncrement(visRect,
											orientation, direction);
						}
					} else /*
						 * The scrolling component does not implement the
						 * {@link Scrollable} interface
						 */
					if (block) {
						amount =
								(orientation == SwingConstants.VERTICAL)
										? visRect.height
										: visRect.width;
					} else {
						// Unit step in pixels for views that are not Scrollable.
						amount = 10;
					}

					if (orientation == SwingConstants.VERTICAL) {
						visRect.y += (amount * direction);

						if ((visRect.y + visRect.height) > vSize.height) {
							visRect.y = Math.max(0, (vSize.height - visRect.height));
						} else if (visRect.y < 0) {
							visRect.y = 0;
						}
					} else {
						visRect.x += (amount * direction);

						if ((visRect.x + visRect.width) > vSize.width) {
							visRect.x = Math.max(0, (vSize.width - visRect.width));
						} else if (visRect.x < 0) {
							visRect.x = 0;
						}
					}

					/*
					 * Ask the viewport's view to scroll so that the specified region
					 * becomes visible.
					 */
					((JComponent) vp.getView()).scrollRectToVisible(visRect);
				}
			}
		}
	}

	/**
	 * An extension of the {@link JViewport} which allows smooth scroll
	 * ability. This is achieved by animating the view position towards the
	 * target instead of setting it at once.
	 *
	 *
	 */
	public class SmoothScrollViewPort extends JViewport {

		/**
		 * Constructor, also sets the opaquenes to false to allow the transparent
		 * components to be viewed
		 *
		 */
		public SmoothScrollViewPort() {
			// Not opaque, so translucent views show what is behind the viewport; for the same
			// reason the yellow background is not painted.
			setOpaque(false);

			// show a different color to see that the opaque trick will work
			setBackground(Color.YELLOW);
		}

		/**
		 * Scales the duration of the scroll animation to the distance that needs
		 * to be scrolled. If the average speed (distance / duration) is less than
		 * 0.1 pixel per millisecond, the duration is shortened in proportion to
		 * the distance. The result is never less than 250 milliseconds.
		 *
		 * @param duration max time of the scroll i.e. upper limit as the maximum value
		 * a return value can have
		 * @param deltaX the delta X value of the scroll action
		 * @param deltaY the delta Y value of the scroll action
		 * @return the scaled duration or the maximum duration
		 */
		private int calculateDuration(int duration, int deltaX, int deltaY) {
			// The larger axis sets the distance. With duration 1000, any distance below 100 pixels
			// gives a speed under 0.1 and a result under 100, hence 250 after the floor; 100
			// pixels or more keeps 1000.
			int result = duration;

			// the scroll range that we need to "travel" from start to finish
			double delta = 0;
			if (deltaX == 0) {
				delta = Math.abs(deltaY);
			} else if (deltaY == 0) {
				delta = Math.abs(deltaX);
			} else {
				delta = Math.max(Math.abs(deltaX), Math.abs(deltaY));
			}

			// duration is the maximum duration of the scroll
			double averageSpeed = (delta / duration);
			if (averageSpeed < 0.1) {
				result = (int) Math.round(averageSpeed * duration);
			}

			// make sure we do the scroll no faster then 250ms
			result = Math.max(result, 250);

			return result;
		}

		/**
		 * Ascertain the "delta" or change between the parent, child, and the
		 * starting point of the child.
		 *
		 * @param parentWidth size of the parent
		 * @param childWidth size of the child
		 * @param childAt offset of the child in the parent
		 * @return the distance to move the child so it fits in the parent
		 */
		private int getDelta(int parentWidth, int childWidth, int childAt) {
			// Example with parent 100: a child 20 wide at 90 gives -10, moving the view position
			// 10 forward; one 20 wide at -15 gives 15, moving it 15 back.
			if ((childAt >= 0) && ((childWidth + childAt) <= parentWidth)) {
				// child fits in at an offset
				return 0;
			} else if ((childAt <= 0) && ((childWidth + childAt) >= parentWidth)) {
				// parent subsumes child at an offset
				return 0;
			} else if ((childAt > 0) && (childWidth <= parentWidth)) {
				// move child back so its right side fits
				return -childAt + parentWidth - childWidth;
			} else if ((childAt >= 0) && (childWidth >= parentWidth)) {
				// move child back so its left side fits (view is up to right)
				return -childAt;
			} else if ((childAt <= 0) && (childWidth <= parentWidth)) {
				// move child forward so its left side fits
				return -childAt;
			} else if ((childAt < 0) && (childWidth >= parentWidth)) {
				// move child forward so its right side fits (view is down to left)
				return -childAt + parentWidth - childWidth;
			}

			return 0;
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.JComponent#scrollRectToVisible(java.awt.Rectangle)
		 */
		@Override
		public void scrollRectToVisible(Rectangle contentRect) {
			// first check if we need to scroll at all?
			int deltaX = getDelta(getWidth(), contentRect.width, contentRect.x);
			// contentRect arrives in viewport coordinates, so both axes are measured against the
			// viewport's own size.
			int deltaY = getDelta(getHeight(), contentRect.height, contentRect.y);

			// Nothing happens when the rectangle is already fully visible on both axes.
			if (deltaX != 0 || deltaY != 0) {
				int targetX = getViewPosition().x - deltaX;
				int targetY = getViewPosition().y - deltaY;

				Point targetPoint = new Point(targetX, targetY);
				Dimension viewSize = getViewSize();
				Dimension extentSize = getExtentSize();

				// move the target point back to visible areas
				if ((targetPoint.x + extentSize.width) > viewSize.width) {
					// The target is kept between 0 and view size minus extent; a view smaller than
					// the extent stays at 0.
					targetPoint.x = Math.max(0, (viewSize.width - extentSize.width));
				} else if (targetPoint.x < 0) {
					targetPoint.x = 0;
				}

				if ((targetPoint.y + extentSize.height) > viewSize.height) {
					targetPoint.y = Math.max(0, (viewSize.height - extentSize.height));
				} else if (targetPoint.y < 0) {
					targetPoint.y = 0;
				}

				// stop the animator if it is running and run a new one
				if (scrollAnimator.isRunning()) {
					// Cancelling leaves the viewport where the running scroll stopped;
					// setTargetPoint then reads that position as the new origin, so the next
					// animation continues from there without a jump.
					scrollAnimator.cancel();
				}

				// set new target, set duration accordingly and start the animator
				evaluator.setTargetPoint(targetPoint);
				scrollAnimator.setDuration(calculateDuration(1000, deltaX, deltaY));
				scrollAnimator.start();
			}
		}
	}

	/**
	 * Evaluates the viewport "position"
	 *
	 *
	 */
	@SuppressWarnings("unchecked")
	private class ViewPortPositionEvaluator extends Evaluator<Point> {
		private Point origin;
		private Point targetPoint;
		private Point value;
		private JViewport viewPort;

		/**
		 * Start the evaluator with the origin of the parameter viewPort
		 * @param viewPort the viewport whose position is evaluated
		 */
		public ViewPortPositionEvaluator(JViewport viewPort) {
			// setTargetPoint must be called before the animator starts, since evaluate reads
			// targetPoint.
			this.origin = viewPort.getViewPosition();
			this.viewPort = viewPort;
		}

		/**
		 * The key values v0 and v1 are ignored; the result runs from origin at fraction 0 to
		 * targetPoint at fraction 1, and the same Point instance is returned every frame. Only y
		 * is clamped, to 0 through view height minus view rect height, e.g. 0 to 700 for a
		 * 1000-high view shown 300 high.
		 */
		@Override
		public Point evaluate(Point v0, Point v1, float fraction) {
			if (value == null) {
				value = (Point) origin.clone();
			}

			double x = origin.getX() + (targetPoint.x - origin.getX()) * fraction;
			double y = origin.getY() + (targetPoint.y - origin.getY()) * fraction;

			// keep from scrolling past the top of the view
			if (y < 0) {
				y = 0;
			}

			// keep from scrolling past the end of the view
			int maxY =
					getViewport().getView().getBounds().height -
							getViewport().getViewRect().height;
			y = Math.min(Math.max(maxY, 0), y);

			value.setLocation(x, y);

			return value;
		}

		/**
		 * Ascertain the new target point and the current origin
		 * @param newTarget the point to scroll to
		 */
		public void setTargetPoint(Point newTarget) {
			this.targetPoint = newTarget;
			this.origin = this.viewPort.getViewPosition();
		}
	}

	private static final String SCROLL_DOWN = "scrollDown";

	private static final String SCROLL_END = "scrollEnd";

	private static final String SCROLL_HOME = "scrollHome";

	private static final String SCROLL_LEFT = "scrollLeft";

	private static final String SCROLL_RIGHT = "scrollRight";

	private static final String SCROLL_UP = "scrollUp";

	private static final String UNIT_SCROLL_DOWN = "unitScrollDown";

	private static final String UNIT_SCROLL_LEFT = "unitScrollLeft";

	private static final String UNIT_SCROLL_RIGHT = "unitScrollRight";

	private static final String UNIT_SCROLL_UP = "unitScrollUp";

	private ViewPortPositionEvaluator evaluator;

	/** Scroll animator */
	private Animator scrollAnimator = new Animator(1000);

	/**
	 * Create a new JScrollPane which is able to show smoothed scrolling of the
	 * view rectangle
	 *
	 * @param view the component to show in the scroll pane
	 */
	public SmoothScrollPane(Component view) {
		super(view);

		// Acceleration and deceleration together must not exceed 1 in the timing framework; here
		// they fill it, speeding up over the first 10% and slowing over the last 90%.
		scrollAnimator.setDeceleration(0.9f);
		scrollAnimator.setAcceleration(0.1f);

		// Built after super(view), so getViewport() returns the SmoothScrollViewPort made by
		// createViewport.
		evaluator = new ViewPortPositionEvaluator(getViewport());

		// The key value array is not read by the evaluator; each frame sets viewPosition to the
		// evaluated point.
		PropertySetter toVisibleRect =
				new PropertySetter(getViewport(), "viewPosition", evaluator,
						new Object[] { new Point() });

		scrollAnimator.addTarget(toVisibleRect);

		setBorder(BorderFactory.createEmptyBorder());

		setWheelScrollingEnabled(true);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JScrollPane#createViewport()
	 */
	@Override
	protected JViewport createViewport() {
		return new SmoothScrollViewPort();
	}

	/**
	 * Add some extra scroll actions
	 */
	protected void installCustomKeyBoardActions() {
		// The decorator's edge clicks look up scrollUp, scrollDown, scrollLeft and scrollRight in
		// this map.
		ActionMap actionMap = getActionMap();

		actionMap.put(SCROLL_HOME, new ScrollHome(SCROLL_HOME));
		actionMap.put(SCROLL_END, new ScrollEnd(SCROLL_END));

		actionMap.put(SCROLL_UP, new SmoothScrollAction(SCROLL_UP,
				SwingConstants.VERTICAL, -1, true));
		actionMap.put(SCROLL_DOWN, new SmoothScrollAction(SCROLL_DOWN,
				SwingConstants.VERTICAL, 1, true));

		actionMap.put(SCROLL_LEFT, new SmoothScrollAction(SCROLL_LEFT,
				SwingConstants.HORIZONTAL, -1, true));
		actionMap.put(SCROLL_RIGHT, new SmoothScrollAction(SCROLL_RIGHT,
				SwingConstants.HORIZONTAL, 1, true));
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#setUI(javax.swing.plaf.ComponentUI)
	 */
	@Override
	public void setUI(ScrollPaneUI ui) {
		// Also runs from the JScrollPane constructor and on each look-and-feel change; the actions
		// go into the component's own ActionMap, whose entries take precedence over the look and
		// feel's map for the same keys.
		super.setUI(ui);

		installCustomKeyBoardActions();
	}
}

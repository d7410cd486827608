package nl.bririvik.swing.utils;

import javax.swing.ImageIcon;

/**
 * Interface used to load images from a resource
 * 
 */
public interface ImageLoader {
	/**
	 * Obtain an image based on the given image key
	 * @param imageKey Name of the image
	 * @return Specified image
	 */
	ImageIcon getImage(String imageKey);
}

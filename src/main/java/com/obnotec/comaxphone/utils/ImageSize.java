/*
 * Names three image sizes: big, medium and small.
 */
package com.obnotec.comaxphone.utils;

public enum ImageSize {
	ImageSizeBig, ImageSizeMedium, ImageSizeSmall
}

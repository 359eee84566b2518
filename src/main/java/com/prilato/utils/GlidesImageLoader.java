/*
 * Declares an ImageLoader for the gallery picker with no members of its own.
 */
package com.prilato.utils;

import com.yancy.gallerypick.inter.ImageLoader;

public class GlidesImageLoader implements ImageLoader {
}

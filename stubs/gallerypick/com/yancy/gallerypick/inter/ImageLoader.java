// Stand-in for GalleryPick's ImageLoader (com.yancy.gallerypick.inter): the stand-in shows no
// gallery grid, so it never loads images through it.
package com.yancy.gallerypick.inter;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
}

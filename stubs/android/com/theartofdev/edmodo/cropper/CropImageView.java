// Stand-in for the image cropper library's view class (the library is not served by any
// registry): only the guidelines setting that ProfileFragment passes.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}

/*
 * Callback that receives the position of the photo the user chose.
 */
package com.fentatro.screetshelloneighbor.wallpaperhd;

public interface PhotoClickListener {
    void onPhotoSelected(int index);
}

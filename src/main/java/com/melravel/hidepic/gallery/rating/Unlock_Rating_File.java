/*
 * Receives a rating dialog's choice: 1 means confirm, 2 means cancel.
 */
package com.melravel.hidepic.gallery.rating;

public interface Unlock_Rating_File {
    void onRatingChosen(int action, Unlock_Rating rating);

}

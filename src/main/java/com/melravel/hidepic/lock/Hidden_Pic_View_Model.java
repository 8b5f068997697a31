/*
 * Plain data holder with two public mutable string fields, ID and Comment.
 */
package com.melravel.hidepic.lock;

public class Hidden_Pic_View_Model {

    public String ID,   Comment;

}

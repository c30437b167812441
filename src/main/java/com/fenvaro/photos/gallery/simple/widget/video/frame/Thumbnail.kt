/*
 * Pairs a video path with its modified time; together they key each thumbnail's cached image.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

class Thumbnail(var path:String, var modified:Long)

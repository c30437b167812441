/*
 * Video item with an optional feature label, built from an id or another video item.
 */
package com.fenvaro.photos.gallery.data.bean

class FeaturedVideoItem : VideoItem {
    @JvmField
    var featureLabel: String? = null

    constructor(mediaId: Int) : super(mediaId)

    constructor(item: VideoItem) : super(item)
}

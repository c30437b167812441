/*
 * Image item with an optional feature label, built from an id or another image item.
 */
package com.fenvaro.photos.gallery.data.bean

class FeaturedImageItem : ImageItem {
    @JvmField
    var featureLabel: String? = null

    constructor(mediaId: Int) : super(mediaId)

    constructor(item: ImageItem) : super(item)
}

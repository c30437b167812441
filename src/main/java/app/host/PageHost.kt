package app.host

import android.app.Activity
import android.content.Context
import page.ReleasablePage

/**
 * AbstractPageHost keeps the pages in a SparseArray and fixes releaseAll as final.
 */
interface PageHost {
    fun initialize()

    /**
     * 释放内存
     */
    fun releaseAll()

    /**
     * 获取给定索引的页面
     *
     * @param position 页面的位置
     * @return 给定位置的页面
     */
    fun getPage(position: Int): ReleasablePage

    /**
     * 附加页面宿主机的上下文
     *
     * @param context 上下文
     */
    fun attach(context: Context)

    /**
     * 获取关联的活动类
     *
     * @return 活动类列表
     */
    fun getActivityClasses(): List<Class<out Activity>>
}

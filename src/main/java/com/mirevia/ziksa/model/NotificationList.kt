package com.mirevia.ziksa.model

import java.util.ArrayList

class NotificationList : ArrayList<NotificationListItem>(){
    /**
     * Removes by position and returns the removed item; an index outside 0 until size throws
     * IndexOutOfBoundsException.
     * On the JVM it takes another name, as remove(int) is ArrayList's own removeAt.
     */
    @JvmName("removeByIndex")
    fun remove(index: Int): NotificationListItem{
        return removeAt(index)
    }
}

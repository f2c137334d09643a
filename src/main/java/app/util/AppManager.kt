package app.util

import android.app.Activity

/**
 * The stack of open activities: BaseActivity adds each one on create and removes it on destroy.
 */
class AppManager private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        activity.finish()
    }

    fun finishAll() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    companion object {
        @JvmField
        val instance = AppManager()

        fun getInstance() = instance
    }
}
